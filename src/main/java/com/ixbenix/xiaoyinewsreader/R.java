package com.ixbenix.xiaoyinewsreader;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int font_color_categorytitle=0x7f060002;
        public static final int font_color_importantnewsdesc=0x7f060003;
        public static final int font_color_topnewsdesc=0x7f060001;
        public static final int font_color_topnewstilte=0x7f060000;
        public static final int list_bg=0x7f060004;
    }
    public static final class dimen {
        public static final int font_size_categorytitle=0x7f070002;
        public static final int font_size_importantnewsdesc=0x7f070003;
        public static final int font_size_topnewsdesc=0x7f070001;
        public static final int font_size_topnewstilte=0x7f070000;
        public static final int height_headlistitem=0x7f070006;
        public static final int height_topnewsdesc=0x7f070005;
        public static final int height_topnewsimg=0x7f070004;
    }
    public static final class drawable {
        public static final int category_bar_bg=0x7f020000;
        public static final int ic_launcher=0x7f020001;
        public static final int img_default=0x7f020002;
        public static final int item_disclosure_icon=0x7f020003;
        public static final int loading=0x7f020004;
        public static final int lock_mask_bg=0x7f020005;
        public static final int navigation_bar_back_button_bg=0x7f020006;
        public static final int navigation_bar_bg=0x7f020007;
        public static final int navigation_bar_share_button_bg=0x7f020008;
        public static final int news_list_item_bg=0x7f020009;
        public static final int startup=0x7f02000a;
        public static final int tip_message_bar_bg=0x7f02000b;
        public static final int tool_bar_bg=0x7f02000c;
        public static final int tool_bar_bg_overlap=0x7f02000d;
        public static final int tool_bar_publication_button=0x7f02000e;
        public static final int tool_bar_refresh_button=0x7f02000f;
        public static final int tool_bar_share_button=0x7f020010;
        public static final int top_news_title_bg=0x7f020011;
    }
    public static final class id {
        public static final int categoryTextView=0x7f08002c;
        public static final int categoryTitleTextView=0x7f080015;
        public static final int categoryZoneViewGroup=0x7f080014;
        public static final int centerLinearLayout=0x7f080021;
        public static final int contentLinearLayout=0x7f080035;
        public static final int customToolBar=0x7f080000;
        public static final int customToolBarBackButton=0x7f080001;
        public static final int dateTextView=0x7f08002d;
        public static final int headNewsTitleTextView=0x7f080017;
        public static final int hearZoneViewGroup=0x7f080016;
        public static final int iconLinearLayout=0x7f080033;
        public static final int image1=0x7f080038;
        public static final int lastButton=0x7f08001e;
        public static final int lastPubDateTextView=0x7f08000a;
        public static final int lastPubTimeTextView=0x7f08000b;
        public static final int lastPubTitleTextView=0x7f080009;
        public static final int lastPublicationsListView=0x7f08000c;
        public static final int leftLinearLayout=0x7f080020;
        public static final int linear=0x7f08000e;
        public static final int lockMainViewMask=0x7f080005;
        public static final int mainRelativeLayout=0x7f080004;
        public static final int messageTextView=0x7f080034;
        public static final int moreTextView=0x7f08002e;
        public static final int nameTextView=0x7f08001f;
        public static final int navBackButton=0x7f080024;
        public static final int navigationBar=0x7f080002;
        public static final int newsDateTextView=0x7f080026;
        public static final int newsDetailWebView=0x7f080028;
        public static final int newsImageGallery=0x7f080029;
        public static final int newsLinear=0x7f08002a;
        public static final int newsListView=0x7f08000d;
        public static final int newsOriginTextView=0x7f080027;
        public static final int newsTitleTextView=0x7f080025;
        public static final int normalNewsDescTextView=0x7f08001b;
        public static final int normalNewsThumbnailWebImageView=0x7f08001a;
        public static final int normalNewsTitleTextView=0x7f080019;
        public static final int normalNewsZoneViewGroup=0x7f080018;
        public static final int progressBar1=0x7f080037;
        public static final int refreshButton=0x7f08001c;
        public static final int rightLinearLayout=0x7f080023;
        public static final int shareButton=0x7f08001d;
        public static final int sinaWeiboButton=0x7f080030;
        public static final int smsButton=0x7f080031;
        public static final int startImg=0x7f080032;
        public static final int tencentWeiboButton=0x7f08002f;
        public static final int thumbnailImageView=0x7f08002b;
        public static final int tipMessageBar=0x7f080006;
        public static final int titleTextView=0x7f080022;
        public static final int toolBar=0x7f080003;
        public static final int topnewsImageView=0x7f080011;
        public static final int topnewsdescTextView=0x7f080013;
        public static final int topnewstitleTextView=0x7f080012;
        public static final int topnewszoneViewGroup=0x7f080010;
        public static final int view=0x7f08000f;
        public static final int viewFlipper1=0x7f080036;
        public static final int zoomCtrl=0x7f080008;
        public static final int zoomView=0x7f080007;
    }
    public static final class layout {
        public static final int a=0x7f030000;
        public static final int base=0x7f030001;
        public static final int image_zoom_layout=0x7f030002;
        public static final int last_publication_list_item=0x7f030003;
        public static final int last_publications_activity=0x7f030004;
        public static final int main_activity=0x7f030005;
        public static final int main_activity_list_item=0x7f030006;
        public static final int main_activity_tool_bar=0x7f030007;
        public static final int main_view_category_button=0x7f030008;
        public static final int navigation_bar=0x7f030009;
        public static final int navigation_bar_back_button=0x7f03000a;
        public static final int navigation_bar_button=0x7f03000b;
        public static final int navigation_bar_share_button=0x7f03000c;
        public static final int news_detail_activity=0x7f03000d;
        public static final int news_img_activity=0x7f03000e;
        public static final int news_list_item=0x7f03000f;
        public static final int share_dialog_view=0x7f030010;
        public static final int start_activity=0x7f030011;
        public static final int tip_message_bar=0x7f030012;
        public static final int tool_bar=0x7f030013;
        public static final int web_image_view=0x7f030014;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int back=0x7f050001;
        public static final int loading_new_data=0x7f050002;
        public static final int refreshing=0x7f050003;
    }
    public static final class anim {
        public static final int in_screen=0x7f040000;
        public static final int lock_main_view_mask_hide=0x7f040001;
        public static final int lock_main_view_mask_show=0x7f040002;
        public static final int out_screen=0x7f040003;
        public static final int tip_message_bar_hide=0x7f040004;
        public static final int tip_message_bar_show=0x7f040005;
        public static final int tool_bar_hide=0x7f040006;
        public static final int tool_bar_show=0x7f040007;
        public static final int trans_left_in=0x7f040008;
        public static final int trans_left_out=0x7f040009;
        public static final int trans_right_in=0x7f04000a;
        public static final int trans_right_out=0x7f04000b;
    }
}
