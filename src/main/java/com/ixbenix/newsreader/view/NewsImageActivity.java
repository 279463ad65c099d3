/*
 * Shows a swipeable gallery of images whose URLs arrive in the string-array extra "imgUrlArray",
 * with orientation following the sensor. onCreateMainView sets the orientation and layout, styles
 * the title bar, then looks up the gallery and installs the adapter inside initCallBacks; initData
 * does nothing. The adapter loads each URL through AsyncImageLoader and keeps one ImageView per
 * position in imageViewMap.
 */
package com.ixbenix.newsreader.view;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.ixbenix.newsreader.util.AsyncImageLoader;
import com.ixbenix.xiaoyinewsreader.R;

import java.util.HashMap;

public class NewsImageActivity extends BaseActivity {
	private AsyncImageLoader asyncImageLoader=new AsyncImageLoader();
	/**
	 * Keyed by gallery position, so each position builds its view and starts its load once.
	 */
	private HashMap<Integer,ImageView> imageViewMap=new HashMap<Integer, ImageView>();

	private Gallery _newsImgGallery = null;

	
	@Override
	protected void onCreateMainView() {

		// Lets the screen rotate with the device; this is requested before the layout is set.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		
		setMainView(R.layout.news_img_activity);
		
		basicSetting();
		
		initComponets();
		
		initData();
	}
	

	private void basicSetting() {
		toolBar.setVisibility(View.GONE);
		navigationBar.titleTextView.setText("详情");
		navigationBar.titleTextView.getPaint().setFakeBoldText(true);
		navigationBar.titleTextView.setTextSize(20f);
		
	}


	private void initComponets() {
		initViews();
		initCallBacks();
	}

	
	private void initData() {
		
	}
	
	
	private void initViews() {
		_newsImgGallery = (Gallery) findViewById(R.id.newsImageGallery);
	}
	
	
	private void initCallBacks() {

		String[] imgUrlArray = getIntent().getStringArrayExtra("imgUrlArray");
		// The extra must be present and non-empty, since element 0 is read here.
		System.out.println("intent url"+imgUrlArray[0]);
		_newsImgGallery.setAdapter(new GalleryAdapter(imgUrlArray));
	}
	
	
	private class GalleryAdapter extends BaseAdapter {
		
		private String[] _data=null;
		
		
		public GalleryAdapter(String[] imgUrls) {
			_data=imgUrls;
		}
		
		
		
		
		@Override
		public int getCount() {
			return _data.length;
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
			View imageView=null;
			if (imageViewMap.containsKey(position)){
				// A cached view is returned as is and convertView is ignored.
				imageView=imageViewMap.get(position);		
			}else {
				if (convertView == null) {
					convertView = new ImageView(mContext);
					convertView.setLayoutParams(new Gallery.LayoutParams(
							Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
					((ImageView) convertView).setScaleType(ImageView.ScaleType.FIT_CENTER);
					((ImageView) convertView).setImageResource(R.drawable.loading);
				}
				String url=_data[position];
				final ImageView image=(ImageView) convertView;
				asyncImageLoader.loadDrawable(NewsImageActivity.this,url, new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable, String imageUrl) {
						// Sets the drawable on the view captured for this position, even if the
						// Gallery has moved on.
						image.setImageDrawable(imageDrawable);
					}
				});
				imageView=convertView;
				imageViewMap.put(position, (ImageView) imageView);
			}
			return imageView;
		}
		
	}

}
