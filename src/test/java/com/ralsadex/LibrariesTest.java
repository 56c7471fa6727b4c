package com.ralsadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranorio.animer.Animer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralsadex.ff.component.animer.glow.view.AllCellsGlowLayout;
import com.ralsadex.ff.component.animer.glow.view.utils.EaseCubicInterpolator;
import com.ralsadex.ff.component.animer.palette.TclPalette;
import com.ralsadex.ff.component.animer.restless.RestlessViewSwitcher;
import com.ralsadex.ff.component.animer.restless.views.RestlessView;
import com.ralsadex.qrcode.FFQRcode;
import com.ralsadex.uicompat.R;
import com.ralsadex.uicompat.TCLButton;
import com.ralsadex.uicompat.TCLDialog;
import com.ralsadex.uicompat.TCLEditTextWithErrTips;
import com.ralsadex.uicompat.TCLItemLarge;
import com.ralsadex.uicompat.TCLListSwitch;
import com.ralsadex.uicompat.TCLLoading;
import com.ralsadex.uicompat.TCLToast;
import com.ralsadex.uicompat.util.TCLNoticeUtils;
import com.ralsadex.uicompat.util.TCLThemeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

/** The bundled TV UI libraries, each control as a screen uses it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibrariesTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private <T extends View> T shown(T view) {
        FrameLayout root = new FrameLayout(activity);
        root.addView(view);
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @Test
    public void focusGlowGrowsAndShrinksWithFocus() {
        AllCellsGlowLayout glow = new AllCellsGlowLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(com.ralsadex.ff.component.animer.R.attr.glow_type, "0").build());
        glow.addView(new TextView(activity));
        shown(glow);
        glow.focusChange(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(glow.getScaleX() > 1.01f);
        glow.focusChange(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1f, glow.getScaleX(), 0.01f);
    }

    @Test
    public void breathingLightButtonWearsItsMaskUnderTheAppThemeAndTheMaskFollowsFocus() {
        TCLButton button = new TCLButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ElementTCLBreathingLight, "true").addAttribute(R.attr.ElementIsFocusBigger, "true")
                .addAttribute(R.attr.ElementFocusBiggerFloat, "1.1").build());
        shown(button);
        AllCellsGlowLayout mask = button.getMaskRelativeLayout();
        assertTrue(mask != null && button.getParent() == mask);
        button.setFocusableInTouchMode(true);
        button.requestFocus();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(mask.getScaleX() > 1.01f);
        button.clearFocus();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1f, mask.getScaleX(), 0.01f);
    }

    @Test
    public void noMemoryNoticeShowsItsText() {
        View notice = new TCLNoticeUtils(activity).showNoMemoryPopWindow(shown(new View(activity)));
        java.util.ArrayList<View> texts = new java.util.ArrayList<>();
        notice.findViewsWithText(texts, activity.getString(R.string.element_notice_no_memory), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(notice.isShown() && texts.size() == 1);
    }

    @Test
    public void focusedRestlessViewScalesShowsItsBorderAndColoursItsContainerFromItsPalette() throws Exception {
        RestlessView card = new RestlessView(activity);
        Bitmap blue = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        blue.eraseColor(0xFF1565C0);
        card.setBackgroundBitmap(blue);
        card.setForegroundBitmap(Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888));
        FrameLayout container = new FrameLayout(activity);
        container.addView(card, new FrameLayout.LayoutParams(400, 300));
        card.setFocusListener(new RestlessViewSwitcher(container));
        shown(container);
        Bitmap before = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        card.draw(new Canvas(before));
        card.setFocusableInTouchMode(true);
        card.requestFocus();
        Bitmap after = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        card.draw(new Canvas(after));
        // the border's bottom edge, below the card's pictures
        assertEquals(0, Color.alpha(before.getPixel(200, 280)));
        assertEquals(Color.WHITE, after.getPixel(200, 280));
        Animation scale = card.getAnimation();
        Transformation grown = new Transformation();
        scale.getTransformation(0, grown);
        scale.getTransformation(1000, grown);
        float[] matrix = new float[9];
        grown.getMatrix().getValues(matrix);
        assertTrue(scale instanceof ScaleAnimation && matrix[Matrix.MSCALE_X] > 1.01f);
        GradientDrawable gradient = (GradientDrawable) ((TransitionDrawable) container.getBackground()).getDrawable(1);
        for (int i = 0; i < 1000 && gradient.getColors() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the card's one colour fills the first place; the second falls back to dark grey
        int[] colors = gradient.getColors();
        assertTrue(Color.blue(colors[0]) > Color.red(colors[0]) && colors[1] == Color.DKGRAY);
    }

    @Test
    public void paletteGradientComesFromTheAverageColour() {
        Bitmap redAndYellow = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        redAndYellow.eraseColor(Color.RED);
        Canvas right = new Canvas(redAndYellow);
        right.clipRect(100, 0, 200, 100);
        right.drawColor(Color.YELLOW);
        Bitmap gradient = TclPalette.from(redAndYellow).generate();
        float[] bottomLeft = new float[3];
        float[] topRight = new float[3];
        androidx.core.graphics.ColorUtils.colorToHSL(gradient.getPixel(0, gradient.getHeight() - 1), bottomLeft);
        androidx.core.graphics.ColorUtils.colorToHSL(gradient.getPixel(gradient.getWidth() - 1, 0), topRight);
        // orange, the average of red and yellow, darkened; lighter towards the top right
        assertTrue(bottomLeft[0] > 20 && bottomLeft[0] < 40 && topRight[0] > 20 && topRight[0] < 40);
        assertTrue(bottomLeft[2] < topRight[2]);
    }

    @Test
    public void cubicBezierRunsFromStartToEnd() {
        EaseCubicInterpolator ease = new EaseCubicInterpolator(0.25f, 0.1f, 0.25f, 1f);
        assertEquals(0f, ease.getInterpolation(0f), 0.001f);
        assertEquals(1f, ease.getInterpolation(1f), 0.001f);
        assertTrue(ease.getInterpolation(0.5f) > 0.5f);
    }

    @Test
    public void springReachesItsEndValueAndReportsTheEnd() {
        View view = shown(new View(activity));
        boolean[] ended = new boolean[1];
        Animer<View> spring = new Animer<>(view, Animer.springRK4(200f, 20f), Animer.TRANSLATION_X);
        spring.setEndListener((value, velocity, canceled) -> ended[0] = !canceled);
        spring.setCurrentValue(0f);
        spring.setEndValue(100f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(100f, view.getTranslationX(), 0.5f);
        assertTrue(ended[0] && !spring.isRunning());
    }

    @Test
    public void qrCodeBitmapCarriesItsText() throws Exception {
        Bitmap bitmap = FFQRcode.createQRCodeBitmap("sendername=TV&ip=192.0.2.2", 240, 240);
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = pixels[i] >>> 24 == 0 ? 0xFFFFFFFF : pixels[i];
        }
        assertEquals("sendername=TV&ip=192.0.2.2", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText());
    }

    @Test
    public void toastShowsItsText() {
        TCLToast.makeText(activity, "Saved", Toast.LENGTH_SHORT).show();
        assertEquals("Saved", ((TCLToast) ShadowToast.getLatestToast()).getTextView().getText().toString());
    }

    @Test
    public void dialogShowsTitleContentButtonsAndCallsBack() {
        Dialog[] clicked = new Dialog[1];
        TCLDialog dialog = new TCLDialog.Builder(activity).setTitle("Stop casting?").setContent("The phone disconnects.")
                .setLeftButton("Stop", d -> clicked[0] = d).setRightButton("Keep", d -> { }).show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertEquals("Stop casting?", dialog.getTitle().getText().toString());
        assertEquals("The phone disconnects.", dialog.getContentTextView().getText().toString());
        assertEquals("Keep", dialog.getRightButton().getText().toString());
        dialog.getLeftButton().performClick();
        assertEquals(dialog, clicked[0]);
    }

    @Test
    public void editTextErrorTipShowsAndHides() {
        TCLEditTextWithErrTips edit = shown(new TCLEditTextWithErrTips(activity));
        edit.setTipsText("Name is empty");
        View tip = edit.findViewById(R.id.element_layout_id_tips_red);
        edit.setError(true);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("Name is empty", edit.getTipsText());
        edit.setError(false);
        assertEquals(View.INVISIBLE, tip.getVisibility());
    }

    @Test
    public void listSwitchCyclesItsValuesBothWays() {
        TCLListSwitch toggle = shown(new TCLListSwitch(activity));
        toggle.setSelectList(Arrays.asList("Off", "On", "Auto"));
        toggle.setCurrentPosition(0);
        for (String expected : new String[] {"On", "Auto", "Off"}) {
            toggle.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
            toggle.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
            assertEquals(expected, toggle.getTextContent().getText().toString());
        }
        toggle.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals("Auto", toggle.getTextContent().getText().toString());
    }

    @Test
    public void itemShowsItsTextsAndIconFromXml() {
        TCLItemLarge item = shown(new TCLItemLarge(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ElementTitle, "Picture")
                .addAttribute(R.attr.ElementDescInfo, "Brightness and colour")
                .addAttribute(R.attr.ElementLeftIcon, "@android:drawable/ic_menu_view").build()));
        assertEquals("Picture", item.getTitle().getText().toString());
        assertEquals("Brightness and colour", item.getDescInfo().getText().toString());
        assertNotNull(item.getLeftIcon().getDrawable());
    }

    @Test
    public void themeFollowsTheLauncherVersion() {
        ReflectionHelpers.setStaticField(TCLThemeUtils.class, "mThemeType", 0);
        ReflectionHelpers.setStaticField(TCLThemeUtils.class, "mLauncherType", 0);
        PackageInfo launcher = new PackageInfo();
        launcher.packageName = "com.ralsadex.waterfall.resource";
        launcher.applicationInfo = new ApplicationInfo();
        launcher.applicationInfo.packageName = launcher.packageName;
        launcher.applicationInfo.metaData = new Bundle();
        launcher.applicationInfo.metaData.putString("TCL_UI_Version", "5");
        shadowOf(activity.getPackageManager()).installPackage(launcher);
        TCLThemeUtils.setTheme(activity);
        Object key = ReflectionHelpers.callInstanceMethod(activity.getTheme(), "getKey");
        int[] styles = ReflectionHelpers.getField(key, "mResId");
        int count = ReflectionHelpers.getField(key, "mCount");
        assertEquals(R.style.UI_5_AppTheme, styles[count - 1]);
    }

    @Test
    public void loadingLoadsTheAnimationOfItsType() throws InterruptedException {
        TCLLoading loading = shown(new TCLLoading(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ElementLoadingType, "small").build()));
        for (int i = 0; i < 100 && loading.getComposition() == null; i++) {
            Thread.sleep(50); // the animation file loads in the background
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(loading.getComposition());
    }
}
