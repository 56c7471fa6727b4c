/*
 * Draws a card of three stacked layers: a border, a background bitmap clipped to a rounded mask,
 * and a foreground bitmap on top. A bit set of OP flags decides which layers are drawn and which
 * are scaled. Setters, pause/resume and animation updates add or clear these flags, and onDraw
 * reads them. onMeasure derives the nested rectangles and the background scale ceiling, which it
 * hands to RangeAnimator. The animator reports progress through onAnimationUpdate, which stores it
 * as the scale increment and invalidates; bitmaps passed in are recycled when replaced or
 * destroyed.
 */
package com.ralsadex.ff.component.animer.restless.views;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.palette.graphics.Palette;

import com.ralsadex.ff.component.animer.restless.animator.RangeAnimator;

public class RestlessView extends View implements RangeAnimator.AnimationUpdateListener {

    /**
     * anchor points used as the scale pivot of the animations, see #getAnchorPoint
     */
    public static final int ANCHOR_DEFAULT = -1;
    public static final int ANCHOR_CENTER = 0;
    public static final int ANCHOR_LEFT_TOP = 1;
    public static final int ANCHOR_LEFT_BOTTOM = 2;
    public static final int ANCHOR_RIGHT_TOP = 3;
    public static final int ANCHOR_RIGHT_BOTTOM = 4;
    public static final int ANCHOR_MIDDLE_LEFT = 5;
    public static final int ANCHOR_MIDDLE_TOP = 6;
    public static final int ANCHOR_MIDDLE_BOTTOM = 7;
    public static final int ANCHOR_MIDDLE_RIGHT = 8;

    /**
     * Read by getPalette: any type other than FROM_FOREGROUND's value selects the background
     * bitmap, and since these are not final, reassigning them changes that comparison.
     */
    public static int FROM_FOREGROUND = 1;
    public static int FROM_BACKGROUND = 0;
    private static final String TAG = "RestlessView";

    /**
     * Rectangles nest by these paddings: with 20 here the background padding is 5, so the border
     * sits 20 px inside the view and the background and foreground a further 5 px inside that.
     */
    private static final int BORDER_PADDING   = 20;
    private static final int BACKGROUND_PADDING = BORDER_PADDING/4;
    private static final float ROUND_RADIUS      = 20;
    private static final float FOREGROUND_BASE_SCALE = 1.02f;
    /**
     * Flags combine by bitwise OR, and hasOp is true when any bit of its argument is set, so
     * combined masks test for "any of".
     */
    private static final int OP_DRAW_NOTHING = 0;                   // 0000 0000
    private static final int OP_DRAW_BORDER = 1;                    // 0000 0001
    private static final int OP_DRAW_BACKGROUND = 1 << 1;                       // 0000 0010
    private static final int OP_DRAW_FOREGROUND = 1 << 2;                       // 0000 0100
    private static final int OP_ANIM_BACKGROUND = 1 << 3;                       // 0000 1000
    private static final int OP_ANIM_FOREGROUND = 1 << 4;                       // 0001 0000
    private static final int OP_DRAW_ALL        = OP_DRAW_BORDER | OP_DRAW_BACKGROUND | OP_DRAW_FOREGROUND;                // 0000 0111
    private static final int OP_ANIM_ALL  = OP_ANIM_BACKGROUND | OP_ANIM_FOREGROUND;

    public interface PaletteGenerateCallback {
        void onGenerated(Palette palette);
    }

    public interface FocusChangedListener {
        void onRestlessViewFocusChanged(RestlessView v, boolean hasFocus, int direction);
    }

    /**
     * Interpolates only the distance travelled, not start plus distance; in exit mode it returns
     * the distance remaining, e.g. start 0, end 1, fraction 0.25 gives 0.25 entering and 0.75
     * exiting.
     */
    private class FEvaluator implements TypeEvaluator<Float> {

        private boolean mExit = false;

