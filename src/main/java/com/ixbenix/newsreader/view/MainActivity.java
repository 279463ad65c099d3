/*
 * Shows the newest publication as a scrolling news list. Startup reads a config file from assets,
 * styles the navigation and tool bars, then fetches data in two asynchronous steps: one service
 * returns the newest publication's id, and a second fetches that publication by id. The
 * publication JSON is flattened into an ordered list of TagItem rows that ListAdapter renders,
 * showing only the zone that matches each row's mode. The parsed publication is kept in a field
 * for the share button. A publication picked in the activity opened with request code 1001 reloads
 * through the same fetch-by-id path.
 */
package com.ixbenix.newsreader.view;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbenix.newsreader.model.news.service.biz.LastPubliacationBSGet;
import com.ixbenix.newsreader.model.news.service.biz.PublicationBSGetById;
import com.ixbenix.xiaoyinewsreader.R;
import com.oohla.android.common.Config;
import com.oohla.android.common.exception.BizServiceException;
import com.oohla.android.common.service.Service;
import com.oohla.android.utils.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity - 应用程序入口Activity.
 * 
 */
public class MainActivity extends BaseActivity {
	
	/**
	 * Looked up in initViews, so it stays null until setMainView has inflated the layout.
	 */
	private ListView _newsListView = null;
	
	/**
	 * A new adapter is built on every successful load rather than refreshing the old one.
	 */
	private ListAdapter _adapter = null;
	
	/**
	 * Holds the last parsed publication and stays null until a load succeeds; while null, the
	 * share message carries no titles.
	 */
	private JSONObject _publicationJson;
	
	/**
	 * Caches the views of all four zones of one inflated row, so recycled rows skip findViewById;
	 * every row contains every zone, and getView toggles their visibility.
	 */
	static class ViewHolder {
		View _topNewsZone;
		WebImageView _topNewsWebImageView;
		TextView _topNewsTitleTextView;
		TextView _topNewsDescTextView;
		
		View _categoryZone;
		TextView _categoryTitleTextView;
		
		View _headNewsZone;
		TextView _headNewsTitleTextView;
		
		View _normalNewsZone;
		TextView _normalNewsTitleTextView;
		WebImageView _normalNewsThumbnailWebImageView;
		TextView _normalNewsDescTextView;
	}
	
