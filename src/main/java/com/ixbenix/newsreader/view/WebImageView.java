/*
 * A RelativeLayout that shows a ViewFlipper on child 0 until a bitmap is ready, then puts the
 * bitmap in image1 and switches to child 1. The bitmap comes from the file at storagePath or from
 * an HTTP GET of imageSourceValue. Callers set needDownload, storagePath, reload and the URL, then
 * call loadImage. loadImage tries the local file first unless reload is set, then starts an
 * AsyncTask that either decodes the response directly or saves it to storagePath and reloads from
 * disk. imageBitmap is shared by both tasks, loadImageFromLocal, showImage and hasImage.
 */
package com.ixbenix.newsreader.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.ixbenix.newsreader.util.BitmapUtil;
import com.ixbenix.xiaoyinewsreader.R;
import com.oohla.android.common.exception.BizServiceException;
import com.oohla.android.utils.LogUtil;
import com.oohla.android.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 定义支持网络图片加载的图片View，除非设置了reload，否则会先尝试从本地路径加载图片。对于支持网络的图片加载分为两种模式:
 * 1. 图片加载后不下载，那么将基于URL异步加载图片，加载过程中显示加载中的视图，当图片加载后进行显示
 * 2. 图片加载后需要下载，由开发人员指定路径，整个流程为：1）如图片已经存在，那么直接加载本地；2）如果本地图片
 * 不存在，启动异步线程从网络加载图片，并且同时下载到本地；3）重新从本地加载图片，并显示于界面
 */
public class WebImageView extends RelativeLayout {

    /**
     * Starts on child 0 in initComponent; showImage moves it to child 1 only when a bitmap exists.
     */
    private ViewFlipper viewFlipper1;

    private Context mContext;

    /**
     * When true, loadImage skips the local file and always goes to the network, even if
     * storagePath already exists.
     */
    private boolean reload = false;

    private LayoutInflater layoutInflater;

    /**
     * Written on the background thread in the no-download task and on the calling thread in
     * loadImageFromLocal; read by showImage and hasImage.
     */
    private Bitmap imageBitmap;

    private ImageView image1;

    /**
     * Selects the mode: save the image to storagePath and show it from disk, or decode the network
     * stream straight into memory.
     */
    private boolean needDownload = false;

    private String storagePath;

    private String imageSourceValue;

    /**
     * One client is reused for every request; getEntityByGet replaces its params on each call.
     */
    private DefaultHttpClient client = new DefaultHttpClient();

    // ===========================================================
    // Constructors
    // ===========================================================
    public WebImageView(Context context) {
        super(context);
        mContext = context;
        initComponent();
    }

