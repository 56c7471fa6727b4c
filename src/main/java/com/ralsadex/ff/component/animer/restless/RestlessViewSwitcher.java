/*
 * Reacts to focus changes on RestlessView items. A focused item scales to 1.05 over 150 ms, shows
 * its border and runs its enter animation; losing focus reverses this. On focus it also asks the
 * item for a palette of its background. Two colors chosen from that palette become the container's
 * new gradient through GradientBackgroundSwitcher. The no-argument constructor leaves the
 * container and switcher null, so only the item animations run.
 */
package com.ralsadex.ff.component.animer.restless;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.animation.ScaleAnimation;

import androidx.palette.graphics.Palette;
import androidx.palette.graphics.Target;

import com.ralsadex.ff.component.animer.restless.views.RestlessView;

import java.lang.ref.WeakReference;

public class RestlessViewSwitcher implements RestlessView.FocusChangedListener {

    private static final String TAG = "RestlessViewSwitcher";

    /**
     * Read only to confirm the container still exists before a palette is requested. The switcher
     * does not store the view either.
     */
    private final WeakReference<View> mWeakContainer;
    private final GradientBackgroundSwitcher mSwitcher;

    public RestlessViewSwitcher() {
        this.mSwitcher = null;
        this.mWeakContainer = null;
    }

    public RestlessViewSwitcher(View view) {
        this.mWeakContainer = new WeakReference<View>(view);
        this.mSwitcher = new GradientBackgroundSwitcher(view);
    }

    private void animScaleRange(View view, float from, float to) {
        // Equal bounds are skipped so no empty animation is started.
        if (from == to) return;

        ScaleAnimation scalAnim = new ScaleAnimation(from, to, from, to);
        scalAnim.setDuration(150);
        // fillAfter keeps the scaled size after the animation ends, so a focused item stays at
        // 1.05 until the reverse animation runs.
        scalAnim.setFillAfter(true);
        view.startAnimation(scalAnim);
    }

    @Override
    public void onRestlessViewFocusChanged(RestlessView view, boolean focused, int position) {
        if (focused) {
            animScaleRange(view, 1f, 1.05f);
            view.showBorder(true);
            view.setAnimAnchor(0,7);
            view.enterAnim();
            //提取背景色,用于容器的渐变背景
            if (mWeakContainer != null && mWeakContainer.get() != null) {
                view.getPalette(RestlessView.FROM_BACKGROUND, mInternalPaletteCallback);
            }
        } else {
            animScaleRange(view, 1.05f, 1f);
            view.showBorder(false);
            view.exitAnim();
        }
    }

    private final RestlessView.PaletteGenerateCallback mInternalPaletteCallback = new RestlessView.PaletteGenerateCallback() {

        @Override
        public void onGenerated(Palette palette) {
            // A null palette leaves the background unchanged.
            if (palette == null) return;

            if (mSwitcher != null) {
                int[] colors = getRangedColors(palette);
                // Set on every switch, which replaces the BR_TL default with bottom-to-top.
                mSwitcher.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
                mSwitcher.switchTo(colors, 1000);
            }
        }

        /**
         * 按优先级提取背景色
         *
         * @param p palette对象,不能为null
         * @return 不返回null
         */
        private int[] getRangedColors(Palette p) {
            //DarkVibrantColor 比 VibrantColor 更接受颜色 比 LightVibrantColor 更接受颜色
            int[] rangedColors = new int[2];
            // Targets are tried in the order DARK_MUTED, DARK_VIBRANT, VIBRANT. The first color
            // found fills slot 0, and a call returns true only once slot 1 is filled. Example:
            // with DARK_MUTED absent and the other two present, the result is [darkVibrant,
            // vibrant].
            boolean isFounded = getTargetColors(p, Target.DARK_MUTED, rangedColors);
            if (isFounded) return rangedColors;

            isFounded = getTargetColors(p, Target.DARK_VIBRANT, rangedColors);
            //TODO... 这边暂时兼容,遍查找出两种颜色 DarkVibrantColor(比VibrantColor 更接受颜色) + VibrantColor
            if (isFounded) return rangedColors;

            isFounded = getTargetColors(p, Target.VIBRANT, rangedColors);
            if (isFounded) return rangedColors;

            // Reached with at most one color found. With none found, both slots end up DKGRAY. If
            // only DARK_VIBRANT was found, both slots hold that same color.
            final int defaultGradientColor1 = p.getColorForTarget(Target.DARK_VIBRANT, Color.DKGRAY);
            if (rangedColors[0] == 0) {
                rangedColors[0] = defaultGradientColor1;
                rangedColors[1] = p.getColorForTarget(Target.VIBRANT, Color.DKGRAY);
            } else {
                rangedColors[1] = defaultGradientColor1;
            }
            return rangedColors;
        }

        private boolean getTargetColors(Palette p, Target targetLevel, int[] rangedColors) {
            if (rangedColors.length != 2) return false;

            // A target whose color is exactly 0 is treated the same as an absent target.
            final int defColor = 0;
            int color = p.getColorForTarget(targetLevel, defColor);
            if (color != defColor) {
                if (rangedColors[0] != 0) {
                    rangedColors[1] = color;
                    return true;
                }
                rangedColors[0] = color;
            }
            return false;
        }
    };
}
