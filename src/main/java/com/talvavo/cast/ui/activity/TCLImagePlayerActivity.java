/*
 * Shows a list of cast pictures full screen and lets the overridden phone* callbacks zoom, pan,
 * rotate, preload and stop them. onCreate and onNewIntent read the list, start index and
 * quarter-turn angle from the intent, preload every path through Glide, and show the picture at
 * the index only once all preloads have settled. Callbacks and Glide listeners post messages to
 * mHandler rather than touching the view, so view changes happen in handleMessage on the handler's
 * thread. mAngle is shared by the rotate path and the after-load reset. sendPlayStatus reports
 * PLAYING when a load starts and STOPPED when the screen stops.
 */
package com.talvavo.cast.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.talvavo.cast.R;
import com.talvavo.cast.weight.photo.Info;
import com.talvavo.cast.weight.photo.TCLPhotoView;
import com.talvavo.magiconnectsdk.core.bean.MediaBean;
import com.talvavo.magiconnectsdk.utils.Logger;
import com.ralsadex.uicompat.TCLLoading;
import com.ralsadex.uicompat.TCLToast;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSize;

public class TCLImagePlayerActivity extends BaseMcActivity  {
    public static final String action_home = "com.ralsadex.nscreen.ImagePlayerPri.home";
    private static String TAG = "ImagePlayerPri";
    /**
     * Handler message codes; codes 1 (report playing), 2 (rotate) and 5 (reset after load) are
     * used below as bare literals.
     */
    private static final int DISPLAY_LOADING = 4;
    private static final int ZOOMOUT = 6;
    private static final int ZOOMIN = 7;
    private static final int SCALE = 8;
    private static final int MOVE = 9;
    private static final int PLAYING_FIRST = 10;
    private static final int PLAYING_LAST = 11;
    private static final int SHOW_WATINGDIALOG = 12;
    private static final int PLAYING = 14;
    private static final int PROPLAYLIST = 15;
    private static final int IMAGE_LOAD_FAIL = 16;
    TCLLoading tclLoading;
    private TCLPhotoView tclPhotoView;
    private boolean slideShowflag = false;//判断切换到第一张或者最后一张图片 
    private boolean isDestoryed;
    private String ipAdress;
    /**
     * Quarter turns kept in 0..3 by phoneRotate; case 5 multiplies it by 90 to get degrees.
     */
    private int mAngle = 0;
    /**
     * Built with the no-argument constructor during field setup, so it is tied to the looper of
     * the thread that creates the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Drops any message delivered after onDestroy has marked the activity as gone.
            if (isDestoryed) {
                Logger.d(TAG, "mHandler isDestoryed");
                return;
            }
            switch (msg.what) {
                case 1:
                    sendPlayStatus("PLAYING");
                    break;
                case 2:
                    // 旋转90度（arg1 为 -1 时逆时针），角度取90的倍数
                    Info rotateInfo = tclPhotoView.getInfo();
                    // Scale goes back to 1 so the turn animates at fit size, not at the current
                    // zoom.
                    rotateInfo.mScale = 1.0f;
                    // The turn is relative to the view's current angle: 0 clockwise gives 90, and
                    // 30 clockwise gives 120, which roundUpToRightAngle lifts to 180.
                    int degrees = (int) (rotateInfo.mDegrees + (msg.arg1 < 0 ? -90f : 90f));
                    rotateInfo.mDegrees = roundUpToRightAngle(degrees);
                    // Nothing needs to run once the animation ends.
                    tclPhotoView.animaTo(rotateInfo, true, new Runnable() {

                        @Override
                        public void run() {
                        }

                    });
                    break;
                case PLAYING:
                    Logger.d(TAG, "playing the last  ");
                    String filePath = (String) (msg.obj);
                    loadImage(filePath);
                    break;
                case PLAYING_FIRST:
                    // The toast shows only while the flag is set, and clearing it limits that to
                    // one toast per flagged switch.
                    if (slideShowflag) {
                        slideShowflag = false;
                        TCLToast.makeText(TCLImagePlayerActivity.this, getResources().getString(R.string.already_first_files), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case PLAYING_LAST:
                    Logger.d(TAG, "playing the last  ");
                    if (slideShowflag) {
                        slideShowflag = false;
                        TCLToast.makeText(TCLImagePlayerActivity.this, getResources().getString(R.string.already_last_files), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case DISPLAY_LOADING:
                    // This code hides the loading indicator; loadImage sends it once a picture is
                    // ready.
                    disMissDialog();
                    break;
                case SHOW_WATINGDIALOG:
                    showWaitDialog();
                    break;
                case 5:
                    // 重置缩放并校正角度
                    Info info = tclPhotoView.getInfo();
                    info.mScale = 1.0f;
                    // Quarter turns 1 and 3 are swapped before conversion, so an mAngle of 1 gives
                    // 270 degrees. The swap is stored, so a second run of this case turns it back
                    // to 1.
                    if (mAngle == 1) {
                        mAngle = 3;
                    } else if (mAngle == 3) {
                        mAngle = 1;
                    }
                    // For example, 0 gives 0 degrees and 2 gives 180.
                    info.mDegrees = mAngle * 90;
                    tclPhotoView.animaTo(info, true, new Runnable() {

                        @Override
                        public void run() {
                        }

                    });
                    break;
                case SCALE:
                    // obj is the ScaleParam built by phoneScale; cx and cy are the pivot.
                    ScaleParam scaleParam = (ScaleParam) msg.obj;
                    tclPhotoView.scaleImage(scaleParam.scale, scaleParam.cx, scaleParam.cy);
                    break;
                case MOVE:
                    MoveParam moveParam = (MoveParam) msg.obj;
                    Logger.d(TAG, "tclPhotoView.getScale() == " + tclPhotoView.getScale());
                    // Panning applies only while zoomed past fit size; at scale 1 or below, moves
                    // are ignored.
                    if (tclPhotoView.getScale() > 1) {
                        tclPhotoView.moveBy(moveParam.x, moveParam.y);
                    }
                    break;
                case PROPLAYLIST:

                    List<String> list = (List<String>) msg.obj;
                    if (list != null) {
                        Log.e("CONST_PRELOADING_IMAGE", list.size() + "  333");
                        // The listener does nothing here, so this list only warms Glide's cache
                        // without changing what is shown.
                        proLoadImages(list, new OnProImageListListener() {
                            @Override
                            public void finishLoad() {
                            }
                        });
                    }
                    break;
                case IMAGE_LOAD_FAIL:
                    TCLToast.makeText(TCLImagePlayerActivity.this, getResources().getString(R.string.load_image_fail), Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };
    private ArrayList<MediaBean> listplay;//图片播放列表
    /**
     * Overwritten by getData, whose default is 0.
     */
    private int index = 1;//当前播放的index

