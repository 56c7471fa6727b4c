/*
 * Extends TextView with three behaviours driven by XML attributes: choosing a font family by
 * index, forcing a line height through padding and line spacing, and fading out the right edge of
 * text too long for the view. The constructor sets the typeface before initLineHeight, so the line
 * height is measured with the chosen font's metrics. The fade is a LinearGradient built once the
 * view has a width. onDraw puts it on the paint only while the text overflows and the view is
 * neither focused nor selected; otherwise it restores the paint's own shader, and it switches to
 * marquee when focused or selected. While the fade is on, long text is forced to left alignment,
 * and the requested gravity comes back once the text fits again.
 */
package com.ralsadex.uicompat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.ralsadex.uicompat.util.ColorUtils;

public class TCLTextView extends TextView {

    private static final String TAG = TCLTextView.class.getSimpleName();

    /**
     * Whether the fading edge is enabled, read from ElementNeedTextGradient; both onDraw and
     * checkGradientGravity consult it.
     */
    private boolean isTextGradient = false;

    /**
     * The view's own paint, cached the first time refreshTextGradient runs; until then onDraw adds
     * nothing to the normal TextView drawing.
     */
    private TextPaint paint;

    /**
     * The shader the paint had before any gradient was applied, restored by onDraw whenever the
     * fade is not shown.
     */
    private Shader shader;

    private LinearGradient gradient;

    /**
     * The value of gravity specified through {@link #setGravity(int)}.
     */
    private int mGravity;

    /** The line-height adjustment that padding and line spacing hold now. */
    private int mLineHeightDifferent;

    /**
     * Font family names passed to Typeface.create; initAttr maps ElementTypeface indices 0 to 14
     * onto them in declaration order.
     */
    public static final String FONT_STYLE_LIGHT = "NotoSansCJKsc-Light";
    public static final String FONT_STYLE_MEDIUM = "NotoSansCJKsc-Medium";
    public static final String FONT_STYLE_THIN = "NotoSansCJKsc-Thin";
    public static final String FONT_STYLE_BOLD = "NotoSansCJKsc-Light-Bold";
    public static final String FONT_STYLE_MEDIUM_BOLD = "NotoSansCJKsc-Medium-Bold";
    public static final String FONT_STYLE_DEMILIGHT = "NotoSansCJKsc-DemiLight";
    public static final String FONT_STYLE_THIN_BOLD = "NotoSansCJKsc-Thin-Bold";
    public static final String FONT_STYLE_NOT0SANSHANS_BLACK = "NotoSansHans-Black";
    public static final String FONT_STYLE_NOT0SANSHANS_LIGHT = "NotoSansHans-Light";
    public static final String FONT_STYLE_NOTOSANSCJKSC_REGULAR = "NotoSansCJKsc-Regular";
    public static final String FONT_STYLE_ROBOTO_MEDIUM = "Roboto-Medium";
    public static final String FONT_STYLE_ROBOTO_REGULAR = "Roboto-Regular";
    public static final String FONT_STYLE_ROBOTO_BOLD = "Roboto-Bold";
    public static final String FONT_STYLE_ROBOTO_LIGHT = "Roboto-Light";
    public static final String FONT_STYLE_SANS_SERIF = "sans-serif";

    public TCLTextView(Context context) {
        this(context, null);
    }

    public TCLTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TCLTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 字体
        initAttr(this, context, attrs, 9); // 默认NotoSansCJKsc-Regular

