package com.ixbenix.newsreader.view;

/**
 * Data for one list row, made only through four static factories that fix the mode and fill some
 * of the fields. Top-news descriptions are cut to 42 characters and normal-news descriptions to
 * 59, with "..." added. Category items carry only a title, and head-news items a title and data.
 * Setters are private, so fields cannot change after the factory returns.
 */
public class TagItem{
	
	/**
	 * Row kinds, read through _mode or getMode.
	 */
	public static final int MODE_TOPNEWS=1;
	public static final int MODE_HEADNEWS=2;
	public static final int MODE_CATEGORY=3;
	public static final int MODE_NORMALNEWS=4;
	/**
	 * Maximum description lengths before "..." is added.
	 */
	public static final int LENGHT_DESC_TOPNEWS=42;
	public static final int LENGHT_DESC_NORMALNEWS=59;

	private String _title=null;
	private String _desc=null;
	private String _imgUrl=null;
	private String _data=null;
	
	public final int _mode;
	

	/**
	 * Private, so every instance comes from a factory with a fixed mode.
	 */
	private TagItem(int mode) {
		_mode=mode;
	}

	public static TagItem getATopNews_TagItem(String title,String desc,String imgUrl,String data) {
		TagItem tagItem=new TagItem(MODE_TOPNEWS);
		tagItem.setTitle(title);
		
		// A null desc throws NullPointerException here.
		tagItem.setDesc(getAFitLenghtString(desc, LENGHT_DESC_TOPNEWS));
		
		tagItem.setImgUrl(imgUrl);
		tagItem.setData(data);
		return tagItem;
	}
	
	
	public static TagItem getACategory_TagItem(String title) {
		TagItem tagItem=new TagItem(MODE_CATEGORY);
		tagItem.setTitle(title);
		return tagItem;
	}
	
	public static TagItem getAHeadNews_TagItem(String title,String data) {
		TagItem tagItem=new TagItem(MODE_HEADNEWS);
		tagItem.setTitle(title);
		tagItem.setData(data);
		return tagItem;
	}


	public static TagItem getANormalDesc_TagItem(String title, String desc, String imgUrl,String data) {
		TagItem tagItem=new TagItem(MODE_NORMALNEWS);
		tagItem.setTitle(title);
		
		// A 60-character desc becomes 59 characters plus "...", 62 in all; a 59-character desc
		// stays unchanged.
		tagItem.setDesc(getAFitLenghtString(desc, LENGHT_DESC_NORMALNEWS));
		
		tagItem.setImgUrl(imgUrl);
		tagItem.setData(data);
		return tagItem;
	}
	
	
	/**
	 * desc must not be null. A longer string keeps lenghtDesc characters plus "...": a
	 * 50-character desc with 42 gives 42 characters, then "...".
	 */
	private static String getAFitLenghtString(String desc,int lenghtDesc) {
		if (desc.length()>lenghtDesc) {
			return desc.substring(0, lenghtDesc)+"...";
		}else {
			return desc;
		}
	}
	
	public int getMode() {
		return _mode;
	}
	
	
	public String getTitle() {
		return _title;
	}

	private void setTitle(String title) {
		_title = title;
	}

	public String getDesc() {
		return _desc;
	}

	private void setDesc(String desc) {
		_desc = desc;
	}

	public String getImgUrl() {
		return _imgUrl;
	}

	private void setImgUrl(String imgUrl) {
		_imgUrl = imgUrl;
	}

	public String getData() {
		return _data;
	}

	private void setData(String data) {
		_data = data;
	}
	
}