        void setExit(boolean exit) {
            this.mExit = exit;
        }

        private boolean isExit() {
            return this.mExit;
        }

        @Override
        public Float evaluate(float fraction, Float startValue, Float endValue) {
            float enter = (endValue - startValue) * fraction;
            return isExit() ? endValue - startValue - enter : enter;
        }
    }

    private int mDrawFlags = OP_DRAW_NOTHING;
    private FEvaluator mEvaluator;
    private ValueAnimator mAnimator;
    private int mAnimFgAnchor = ANCHOR_MIDDLE_BOTTOM;
    private int mAnimBgAnchor = ANCHOR_CENTER;
    private float mAnimLimitation = 1.05f;
    private Bitmap mBackgroundBitmap = null;
    private Bitmap mForegroundBitmap = null;
    private NinePatch mBorderNinePatch = null;
    private Matrix mMatrix = new Matrix();
    private Paint mPaint =  new Paint(Paint.ANTI_ALIAS_FLAG);
    private PorterDuffXfermode mBlendMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    private Rect mOriginalRect = new Rect();
    private Rect mBorderRect = new Rect();
    private Rect mBackgroundRect = new Rect();
    private Rect mForegroundRect = new Rect();
    private RectF mRectF = new RectF();
    private PaletteGenerateCallback mPaletteCallback = null;

    private FocusChangedListener mOnFocusChangeListener = null;

    /**
     * Last progress from the range animator; it is added to the foreground base scale and
     * subtracted from mAnimLimitation for the background, and stays 0 until the first update.
     */
    private volatile float mScaleIncremental = 0;
    private int mBorderColor = Color.WHITE;
    private boolean mShowBorder = false;
    private RangeAnimator mRangeAnimator = new RangeAnimator();

    public RestlessView(Context context) {
        super(context);
        init();
    }

