/*
 * Shows a news list under a horizontal strip of category tabs. The first tab, with the empty
 * category id, is built locally and clicked at start-up to load the default list; the other tabs
 * come from a category service and are appended once it answers. Tabs, the refresh button and the
 * "more" row all call updateNewsListByCategory, sharing _currentCategoryId and _startIndex. A tab
 * or refresh resets paging to 0, while "more" advances it by _CAPACITY. A NotificationService is
 * bound when the screen is created and unbound when it is destroyed.
 */
package com.ixbenix.newsreader.view;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbenix.newsreader.common.ApplicationContext;
import com.ixbenix.newsreader.model.Config;
import com.ixbenix.newsreader.model.news.service.biz.AllCategoryBSGet;
import com.ixbenix.newsreader.model.news.service.biz.NewsListBSGetByCategory;
import com.ixbenix.newsreader.util.AsyncImageLoader;
import com.ixbenix.xiaoyinewsreader.R;
import com.oohla.android.common.exception.BizServiceException;
import com.oohla.android.common.service.Service;
import com.oohla.android.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivityOld extends BaseActivity {
	
	/**
	 * Page size for every list request, and the threshold used to decide whether a "more" row is
	 * shown.
	 */
	private static final int _CAPACITY = 5;//每次取出5条数据
	
	private HorizontalScrollView _navHScroll = null;
	private Button _leftNavButton = null;
	private Button _rightNavButton = null;
	private Button _refreshButton = null;
	
	private  LinearLayout _navlinear = null;
	private	 ListView _newsListView = null;
	private 	 NewsListAdapter adapter = null;
	
	private NotificationService _lastNewsService = null;
	
	/**
	 * The empty id stands for the locally created first tab, and the success handler relies on it
	 * to spot that tab's first page.
	 */
	private String _currentCategoryId = "";
	/**
	 * Offset of the page being requested: 0 on a tab click or refresh, then 5, 10 and so on as
	 * "more" is tapped.
	 */
	private int _startIndex  = 0;
	
	/**
	 * The tab currently drawn as highlighted; a click un-highlights it before the clicked tab
	 * takes its place.
	 */
	private View _selected_view = null;
	
	
	///////////////////////////////////////
	//图片异步加载相关变量
	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();

	@Override
	protected void onCreateMainView() {
		setMainView(R.layout.main_activity_tool_bar);
		basicSetting();
		initComponets();
		initData();
	}
	
	private void basicSetting() {
		toolBar.setVisibility(View.GONE);
		navigationBar.backButton.setVisibility(View.GONE);
		navigationBar.titleTextView.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
		
		navigationBar.titleTextView.setText("新闻");
		_refreshButton =(Button)layoutInflater.inflate(R.layout.navigation_bar_share_button, null);
		_refreshButton.setText("刷新");
		_refreshButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Refresh reloads the first page of whichever category was last selected.
				_startIndex = 0;
				updateNewsListByCategory(_currentCategoryId,_startIndex,_CAPACITY);
			}
		});
		navigationBar.addRightView(_refreshButton);
	}

	private void initComponets() {
		initViews();
		initCallBacks();
	}
	
	private void initViews() {
		_navlinear = (LinearLayout)this.findViewById(R.id.lastButton);
		_navHScroll = (HorizontalScrollView)this.findViewById(R.id.shareButton);
		_leftNavButton = (Button)this.findViewById(R.id.refreshButton);
		_rightNavButton = (Button)this.findViewById(R.id.nameTextView);
		
		_newsListView = (ListView)this.findViewById(R.id.leftLinearLayout);
		_navlinear.addView(createANavChild("最新资讯",_currentCategoryId));
		// The first tab starts out as the selection, so the click in initData finds it already
		// selected and skips the un-highlight branch.
		_selected_view = _navlinear.getChildAt(0);
	}
	
	private void initCallBacks() {
		_leftNavButton.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View view) {
				System.out.println("h_scroll width is" + _navHScroll.getMeasuredWidth());
				// Scrolls the tab strip back by one visible width of the scroll view; the right
				// button scrolls forward by the same amount.
				_navHScroll.scrollBy(-_navHScroll.getMeasuredWidth(), 0);
			}
		});
		
		_rightNavButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				System.out.println("h_scroll width is" + _navHScroll.getMeasuredWidth());
				_navHScroll.scrollBy(_navHScroll.getMeasuredWidth(), 0);
			}
		});
	}
	
	/**
	 * <pre>
	 * category 加到viewgroup
	 * </pre>
	 * @param categoryList
	 */
	private void addNavChildren(List<Map<String,String>> categoryList){
		// Appends one tab per entry in the order the service returned them, after the fixed first
		// tab.
		for(int i = 0; i < categoryList.size(); i++){
			String category = categoryList.get(i).get("category");
			String categoryId = categoryList.get(i).get("categoryId");
			_navlinear.addView(createANavChild(category, categoryId));
		}
	}
	/**
	 * <pre>
	 * 为每个category 创建一个view
	 * </pre>
	 * @param category
	 * @param categoryId
	 * @return
	 */
	private View createANavChild(String category,final String categoryId){
		
		RelativeLayout _categoryButton = (RelativeLayout)layoutInflater.inflate(R.layout.navigation_bar, null);
		_categoryButton.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
		
		// Fixed tab size of 70 by 20 pixels with 3 pixels of margin on each side.
		LinearLayout.LayoutParams layoutp = new LinearLayout.LayoutParams(70,20);
		layoutp.setMargins(3, 0, 3, 0);
		_categoryButton.setLayoutParams(layoutp);
		TextView nameTextView = (TextView)_categoryButton.findViewById(R.id.navBackButton);
		nameTextView.setText(category);
		_categoryButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Highlights the clicked tab with a drawable and white text, then returns
						// the previously selected tab to no background and grey text.
						v.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_launcher));
						((TextView)v.findViewById(R.id.navBackButton)).setTextColor(Color.WHITE);
						if (_selected_view != v ){
							_selected_view.setBackgroundDrawable(null);
							((TextView)_selected_view.findViewById(R.id.navBackButton)).setTextColor(Color.rgb(127,127,127));
							_selected_view = v;
						}
						// Any tab click starts again from the first page of that category.
						_startIndex = 0;
						updateNewsListByCategory(categoryId,_startIndex,_CAPACITY);
						_currentCategoryId = categoryId;
					}
				});
		
		return _categoryButton;
	}
	
	/**
	 * <pre>
	 *  updatelistView
	 * </pre>
	 * 
	 * @param categoryId
	 * @param _start
	 * @param _capacity
	 */
	
	private void updateNewsListByCategory( String categoryId, final int _start, final int _capacity){
		// The request carries the category, offset and page size, and the handlers below receive
		// the response.
		NewsListBSGetByCategory get = new NewsListBSGetByCategory(categoryId, _start, _capacity);
		get.setOnFaultHandler(new Service.OnFaultHandler() {
			@Override
			public void onFault(Exception e) {
				hideProgressDialog();
				showToastMessage("网络错误");
				LogUtil.error("获取新闻列表失败", e);
			}
		});
		get.setOnSuccessHandler(new Service.OnSuccessHandler() {
			@Override
			public void onSuccess(Object response) {
				hideProgressDialog();
				String result = response.toString();
				List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
				System.out.println("result = " + result);
				boolean hasmore = true;//是否显示更多按钮
				//解析json数据
				JSONObject json;
				try{
					json = new JSONObject(result);
					JSONArray bodyArr = json.getJSONArray("body");
					// An empty page after the first one only hides the "more" row and keeps the
					// rows already shown; an empty first page falls through to an empty list.
					if (bodyArr.length() == 0 && _start > 0){
						if (adapter != null)adapter.setHasMore(false);
						return;
					}
					// A short page means the end was reached: 3 items give no "more" row, while
					// exactly 5 still show it, and an empty next page is then handled above.
					hasmore = (bodyArr.length() < _CAPACITY)?false:true;
					for(int i = 0; i < bodyArr.length(); i++){
						JSONObject jobj = bodyArr.getJSONObject(i);
						//构造map
						Map<String,Object> ma = new HashMap<String, Object>();
						String date = jobj.getString("create_date").replace("T", " ");
						ma.put("date", date);
						
						// Only the first item of the first page of the default tab records its
						// date in ApplicationContext.
						if (i == 0 && _startIndex == 0 && _currentCategoryId.equals(""))
						{
							System.out.println("first---");
							ApplicationContext.getInstance().setLastNewsDate(date);
						}
						
						ma.put("category", jobj.getString("category_name"));
						ma.put("title", jobj.getString("title"));
						ma.put("pic", jobj.getString("pic1"));
						ma.put("newsId", jobj.get("id"));
						
						list.add(ma);
					}
					
				}catch(
					JSONException e
				){
					// On a parse error nothing is shown and the adapter keeps its old rows.
					LogUtil.error("解析json出错",e);
					showToastMessage("网络错误");
					return;
				}
				// The first response creates and attaches the adapter; later ones replace its
				// data.
				if (adapter == null){
					adapter = new NewsListAdapter(list, hasmore);
					_newsListView.setAdapter(adapter);
				} else{
					// "more" appends its page to the rows already shown
					if (_start > 0) list.addAll(0, adapter._data);
					adapter.updateNewData(list, hasmore);
				}
			}
		});
		// The progress dialog is shown after the request starts, and both handlers hide it.
		get.asyncExecute();//执行更新新闻列表类
		showProgressDialog("");
	}
	
	/**
	 * <pre>
	 * 调用服务，得到所有的category
	 * </pre>
	 */
	private void getAllCategory(){
		AllCategoryBSGet get = new AllCategoryBSGet();
		get.setOnFaultHandler(new Service.OnFaultHandler() {
			@Override
			public void onFault(Exception e) {
				hideProgressDialog();
				showToastMessage("网络错误");
				LogUtil.error("获取全部category分类出错", e);
			}
		});
		get.setOnSuccessHandler(new Service.OnSuccessHandler() {
			
			@Override
			public void onSuccess(Object response) {
				List<Map<String,String>> list = new ArrayList<Map<String,String>>();
				String result = response.toString();
				System.out.println("result = " + result);
				//解析json数据
				JSONObject json;
				try{
					json = new JSONObject(result);
					
					JSONArray bodyArr = json.getJSONArray("body");
					// Each body entry becomes a map with the display name as "category" and the id
					// as "categoryId", the keys addNavChildren reads.
					for(int i = 0; i < bodyArr.length(); i++){
						JSONObject jobj = bodyArr.getJSONObject(i);
						//构造map
						Map<String,String> ma = new HashMap<String, String>();
						ma.put("category", jobj.getString("display_name"));
						ma.put("categoryId", jobj.getString("id"));
						list.add(ma);
					}
				}catch(
					JSONException e
				){
					LogUtil.error("解析json出错", e);
					showToastMessage("网络错误");
				}
				// Runs even after a parse error, adding whatever entries were parsed before it.
				addNavChildren(list);
				hideProgressDialog();
			}
		});
		get.asyncExecute();
	}
	
	/**
	 * On connection, takes the service through its binder and calls excute with the context; on
	 * disconnection, drops the reference.
	 */
	private ServiceConnection conn = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			_lastNewsService = null;
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			_lastNewsService = ((NotificationService.LastNewsSericeBinder)service).getService();
			_lastNewsService.excute(mContext);
		}
	};
	
	private void toBindAService() {
		Intent intent = new Intent(this,NotificationService.class);
		// BIND_AUTO_CREATE creates the service if it is not running; the binding is released in
		// onDestroy.
		bindService(intent, conn, BIND_AUTO_CREATE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	

	private void initData() {
		toBindAService();
		// Clicking the first tab highlights it and loads the default list before the category list
		// is requested.
		_selected_view.performClick();
		getAllCategory();
	}
	
	//取消服务绑定
	@Override
	protected void onDestroy(){
		unbindService(conn);
		super.onDestroy();
	}
	/**
	 * <pre>
	 * listview的 adapter
	 * </pre>
	 *
	 */
	private class NewsListAdapter extends BaseAdapter {
		/**
		 * Rows as maps with the keys date, category, title, pic and newsId; _hasMore adds one
		 * trailing "more" row.
		 */
		private List<Map<String,Object>> _data = null;
		private boolean _hasMore = true;
		
		public NewsListAdapter(List<Map<String,Object>> data, boolean hasMore){
			this._data = data;
			this._hasMore = hasMore;
		}
		
		/**
		 * Takes the list as given: for paging, the caller has already put the old rows in front.
		 */
		public void updateNewData(List<Map<String,Object>> _data, boolean _hasMore){
			 this._data = _data;
			 this._hasMore = _hasMore;
			 this.notifyDataSetChanged();
		}
		
		public void setHasMore(boolean _hasMore){
			this._hasMore = _hasMore;
			this.notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			// With 5 rows and _hasMore set, the count is 6 and position 5 is the "more" row.
			return (this._hasMore)? this._data.size() + 1 : _data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row reuses the holder in its tag instead of looking up the child views
			// again.
			if (convertView == null){
				holder = new ViewHolder(); 
				convertView = layoutInflater.inflate(R.layout.share_dialog_view, null);
				holder._newsLinear = convertView.findViewById(R.id.smsButton);
				holder._moreTextView = convertView.findViewById(R.id.contentLinearLayout);
				holder._thumbImg = (WebImageView) convertView.findViewById(R.id.startImg);
				holder._titleTxt = (TextView)convertView.findViewById(R.id.newsLinear);
				holder._categoryTxt = (TextView)convertView.findViewById(R.id.iconLinearLayout);
				holder._dateTxt = (TextView)convertView.findViewById(R.id.messageTextView);
				convertView.setTag(holder);
			}else {  
	            holder = (ViewHolder)convertView.getTag();  
	        }
			
			//显示更多按钮
			holder._newsLinear.setVisibility(
					(position <= _data.size()-1)? View.VISIBLE:View.GONE
					);
			holder._moreTextView.setVisibility(
					(position <=  _data.size()-1)? View.GONE:View.VISIBLE
					);
			if (position <= _data.size()-1){
				Map<String,Object> map = _data.get(position);
				//加载图片
				String pic = (String)map.get("pic");
				// Skips both a missing picture and the text "null", which a JSON null becomes once
				// read as a string.
				if (pic != null && ! pic.equals("null")){
					holder._thumbImg.setVisibility(View.VISIBLE);
					String imageUrl = Config._CMS_HOST + pic;
					// Spaces in the picture path are escaped as %20 before the URL is used.
					imageUrl = imageUrl.replace(" ", "%20");
					WebImageView image = holder._thumbImg;
					image.setImageSourceValue(imageUrl);
					image.setNeedDownload(true);
					image.setReload(false);
					// The cache file is named after the URL's hash code, so the same URL maps to
					// the same file.
					image.setStoragePath(getCacheDir() + "/" + imageUrl.hashCode());
					try {
						image.loadImage();
					} catch (BizServiceException e) {
						e.printStackTrace();
					}
				}else{
					holder._thumbImg.setVisibility(View.GONE);
				}
				
				holder._titleTxt.setText(map.get("title").toString());
				holder._categoryTxt.setText(map.get("category").toString());
				
				String date = map.get("date").toString().replace("T", " ");
				holder._dateTxt.setText(date);
			}
			
			// A final copy of the position so the click listener can use it.
			final int index = position;
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// A news row opens the detail screen with its id and title as strings; the
					// "more" row requests the next page.
					if (index <= _data.size()-1) {
						Intent intent = new Intent(mContext,NewsDetailActivity.class);
						intent.putExtra("newsId", _data.get(index).get("newsId").toString());
						intent.putExtra("title", _data.get(index).get("title").toString());
						startActivity(intent);
					} else {
						//点击“更多”后，重新加载数据
						_startIndex += _CAPACITY;
						updateNewsListByCategory(_currentCategoryId, _startIndex, _CAPACITY);
					}
				}
			});
			
			return convertView;
		}
	}
	
	static class ViewHolder {
		View _newsLinear;
		View _moreTextView;
		WebImageView _thumbImg;
		TextView _titleTxt;
		TextView _categoryTxt;
		TextView _dateTxt;
	}
	
	
}