        /** 将字体补偿值设置为0 */
        setIncludeFontPadding(false);
        initTextGradient(context, attrs);
        /** api_28以上支持 */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setFallbackLineSpacing(false);
        }
        /** api_21以上支持 */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElegantTextHeight(true);
        }
        // Runs after the typeface is set, because setTCLLineHeight measures the paint's font
        // metrics.
        initLineHeight(context, attrs);
    }

    private void initLineHeight(Context context, AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TCLTextView);
        // ElementNeedLineHeight defaults to true and ElementLineHeight to -1, so a view with
        // neither attribute still gets the default height of 1.5 times its text size.
        boolean needChangeLineHeight = typedArray.getBoolean(R.styleable.TCLTextView_ElementNeedLineHeight, true);
        int targetLineHeight = typedArray.getDimensionPixelSize(R.styleable.TCLTextView_ElementLineHeight, -1);
        if(needChangeLineHeight){
            setTCLLineHeight(targetLineHeight);
        }
        typedArray.recycle();
    }

    /**
     * Makes each line targetLineHeight pixels tall by adding the gap between that target and the
     * font's natural height as line spacing. The same gap is split across top and bottom padding
     * to keep the text centred. mLineHeightDifferent remembers the last gap, so a later call first
     * takes back the earlier padding and spacing instead of stacking on them.
     */
    public void setTCLLineHeight(int targetLineHeight){
        /** 现在默认行高为1.5倍 */
        int defaultFontHeight = (int) (getPaint().getFontMetrics().descent + 0.5f) - (int) (getPaint().getFontMetrics().ascent - 0.5f);
        // Zero or negative, including the -1 attribute default, selects 1.5 times the text size,
        // e.g. 24px text gives 36.
        if(targetLineHeight <= 0){
            targetLineHeight = (int)(getTextSize() * 1.5);
        }

        // With the numbers above, 36 - 25 = 11 extra pixels per line.
        int different = targetLineHeight - defaultFontHeight;
        // A target at or below the font's natural height changes nothing and only logs.
        if(different > 0){
            float oldSpace = 0f ;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Subtracting the previous gap leaves only the caller's own extra spacing; below
                // API 16 that base is taken as 0.
                oldSpace = getLineSpacingExtra() - mLineHeightDifferent;
            }
            /** 文字居中 */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The odd pixel of the gap goes on top: for a gap of 11 with none before, top
                // padding grows by (11+1)/2 = 6 and bottom by 11/2 = 5, and an earlier gap g is
                // removed as (g+1)/2 and g/2.
                setPadding(getPaddingLeft(), getPaddingTop() + (different + 1) / 2 - (mLineHeightDifferent + 1) / 2, getPaddingRight(), getPaddingBottom() + different / 2 - mLineHeightDifferent / 2);
                this.setLineSpacing(oldSpace+ different, 1f);
            }else {
                setPadding(getPaddingLeft(), getPaddingTop() + (different + 1) / 2 - (mLineHeightDifferent + 1) / 2, getPaddingRight(), getPaddingBottom() - (different + 1) / 2 + (mLineHeightDifferent + 1) / 2);
                this.setLineSpacing(oldSpace+ different, 1f);
            }
            // Recorded only after a positive gap, so a rejected target leaves the earlier
            // adjustment in place for the next call to undo.
            mLineHeightDifferent = different;
        }else {
            Log.e(TAG, "initLineHeight: different is smaller than zero");
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new width moves the fade's start and end points, so the gradient is rebuilt on every
        // size change.
        refreshTextGradient();
    }

    /**
     * Builds the fade across the right third of the view, from x = 2w/3 to x = w, with stops at 0,
     * 2/3 and 1 of that span. For a 900px-wide view, the text colour passed through
     * ColorUtils.changeAlpha with 255 holds up to 600, the plain current colour is reached at 800
     * and the transparent colour 0 at 900. CLAMP keeps everything left of 600 at the first colour,
     * and nothing happens while the width is 0.
     */
    public void refreshTextGradient() {
        int width = getWidth();
        if (width > 0) {
            gradient = new LinearGradient(
                    width * 2 / 3f, 0,
                    width, 0,
                    new int[]{ColorUtils.changeAlpha(getCurrentTextColor(), 255), getCurrentTextColor(), 0},
                    new float[]{0f, 2f / 3f, 1f},
                    Shader.TileMode.CLAMP);
            // Captured only once, before onDraw has ever set the gradient on the paint, so shader
            // keeps the paint's original shader rather than the fade.
            if (paint == null) {
                paint = getPaint();
                shader = paint.getShader();
            }
            // Gravity depends on the width, so it is checked again now that one is known.
            checkGradientGravity();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both stay null until the view first has a non-zero width, so earlier draws take the
        // plain TextView path.
        if (paint != null && gradient != null) {
            // measureText gives the single-line width of the whole text, which is compared with
            // the measured view width.
            if (isTextGradient
                    && paint.measureText(getText().toString()) > getMeasuredWidth()) {
                if (hasFocus() || isSelected()) {
                    // 获焦或选中时改为跑马灯
                    setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    // The marquee is drawn with the original shader, so the text is not faded
                    // while it scrolls.
                    paint.setShader(shader);
                } else {
                    // Clearing the ellipsis lets overflowing text run to the edge, where the
                    // gradient fades it.
                    setEllipsize(null);
                    paint.setShader(gradient);
                }
            } else {
                // Text that fits, or a view with the fade off, draws with the original shader,
                // undoing any gradient left from an earlier frame.
                paint.setShader(shader);
            }
        }
        super.onDraw(canvas);
    }

    /**
     * 初始化textview属性
     * @param textView
     * @param attrs
     */
    public static boolean initAttr(TextView textView, Context context, AttributeSet attrs, int type) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TCLTextView);
        // An index outside 0 to 14 falls to the default branch and uses the Light family.
        switch (ta.getInt(R.styleable.TCLTextView_ElementTypeface, type)) {
            case 0:
                setTextViewTypeface(textView, FONT_STYLE_LIGHT);
                break;
            case 1:
                setTextViewTypeface(textView, FONT_STYLE_MEDIUM);
                break;
            case 2:
                setTextViewTypeface(textView, FONT_STYLE_THIN);
                break;
            case 3:
                setTextViewTypeface(textView, FONT_STYLE_BOLD);
                break;
            case 4:
                setTextViewTypeface(textView, FONT_STYLE_MEDIUM_BOLD);
                break;
            case 5:
                setTextViewTypeface(textView, FONT_STYLE_DEMILIGHT);
                break;
            case 6:
                setTextViewTypeface(textView, FONT_STYLE_THIN_BOLD);
                break;
            case 7:
                setTextViewTypeface(textView, FONT_STYLE_NOT0SANSHANS_BLACK);
                break;
            case 8:
                setTextViewTypeface(textView, FONT_STYLE_NOT0SANSHANS_LIGHT);
                break;
            case 9:
                setTextViewTypeface(textView, FONT_STYLE_NOTOSANSCJKSC_REGULAR);
                break;
            case 10:
                setTextViewTypeface(textView, FONT_STYLE_ROBOTO_MEDIUM);
                break;
            case 11:
                setTextViewTypeface(textView, FONT_STYLE_ROBOTO_REGULAR);
                break;
            case 12:
                setTextViewTypeface(textView, FONT_STYLE_ROBOTO_BOLD);
                break;
            case 13:
                setTextViewTypeface(textView, FONT_STYLE_ROBOTO_LIGHT);
                break;
            case 14:
                setTextViewTypeface(textView, FONT_STYLE_SANS_SERIF);
                break;
            default:
                setTextViewTypeface(textView, FONT_STYLE_LIGHT);
                break;
        }
        boolean underline = ta.getBoolean(R.styleable.TCLTextView_ElementUnderline,false);
        if(underline){
            // This sets the paint flags outright, so any other flags already on the view are
            // replaced by underline plus anti-aliasing.
            textView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
        ta.recycle();
        return underline;
    }

    /**
     * 设置字体
     */
    public static void setTextViewTypeface(TextView textview, String fontName) {
        Typeface typeface;

        // Looks the family up by name with the NORMAL style.
        typeface = Typeface.create(fontName, Typeface.NORMAL);
        textview.setTypeface(typeface);
    }

    private void initTextGradient(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TCLTextView);
        isTextGradient = typedArray.getBoolean(R.styleable.TCLTextView_ElementNeedTextGradient, false);
        if (isTextGradient) {
            // 渐变时不显示省略号
            setEllipsize(null);
            // The gravity at this point becomes the one checkGradientGravity restores once the
            // text fits.
            mGravity = getGravity();
        }
        typedArray.recycle();
    }

    public boolean isTextGradient() {
        return isTextGradient;
    }

    public void setTextGradient(boolean textGradient) {
        if (textGradient != isTextGradient) {
            isTextGradient = textGradient;
            // Redraws only when the value actually changes.
            postInvalidate();
        }
    }

    public Shader getShader() {
        return shader;
    }

    public void setShader(Shader shader) {
        // Replaces the shader that onDraw restores; refreshTextGradient reads the paint's shader
        // only once, so it does not overwrite this value.
        this.shader = shader;
    }

    public LinearGradient getGradient() {
        return gradient;
    }

    public void setGradient(LinearGradient gradient) {
        // Replaces the fade used by onDraw until the next size change or refreshTextGradient call
        // rebuilds it.
        this.gradient = gradient;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // New text may now overflow or fit, so the left-alignment override is checked again.
        checkGradientGravity();
    }

    /**
     * Does nothing while the fade is off or before layout gives a width. Text wider than the view
     * is aligned left, keeping the vertical part of mGravity; otherwise mGravity is put back if it
     * was overridden. super.setGravity is used so these temporary changes never overwrite
     * mGravity.
     */
    public void checkGradientGravity() {
        Paint paint = getPaint();
        int width = getWidth();
        if (!isTextGradient || paint == null
                || width == 0) {
            return;
        }

        if (paint.measureText(getText().toString()) > width) {
            // 长文字左对齐
            super.setGravity(Gravity.LEFT | (mGravity & Gravity.VERTICAL_GRAVITY_MASK));
        } else if (getGravity() != mGravity) {
            super.setGravity(mGravity);
        }

    }

    @Override
    public void setGravity(int gravity) {
        // Records a caller's gravity in mGravity, so it is the value restored after a temporary
        // left alignment.
        super.setGravity(gravity);
        mGravity = gravity;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (isTextGradient) {
            // Focus decides which shader onDraw picks, so a redraw is queued.
            postInvalidate();
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }
}
