/*
 * Shows one picture scaled down to fit the screen and lets the user zoom it. Each zoom-in
 * multiplies a running scale by 1.25 and each zoom-out divides it by 1.25, and the result is
 * applied to both axes of the image view.
 */
package com.ixbenix.newsreader.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.ixbenix.newsreader.util.BitmapUtil;
import com.ixbenix.xiaoyinewsreader.R;

/**
 * Shows the picture file at the "path" extra, with controls to zoom in and out.
 */
public class ImageViewZoomActivity extends BaseActivity {

	private static final float ZOOM_STEP = 1.25f;

	private ImageView _zoomView = null;
	private float _scale = 1f;

	@Override
	protected void onCreateMainView() {
		setMainView(R.layout.image_zoom_layout);
		toolBar.setVisibility(View.GONE);
		navigationBar.titleTextView.setText("图片");

		_zoomView = (ImageView) findViewById(R.id.zoomView);
		// The path comes from the launching intent's "path" extra; a file that is no image decodes
		// to null and leaves the view without a picture.
		_zoomView.setImageBitmap(BitmapUtil.decodeFileFitScreen(this, getIntent().getStringExtra("path")));

		ZoomControls zoomCtrl = (ZoomControls) findViewById(R.id.zoomCtrl);
		zoomCtrl.setOnZoomInClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				zoom(ZOOM_STEP);
			}
		});
		zoomCtrl.setOnZoomOutClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				zoom(1 / ZOOM_STEP);
			}
		});
	}

	private void zoom(float factor) {
		// The scale compounds: two zoom-ins give 1.25 × 1.25 = 1.5625, and one zoom-out then
		// brings it back to 1.25.
		_scale *= factor;
		_zoomView.setScaleX(_scale);
		_zoomView.setScaleY(_scale);
	}
}
