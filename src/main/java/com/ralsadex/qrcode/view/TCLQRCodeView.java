/*
 * Composite payment card that inflates a fixed layout into itself and shows each section only once
 * a setter gives it data: QR image, pay tips, price, content, description and a row of icon-label
 * pairs. A QR string is encoded with ZXing, and the blank border around the dark modules is
 * measured. The image is then rebuilt with a margin rescaled to keep the requested proportion. An
 * overlay on the QR image switches between scan-success, warning, loading and hidden states, and
 * only loading runs the Lottie animation. A single Builder, created in the constructor, forwards
 * calls to this view and collects icon pairs until build.
 */
package com.ralsadex.qrcode.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralsadex.qrcode.R;
import com.ralsadex.uicompat.TCLTextView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class TCLQRCodeView extends RelativeLayout {

    private Context mContext;
    private RelativeLayout mRootRelativeLayout;
    private RelativeLayout mPayRelativeLayout;
    private RelativeLayout mIconRelativeLayout;
    private LinearLayout mLinearLayout;

    private ImageView mQrCodeImageView;
    private ImageView mScanIcon;
    private ImageView mWarningIcon;
    private LottieAnimationView mLottieAnimationView;
    private TCLTextView mIconTips;
    private TCLTextView mPayTips;
    private TCLTextView mPayPrice;
    private TCLTextView mPayUnit;
    private TCLTextView mContent;
    private TCLTextView mDescription;

    private Builder mBuilder;

    private static final String CHARACTER_SET = "UTF-8";
    private static final int COLOR_BLACK = 0xFF000000;
    private static final int COLOR_WHITE = 0xFFFFFFFF;

    /**
     * Target white margin and side length, in pixels, for bitmaps built by setQrCode(String); both
     * are read from dimension resources in init.
     */
    private int mQrCodeMarginWhite = 0;
    private int mQrCodeSize = 0;

    public TCLQRCodeView(Context context) {
        this(context, null);
    }

    public TCLQRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TCLQRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The builder holds this instance, so getBuilder always returns a builder bound to this
        // view.
        mBuilder = new Builder(this);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mQrCodeMarginWhite = context.getResources().getDimensionPixelSize(R.dimen.element_qr_code_margin_white);
        mQrCodeSize = context.getResources().getDimensionPixelSize(R.dimen.element_qr_code_pay_size);

        // Attaching to this returns this view itself, so these lookups search the whole card and
        // the later direct findViewById finds the same children.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.element_layout_qrcode_pay, this, true);

        mRootRelativeLayout = view.findViewById(R.id.rl_element_qr_code_root);
        mIconRelativeLayout = view.findViewById(R.id.rl_element_qr_code_icon);
        mQrCodeImageView = view.findViewById(R.id.iv_element_qr_code_pay);
        mScanIcon = view.findViewById(R.id.iv_element_qr_code_scan_icon);
        mWarningIcon = view.findViewById(R.id.iv_element_qr_code_warning_icon);
        mIconTips = view.findViewById(R.id.tv_element_qr_code_icon_tips);

        mPayRelativeLayout = view.findViewById(R.id.rl_element_qr_code_pay);
        mLinearLayout = view.findViewById(R.id.ll_element_qr_code_icon);
        mPayTips = view.findViewById(R.id.tv_element_qr_code_pay_tips);
        mPayPrice = view.findViewById(R.id.tv_element_qr_code_pay_price);
        mContent = view.findViewById(R.id.tv_element_qr_code_content);
        mDescription = view.findViewById(R.id.tv_element_qr_code_description);
        mPayUnit = view.findViewById(R.id.tv_element_qr_code_pay_unit);

        mLottieAnimationView = findViewById(R.id.loading_element_qr_code);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TCLQRCodeView);
        // A type of 0, the default when the attribute is absent, keeps the layout as inflated; any
        // other value adds the white card background and equal left and right margins around the
        // QR image.
        int type = typedArray.getInt(R.styleable.TCLQRCodeView_ElementQRCodeType, 0);
        typedArray.recycle();

        if (type != 0) {
            // From Lollipop the drawable is resolved against the context theme; older releases use
            // the overload without a theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mRootRelativeLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.element_tcl_card_white_4, mContext.getTheme()));
            } else {
                mRootRelativeLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.element_tcl_card_white_4));
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mQrCodeImageView.getLayoutParams();
            params.rightMargin = params.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.element_qr_code_pay_margin);
        }
    }

    /**
     * Pairs icons with labels by index and shows only as many pairs as the shorter list holds; for
     * example, three icons and two tips give two pairs. Null lists or a zero count leave the row
     * untouched; otherwise the old children are removed first, so repeated calls replace the row
     * instead of appending to it.
     */
    public void setIconAndTips(List<Drawable> drawables, List<String> tips) {
        //校验入参有效性
        if (tips == null || drawables == null) return;
        int size = Math.min(tips.size(), drawables.size());
        if (size == 0) return;

        mLinearLayout.setVisibility(VISIBLE);
        mLinearLayout.removeAllViews();

        int iconSize = mContext.getResources().getDimensionPixelOffset(R.dimen.element_qr_code_pay_icon_size);
        int textSize = mContext.getResources().getDimensionPixelSize(R.dimen.element_text_size_Text_Body3);
        int textLineHeight = mContext.getResources().getDimensionPixelSize(R.dimen.element_text_Text_Body3_line_height);
        int textColor = mContext.getResources().getColor(R.color.element_primary_white_60);
        int marginIconAndText = mContext.getResources().getDimensionPixelSize(R.dimen.element_qr_code_pay_icon_text_margin_left);

        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageDrawable(drawables.get(i));
            mLinearLayout.addView(imageView);

            TCLTextView textView = new TCLTextView(mContext);
            textView.setTextColor(textColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            TCLTextView.setTextViewTypeface(textView, TCLTextView.FONT_STYLE_NOTOSANSCJKSC_REGULAR);
            textView.setGravity(13);
            textView.setHeight(textLineHeight);
            textView.setText(tips.get(i));
            mLinearLayout.addView(textView);

            // Layout params are read only after addView, which gives each child default
            // LinearLayout params; before that getLayoutParams would return null and the cast
            // would fail.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.leftMargin = marginIconAndText;

            layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.width = iconSize;
            layoutParams.height = iconSize;
            // The first icon gets no extra left margin; later icons use the big margin when there
            // are exactly two pairs and the small one for three or more.
            if (i > 0) {
                if (size == 2) {
                    layoutParams.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.element_qr_code_pay_icon_margin_left_big);
                } else {
                    layoutParams.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.element_qr_code_pay_icon_margin_left_small);
                }
            }
        }
    }

    /**
     * Stops the animation as well as hiding it, so it does not keep running while gone; the null
     * check covers a layout without the loading view.
     */
    private void hideLottieAnimationView() {
        if (mLottieAnimationView != null) {
            mLottieAnimationView.setVisibility(GONE);
            mLottieAnimationView.cancelAnimation();
        }
    }

    private void showLottieAnimationView() {
        if (mLottieAnimationView != null) {
            mLottieAnimationView.setVisibility(VISIBLE);
            mLottieAnimationView.playAnimation();
        }
    }

    public void setPayTipsString(CharSequence charSequence) {
        mPayTips.setText(charSequence);
        mPayRelativeLayout.setVisibility(VISIBLE);
    }

    /**
     * Setting a price also reveals the unit label and the whole pay section.
     */
    public void setPayPrice(CharSequence charSequence) {
        mPayPrice.setText(charSequence);
        mPayUnit.setVisibility(VISIBLE);
        mPayRelativeLayout.setVisibility(VISIBLE);
    }

    public void setContent(CharSequence charSequence) {
        mContent.setVisibility(VISIBLE);
        mContent.setText(charSequence);
    }

    public void setDescription(CharSequence charSequence) {
        mDescription.setVisibility(VISIBLE);
        mDescription.setText(charSequence);
    }

    public void setQrCode(Drawable drawable) {
        mQrCodeImageView.setImageDrawable(drawable);
    }

    /**
     * Encodes content into a bitmap sized from mQrCodeSize, with "H" passed as the
     * error-correction hint; empty content or an encoding failure gives null, which clears the
     * image.
     */
    public void setQrCode(String content) {
        Bitmap bitmap = createQRCodeBitmapMarginPx(content, mQrCodeSize, mQrCodeSize, "H", mQrCodeMarginWhite);
        mQrCodeImageView.setImageBitmap(bitmap);
    }

    /**
     * Success removes the overlay background and shows only the scan icon; warning and loading
     * both set the white card background and show the tip text, with warning showing its icon and
     * loading running the animation instead.
     */
    public void showScanSuccess() {
        mIconRelativeLayout.setVisibility(VISIBLE);
        mIconRelativeLayout.setBackgroundDrawable(null);
        mScanIcon.setVisibility(VISIBLE);
        mWarningIcon.setVisibility(GONE);
        mIconTips.setVisibility(GONE);
        hideLottieAnimationView();
    }

    public void showWarning(CharSequence charSequence) {
        mIconRelativeLayout.setVisibility(VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mIconRelativeLayout.setBackgroundDrawable(mContext.getDrawable(R.drawable.element_tcl_card_white_90));
        } else {
            mIconRelativeLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.element_tcl_card_white_90));
        }
        mScanIcon.setVisibility(GONE);
        mWarningIcon.setVisibility(VISIBLE);
        mIconTips.setVisibility(VISIBLE);
        mIconTips.setText(charSequence);
        hideLottieAnimationView();
    }

    public void showLoading(CharSequence charSequence) {
        mIconRelativeLayout.setVisibility(VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mIconRelativeLayout.setBackgroundDrawable(mContext.getDrawable(R.drawable.element_tcl_card_white_90));
        } else {
            mIconRelativeLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.element_tcl_card_white_90));
        }
        mScanIcon.setVisibility(GONE);
        mWarningIcon.setVisibility(GONE);
        mIconTips.setVisibility(VISIBLE);
        mIconTips.setText(charSequence);
        showLottieAnimationView();
    }


    /**
     * Hides the whole overlay and stops the animation; the scan icon keeps its own visibility but
     * is hidden along with its container.
     */
    public void hideTipsIcon() {
        mIconRelativeLayout.setVisibility(GONE);
        mWarningIcon.setVisibility(GONE);
        mIconTips.setVisibility(GONE);
        hideLottieAnimationView();
    }

    public RelativeLayout getRootRelativeLayout() {
        return mRootRelativeLayout;
    }

    public RelativeLayout getIconRelativeLayout() {
        return mIconRelativeLayout;
    }

    public ImageView getScanIcon() {
        return mScanIcon;
    }

    public ImageView getWarningIcon() {
        return mWarningIcon;
    }

    public LottieAnimationView getLottieAnimationView() {
        return mLottieAnimationView;
    }

    public TCLTextView getIconTips() {
        return mIconTips;
    }

    public LinearLayout getLinearLayout() {
        return mLinearLayout;
    }

    public TCLTextView getContent() {
        return mContent;
    }

    public TCLTextView getDescription() {
        return mDescription;
    }

    public ImageView getQrCodeImageView() {
        return mQrCodeImageView;
    }

    public TCLTextView getPayTips() {
        return mPayTips;
    }

    public TCLTextView getPayPrice() {
        return mPayPrice;
    }

    public Builder getBuilder() {
        return mBuilder;
    }

    public RelativeLayout getPayRelativeLayout() {
        return mPayRelativeLayout;
    }

    public TCLTextView getPayUnit() {
        return mPayUnit;
    }

    // 生成QR图
    private Bitmap createQRCodeBitmapMarginPx(String content, int width, int height,
                                              String character_set, int marginPx) {
        // Empty content or a negative size returns null before encoding. The width and height
        // arguments give the requested size and are later overwritten with the size of the cropped
        // bitmap that is returned.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        if (width < 0 || height < 0) {
            return null;
        }
        try {
            Hashtable<EncodeHintType, String> hints = new Hashtable<>();
            // Content is always encoded as UTF-8; the fourth parameter, when not empty, is passed
            // as the error-correction level hint.
            hints.put(EncodeHintType.CHARACTER_SET, CHARACTER_SET);
            if (!TextUtils.isEmpty(character_set)) {
                hints.put(EncodeHintType.ERROR_CORRECTION, character_set);
            }
            // 图像数据转换，使用了矩阵转换
            QRCodeWriter writer = new QRCodeWriter();
            // The matrix is at least the requested size and includes the encoder's own quiet zone;
            // the four scans measure that blank border on each side within width by height.
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int paddingTop = getPaddingTop(bitMatrix, width, height);
            int paddingLeft = getPaddingLeft(bitMatrix, width, height);
            int paddingRight = getPaddingRight(bitMatrix, width, height);
            int paddingBottom = getPaddingBottom(bitMatrix, width, height);

            // When the left and top borders already equal marginPx, the size is kept. Otherwise
            // minPadding holds the width of the dark area, and the new margin keeps roughly the
            // same share of the total width. Example: width 200, marginPx 10, left and right
            // borders 12 give minPadding 176, newWidth 176*200/180 = 195, margin (195-176)/2 = 9,
            // and output width 176+18 = 194.
            if (paddingLeft == paddingTop && marginPx == paddingTop) {
            } else {
                // A marginPx of exactly half the width makes the divisor zero; the
                // ArithmeticException is caught below and null is returned. The height reuses the
                // margin derived from the width.
                int minPadding = width - paddingLeft - paddingRight;
                int newWidth = minPadding * width / (width - marginPx * 2);
                marginPx = (newWidth - minPadding) / 2;
                width = width - paddingLeft - paddingRight + marginPx * 2;
                height = height - paddingTop - paddingBottom + marginPx * 2;
            }

            int[] pixels = new int[width * height];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int bitMatrixHeight = bitMatrix.getHeight();
                    int bitMatrixWidth = bitMatrix.getWidth();
                    // Pixel (x, y) maps to matrix cell (x - marginPx + paddingLeft, y - marginPx +
                    // paddingTop). The margin band and anything past the matrix edge are painted
                    // white, and the right and bottom margins come from the white matrix border
                    // beyond the dark area.
                    if (x - marginPx + paddingLeft >= bitMatrixWidth ||
                            y - marginPx + paddingTop >= bitMatrixHeight || (x < marginPx) || (y < marginPx)) {
                        pixels[y * width + x] = COLOR_WHITE;
                        continue;
                    }
                    // 该位置用于存放二维码的图片像素元素
                    if (bitMatrix.get(x - marginPx + paddingLeft, y - marginPx + paddingTop)) {
                        pixels[y * width + x] = COLOR_BLACK;//黑色
                    } else {
                        pixels[y * width + x] = COLOR_WHITE;//白色
                    }
                }
            }
            // 生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            // The stride equals width because pixels is filled row by row at index y * width + x.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the number of blank rows above the first dark cell; a matrix with no dark cell
     * returns the full height.
     */
    private static int getPaddingTop(BitMatrix bitMatrix, int width, int height) {
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                if (bitMatrix.get(col, row)) {
                    return row;
                }
            }
        }
        return height;
    }

    /**
     * The scan runs column by column, so the first dark cell found lies in the leftmost dark
     * column; an empty matrix returns the full width.
     */
    private static int getPaddingLeft(BitMatrix bitMatrix, int width, int height) {
        for (int col = 0; col < width; col++) {
            for (int row = 0; row < height; row++) {
                if (bitMatrix.get(col, row)) {
                    return col;
                }
            }
        }
        return width;
    }

    /**
     * Scans from the last column; a dark cell in column col leaves width - col - 1 blank columns,
     * so width 200 with the last dark column at 187 gives 12.
     */
    private static int getPaddingRight(BitMatrix bitMatrix, int width, int height) {
        for (int col = width - 1; col >= 0; col--) {
            for (int row = 0; row < height; row++) {
                if (bitMatrix.get(col, row)) {
                    return width - col - 1;
                }
            }
        }
        return width;
    }

    /**
     * Scans upward from the bottom row; a dark cell in row row leaves height - row - 1 blank rows
     * below it.
     */
    private static int getPaddingBottom(BitMatrix bitMatrix, int width, int height) {
        for (int row = height - 1; row >= 0; row--) {
            for (int col = 0; col < width; col++) {
                if (bitMatrix.get(col, row)) {
                    return height - row - 1;
                }
            }
        }
        return height;
    }

    /**
     * Fluent wrapper in which every setter except addIconTips forwards at once to the view and
     * returns itself. Icon pairs only accumulate, and build passes the whole list to
     * setIconAndTips. Because the lists are never cleared, a later build also shows pairs added
     * before an earlier one.
     */
    public static class Builder {
        private TCLQRCodeView mTCLQRCodeView;

        Builder(TCLQRCodeView tCLQRCodeView) {
            mTCLQRCodeView = tCLQRCodeView;
        }

        private List<Drawable> iconList = new ArrayList<>();
        private List<String> iconTextList = new ArrayList<>();

        public Builder setQrCode(String qrCode) {
            mTCLQRCodeView.setQrCode(qrCode);
            return this;
        }

        public Builder setQrCode(Drawable drawable) {
            mTCLQRCodeView.setQrCode(drawable);
            return this;
        }

        public Builder setPayTipsString(String tips) {
            mTCLQRCodeView.setPayTipsString(tips);
            return this;
        }

        public Builder setContent(String content) {
            mTCLQRCodeView.setContent(content);
            return this;
        }

        public Builder setDescription(String description) {
            mTCLQRCodeView.setDescription(description);
            return this;
        }

        public Builder setPayPrice(String price) {
            mTCLQRCodeView.setPayPrice(price);
            return this;
        }

        /**
         * Both lists grow together, so index i pairs the i-th icon with the i-th tip; null values
         * are stored as given.
         */
        public Builder addIconTips(Drawable icon, String iconTips) {
            iconList.add(icon);
            iconTextList.add(iconTips);
            return this;
        }

        public Builder build() {
            mTCLQRCodeView.setIconAndTips(iconList, iconTextList);
            return this;
        }
    }
}