    public WebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initComponent();
    }

    public WebImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initComponent();
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================

    public void setImageSourceValue(String imageSourceValue) {
        this.imageSourceValue = imageSourceValue;
    }

    public String getImageSourceValue() {
        return imageSourceValue;
    }

    /**
     * Stays false while a task is still running and after a failed or undecodable load, unless an
     * earlier load already set the bitmap.
     */
    public boolean hasImage(){
        return imageBitmap!=null;
    }

    // ===========================================================
    // Methods
    // ===========================================================

    /**
     * 执行加载方法
     *
     * @throws com.oohla.android.common.exception.BizServiceException 业务异常
     */
    public void loadImage() throws BizServiceException {

        // check parameter
        if (needDownload && StringUtil.isNullOrEmpty(storagePath)) {
            // Download mode needs a target file, so it is rejected before any work starts.
            throw new BizServiceException("Need download but not assign the storage path");
        }

        // load local
        boolean loaded = false;
        // loaded stays false when reload is set, which forces the remote branch below.
        if (!reload) {
            loaded = loadImageFromLocal();
        }

        // load remote source
        if (!loaded) {
            if (needDownload) {
                loadUrlSourceImageAndDownload();
            }
            else {
                loadUrlSourceImageNotDownload();
            }
        }

    }

    /**
     * 从网络加载图片，不需要下载
     */
    private void loadUrlSourceImageNotDownload() {

        LogUtil.debug("load url source image and not download, url " + imageSourceValue);

        AsyncTask<Integer, Integer, Integer> task = new AsyncTask<Integer, Integer, Integer>() {

            private InputStream inStream;

            @Override
            protected Integer doInBackground(Integer... integers) {
                try {
                    // load
                    inStream = getStreamByGet(imageSourceValue, null, 30000);
                    // decodeStream returns null for data it cannot decode; showImage then leaves
                    // the flipper on child 0.
                    imageBitmap = BitmapFactory.decodeStream(inStream);
                    try {
                        inStream.close();
                    } catch (IOException e) {
                        LogUtil.error("Close stream fault", e);
                    }
                }
                catch (Exception e) {
                    LogUtil.error("Load image fault", e);
                    // The 400/200 result is not used by onPostExecute, so showImage runs either
                    // way; on failure imageBitmap keeps its previous value.
                    return 400;
                }
                return 200;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                // onPostExecute runs on the UI thread, so the views can be updated here.
                showImage();
            }
        };

        task.execute(0);

    }

    /**
     * 从网络加载图片，需要下载
     */
    private void loadUrlSourceImageAndDownload() {

        LogUtil.debug("load url source image and download, code " + imageSourceValue + ", download " + storagePath);

        AsyncTask<Integer, Integer, Integer> task = new AsyncTask<Integer, Integer, Integer>() {

            private InputStream inStream;

            @Override
            protected Integer doInBackground(Integer... integers) {
                try {
                    // load
                    inStream = getStreamByGet(imageSourceValue, null, 30000);
                    File storageFile = new File(storagePath);
                    // The body goes to a sibling file first; for example, "/x/a.jpg" is written as
                    // "/x/a.jpg.tmp". The real path therefore only ever receives a fully copied
                    // file.
                    File tmpFile = new File(storagePath + ".tmp");
                    FileUtils.copyInputStreamToFile(inStream, tmpFile);
                    if (storageFile.exists()) {
                        // FileUtils.moveFile refuses an existing destination, so the old image
                        // must be removed before the move.
                        storageFile.delete();
                    }

                    FileUtils.moveFile(tmpFile, storageFile);
                }
                catch (Exception e) {
                    LogUtil.error("Load image fault", e);
                    return 400;
                }
                finally {
                    // Closes the stream on both the success path and the failure path; it is null
                    // if the request itself threw.
                    if (inStream != null) {
                        try {
                            inStream.close();
                        } catch (IOException e) {
                            LogUtil.error(e.getMessage(), e);
                        }
                    }
                }

                return 200;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                // The image is shown only through the saved file. If the download failed, the view
                // shows whatever file is already at storagePath, or stays on child 0 if there is
                // none.
                loadImageFromLocal();
            }
        };

        task.execute(0);

    }

    /**
     * Returns true as soon as the file exists, whatever the decode produces.
     */
    private boolean loadImageFromLocal() {
        // no storage path assigned, nothing to load locally
        if (StringUtil.isNullOrEmpty(storagePath)) {
            return false;
        }
        boolean loaded;
        File file = new File(storagePath);
        if (!file.exists()) {
            // not exist
            loaded = false;
            LogUtil.debug("Load image from local, but not exist, path " + storagePath);
        }
        else {
            imageBitmap = BitmapUtil.decodeFileFitScreen(getContext(), storagePath);
            // The result is true even if decoding gives null, so loadImage does not fall back to
            // the network for an unreadable file.
            loaded = true;
            LogUtil.debug("Load image from local, path " + storagePath);
            showImage();
        }
        return loaded;
    }

    private void showImage(){
        // With no bitmap, the displayed child is left unchanged.
        if (imageBitmap == null) {
            System.out.println("img is null");
        }
        else {
            image1.setImageBitmap(imageBitmap);
            viewFlipper1.setDisplayedChild(1);
        }
    }

    /**
     * Called from every constructor, so image1 and viewFlipper1 exist before any load. Passing
     * this as the root attaches the inflated layout to this view.
     */
    private void initComponent() {
        // initialize the view
        layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.web_image_view, WebImageView.this);
        viewFlipper1 = (ViewFlipper) findViewById(R.id.viewFlipper1);
        image1 = (ImageView) findViewById(R.id.image1);
        // FIT_XY stretches the bitmap to the view bounds without keeping its aspect ratio.
        image1.setScaleType(ImageView.ScaleType.FIT_XY);
        viewFlipper1.setDisplayedChild(0);
    }

    /**
     * Turns a map into a form-encoded query appended after "?". For example, {q=a b} gives
     * url?q=a+b. The pair order follows the map's key iteration, and callers in this class pass
     * null.
     */
    private HttpEntity getEntityByGet(String url, Map httpParams, int timeout) throws Exception {
        List<NameValuePair> getParams = new ArrayList<NameValuePair>();
        String getParamsStr = "";
        if (httpParams != null) {
            for (Object key : httpParams.keySet()) {
                Object value = httpParams.get(key);
                getParams.add(new BasicNameValuePair(key.toString(), value.toString()));
            }
            getParamsStr = URLEncodedUtils.format(getParams, "UTF-8");
        }
        String requestUrl;
        // An empty query leaves the URL unchanged instead of adding a bare "?".
        if (getParamsStr != null && !"".equals(getParamsStr.trim())) {
            requestUrl = url + "?" + getParamsStr;
        }
        else {
            requestUrl = url;
        }

        HttpGet request = new HttpGet(requestUrl);

        HttpParams httpParameters = new BasicHttpParams();
        // Set the timeout in milliseconds until a connection is established.
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
        // Set the default socket timeout (SO_TIMEOUT)
        // in milliseconds which is the timeout for waiting for data.
        HttpConnectionParams.setSoTimeout(httpParameters, timeout);

        // Replaces the client's parameters with a fresh set that holds only the two timeouts.
        client.setParams(httpParameters);
        HttpResponse response = client.execute(request);
        HttpEntity entity = response.getEntity();
        // Any status other than exactly 200 fails, including other 2xx codes. Consuming the entity
        // first frees the connection so the shared client can be used again.
        if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
            // an error answer is no image: release the connection and fail the load
            EntityUtils.consume(entity);
            throw new BizServiceException("HTTP " + response.getStatusLine().getStatusCode() + " from " + requestUrl);
        }
        return entity;
    }

    /**
     * The returned stream is open, and the caller must close it.
     */
    private InputStream getStreamByGet(String url, Map httpParams, int timeout) throws Exception {
        HttpEntity entity = getEntityByGet(url, httpParams, timeout);
        return entity.getContent();
    }

    public boolean isReload() {
        return reload;
    }

    public void setReload(boolean reload) {
        this.reload = reload;
    }

    public String getStoragePath() {
        return storagePath;
    }

    public void setStoragePath(String storagePath) {
        this.storagePath = storagePath;
    }

    public boolean isNeedDownload() {
        return needDownload;
    }

    public void setNeedDownload(boolean needDownload) {
        this.needDownload = needDownload;
    }

}
