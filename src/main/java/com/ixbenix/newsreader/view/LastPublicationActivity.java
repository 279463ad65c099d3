/*
 * Shows the same past-publications screen, filled with ten fixed sample rows built locally instead
 * of fetched. onCreateMainView sets the layout, hides the toolbar, titles the bar, finds the list
 * view and fills it through PublicationListAdapter. The adapter binds the title, time and date
 * strings from each map. Tapping any row only finishes the activity, without setting a result.
 */
package com.ixbenix.newsreader.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbenix.xiaoyinewsreader.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: LastPublicationActivity
 * @description      : 历史刊物界面
 */
public class LastPublicationActivity extends BaseActivity {
    private ListView _lastPublicationListView = null; //历史刊物列表
    
	@Override
	protected void onCreateMainView() {
		setMainView(R.layout.last_publications_activity);
		basicSetting();   //基本信息设置
		initComponets();  //初始化所有组件
		initData();       //初始化所有数据
	}

	private void initData() {
		List<Map<String, String>> data = new ArrayList<Map<String,String>>();
		// Builds rows 0 to 9. Row 3, for example, gets title "标题 3", date "7.3" and time "21:13".
		for(int i = 0;i<10;i++){
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("title", "标题 "+i);
			map.put("date", "7."+i);
			map.put("time", "21:1"+i);
			data.add(map);	
		}
		// These maps carry no id, unlike those built by the fetched screen.
		_lastPublicationListView.setAdapter(new PublicationListAdapter(data));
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
	
	static class ViewHolder {
		TextView _titleTextView;
		TextView _timeTextView;
		TextView _dateTextView;
	}
	private class PublicationListAdapter extends BaseAdapter{
		private List<Map<String, String>> _data = null;
		public PublicationListAdapter(List<Map<String, String>> data){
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
			// This holder is used only when a new row is inflated; recycled rows bring their own
			// through the tag.
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.last_publication_list_item, null);
				holder._titleTextView = (TextView)convertView.findViewById(R.id.lastPubTitleTextView);
				holder._timeTextView = (TextView)convertView.findViewById(R.id.lastPubTimeTextView);
				holder._dateTextView = (TextView)convertView.findViewById(R.id.lastPubDateTextView);
				// The tag lets later binds of this view skip findViewById.
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder)convertView.getTag();
			}
			Map<String, String> map = _data.get(position);
			holder._titleTextView.setText(map.get("title"));
			holder._timeTextView.setText(map.get("time"));
			holder._dateTextView.setText(map.get("date"));
			
			// Every row does the same thing, so no position or item is captured here.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mActivity.finish();
				}
			});
			return convertView;
		}
	}
}
