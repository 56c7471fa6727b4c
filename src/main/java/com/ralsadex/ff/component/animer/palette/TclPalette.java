/*
 * Builds a background bitmap from an image's colors. It shrinks the source to about 112×112 pixels
 * and averages its RGB, then turns that average into two nearby dark, low-saturation HSL colors.
 * Those colors are painted as a diagonal linear gradient into a 1920×1080 bitmap. The bitmap,
 * canvas and paint are created lazily and kept on the Builder, so every generate call on one
 * Builder overwrites and returns the same bitmap object. The listener overload does the same work
 * on the AsyncTask thread pool and delivers the result through onPostExecute.
 */
package com.ralsadex.ff.component.animer.palette;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.AsyncTask;

import androidx.core.graphics.ColorUtils;

import java.util.Random;

public class TclPalette {
    static final int DEFAULT_RESIZE_BITMAP_AREA = 112 * 112;

    public static Builder from(Bitmap bitmap) {
        return new Builder(bitmap);
    }

    public interface TclPaletteAsyncListener {
        void onGenerated(Bitmap bitmap);
    }

    public final static class Builder {
        private final Bitmap mBitmap;
        /**
         * Target pixel count for averaging. Only bitmaps larger than this are shrunk, and a value
         * of zero or less turns scaling off.
         */
        private int mResizeArea = DEFAULT_RESIZE_BITMAP_AREA;


        public Builder(Bitmap bitmap) {
            // The bitmap is checked for null or recycled only here, at construction.
            if (bitmap != null && !bitmap.isRecycled()) {
                this.mBitmap = bitmap;
            } else {
                throw new IllegalArgumentException("Bitmap is not valid");
            }
        }

        private Bitmap bgBitmap;
        private Canvas mCanvas;
        private Paint mPaint;

        //渐变生成渐变bitmap
        private Bitmap createLinearGradientBitmap(int color1, int color2) {
            if (bgBitmap == null) {
                bgBitmap = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
            }
            if (mCanvas == null) {
                mCanvas = new Canvas();
            }
            if (mPaint == null) {
                mPaint = new Paint();
            }
            // 建立画布
            mCanvas.setBitmap(bgBitmap);
            // Wipes whatever the previous call drew, because bgBitmap is reused across calls.
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            //开始设置渐变
            LinearGradient linearGradient = new LinearGradient(
                    0,
                    bgBitmap.getHeight(),
                    bgBitmap.getWidth(),
                    0,
                    color1,//起始颜色
                    color2,//结束颜色
                    Shader.TileMode.CLAMP);//指定处理器横向、纵向上的模式
            // The gradient runs from the bottom-left corner (0, height) to the top-right (width,
            // 0), so color1 sits bottom-left and color2 top-right, with CLAMP beyond the ends.
            mPaint.setShader(linearGradient);//画笔执行着色器
            RectF rectF = new RectF(0, 0, bgBitmap.getWidth(), bgBitmap.getHeight());
            mCanvas.drawRect(rectF, mPaint);
            return bgBitmap;
        }

        /**
         * 计算渐变色值
         */
        private Bitmap changeHsl(int averageColor) {
            // Example with average HSL (200, 0.5, 0.5): the hues become 196 and 204; saturation
            // 0.5 becomes 0.15, giving 0.11 and 0.19; l_top is 0.12 and l_bottom is 0.28 to 0.35.
            // Both end colors come out darker than the average.
            float[] colorHSL = new float[3];
            ColorUtils.colorToHSL(averageColor, colorHSL);
            float h_average = colorHSL[0];
            float s_average = colorHSL[1];
            float l_average = colorHSL[2];

            // The hue is clamped into 0..360 rather than wrapped around the color wheel.
            float h_top = Math.min(360, h_average + 4); //目标颜色高4的色相
            float h_bottom = Math.max(0, h_average - 4); //目标颜色低4的色相

            // Saturation above 0.3 is multiplied by 0.3, not capped. So 1.0 becomes 0.3 and 0.5
            // becomes 0.15, while values at or below 0.3 pass through unchanged.
            s_average = s_average > 0.3f ? s_average * 0.3f : s_average;
            float s_top = Math.min(s_average + 0.04f, 0.3f);//目标颜色高0.04的饱和度
            float s_bottom = Math.max(s_average - 0.04f, 0f);//目标颜色低0.04的饱和度

            // Since lightness is in 0..1, l_top always falls between 0.08 and 0.16.
            float l_top = 8f * l_average / 100 + 0.08f;
            // nextInt(8) adds 0.16 to 0.23, so repeated calls on the same image give slightly
            // different bottom lightness, capped at 0.4.
            float l_bottom = Math.min(l_top + (16 + new Random().nextInt(8))/ 100f, 0.4f);
            int colorTop = ColorUtils.HSLToColor(new float[]{h_bottom, s_bottom, l_top});
            int colorBottom = ColorUtils.HSLToColor(new float[]{h_top, s_top, l_bottom});
            return createLinearGradientBitmap(colorTop,colorBottom);
        }

