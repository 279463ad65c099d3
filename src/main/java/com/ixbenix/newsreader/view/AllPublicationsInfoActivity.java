/*
 * Shows past publications fetched from a service and lets the user pick one, returning its id to
 * the caller. onCreateMainView sets the layout, restyles the title bar, finds the list view and
 * starts getAllPubs. The success handler parses the JSON reply into one map per publication,
 * holding id, title, date and time; handleDateForMap builds the last two. It then hands the list
 * to PublicationListAdapter. Tapping a row sets RESULT_OK with that id, and the back key sets
 * RESULT_CANCELED.
 */
package com.ixbenix.newsreader.view;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbenix.newsreader.model.news.service.biz.AllPublicationsInfoBSGet;
import com.ixbenix.xiaoyinewsreader.R;
import com.oohla.android.common.service.Service;
import com.oohla.android.utils.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: AllPublicationsInfoActivity
 * @description      : 历史刊物界面
 */
public class AllPublicationsInfoActivity extends BaseActivity {
    private ListView _lastPublicationListView = null; //历史刊物列表
    
	@Override
	protected void onCreateMainView() {
		setMainView(R.layout.last_publications_activity);
		basicSetting();   //基本信息设置
		initComponets();  //初始化所有组件
		initData();       //初始化所有数据
	}

	private void initData() {
		this.getAllPubs();//获取所有刊物信息
	}
	private void initComponets(){
		initViews();
		initCallBacks();
	}
	private void initCallBacks() {
		
	}

	private void initViews() {
		_lastPublicationListView = (ListView)findViewById(R.id.lastPublicationsListView);
	}

	private void basicSetting(){
		toolBar.setVisibility(View.GONE);
		navigationBar.titleTextView.setText("往期刊物");
		navigationBar.titleTextView.getPaint().setFakeBoldText(true);
		navigationBar.titleTextView.setTextSize(20);
	}
	
	/**
	 * Holds a row's three text views. It is stored as the row view's tag, so recycled rows skip
	 * the findViewById lookups.
	 */
	static class ViewHolder {
		TextView _titleTextView;
		TextView _timeTextView;
		TextView _dateTextView;
	}
	private class PublicationListAdapter extends BaseAdapter{
		private List<Map<String, Object>> _data = null;
		public PublicationListAdapter(List<Map<String, Object>> data){
			this._data = data;
		}
		
		
		@Override
		public int getCount() {
			return _data.size();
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
			// This new holder is used only for a freshly inflated row; a recycled row's own holder
			// replaces it.
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.last_publication_list_item, null);
				holder._titleTextView = (TextView)convertView.findViewById(R.id.lastPubTitleTextView);
				holder._timeTextView = (TextView)convertView.findViewById(R.id.lastPubTimeTextView);
				holder._dateTextView = (TextView)convertView.findViewById(R.id.lastPubDateTextView);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder)convertView.getTag();
			}
			Map<String, Object> map = _data.get(position);
			// Each map must hold title, time, date and an Integer id, as built in onSuccess. A
			// missing key throws a NullPointerException here.
			holder._titleTextView.setText(map.get("title").toString());
			holder._timeTextView.setText(map.get("time").toString());
			holder._dateTextView.setText(map.get("date").toString());
			final int id = (Integer)map.get("id");
			// The listener is set again on every bind, so a recycled row returns the id of the
			// item it now shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent data = new Intent();
					data.putExtra("id", id);
					setResult(RESULT_OK, data);
					mActivity.finish();
				}
			});
			return convertView;
		}
	}


	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}
	
	
	private void getAllPubs(){
		// Passes begin 0 and end 20 to the service.
		getAllPubs(0, 20);
	}
	
	/**
	 * 参数        : @param begin
	 * 参数        : @param end       
	 */
	private void getAllPubs(int begin, int end){

		AllPublicationsInfoBSGet biz = null;
		
		// Both bounds must be non-negative, with begin not above end. For example, (0, 20) is
		// passed on, while (5, 2) or (-1, 10) falls back to the service's default request.
		if(begin>=0 && end >=0 && begin <= end){
			biz = new AllPublicationsInfoBSGet(begin, end);
		}else{
			biz = new AllPublicationsInfoBSGet();
		}
		
		biz.setOnFaultHandler(new Service.OnFaultHandler() {
			@Override
			public void onFault(Exception e) {
				LogUtil.error("下载往期回顾失败",e);
				
				// On a network fault the list is left as it was.
				hideProgressDialog();
				showToastMessage("网络错误");
			}
		});

		biz.setOnSuccessHandler(new Service.OnSuccessHandler() {
			@Override
			public void onSuccess(Object data) {
				hideProgressDialog();
				
				String jsonResult = data.toString();
				System.out.println("jsonResult == "+jsonResult);
				JSONArray publication = null;
				try {
					JSONObject jo = new JSONObject(jsonResult);
						// Expects result_data.publication to be an array whose elements each carry
						// id, pub_time and name. Any missing or mistyped field throws, and the
						// whole list is dropped.
						publication = jo.getJSONObject("result_data").getJSONArray("publication");
						// When the array is empty no adapter is set, so the list keeps whatever it
						// showed before.
						if(publication.length() == 0){
							showToastMessage("暂无数据");
						}else{
							List<Map<String, Object>> _data = new ArrayList<Map<String,Object>>();
							for(int i = 0;i<publication.length();i++){
								JSONObject obj = publication.getJSONObject(i);
								int id = obj.getInt("id");
								String date = obj.getString("pub_time");
								String title = obj.getString("name");
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("id", id);
								map.put("title", title);
								handleDateForMap(date, map);
								_data.add(map);	
							}
							_lastPublicationListView.setAdapter(new PublicationListAdapter(_data));
						}
				} catch (JSONException e) {
					LogUtil.error("解析json出错", e);
				}
			}
		});
		biz.asyncExecute();
		// The dialog is shown after the request starts, and both handlers hide it.
		showProgressDialog("");
	}

	/**
	 * 描述：处理得到的日期
	 * 参数        : @param date
	 */
	private void handleDateForMap(String date,Map<String,Object> map) {
		System.out.println("date = "+date);
		
		// Defaults to the current time, which stays in use if pub_time fails to parse.
		Date _date = new Date();
		
		SimpleDateFormat df   =   new   SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			_date = df.parse(date);
		} catch (ParseException e) {
			LogUtil.error("Get long time by string date fault", e);
		}
		long longTime = _date.getTime();
		String sTime = df.format(_date);
		
		System.out.println("hours = "+_date.getHours()+"/"+_date.toString()+"/"+sTime);
		
		// getMonth is zero-based, hence the +1. A pub_time in the seventh month on day 3 gives
		// "7.3", with no padding.
		String dateTime = (_date.getMonth()+1)+"."+_date.getDate();
		// Hours and minutes take two digits: 9:03 gives "09:03" and 0:00 gives "00:00".
		String exactTime = String.format("%02d:%02d", _date.getHours(), _date.getMinutes());
		System.out.println("exactTime = "+exactTime);
		// The adapter reads these two keys for each row.
		map.put("date", dateTime);
		map.put("time", exactTime);
	}
}