    public RestlessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RestlessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public RestlessView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setFocusable(true);
        mRangeAnimator.setAnimationUpdateListener(this);
    }

    /**
     * Set foreground bitmap
     * @param foregroundBitmap a bitmap. if null will not display image
     */
    public void setForegroundBitmap(Bitmap foregroundBitmap) {
        // sameAs compares content, so a distinct bitmap with equal pixels is ignored here and is
        // neither stored nor recycled.
        if(isSame(mForegroundBitmap, foregroundBitmap)) return;

        // The view owns the previous bitmap and recycles it, so a caller must not keep drawing the
        // bitmap it passed earlier.
        if(mForegroundBitmap != null){
            mForegroundBitmap.recycle();
            mForegroundBitmap = null;
        }

        mForegroundBitmap = foregroundBitmap;
        // The animation flag follows the bitmap, so a null foreground is neither drawn nor scaled.
        if(mForegroundBitmap == null)
            deleteOps(OP_DRAW_FOREGROUND | OP_ANIM_FOREGROUND);
        else
            addOps(OP_DRAW_FOREGROUND | OP_ANIM_FOREGROUND);

        invalidate();
    }

    /**
     * Set background bitmap
     * @param bgBitmap a bitmap. if null will not display image
     */
    public void setBackgroundBitmap(Bitmap bgBitmap) {
        if(isSame(mBackgroundBitmap, bgBitmap)) return;

        if(mBackgroundBitmap != null){
            mBackgroundBitmap.recycle();
            mBackgroundBitmap = null;
        }

        mBackgroundBitmap = bgBitmap;
        if(mBackgroundBitmap == null)
            deleteOps(OP_DRAW_BACKGROUND | OP_ANIM_BACKGROUND);
        else
            addOps(OP_DRAW_BACKGROUND | OP_ANIM_BACKGROUND);
        invalidate();
    }

    /**
     * Set a 9-patch bitmap
     * @param nineBitmap a 9-patch bitmap
     */
    public void setBorder9PatchBitmap(Bitmap nineBitmap) {
        // A bitmap without a nine-patch chunk is logged and rejected, keeping the current border;
        // null passes this check and clears the border below.
        if(nineBitmap != null
                && !NinePatch.isNinePatchChunk(nineBitmap.getNinePatchChunk())){
            Log.e(TAG, "setBorder9PatchBitmap >>> Must be 9 patch bitmap");
            return;
        }

        if(mBorderNinePatch != null){
            if(isSame(mBorderNinePatch.getBitmap(), nineBitmap)) return;
            if(mBorderNinePatch.getBitmap() != null)
                mBorderNinePatch.getBitmap().recycle();

            mBorderNinePatch = null;
        }

        // Clearing returns before the flags change, so OP_DRAW_BORDER may stay set and drawBorder
        // then falls back to the stroked rounded rectangle.
        if(nineBitmap == null) return;

        mBorderNinePatch = new NinePatch(nineBitmap, nineBitmap.getNinePatchChunk());

        if(mShowBorder)
            addOps(OP_DRAW_BORDER);
        else
            deleteOps(OP_DRAW_BORDER);

        invalidate();
    }

    /**
     * Two nulls count as the same; one null never does; otherwise equal dimensions, config and
     * pixels count as the same even for different objects.
     */
    private boolean isSame(Bitmap bitmap1, Bitmap bitmap2) {
        return (bitmap1 == null && bitmap2 == null)
                || (bitmap1 != null && bitmap2 != null && bitmap1.sameAs(bitmap2));
    }

    /**
     * Only the most recent callback is kept, and a null callback is ignored without touching the
     * stored one.
     */
    public void getPalette(int type, PaletteGenerateCallback callback) {
        if(callback == null) return;
        this.mPaletteCallback = callback;

        generatePaletteColor(FROM_FOREGROUND == type ? mForegroundBitmap : mBackgroundBitmap);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        mOriginalRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // For a 400x300 view the border rect is (20,20,380,280) and the background and foreground
        // rects are (25,25,375,275), 350x250.
        mBorderRect.set(mOriginalRect.left + BORDER_PADDING, mOriginalRect.top + BORDER_PADDING,
                        mOriginalRect.right - BORDER_PADDING, mOriginalRect.bottom - BORDER_PADDING);
        mBackgroundRect.set(mBorderRect.left + BACKGROUND_PADDING, mBorderRect.top + BACKGROUND_PADDING,
                        mBorderRect.right - BACKGROUND_PADDING, mBorderRect.bottom - BACKGROUND_PADDING);

        mForegroundRect.set(mBackgroundRect);

        // largest background scale that still fits the view, minus the foreground base scale
        float scaleScope = (float) (mOriginalRect.height() - BACKGROUND_PADDING * 5)
                        / (float) (mForegroundRect.height());
        // With the 400x300 example, scaleScope is (300 - 25) / 250 = 1.1, so the background starts
        // at 1.1 - 0.02 = 1.08.
        mAnimLimitation =  scaleScope - (FOREGROUND_BASE_SCALE - 1);

        // Passed on every measure so the animator's range follows the current size.
        mRangeAnimator.setAnimLimitation(mAnimLimitation);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: the border goes first, the background covers its inside, and the
        // foreground is drawn last on top; the null checks cover onResume, which sets draw flags
        // even without bitmaps.
        if(hasOp(OP_DRAW_BORDER)) drawBorder(canvas);
        if(hasOp(OP_DRAW_BACKGROUND) && mBackgroundBitmap != null) drawBackground(canvas);
        if(hasOp(OP_DRAW_FOREGROUND) && mForegroundBitmap != null) drawForeground(canvas);
    }

    private void drawForeground(Canvas canvas) {
        boolean supportAnim = hasOp(OP_ANIM_FOREGROUND);
        if(supportAnim){
            // Scale is 1.02 plus the increment around the anchor, e.g. increment 0.03 gives 1.05
            // about the middle-bottom point; canvas.setMatrix replaces the whole matrix, and null
            // afterwards resets it to identity.
            mMatrix.reset();
            PointF anchorPoint = getAnchorPoint(false, mAnimFgAnchor);
            mMatrix.postScale(mScaleIncremental + FOREGROUND_BASE_SCALE, mScaleIncremental + FOREGROUND_BASE_SCALE,
                    anchorPoint.x, anchorPoint.y);
            canvas.setMatrix(mMatrix);
        }

        // The paint is shared, so it is reset to drop the stroke, shadow or xfermode left by
        // earlier layers.
        mPaint.reset();
        canvas.drawBitmap(mForegroundBitmap, null, mForegroundRect, mPaint);
        if(supportAnim) canvas.setMatrix(null);
    }

    /**
     * draw border
     * @param canvas canvas
     */
    private void drawBorder(Canvas canvas) {
        mPaint.reset();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mBorderColor);
        mPaint.setStrokeWidth(BACKGROUND_PADDING);
        mPaint.setAntiAlias(true);
        mRectF.set(mBorderRect);
        // A nine-patch takes precedence; border color, the 5 px stroke and the 10 px glow apply
        // only to the fallback rectangle.
        if(mBorderNinePatch != null)
            mBorderNinePatch.draw(canvas, mRectF);
        else {
            mPaint.setShadowLayer(BORDER_PADDING/2, 0, 0, mBorderColor);
            canvas.drawRoundRect(mRectF, ROUND_RADIUS, ROUND_RADIUS, mPaint);
        }
    }

    /*
     * background bitmap clipped to an inner rounded mask (SRC_IN)
     */
    private void drawBackground(Canvas canvas) {
        boolean supportAnim = hasOp(OP_ANIM_BACKGROUND);
        mRectF.set(mBackgroundRect);
        // An offscreen layer makes SRC_IN composite only against the mask drawn into it, not
        // against the border already on the canvas.
        int save = canvas.saveLayer(mRectF, null);

        /* draw mask background */
        mPaint.reset();
        mRectF.set(mBackgroundRect);
        // After reset the paint fills opaque, forming the mask; its corner radius of 20 - 5 = 15
        // keeps the inner corners parallel to the border's.
        canvas.drawRoundRect(mRectF, ROUND_RADIUS - BACKGROUND_PADDING, ROUND_RADIUS - BACKGROUND_PADDING, mPaint);
        mPaint.setXfermode(mBlendMode);

        /* draw background bitmap */
        if(supportAnim){
            mMatrix.reset();
            PointF anchorPoint = getAnchorPoint(true, mAnimBgAnchor);
            // Background scale is the ceiling minus progress, e.g. 1.08 at progress 0 shrinking to
            // 1.0 at 0.08, so it moves opposite to the foreground.
            mMatrix.preScale(mAnimLimitation - mScaleIncremental, mAnimLimitation - mScaleIncremental,
                    anchorPoint.x, anchorPoint.y);
            canvas.setMatrix(mMatrix);
        }

        // While animating the bitmap is stretched over the whole view and then scaled, with the
        // mask trimming it to the background rect; otherwise it is fitted to the background rect
        // directly.
        Rect dst = supportAnim ? mOriginalRect : mBackgroundRect;
        canvas.drawBitmap(mBackgroundBitmap, null, dst, mPaint);
        mPaint.setXfermode(null);
        if(supportAnim)
            canvas.setMatrix(null);
        // Restoring composites the masked layer back onto the canvas.
        canvas.restoreToCount(save);
    }

    /**
     * Edge anchors sit 25 px inside the view edges and centres use integer halves of the size;
     * e.g. ANCHOR_MIDDLE_BOTTOM in a 400x300 view gives (200, 275).
     */
    private PointF getAnchorPoint(boolean isBackground, int flag) {
        float x, y;
        switch (flag) {
            case ANCHOR_CENTER:
                x = mOriginalRect.width()/2;
                y = mOriginalRect.height()/2;
                break;
            case ANCHOR_LEFT_TOP:
                x = mOriginalRect.left + BACKGROUND_PADDING * 5;
                y = mOriginalRect.top + BACKGROUND_PADDING * 5;
                break;
            case ANCHOR_LEFT_BOTTOM:
                x = mOriginalRect.left + BACKGROUND_PADDING * 5;
                y = mOriginalRect.bottom - BACKGROUND_PADDING * 5;
                break;
            case ANCHOR_RIGHT_TOP:
                x = mOriginalRect.right - BACKGROUND_PADDING * 5;
                y = mOriginalRect.top + BACKGROUND_PADDING * 5;
                break;
            case ANCHOR_RIGHT_BOTTOM:
                x = mOriginalRect.right - BACKGROUND_PADDING * 5;
                y = mOriginalRect.bottom - BACKGROUND_PADDING * 5;
                break;
            case ANCHOR_MIDDLE_LEFT:
                x = mOriginalRect.left + BACKGROUND_PADDING * 5;
                y = mOriginalRect.height()/2;
                break;
            case ANCHOR_MIDDLE_TOP:
                x = mOriginalRect.width()/2;
                y = mOriginalRect.top + BACKGROUND_PADDING * 5;
                break;
            case ANCHOR_MIDDLE_BOTTOM:
                x = mOriginalRect.width()/2;
                y = mOriginalRect.bottom - BACKGROUND_PADDING * 5;
                break;
            case ANCHOR_MIDDLE_RIGHT:
                x = mOriginalRect.right - BACKGROUND_PADDING * 5;
                y = mOriginalRect.height()/2;
                break;
            default:
                // Any unknown flag, including ANCHOR_DEFAULT, is replaced by the per-layer
                // default, stored back so later frames skip this branch, and then resolved.
                if(isBackground){
                    mAnimBgAnchor = ANCHOR_CENTER;
                    return getAnchorPoint(true, ANCHOR_CENTER);
                }
                mAnimFgAnchor = ANCHOR_MIDDLE_BOTTOM;
                return getAnchorPoint(false, ANCHOR_MIDDLE_BOTTOM);
        }
        return new PointF(x, y);
    }

    /**
     * show border
     * @param show is show
     */
    public void showBorder(boolean show) {
        showBorder(show, Color.WHITE);
    }

    /**
     * show border
     * @param show is show
     * @param color border color
     */
    public void showBorder(boolean show, int color) {
        // Nothing changes or redraws when both values match the current state.
        if(show == mShowBorder && color == mBorderColor) return;

        mBorderColor = color;
        mShowBorder = show;

        // A transparent color keeps the border hidden even when show is true.
        if(mShowBorder && color != Color.TRANSPARENT)
            addOps(OP_DRAW_BORDER);
        else
            deleteOps(OP_DRAW_BORDER);

        invalidate();
    }

    /**
     * Clearing every flag makes onDraw draw nothing; bitmaps are kept for onResume.
     */
    public void onPause() {
        deleteOps(OP_DRAW_ALL | OP_ANIM_ALL);
    }

    /**
     * Redrawing waits for the next invalidation; scaling comes back only when both bitmaps exist,
     * and the border flag follows mShowBorder.
     */
    public void onResume() {
        addOps(OP_DRAW_BACKGROUND | OP_DRAW_FOREGROUND | OP_DRAW_BORDER);
        if(mBackgroundBitmap != null && mForegroundBitmap != null) addOps(OP_ANIM_ALL);
        if(!mShowBorder) deleteOps(OP_DRAW_BORDER);
    }

    /**
     * release res
     */
    public void onDestroy(){
        release();
    }

    /**
     * Recycles both bitmaps and nulls the paint, matrix and rects, so the view must not be
     * measured or drawn afterwards because onMeasure and onDraw use these objects.
     */
    private void release() {
        if(mBackgroundBitmap != null){
            if(!mBackgroundBitmap.isRecycled()) mBackgroundBitmap.recycle();
            mBackgroundBitmap = null;
        }
        if(mForegroundBitmap != null){
            if(!mForegroundBitmap.isRecycled()) mForegroundBitmap.recycle();
            mForegroundBitmap = null;
        }

        if(mAnimator != null){
            mAnimator.cancel();
            mAnimator = null;
        }
        if(mEvaluator != null)
            mEvaluator = null;
        mRangeAnimator.setAnimationUpdateListener(null);

        mMatrix = null;
        mPaint = null;
        mRectF = null;
        mForegroundRect = null;
        mBackgroundRect = null;
        mDrawFlags = OP_DRAW_NOTHING;
        mBlendMode = null;
        mPaletteCallback = null;
    }

    /**
     * check whether any of the given ops is set in mDrawFlags
     * @param op combination of the OP_DRAW_* and OP_ANIM_* flags
     * @return is has op
     */
    private boolean hasOp(int op) {
        // For example hasOp(OP_ANIM_ALL) is true when only OP_ANIM_BACKGROUND is set.
        return (op & mDrawFlags) != OP_DRAW_NOTHING;
    }

    /**
     * add op to mDrawFlags
     * @param op combination of the OP_DRAW_* and OP_ANIM_* flags
     */
    private void addOps(int op) {
        mDrawFlags = mDrawFlags | op;
    }

    /**
     * delete op from mDrawFlags
     * @param op combination of the OP_DRAW_* and OP_ANIM_* flags
     */
    private void deleteOps(int op) {
        // For example flags 0b11111 with op 0b00001 become 0b11110, leaving other bits untouched.
        mDrawFlags = ~op & mDrawFlags;
    }

    /**
     * generate palette color
     * @param bitmap (background or foreground bitmap)
     */
    private void generatePaletteColor(Bitmap bitmap) {
        // A missing bitmap ends here, so the callback is never called for it.
        if(bitmap == null) return;

        // Palette extracts up to five colors off the calling thread and reports back through the
        // listener.
        Palette.from(bitmap).maximumColorCount(5).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                // The callback is read when results arrive, so a later getPalette call redirects
                // results still pending.
                if(mPaletteCallback != null) mPaletteCallback.onGenerated(palette);
            }
        });
    }

    public void enterAnim() {
        // Both directions require both bitmaps; false asks RangeAnimator for the entering run and
        // true for the exiting one.
        if(canAnimating()) mRangeAnimator.startAnim(false);
    }

    public void exitAnim() {
        if(canAnimating()) mRangeAnimator.startAnim(true);
    }

    /**
     * Besides answering, it clears the animation flags when a bitmap is missing, so a later frame
     * draws that layer unscaled.
     */
    private boolean canAnimating() {
        boolean canAnimating = mBackgroundBitmap != null && mForegroundBitmap != null;
        if(!canAnimating) deleteOps(OP_ANIM_ALL);
        return canAnimating;
    }

    /**
     * Values are not checked here; unknown ones fall back to the layer's default in getAnchorPoint
     * at draw time.
     */
    public void setAnimAnchor(int bgAnchor, int fgAnchor) {
        mAnimBgAnchor = bgAnchor;
        mAnimFgAnchor = fgAnchor;
    }

    public void setFocusListener(FocusChangedListener listener) {
        this.mOnFocusChangeListener = listener;
    }

    @Override
    public void onAnimationUpdate(float currentProgress) {
        // Each frame sets every draw and animation flag, overriding onPause, and then clears the
        // border flag again if the border is hidden.
        mScaleIncremental = currentProgress;
        addOps(OP_DRAW_ALL | OP_ANIM_ALL);
        if(!mShowBorder) deleteOps(OP_DRAW_BORDER);
        invalidate();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // The listener hears the change before the default focus handling in super runs.
        if(mOnFocusChangeListener != null)
            mOnFocusChangeListener.onRestlessViewFocusChanged(this, gainFocus, direction);
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }
}