        /**
         * 计算图片均值
         */
        private int getAverageColor(Bitmap data) {
            // Alpha is ignored, so transparent pixels add their RGB like any other. With scaling
            // active, each channel sum stays near 255 × 12,544, far inside int range.
            Bitmap finalItems = scaleBitmapDown(data);
            int r = 0, g = 0, b = 0, count = 0;
            int width = finalItems.getWidth();
            int height = finalItems.getHeight();
            for (int i = 0; i < width; i++) {
                for (int j = 0; j < height; j++) {
                    int color = finalItems.getPixel(i, j);
                    r += Color.red(color);
                    g += Color.green(color);
                    b += Color.blue(color);
                    count++;
                }
            }
            int averageColor = Color.rgb(r / count, g / count, b / count);
            return averageColor;
        }

        private Bitmap scaleBitmapDown(Bitmap bitmap) {
            // The ratio is sqrt(target area / source area), which keeps the aspect ratio. A
            // 1920×1080 source gives 112/1440 ≈ 0.0778, so roughly 150×84 after ceil.
            double scaleRatio = -1.0D;
            if (this.mResizeArea > 0) {
                int bitmapArea = bitmap.getWidth() * bitmap.getHeight();
                if (bitmapArea > this.mResizeArea) {
                    scaleRatio = Math.sqrt((double) this.mResizeArea / (double) bitmapArea);
                }
            } else {
                scaleRatio = -1.0D;
            }
            if (scaleRatio <= 0.0D) {
                // Bitmaps already at or below the target area are returned as they are, not
                // copied.
                return bitmap;
            } else {
                int width = (int) Math.ceil((double) bitmap.getWidth() * scaleRatio);
                int height = (int) Math.ceil((double) bitmap.getHeight() * scaleRatio);
                // Filtering is off, so pixels are sampled rather than blended before averaging.
                return Bitmap.createScaledBitmap(bitmap, width, height, false);
            }
        }


        /**
         * 同步调用生成bitmap
         */
        public Bitmap generate() {
            // Runs on the calling thread and writes into the shared bgBitmap.
            return changeHsl(getAverageColor(mBitmap));
        }

        /**
         * 异步生成渐变bitmap，结果通过listener回调。
         */
        public AsyncTask<Bitmap, Void, Bitmap> generate(
                TclPaletteAsyncListener listener) {
            if (listener == null) {
                throw new IllegalArgumentException("listener can not be null");
            } else {
                // The thread-pool executor lets several tasks run at once. The passed bitmap is
                // not read, because doInBackground calls generate(), which uses mBitmap.
                return createHSLChangeTask(listener)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                this.mBitmap);
            }
        }
        /**
         * 自定义异步参考{@link AsyncTask}
         */
        private AsyncTask<Bitmap, Void, Bitmap> createHSLChangeTask(
                final TclPaletteAsyncListener listenerWrapper) {
            return new AsyncTask<Bitmap, Void, Bitmap>() {

                @Override
                protected Bitmap doInBackground(Bitmap... params) {
                    try {
                        // Any exception during generation reaches the listener as a null bitmap.
                        return generate();
                    } catch (Exception e) {
                        return null;
                    }
                }

                @Override
                protected void onPostExecute(
                        Bitmap colorExtractor) {
                    // onPostExecute runs on the main thread, so the listener is called there.
                    listenerWrapper.onGenerated(colorExtractor);
                }
            };
        }
    }
}
