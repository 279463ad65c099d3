/*
 * Shows one news article whose id comes from the launching intent. The article is fetched by id,
 * the title, date and source go into text views, and the HTML content is loaded into a WebView
 * with a script appended. That script makes every image clickable and 300px wide; a click
 * navigates to a URL made of the marker "native!allImages!" followed by all image sources joined
 * with commas. The WebViewClient catches that URL, splits it into an array and opens
 * NewsImageActivity with it. The share button passes the content's plain text, cut to 140
 * characters, to ShareDialog.
 */
package com.ixbenix.newsreader.view;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbenix.newsreader.model.news.service.biz.NewsDetailBSGetById;
import com.ixbenix.newsreader.util.AsyncImageLoader;
import com.ixbenix.xiaoyinewsreader.R;
import com.oohla.android.common.service.Service;
import com.oohla.android.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailActivity extends BaseActivity{
	
	/**
	 * Must match the prefix the appended script puts on its navigation URL, or image clicks will
	 * not be recognised.
	 */
	private static final String KEY_WORLD_FOR_JUGE_IMGURL = "native!allImages!";
	
	private WebView _newsDetailWebView = null;
	private TextView _titleTextView = null;
	private TextView _dateTextView = null;
	private TextView _originTextView = null;
	
	private Button _shareButton;
	private String content;
	private String _newsId = null;
	
	///////////////////////////////////////
	//图片异步加载相关变量
	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
	private HashMap<Integer, ImageView> imageViewMap = new HashMap<Integer, ImageView>();
	/**
	 * Reused buffer for the image list; it is cleared at the start of every intercepted
	 * navigation.
	 */
	private StringBuffer sb = new StringBuffer();
	/**
	 * Appended after the article HTML so that the img elements already exist when the script runs.
	 */
	private String jsString = 
			"<script type=\"text/javascript\">\n" +
			"\n" +
			"var imgElements = document.getElementsByTagName(\"img\");\n" +
			"var imgArray = [];\n" +
			"\n" +
			"for(var i=0; i<imgElements.length;i++){\n" +
			"    var ele = imgElements[i];\n" +
			"    ele.onclick = nativeAllImages;\n" +
			"    ele.style.width = \"300px\";\n" +
			"    var srcURL = ele.src;\n" +
			"    imgArray.push(srcURL);\n" +
			"}\n" +
			"\n" +
			"function nativeAllImages(){\n" +
			"    var str = imgArray.join(\",\");\n" +
			"    document.location = \"native!allImages!\" + str;\n" +
			"}\n" +
			"\n" +
			"</script>";

	@Override
	protected void onCreateMainView() {
		setMainView(R.layout.news_detail_activity);
		basicSetting();
		initComponets();
		initData();
	}
	
	private void basicSetting() {
		toolBar.setVisibility(View.GONE);
		navigationBar.titleTextView.setText("详情");
		navigationBar.titleTextView.getPaint().setFakeBoldText(true);
		navigationBar.titleTextView.setTextSize(20);
	}

	private void initComponets() {
		initViews();
		initCallBacks();
	}
	
	private void initCallBacks() {
		_newsDetailWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){
				
				System.out.println("loadUrl = " + url);
				sb.delete(0, sb.length());
				List<String> imgUrlList = new ArrayList<String>();
				
				if (url.contains(KEY_WORLD_FOR_JUGE_IMGURL)){
					//截取出imgURl
					sb.append(url.substring(url.indexOf(KEY_WORLD_FOR_JUGE_IMGURL) + KEY_WORLD_FOR_JUGE_IMGURL.length()));
					int index = 0;
					// Splits on commas: "a,b" adds "a" at the comma and "b" at the last character,
					// while "a," yields only "a" and an empty suffix yields an empty array.
					for (int i=0; i<sb.length();i++){
						if (sb.charAt(i) == ','){
							String imgUrl = sb.substring(index, i);
							System.out.println(imgUrl);
							index = i+1;
							imgUrlList.add(imgUrl);
						} else if (i == sb.length() -1){
							String imgUrl = sb.substring(index);
							System.out.println(imgUrl);
							imgUrlList.add(imgUrl);
						}

					}
					
					String[] imgUrlArray = new String[imgUrlList.size()];
					for (int i=0;i<imgUrlList.size();i++){
						imgUrlArray[i] = imgUrlList.get(i);
					}
					
					Intent intent = new Intent(mContext,NewsImageActivity.class);							
					intent.putExtra("imgUrlArray", imgUrlArray);
					startActivity(intent);
					
					// Returning true consumes the marker URL, so the WebView stays on the article.
					return true;
				}else{
					return super.shouldOverrideUrlLoading(view, url);
				}
			}
		});
	}

	private void initViews() {
		_titleTextView =  (TextView) findViewById(R.id.newsTitleTextView);
		_dateTextView = (TextView) findViewById(R.id.newsDateTextView);
		_originTextView = (TextView) findViewById(R.id.newsOriginTextView);

		_newsDetailWebView = (WebView) findViewById(R.id.newsDetailWebView);
		WebSettings webSettings = _newsDetailWebView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		// JavaScript must be enabled for the appended image script to run.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		
		_shareButton = (Button) layoutInflater.inflate(R.layout.navigation_bar_share_button, null);
		_shareButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				shareButtonOnclick(view);
			}
		});
		navigationBar.addRightView(_shareButton);
	}

	private void initData() {
		downloadNews();
	}

	private void downloadNews() {
		String id = getIntent().getStringExtra("newsId");
	
		// The extra must hold a decimal integer, with surrounding whitespace allowed; -1 makes the
		// screen show an error instead of sending a request.
		int newsId = Integer.valueOf(id.trim());
		if (newsId == -1){
			System.out.println("intent is null mb");
			showToastMessage("网络错误");
		}
		else {
			NewsDetailBSGetById get = new NewsDetailBSGetById(newsId);
			get.setOnSuccessHandler(new Service.OnSuccessHandler() {
				@Override
				public void onSuccess(Object response) {
					hideProgressDialog();
					JSONObject json;
					try {
						json = new JSONObject(response.toString());
						JSONObject resultData = json.getJSONObject("result_data");
						JSONObject news = resultData.getJSONObject("news");
						
						//更新title
						String title = news.getString("title");
						_titleTextView.setText(title);
						
						//更新日期
						String time = news.getString("pub_time");
						_dateTextView.setText(time);
						
						//更新来源
						String orginal = news.getString("source");
						_originTextView.setText("来源：" + orginal);						
						
						//更新content
						content = news.getString("content");
						
						// A null base URL is used, and the script follows the content so it sees
						// all of the article's images.
						_newsDetailWebView.loadDataWithBaseURL(null, content+jsString, "text/html", "utf-8", null);
						
					} catch (JSONException e) {
						LogUtil.error("解析json失败",e);
						showToastMessage("网络错误");
					}
				}
			});
			
			get.setOnFaultHandler(new Service.OnFaultHandler() {
				@Override
				public void onFault(Exception e) {
					LogUtil.error("newsDetail下载失败", e);
					hideProgressDialog();
					showToastMessage("网络错误");
				}
			});
			// The dialog is shown before the request starts, and both handlers hide it.
			showProgressDialog("");
			get.asyncExecute();
		}
	}
	
	public void shareButtonOnclick(View view){
		// content is still null until the news has been downloaded
		String msg = Html.fromHtml(content == null ? "" : content).toString();
		// A 200-character text is cut to its first 140 characters; shorter texts pass unchanged.
		if (msg.length() > 140){
			msg = msg.substring(0,140);
		}
		ShareDialog shareDialog = new ShareDialog(this);
		shareDialog.show(msg);
	}
	
}