    public TCLImagePlayerActivity() {
        super();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "onCreate");
        // Keeps the display awake while a picture is cast.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tcl_image_player);
        AutoSize.initCompatMultiProcess(this);
        initService();
        // The view must be found before getData, because the load path draws into tclPhotoView.
        findView();
        initData();
        getData(getIntent());
    }

    private void findView() {
        tclPhotoView = findViewById(R.id.viewImageView1);
    }

    /**
     * 会话框
     */
    private void showWaitDialog() {
        // Any earlier indicator is dropped first, so only one is ever referenced.
        disMissDialog();
        tclLoading = new TCLLoading(this);
        tclLoading.setVisibility(View.VISIBLE);
    }

    private void disMissDialog() {
        if (tclLoading != null) {
            if (tclLoading.getVisibility() == View.VISIBLE) {
                tclLoading.setVisibility(View.GONE);
            }
            // The reference is cleared, so a second call does nothing.
            tclLoading = null;
        }
    }

    private void initData() {
        this.isDestoryed = false;
    }

    private void getData(Intent it) {
        showWaitDialog();
        //获取扭曲状态
        mAngle = it.getIntExtra("angle", 0);
        // When this extra is absent, listplay keeps whatever it held before, which matters when
        // onNewIntent calls this again.
        if (it.getStringArrayListExtra("listplay") != null) {
            listplay = it.getParcelableArrayListExtra("listplay");
        }
        // Must be a valid position in listplay, since finishLoad reads listplay.get(index).
        index = it.getIntExtra("index", 0);
        ipAdress = it.getStringExtra("IpAddress");
        //获取预加载队列
        if (listplay != null) {
            ArrayList<String> strings = new ArrayList<>();
            for (MediaBean mediaBean : listplay) {
                strings.add(mediaBean.mPath);
            }
            // The wait dialog stays up until every path has finished or failed. Only then is the
            // chosen picture loaded.
            proLoadImages(strings, new OnProImageListListener() {
                @Override
                public void finishLoad() {
                    Logger.d("startPreload", "结束预加载图片列表");
                    disMissDialog();
                    String urlPath = listplay.get(index).mPath;
                    if (urlPath != null) {
                        loadImage(urlPath);
                    }
                }
            });
        } else {
            // Without a list there is nothing to show, so the screen closes.
            finish();
        }


    }


    private void loadImage(String urlPath) {
        Logger.d("glide", "开始加载" + urlPath);
        RequestOptions options = new RequestOptions();
        // High priority puts this picture ahead of the low-priority preloads. The decoded resource
        // is cached on disk, and SIZE_ORIGINAL keeps Glide from downsampling to the view size.
        options.priority(Priority.HIGH);
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        options.fitCenter();
        options.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        // Keeping the current picture as placeholder avoids a blank frame while the next one
        // loads.
        if (tclPhotoView.getDrawable() != null) {
            options.placeholder(tclPhotoView.getDrawable());
        }
        Glide.with(this).load(urlPath).apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        mHandler.sendEmptyMessage(IMAGE_LOAD_FAIL);
                        // Returning false lets Glide go on with its default failure handling.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        Logger.d("glide", "加载结束");
                        // Hides the indicator first, then resets zoom and angle for the new
                        // picture.
                        mHandler.sendEmptyMessage(DISPLAY_LOADING);
                        mHandler.sendEmptyMessage(5);
                        // False lets Glide set the drawable into tclPhotoView as usual.
                        return false;
                    }
                }).into(tclPhotoView);
        // PLAYING is reported as soon as the request is issued, before the picture has arrived.
        Message msg = Message.obtain();
        msg.what = 1;
        msg.setData(new Bundle());
        mHandler.sendMessage(msg);
    }


    @Override
    public long phoneGetCurPlayPosition() {
        // A still picture has no playback position or length, so both report 0.
        return 0;
    }

    @Override
    public long phoneGetMediaDuration() {
        return 0;
    }

    @Override
    public void phonePause() {
    }

    @Override
    public void phoneStop() {
        finish();
    }

    @Override
    public void phoneSeek(long to) {

    }

    @Override
    public void phoneScale(float scaleFactor, final float cx, final float cy) {
        ScaleParam params = new ScaleParam();
        params.scale = scaleFactor;
        params.cx = cx;
        params.cy = cy;
        Message msg = new Message();
        msg.what = SCALE;
        msg.obj = params;
        // Unprocessed scale messages are removed first, so a burst of gestures collapses to the
        // latest one.
        mHandler.removeMessages(SCALE);
        mHandler.sendMessage(msg);
    }

    @Override
    public void phonePauseToResume() {

    }

    /**
     * x :移动的 x 轴
     * y :移动的 y 轴
     *
     * @param dx
     * @param dy
     */
    @Override
    public void phoneMove(final float dx, final float dy) {
        MoveParam moveParam = new MoveParam();
        moveParam.x = dx;
        moveParam.y = dy;
        Message msg = new Message();
        msg.what = MOVE;
        msg.obj = moveParam;
        // Same coalescing as phoneScale: only the newest pending move is kept.
        mHandler.removeMessages(MOVE);
        mHandler.sendMessage(msg);
    }

    /**
     * 投屏图片倾斜调正
     *
     * @param direction
     */
    @Override
    public void phoneRotate(int direction) {
        // Direction 0 adds a quarter turn and wraps 3 to 0. Any other value subtracts one and
        // wraps 0 to 3, and arg1 -1 tells case 2 to turn the view back 90 degrees.
        if (direction == 0) {//顺时针旋转
            if (mAngle < 3) {
                mAngle++;
            } else {
                mAngle = 0;
            }
            mHandler.sendEmptyMessage(2);
        } else {
            if (mAngle > 0) {
                mAngle--;
            } else {
                mAngle = 3;
            }
            mHandler.obtainMessage(2, -1, 0).sendToTarget();
        }

    }

    @Override
    public void phoneProList(ArrayList<String> urlList) {
        // Posting moves the preload onto the handler's thread.
        Message msg = mHandler.obtainMessage();
        msg.what = PROPLAYLIST;
        msg.obj = urlList;
        mHandler.sendMessage(msg);
    }


    /**
     * 切换手机姿态
     */
    private void changeCastState() {
        // Steps mAngle back one quarter, wrapping 0 to 3, while the view itself turns forward 90
        // degrees.
        if (mAngle > 0) {
            mAngle -= 1;
        } else {
            mAngle = 3;
        }
        Info info = tclPhotoView.getInfo();
        info.mScale = 1.0f;
        info.mDegrees += 90f;
        tclPhotoView.animaTo(info, true, new Runnable() {

            @Override
            public void run() {
            }

        });
    }


    @Override
    protected void onStop() {
        super.onStop();
        Logger.i(TAG, "onStop");
        // Stopping reports STOPPED and finishes the activity, so leaving the screen ends the
        // session instead of pausing it.
        slideShowflag = false;
        mHandler.sendEmptyMessage(3);
        clearResource();
    }

    private void clearResource() {
        Logger.d(TAG, "clearResource");
        sendPlayStatus("STOPPED");
        disMissDialog();
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.i(TAG, "onDestroy");
        if (mHandler != null) {
            // Pending messages are discarded before the handler reference is dropped.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        isDestoryed = true;
        Logger.i(TAG, "finish() onDestroy");
    }

    private void proLoadImages(final List<String> proListsImage, OnProImageListListener onProImageListListener) {
        Logger.d("startproload", "开始预加载图片列表" + proListsImage.size());
        // Each list counts its own pictures, so a list that comes while another loads leaves it alone.
        final int[] preCount = {0};
        for (final String url : proListsImage) {
            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            options.priority(Priority.LOW);
            // preload() fetches into Glide's caches without drawing into any view.
            Glide.with(TCLImagePlayerActivity.this).load(url).apply(options).
                    listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // A picture that fails is done too; the one to show then reports its own failure.
                            return onResourceReady(null, model, target, null, isFirstResource);
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            Logger.d("proload", "isFirstResource:= 预加载结束" + url);
                            // Both successes and failures increase the count, so finishLoad runs
                            // exactly once, when the count reaches the list size; with three URLs
                            // it runs on the third callback, whatever order they arrive in.
                            preCount[0]++;
                            if (preCount[0] == proListsImage.size()) {
                                if (onProImageListListener != null) {
                                    onProImageListListener.finishLoad();
                                }
                            }
                            // True tells Glide the event is handled, so the preload target is not
                            // notified.
                            return true;
                        }
                    }).preload();

        }
    }


    /**
     * A one-shot callback, called once every picture in a preload list has succeeded or failed.
     */
    private interface OnProImageListListener {
        void finishLoad();
    }

    /**
     * 切换时判断一些间隔时间
     */
    private long lastTimeMillis;
    /**
     * Milliseconds.
     */
    private final long MIN_CLICK_INTERVAL = 500;

    /**
     * Returns true at most once per 500 ms window and restarts the window on success. The first
     * call is always true, since lastTimeMillis starts at 0. Calls refused inside the window do
     * not extend it.
     */
    protected boolean isTimeEnabled() {
        long time = System.currentTimeMillis();
        long timeD = time - lastTimeMillis;
        if (timeD > MIN_CLICK_INTERVAL) {
            lastTimeMillis = time;
            return true;
        }
        return false;
    }

    /**
     * Carries one phoneScale gesture to the SCALE case.
     */
    public class ScaleParam {
        public float scale;
        public float cx;
        public float cy;

        @Override
        public String toString() {
            return "ScaleParam{" +
                    "scale=" + scale +
                    ", cx=" + cx +
                    ", cy=" + cy +
                    '}';
        }
    }

    /**
     * Carries the offsets of one phoneMove to the MOVE case, which passes them to moveBy.
     */
    public class MoveParam {
        public float x;
        public float y;

        @Override
        public String toString() {
            return "MoveParam{" +
                    "x=" + x +
                    ", y=" + y +
                    '}';
        }
    }

    /**
     * Exact multiples pass through unchanged, and others go up to the next multiple: 100 gives
     * (1+1)*90 = 180. Integer division truncates toward zero, so a negative such as -100 gives 0.
     */
    private int roundUpToRightAngle(int mDegreesInit) {
        //最终为90的倍数
        int realDegree = -1;
        if (mDegreesInit % 90 == 0) {
            realDegree = mDegreesInit;
        } else {
            realDegree = (mDegreesInit / 90 + 1) * 90;
        }
        return realDegree;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes later getIntent calls see it, and getData then shows the
        // loader and reloads the list.
        setIntent(intent);
        getData(intent);
    }
}