	@Override
	protected void onCreateMainView() {
		AssetManager am = getAssets();
		// A config read failure is only printed, and startup carries on.
		try {
			//加载配置信息
			Config.getInstance().readConfig(am.open("common_config.propertity"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		basicSetting();//基本信息设置
		
		// basicSetting touches only the navigation and tool bars, so it can run before this;
		// initComponets must run after, because it calls findViewById on the inflated layout.
		super.setMainView(R.layout.main_activity);
		
		initComponets();//页面加载后需要设置的信息
		initData();//初始化数据
	};

	private void basicSetting() {
		navigationBar.clearLeftViews();//清除左侧按钮
		
		navigationBar.titleTextView.setTextColor(Color.WHITE);
		navigationBar.titleTextView.getPaint().setFakeBoldText(true);
		navigationBar.titleTextView.setTextSize(18);
		// Placeholder title, replaced by the publication name once its data arrives.
		navigationBar.titleTextView.setText("加载中");
		//设置ToolBar
		toolBar.setContentView(R.layout.main_activity_tool_bar);
	}

	private void initComponets() {
		initViews();
		initCallBacks();
	}

	private void initViews() {
		_newsListView = (ListView)findViewById(R.id.newsListView);
	}
	
	/**
	 * initData and refresh only delegate here, so startup and the refresh button both run the full
	 * two-step fetch.
	 */
	private void initData() {
		refresh();
	}

	/**
	 * 获取最新一刊信息
	 */
	private void refreshTheNewestPub(){
		LastPubliacationBSGet get = new LastPubliacationBSGet();
		get.setOnFaultHandler(new Service.OnFaultHandler() {
			@Override
			public void onFault(Exception exception) {
				hideProgressDialog();
				LogUtil.error("获取最新一刊id出错", exception);
				showToastMessage("网络错误");
			}
		});
		
		get.setOnSuccessHandler(new Service.OnSuccessHandler() {
			@Override
			public void onSuccess(Object result) {
				// Hidden before parsing, because getOnePubById shows its own dialog for the second
				// request.
				hideProgressDialog();
				
				String jsonResult= result.toString();
				try {
					// A missing key makes getJSONObject throw JSONException, which lands in the
					// catch below and shows the network-error toast.
					JSONObject pub = new JSONObject(jsonResult).getJSONObject("result_data").getJSONObject("publication");
					if(pub == null || pub.toString().equals("")) {
						showToastMessage("暂无数据");
						return;
					}
					int id = pub.getInt("id");
					// The numeric id starts the second request.
					getOnePubById(id);
				} catch (Exception e) {
					LogUtil.error("解析json出错", e);
					showToastMessage("网络错误");
				}
			}
		});
		
		showProgressDialog("获取最新资讯数据");
		get.asyncExecute();
	}
	
	/**
	 * 获取一刊内容
	 */
	private void getOnePubById(int id){
		PublicationBSGetById get = new PublicationBSGetById(id);
		get.setOnSuccessHandler(new Service.OnSuccessHandler() {
			@Override
			public void onSuccess(Object result) {
				hideProgressDialog();
				
				// Rows are collected in display order: top news, a fixed header with recommended
				// news, then a header and items for each category.
				final List<TagItem> _data = new ArrayList<TagItem>();
				
				String jsonString= result.toString();
				
				System.out.println("jsonString == " + jsonString);
				
				try {
					JSONObject _resultData = new JSONObject(jsonString).getJSONObject("result_data");
					
					// Stored before the arrays are read, so sharing still has this object even if
					// a later array fails to parse.
					_publicationJson = _resultData.getJSONObject("publication");
					String pubTitle = _publicationJson.getString("name");
					
					navigationBar.titleTextView.setText(pubTitle);
					//top_news
					JSONArray top_news = _publicationJson.getJSONArray("top_news");
					// Top news is built with MODE_TOPNEWS, so it renders in the top image zone.
					_data.addAll(analysisNewses(TagItem.MODE_TOPNEWS, top_news));
					//recommend_news
					JSONArray recommend_news = _publicationJson.getJSONArray("recommend_news");
					_data.add(TagItem.getACategory_TagItem("头条"));
					_data.addAll(analysisNewses(TagItem.MODE_HEADNEWS, recommend_news));
					//category_news
					JSONArray category_news = _publicationJson.getJSONArray("category_news");
					// Example: categories A with 3 newses and B with 2 produce header A, 3 normal
					// rows, header B, 2 normal rows.
					for (int i = 0; i < category_news.length(); i++) {
						JSONObject category = category_news.getJSONObject(i).getJSONObject("category");
						_data.add(TagItem.getACategory_TagItem(category.getString("name")));
						JSONArray newses = category.getJSONArray("newses");
						_data.addAll(analysisNewses(TagItem.MODE_NORMALNEWS, newses));
					}
				} catch (JSONException e) {
					LogUtil.error("解析json出错", e);
					showToastMessage("网络错误");
				}
				
				// When top_news is missing, nothing was added, so both the network-error toast and
				// the no-data toast appear.
				if(_data.size() == 0) {
					showToastMessage("暂无数据");
				} else {
					_adapter = new ListAdapter(_data);
					_newsListView.setAdapter(_adapter);
				}
			}

			// mode: 1 头图新闻, 2 头条新闻, 4 普通新闻
			private List<TagItem> analysisNewses(int mode, JSONArray jArr) throws JSONException {
				List<TagItem> items =new ArrayList<TagItem>();
				TagItem item;
				for (int i = 0; i < jArr.length(); i++) {
					JSONObject obj = jArr.getJSONObject(i);
					String title = obj.getString("title");
					String id = obj.getString("id");
					String intro = obj.getString("intro");
					String image_url = obj.getString("image_url");
					
					switch (mode) {
						case TagItem.MODE_TOPNEWS:
							item = TagItem.getATopNews_TagItem(title, intro, image_url, id);
							break;
						case TagItem.MODE_HEADNEWS:
							item = TagItem.getAHeadNews_TagItem(title, id);
							break;	
						case TagItem.MODE_NORMALNEWS:
							item = TagItem.getANormalDesc_TagItem(title, intro, image_url, id);
							break;	
						default:
							continue;
					}
					
					items.add(item);
				}
				
				return items;
			}
		});
		// Both handlers hide the dialog, so it closes whether the request succeeds or fails.
		get.setOnFaultHandler(new Service.OnFaultHandler() {
			@Override
			public void onFault(Exception exception) {
				LogUtil.error("获取最新一刊出错", exception);
				hideProgressDialog();
				showToastMessage("网络错误");
			}
		});
		get.asyncExecute();
		
		showProgressDialog("正在加载数据，请稍候");
	}
	
	/**
	 * 初始化事件回调函数
	 */
	private void initCallBacks() {
		// Reruns the newest-publication lookup, not a reload of the publication currently shown.
		toolBar.getChildView().findViewById(R.id.refreshButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				MainActivity.this.initData();
			}
		});
		
		toolBar.getChildView().findViewById(R.id.shareButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				
				try{
					// Recommended titles are numbered from 1, for example "X" and "Y" become
					// "1.X。2.Y。", and fixed download text follows them.
					StringBuffer message = new StringBuffer("示例学院新刊发布了!");
					
					if(_publicationJson != null){
						JSONArray recommendNewsJsonArray = _publicationJson.getJSONArray("recommend_news");
						for(int i = 0;i < recommendNewsJsonArray.length();i++){
							JSONObject recommendNews = recommendNewsJsonArray.getJSONObject(i);
							String title = recommendNews.getString("title");
							message.append((i+1)+"."+title+"。");
						}
					}
					message.append("快来看吧! android:http://203.0.113.5:8999/newsreader/android.jsp iPhone:"
									+ "http://203.0.113.5:8999/newsreader/iphone.jsp");
					ShareDialog shareDialog = new ShareDialog(MainActivity.this);
					shareDialog.show(message.toString());
				}catch(JSONException e) {
					// JSON errors are only logged, and no share dialog opens.
					LogUtil.error(e.getMessage(),e);
				}
			}
		});
		//更多
		toolBar.getChildView().findViewById(R.id.lastButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(MainActivity.this.mContext, AllPublicationsInfoActivity.class);
				// The request code 1001 is matched in onActivityResult.
				mActivity.startActivityForResult(intent, 1001);
			}
		});
	}
	
	private void loadImage(WebImageView imageView, String imgUrl) {
		// Skips null, empty and the literal text "null", so the image view keeps whatever it last
		// showed.
		if(imgUrl != null && !imgUrl.equals("") && !imgUrl.equals("null")) {
			String url = imgUrl.replace(" ", "%20");
			imageView.setImageSourceValue(url);
			imageView.setNeedDownload(true);
			imageView.setReload(false);
			// The cache file is named by the URL's hashCode, so the same URL maps to the same path
			// on every bind.
			imageView.setStoragePath(getCacheDir()+"/"+url.hashCode());
			try {
				imageView.loadImage();
			} catch (BizServiceException e) {
				LogUtil.error("Load image fault",e);
			}
		}
	}
	
	private void refresh() {
		refreshTheNewestPub();
	}
	
	/**
	 * Loads a chosen publication directly, skipping the newest-id lookup.
	 */
	private void update(int id) {
		getOnePubById(id);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored; if the "id" extra is absent, -1 is passed on.
		if(requestCode == 1001 && resultCode == RESULT_OK) {
			int id = data.getIntExtra("id", -1);
			update(id);
		}
	}
	
	/**
	 * 列表适配器
	 */
	private class ListAdapter extends BaseAdapter {
		private List<TagItem> _data = null;
		
		public ListAdapter(List<TagItem> data){
			// Keeps a reference to the caller's list rather than a copy.
			this._data = data;
		}
		
		/**更新数据显示
		 * @param data
		 */
		public void updateNewData(List<TagItem> data) {
			this._data = data;
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return _data.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId return placeholders; getView reads _data directly.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView == null) {
				// Inflated without a parent, and the holder is attached via setTag so later
				// recycling can reuse it.
				convertView = layoutInflater.inflate(R.layout.main_activity_list_item, null);
				holder = new ViewHolder();
				
				holder._topNewsZone = convertView.findViewById(R.id.topnewszoneViewGroup);
				holder._topNewsWebImageView = (WebImageView)convertView.findViewById(R.id.topnewsImageView);
				holder._topNewsTitleTextView = (TextView)convertView.findViewById(R.id.topnewstitleTextView);
				holder._topNewsDescTextView = (TextView)convertView.findViewById(R.id.topnewsdescTextView);
				
				holder._categoryZone = convertView.findViewById(R.id.categoryZoneViewGroup);
				holder._categoryTitleTextView = (TextView)convertView.findViewById(R.id.categoryTitleTextView);
				
				holder._headNewsZone = convertView.findViewById(R.id.hearZoneViewGroup);
				holder._headNewsTitleTextView = (TextView)convertView.findViewById(R.id.headNewsTitleTextView);
				
				holder._normalNewsZone = convertView.findViewById(R.id.normalNewsZoneViewGroup);
				holder._normalNewsTitleTextView = (TextView)convertView.findViewById(R.id.normalNewsTitleTextView);
				holder._normalNewsThumbnailWebImageView = (WebImageView)convertView.findViewById(R.id.normalNewsThumbnailWebImageView);
				holder._normalNewsDescTextView = (TextView)convertView.findViewById(R.id.normalNewsDescTextView);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			
			// Each branch below sets its zone to VISIBLE or GONE, which is required because a
			// recycled view keeps the visibility left by its previous row.
			TagItem item = _data.get(position);
			final String itemData = item.getData();
			final int mode = item.getMode();
			String title = item.getTitle();
			
			// 头图新闻
			if(mode == TagItem.MODE_TOPNEWS) {
				holder._topNewsZone.setVisibility(View.VISIBLE);
				
				loadImage(holder._topNewsWebImageView, item.getImgUrl());
				holder._topNewsTitleTextView.setText(title);
				holder._topNewsDescTextView.setText(Html.fromHtml(item.getDesc()));
			} else {
				holder._topNewsZone.setVisibility(View.GONE);
			}
			
			// 分类标题
			if(mode == TagItem.MODE_CATEGORY) {
				holder._categoryZone.setVisibility(View.VISIBLE);
				holder._categoryTitleTextView.setText(title);
			} else {
				holder._categoryZone.setVisibility(View.GONE);
			}
			
			// 头条新闻
			if(mode == TagItem.MODE_HEADNEWS) {
				holder._headNewsZone.setVisibility(View.VISIBLE);
				holder._headNewsTitleTextView.setText(title);
			} else {
				holder._headNewsZone.setVisibility(View.GONE);
			}
			
			// 普通新闻
			if(mode == TagItem.MODE_NORMALNEWS) {
				holder._normalNewsZone.setVisibility(View.VISIBLE);
				holder._normalNewsTitleTextView.setText(title);
				String imgUrl = item.getImgUrl();
				// Uses the same test as loadImage, so a row without an image hides the thumbnail
				// instead of showing a stale one.
				if(imgUrl != null && !imgUrl.equals("") && !imgUrl.equals("null")) {
					holder._normalNewsThumbnailWebImageView.setVisibility(View.VISIBLE);
					loadImage(holder._normalNewsThumbnailWebImageView, imgUrl);
				} else {
					holder._normalNewsThumbnailWebImageView.setVisibility(View.GONE);
				}	
				
				holder._normalNewsDescTextView.setText(Html.fromHtml(item.getDesc()));
			} else {
				holder._normalNewsZone.setVisibility(View.GONE);
			}
			
			// The listener is replaced on every bind, so a recycled view opens the current row's
			// data, not the previous row's.
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// Category rows open nothing. Other rows pass their data string as "newsId".
					if(mode != TagItem.MODE_CATEGORY) {
						Intent intent = new Intent(MainActivity.this.mContext, NewsDetailActivity.class);
						intent.putExtra("newsId", itemData);
						MainActivity.this.startActivity(intent);
					}
				}
			});
			
			return convertView;
		}
	}
}
