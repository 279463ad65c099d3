/*
 * Shows one news article fetched by the id in the launching intent, with its HTML body in a
 * WebView and up to five pictures in a Gallery above a row of dot indicators. onCreateMainView
 * first sets up the navigation bar and share dialog, then looks up the views, then starts the
 * asynchronous fetch. The success handler parses the JSON reply, which fills title and content
 * (read later by the share buttons), builds a list of picture URLs, and passes it to the adapter
 * and to addDots. The adapter caches one ImageView per gallery position. After an image loads, the
 * adapter stores a "path" entry in that item's map, and the gallery click handler needs this entry
 * to open ImageViewZoomActivity.
 */
package com.ixbenix.newsreader.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixbenix.newsreader.model.Config;
import com.ixbenix.newsreader.model.news.service.biz.NewsDetailBSGetById;
import com.ixbenix.newsreader.util.AsyncImageLoader;
import com.ixbenix.xiaoyinewsreader.R;
import com.oohla.android.common.service.Service;
import com.oohla.android.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailActivityOld extends BaseActivity {

	private Gallery _newsImgGallery = null;
	private WebView _newsDetailWebView = null;
	private LinearLayout _dotLinear=null;
	private String title="";
	/**
	 * Stays empty until the fetch succeeds, so sharing before that sends empty text.
	 */
	private String content="";
	private AlertDialog _shareDialog=null;
	private Button _shareButton=null;
	private String _newsId=null;
	private AsyncImageLoader asyncImageLoader=new AsyncImageLoader();
	/**
	 * Keyed by gallery position; once a position has a view, getView hands back that same view, so
	 * each position starts its image load only once.
	 */
	private HashMap<Integer,ImageView> imageViewMap=new HashMap<Integer,ImageView>();
	private NewsImgGalleryAdapter adapter=null;
	/**
	 * The dot drawn as highlighted; onItemSelected dims whatever this points to and then moves it
	 * to the newly selected dot.
	 */
	private ImageView _currentDotView=null;

	
	@Override
	protected void onCreateMainView() {

		
		// The later steps need this order: initData builds an id from _newsId, which basicSetting
		// sets, and its handlers use views that initComponets looks up.
		setMainView(R.layout.news_detail_activity);	
		
		basicSetting();
		
		initComponets();
		
		initData();
	}
	

	private void basicSetting() {
		title=getIntent().getStringExtra("title");
		// Must hold a decimal integer, because initData passes it to Integer.valueOf, which throws
		// on null or non-numeric text.
		_newsId=getIntent().getStringExtra("newsId");
		
		toolBar.setVisibility(View.GONE);
		navigationBar.titleTextView.setText("新闻详情");
		
		_shareButton = (Button) layoutInflater.inflate(R.layout.navigation_bar_share_button, null);
		_shareButton.setText("分享");
		
		// Inflated once and reused by every share dialog the share button creates.
		View view = layoutInflater.inflate(R.layout.start_activity, null);
		
		Button _tencentWeiboButton = (Button) view.findViewById(R.id.viewFlipper1);
		Button _sinaWeiboButton = (Button) view.findViewById(R.id.progressBar1);
		Button _smsButton = (Button) view.findViewById(R.id.image1);

		
		_tencentWeiboButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// _shareDialog is only assigned when the share button is clicked, and these
				// buttons are only shown inside that dialog.
				_shareDialog.dismiss();
				
				// The article content is turned into plain text, and encoded, before it is appended to
				// the share link.
				Intent intent = new Intent(Intent.ACTION_VIEW, 
						Uri.parse("http://www.jiathis.com/send/?webid=tqq&title="+Uri.encode(Html.fromHtml(content).toString())));  
				startActivity(intent);
			}
		});
		
		_sinaWeiboButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				_shareDialog.dismiss();
				
				Intent intent = new Intent(Intent.ACTION_VIEW, 
						Uri.parse("http://www.jiathis.com/send/?webid=tsina&title="+Uri.encode(Html.fromHtml(content).toString())));  
				startActivity(intent);
				
			}
		});
		
		_smsButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				_shareDialog.dismiss();
				
				Intent intent=new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:"));
				// No recipient is given in "smsto:", so the user picks one; the body is content
				// converted from HTML.
				intent.putExtra("sms_body", Html.fromHtml(content));
				startActivity(intent);
			}
		});
		
		// Each click builds and shows a new dialog on the same inflated view, taken out of the last one.
		_shareButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A view can have only one parent, so it is detached from the previous dialog
				// before setView; otherwise adding it again throws IllegalStateException.
				if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
				_shareDialog=new AlertDialog.Builder(mContext)
				.setView(view)
				.show();
				
			}
		});
		
		navigationBar.addRightView(_shareButton);
	}


	private void initComponets() {
		initViews();
		initCallBacks();
	}

	
	private void initData() {

		NewsDetailBSGetById get=new NewsDetailBSGetById(Integer.valueOf(_newsId));
		get.setOnFaultHandler(new Service.OnFaultHandler() {
			
			@Override
			public void onFault(Exception e) {
				// The progress dialog shown after asyncExecute is hidden on both failure and
				// success.
				hideProgressDialog();
				showToastMessage("网络错误");
				LogUtil.error("获取详情失败",e);
			}
		});
		get.setOnSuccessHandler(new Service.OnSuccessHandler() {
			
			@Override
			public void onSuccess(Object value) {
				hideProgressDialog();
				String JsonResult=value.toString();
				
				List<Map<String, Object>> list=new ArrayList<Map<String, Object>>();
				try {
					JSONObject result=new JSONObject(JsonResult);
					// A missing "body", title, content or pic1 to pic5 key throws JSONException;
					// the catch only logs it, so the screen keeps whatever it showed before.
					JSONObject body=result.getJSONObject("body");
					
					//构造数据
					title=body.getString("title");
					content=body.getString("content");
					_newsDetailWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
					
					String pic1=body.getString("pic1");
					String pic2=body.getString("pic2");
					String pic3=body.getString("pic3");
					String pic4=body.getString("pic4");
					String pic5=body.getString("pic5");
					
					String[] picArray={pic1,pic2,pic3,pic4,pic5};
					for (int i = 0; i < picArray.length; i++) {
						String imgUrl=picArray[i];
						
						// Skips absent pictures, which come through as empty text or the literal
						// text "null".
						if (imgUrl!=null&&!imgUrl.equals("")&&!imgUrl.equals("null")) {
							String url=Config._CMS_HOST+imgUrl;
							// Only spaces are escaped; for example imgUrl "a b.jpg" becomes
							// Config._CMS_HOST + "a%20b.jpg".
							url=url.replace(" ", "%20");
							Map<String,Object> map=new HashMap<String, Object>();
							map.put("url", url);
							list.add(map);
						}
					}
					
					// The adapter is still set with the empty list below; only the gallery and the
					// dots are hidden.
					if (list.size()==0) {
						_newsImgGallery.setVisibility(View.GONE);
						_dotLinear.setVisibility(View.GONE);
					}
					
					//给Gallery设置数据
					if (adapter==null) {
						adapter=new NewsImgGalleryAdapter(list);
						_newsImgGallery.setAdapter(adapter);
					}else {
						adapter.updateData(list);
					}
					
					//添加小点点
					addDots(list.size());
				} catch (JSONException e) {
					LogUtil.error("解析json出错", e);
				}
			}
		});
		
		get.asyncExecute();
		showProgressDialog("");
		
	}
	
	
	/**
	 * Appends one dot per picture to _dotLinear; dot 0 gets the highlighted drawable and the rest
	 * the plain one. Each dot is centered in a FrameLayout with 5-pixel left and bottom margins.
	 */
	private void addDots(int number) {
		for (int i = 0; i < number; i++) {
			FrameLayout frame = new FrameLayout(mContext);
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(5, 0, 0, 5);
			frame.setLayoutParams(params);
			
			ImageView imgDot = new ImageView(mContext);
			FrameLayout.LayoutParams params2=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			params2.gravity=Gravity.CENTER;
			imgDot.setLayoutParams(params2);
			if (i==0) {
				imgDot.setImageResource(R.drawable.tool_bar_share_button);
			}else {
				imgDot.setImageResource(R.drawable.top_news_title_bg);
			}
			
			frame.addView(imgDot);
			
			// After the loop this holds the last dot created; with number 0 it is left unchanged.
			_currentDotView=imgDot;
			_dotLinear.addView(frame);
		}
		
		_newsImgGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int positon,
					long id) {
				// Relies on child i of _dotLinear being the frame for gallery position i, one
				// frame per list entry.
				FrameLayout frame=(FrameLayout) _dotLinear.getChildAt(positon);
				ImageView imgdot=(ImageView) frame.getChildAt(0);
				imgdot.setImageResource(R.drawable.tool_bar_share_button);
				
				_currentDotView.setImageResource(R.drawable.top_news_title_bg);
				_currentDotView=imgdot;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		_newsImgGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// "path" exists only after that position's image has loaded (see imageLoaded in
				// the adapter), so taps before then do nothing.
				Map<String, Object> map=adapter.getData().get(position);
				Object path = map.get("path");
				if (path!=null) {
					Intent intent=new Intent(mContext,ImageViewZoomActivity.class);
					intent.putExtra("path", path.toString());
					startActivity(intent);
				}
				
			}
		});
	}
	
	
	private void initViews() {
		_newsImgGallery = (Gallery) findViewById(R.id.moreTextView);
		_dotLinear = (LinearLayout) findViewById(R.id.tencentWeiboButton);
		_newsDetailWebView = (WebView) findViewById(R.id.dateTextView);
	}
	
	
	private void initCallBacks() {

	}
	
	
	/**
	 * Serves the URL maps built in initData. The maps are shared by reference with the click
	 * handler, which reads the "path" entries this adapter adds.
	 */
	private class NewsImgGalleryAdapter extends BaseAdapter {
		
		private List<Map<String, Object>> _data=null;
		
		
		public NewsImgGalleryAdapter(List<Map<String, Object>> data) {
			_data=data;
		}
		
		
		public void updateData(List<Map<String, Object>> data) {
			_data=data;
			// Tells the Gallery to ask again for the count and the views.
			notifyDataSetChanged();
		}
		
		
		public List<Map<String, Object>> getData() {
			return _data;
		}
		
		
		

		@Override
		public int getCount() {
			return _data.size();
		}

		@Override
		public Object getItem(int position) {
			// Items are reached through getData rather than getItem, so this and getItemId return
			// placeholders.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View imageView=null;
			// A cached view is returned as is and convertView is ignored.
			if (imageViewMap.containsKey(position)){
				imageView=imageViewMap.get(position);
			}else {
				if (convertView == null) {
					// A new ImageView fills the gallery cell and shows a background drawable until
					// the picture arrives.
					convertView = new ImageView(mContext);
					convertView.setLayoutParams(new Gallery.LayoutParams(
							Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
					((ImageView) convertView).setImageResource(R.drawable.news_list_item_bg);
				}
				String url=(String) _data.get(position).get("url");
				final int index=position;
				final ImageView image=(ImageView) convertView;
				asyncImageLoader.loadDrawable(NewsDetailActivityOld.this,url, new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable, String imageUrl) {
						image.setImageDrawable(imageDrawable);
						// Builds a path under the cache directory from the URL's hash code; for
						// example, a URL whose hashCode is -123 gives the cache directory followed
						// by "/-123".
						String path=getCacheDir()+"/"+_data.get(index).get("url").hashCode();
						System.out.println("path1 == "+path);
						// Writes into the same map object that the gallery click handler reads.
						_data.get(index).put("path", path);
					}
				});
				imageView=convertView;
				imageViewMap.put(position, (ImageView) imageView);
			}
			return imageView;
		}
		
	}

}
