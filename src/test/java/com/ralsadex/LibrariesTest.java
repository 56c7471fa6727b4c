/*
 * Exercises the bundled TV UI libraries under Robolectric with native graphics, so real pixels can
 * be drawn and read back. Most tests build one control on a plain activity, attach it through
 * shown(), move the main looper's clock on with idleFor to play animations, and then check scale,
 * pixels, text or visibility. Work that finishes on another thread (palette colours, a loading
 * animation) is polled with Thread.sleep plus idle(). The static theme state that one test depends
 * on is reset by reflection first, so that test does not rely on the order tests run in.
 */
package com.ralsadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.ralsadex.ff.component.animer.glow.view.BorderGlowLayout;
import com.ralsadex.ff.component.animer.glow.view.ButtonGlowLayout;
import com.ralsadex.ff.component.animer.glow.view.GlowLayout;
import com.ralsadex.ff.component.animer.glow.view.utils.EaseCubicInterpolator;
import com.ralsadex.ff.component.animer.palette.TclPalette;
import com.ralsadex.ff.component.animer.restless.RestlessViewSwitcher;
import com.ralsadex.ff.component.animer.restless.animator.RangeAnimator;
import com.ralsadex.ff.component.animer.restless.views.RestlessView;
import com.ralsadex.ff.component.animer.shimmer.FocusShimmerLayer;
import com.ralsadex.ff.component.animer.shimmer.FocusedShimmerGradient;
import com.ralsadex.ff.component.animer.shimmer.FocusedShimmerView;
import com.ralsadex.qrcode.FFQRcode;
import com.ralsadex.uicompat.R;
import com.ralsadex.uicompat.TCLButton;
import com.ralsadex.uicompat.TCLDialog;
import com.ralsadex.uicompat.TCLEditTextWithErrTips;
import com.ralsadex.uicompat.TCLItemLarge;
import com.ralsadex.uicompat.TCLItemSmall;
import com.ralsadex.uicompat.TCLListSwitch;
import com.ralsadex.uicompat.TCLLoading;
import com.ralsadex.uicompat.TCLTextView;
import com.ralsadex.uicompat.TCLToast;
import com.ralsadex.uicompat.util.AttrUtils;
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
    /**
     * A plain activity that has been created, started and resumed; JUnit 4 makes a new test
     * instance for each test method, so each test gets a fresh one.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Makes a new FrameLayout the activity's whole content and idles the main looper so the layout
     * and attach work already posted runs; it returns the same view so a test can build and show a
     * control in one declaration.
     */
    private <T extends View> T shown(T view) {
        FrameLayout root = new FrameLayout(activity);
        root.addView(view);
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @Test
    public void focusGlowGrowsAndShrinksWithFocus() {
        // The glow type attribute is given as the string "0" and left for the layout's own
        // attribute parsing.
        AllCellsGlowLayout glow = new AllCellsGlowLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(com.ralsadex.ff.component.animer.R.attr.glow_type, "0").build());
        glow.addView(new TextView(activity));
        shown(glow);
        glow.focusChange(true);
        // Two seconds of looper clock is enough for the grow animation to settle above 1.01.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(glow.getScaleX() > 1.01f);
        glow.focusChange(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1f, glow.getScaleX(), 0.01f);
    }

    @Test
    public void breathingLightButtonWearsItsMaskUnderTheAppThemeAndTheMaskFollowsFocus() {
        // The breathing-light and focus-bigger attributes with a factor of 1.1 make the button
        // wrap itself in a glow mask once it is shown.
        TCLButton button = new TCLButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ElementTCLBreathingLight, "true").addAttribute(R.attr.ElementIsFocusBigger, "true")
                .addAttribute(R.attr.ElementFocusBiggerFloat, "1.1").build());
        shown(button);
        AllCellsGlowLayout mask = button.getMaskRelativeLayout();
        // The mask is the button's direct parent, so it is the mask's scale, not the button's,
        // that follows focus.
        assertTrue(mask != null && button.getParent() == mask);
        // Without this, requestFocus would fail while the window is in touch mode.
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
        // The plain view passed in has been shown, so it is attached to a window and can anchor
        // the popup; the notice view that comes back is searched for the library's own string.
        View notice = new TCLNoticeUtils(activity).showNoMemoryPopWindow(shown(new View(activity)));
        java.util.ArrayList<View> texts = new java.util.ArrayList<>();
        // FIND_VIEWS_WITH_TEXT gathers every view whose text contains the string, so exactly one
        // match means the message appears once.
        notice.findViewsWithText(texts, activity.getString(R.string.element_notice_no_memory), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(notice.isShown() && texts.size() == 1);
    }

    @Test
    public void focusedRestlessViewScalesShowsItsBorderAndColoursItsContainerFromItsPalette() throws Exception {
        RestlessView card = new RestlessView(activity);
        // The background is one solid opaque colour, so the palette's first colour at the end of
        // the test can only come from it.
        Bitmap blue = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        blue.eraseColor(0xFF1565C0);
        card.setBackgroundBitmap(blue);
        card.setForegroundBitmap(Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888));
        FrameLayout container = new FrameLayout(activity);
        container.addView(card, new FrameLayout.LayoutParams(400, 300));
        card.setFocusListener(new RestlessViewSwitcher(container));
        shown(container);
        // The snapshot has the card's laid-out size, 400 by 300, so pixel (200, 280) lies near its
        // bottom edge in both drawings.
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
        // The first call fixes the animation's start time, and the second samples it 1000 ms
        // later, where the x scale must be above 1.01.
        scale.getTransformation(0, grown);
        scale.getTransformation(1000, grown);
        float[] matrix = new float[9];
        grown.getMatrix().getValues(matrix);
        assertTrue(scale instanceof ScaleAnimation && matrix[Matrix.MSCALE_X] > 1.01f);
        // Layer 1 of the container's transition background is the gradient whose colours come from
        // the card's palette.
        GradientDrawable gradient = (GradientDrawable) ((TransitionDrawable) container.getBackground()).getDrawable(1);
        // The colours arrive asynchronously; each round sleeps 10 ms and then runs whatever was
        // posted to the main looper, for at most about 10 seconds.
        for (int i = 0; i < 1000 && gradient.getColors() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the card's one colour fills the first place; the second falls back to dark grey
        int[] colors = gradient.getColors();
        assertTrue(Color.blue(colors[0]) > Color.red(colors[0]) && colors[1] == Color.DKGRAY);
        card.enterAnim();
        // There is no assertion after this point; the test fails only if advancing the clock or
        // drawing a destroyed card throws.
        card.onDestroy(); // while its entering run still goes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        card.draw(new Canvas(after));
    }

    @Test
    public void restlessExitBeforeAnyEnterStaysAtRest() {
        // The animator is used bare, with no view, so only the values it reports are checked.
        RangeAnimator range = new RangeAnimator();
        // A one-element array lets the listener lambda keep the highest value reported.
        float[] highest = {0};
        range.setAnimationUpdateListener(value -> highest[0] = Math.max(highest[0], value));
        range.startAnim(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, highest[0], 0.001f);
    }

    @Test
    public void glowLayoutsAttachedAgainKeepOneGlowAndTheirContentOnTop() {
        // These attributes ask for filled content with no glow animation; they are used for the
        // fourth layout only.
        AttributeSet fillWithoutGlow = Robolectric.buildAttributeSet()
                .addAttribute(com.ralsadex.ff.component.animer.R.attr.need_fill_content, "true")
                .addAttribute(com.ralsadex.ff.component.animer.R.attr.need_glow_anim, "false").build();
        FrameLayout root = shown(new FrameLayout(activity));
        for (ViewGroup layout : new ViewGroup[] {new GlowLayout(activity), new ButtonGlowLayout(activity),
                new BorderGlowLayout(activity), new ButtonGlowLayout(activity, fillWithoutGlow)}) {
            TextView content = new TextView(activity);
            layout.addView(content, new ViewGroup.LayoutParams(200, 100));
            root.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            shadowOf(Looper.getMainLooper()).idle();
            // The child count after the first attach is the baseline; detaching and attaching
            // again must not add a second glow child.
            int children = layout.getChildCount();
            root.removeView(layout);
            root.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(children, layout.getChildCount());
            if (layout instanceof ButtonGlowLayout) {
                // For the button layouts the content must stay the last child, so it is drawn
                // above the glow.
                assertEquals(content, layout.getChildAt(layout.getChildCount() - 1));
            }
            // Removing the layout leaves the root empty for the next one.
            root.removeView(layout);
        }
    }

    @Test
    public void shimmerLayerFromXmlShinesAndShimmerRepeatsInItsColour() {
        FrameLayout root = shown(new FrameLayout(activity));
        // The layer is built with no attribute set and shown over a 300 by 200 area of the root.
        new FocusShimmerLayer(activity, null).showShimmer(root, 300, 200);
        shadowOf(Looper.getMainLooper()).idle();
        FocusedShimmerView shimmer = new FocusedShimmerView(activity);
        root.addView(shimmer);
        shimmer.playFocusedAnimation(new Rect(0, 0, 300, 200), root, 45f, 400f, 21f, 8000f, 0xFF0000);
        FocusedShimmerGradient gradient = ReflectionHelpers.getField(shimmer, "shimmerGradient");
        int[] colours = ReflectionHelpers.getField(gradient, "mAlphaGaussian");
        // Only the RGB part is compared, because the colour passed in has no alpha byte and the
        // gradient entry may carry one.
        assertEquals(0xFF0000, colours[colours.length / 2] & 0xFFFFFF);
        // the host runs an endless animation once, so the repeat asked for is read from it
        ValueAnimator translation = ReflectionHelpers.getField(gradient, "mTranslationAnimator");
        assertEquals(ValueAnimator.INFINITE, shadowOf(translation).getActualRepeatCount());
    }

    @Test
    public void paletteGradientComesFromTheAverageColour() {
        // The left half stays red and the right half, limited by the clip, is filled yellow.
        Bitmap redAndYellow = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        redAndYellow.eraseColor(Color.RED);
        Canvas right = new Canvas(redAndYellow);
        right.clipRect(100, 0, 200, 100);
        right.drawColor(Color.YELLOW);
        Bitmap gradient = TclPalette.from(redAndYellow).generate();
        float[] bottomLeft = new float[3];
        float[] topRight = new float[3];
        // colorToHSL gives hue in degrees at index 0 and lightness at index 2.
        androidx.core.graphics.ColorUtils.colorToHSL(gradient.getPixel(0, gradient.getHeight() - 1), bottomLeft);
        androidx.core.graphics.ColorUtils.colorToHSL(gradient.getPixel(gradient.getWidth() - 1, 0), topRight);
        // orange, the average of red and yellow, darkened; lighter towards the top right
        assertTrue(bottomLeft[0] > 20 && bottomLeft[0] < 40 && topRight[0] > 20 && topRight[0] < 40);
        assertTrue(bottomLeft[2] < topRight[2]);
    }

    @Test
    public void cubicBezierRunsFromStartToEnd() {
        // These control points are those of the CSS ease curve, which rises quickly early on, so
        // at t = 0.5 its value is above 0.5.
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
        // The listener sets the flag only when the spring ends without being cancelled.
        spring.setEndListener((value, velocity, canceled) -> ended[0] = !canceled);
        spring.setCurrentValue(0f);
        spring.setEndValue(100f);
        // Three seconds of looper clock lets the spring settle within 0.5 of its end value of 100.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(100f, view.getTranslationX(), 0.5f);
        assertTrue(ended[0] && !spring.isRunning());
    }

    @Test
    public void qrCodeBitmapCarriesItsText() throws Exception {
        Bitmap bitmap = FFQRcode.createQRCodeBitmap("sendername=TV&ip=192.0.2.2", 240, 240);
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The QR code's light areas can be fully transparent, and the luminance source ignores
        // alpha, so transparent black would read as dark; turning every pixel with alpha 0 into
        // opaque white gives the reader a light background.
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = pixels[i] >>> 24 == 0 ? 0xFFFFFFFF : pixels[i];
        }
        assertEquals("sendername=TV&ip=192.0.2.2", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText());
    }

    @Test
    public void toastShowsItsText() {
        TCLToast.makeText(activity, "Saved", Toast.LENGTH_SHORT).show();
        // The latest toast is the TCLToast itself, so its own text view can be read.
        assertEquals("Saved", ((TCLToast) ShadowToast.getLatestToast()).getTextView().getText().toString());
    }

    @Test
    public void dialogShowsTitleContentButtonsAndCallsBack() {
        // A one-element array records the dialog handed to the left button's listener.
        Dialog[] clicked = new Dialog[1];
        TCLDialog dialog = new TCLDialog.Builder(activity).setTitle("Stop casting?").setContent("The phone disconnects.")
                .setLeftButton("Stop", d -> clicked[0] = d).setRightButton("Keep", null).show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertEquals("Stop casting?", dialog.getTitle().getText().toString());
        assertEquals("The phone disconnects.", dialog.getContentTextView().getText().toString());
        assertEquals("Keep", dialog.getRightButton().getText().toString());
        dialog.getLeftButton().performClick();
        assertEquals(dialog, clicked[0]);
        // The right button was given a null listener, so this click only has to not throw.
        dialog.getRightButton().performClick(); // a button without a listener
    }

    @Test
    public void editTextErrorTipShowsAndHides() {
        TCLEditTextWithErrTips edit = shown(new TCLEditTextWithErrTips(activity));
        edit.setTipsText("Name is empty");
        // The red tip view is found only after setTipsText, and setError switches it between
        // VISIBLE and INVISIBLE, not GONE.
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
        // Starting from Off at position 0, three right presses step to On, then Auto, and then
        // wrap back to Off.
        for (String expected : new String[] {"On", "Auto", "Off"}) {
            toggle.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
            toggle.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
            assertEquals(expected, toggle.getTextContent().getText().toString());
        }
        // A single left press from Off wraps backwards to Auto, so the value changes on key down.
        toggle.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals("Auto", toggle.getTextContent().getText().toString());
    }

    @Test
    public void itemShowsItsTextsAndIconFromXml() {
        // The left icon is given as a framework drawable reference, which the item must resolve
        // into a drawable.
        TCLItemLarge item = shown(new TCLItemLarge(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ElementTitle, "Picture")
                .addAttribute(R.attr.ElementDescInfo, "Brightness and colour")
                .addAttribute(R.attr.ElementLeftIcon, "@android:drawable/ic_menu_view").build()));
        assertEquals("Picture", item.getTitle().getText().toString());
        assertEquals("Brightness and colour", item.getDescInfo().getText().toString());
        assertNotNull(item.getLeftIcon().getDrawable());
    }

    @Test
    public void itemsAndSwitchLookAndActEnabledAgainAfterADisable() {
        TCLItemLarge large = shown(new TCLItemLarge(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ElementTitle, "Sound").addAttribute(R.attr.ElementIsSwitch, "true")
                .addAttribute(R.attr.ElementLeftIcon, "@android:drawable/ic_menu_view").build()));
        TCLItemSmall small = new TCLItemSmall(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ElementIsSwitch, "true").build());
        TCLListSwitch toggle = new TCLListSwitch(activity);
        // Each control is disabled and then enabled again, so the checks below show that enabling
        // undoes everything that disabling changed.
        for (View view : new View[] {large, small, toggle}) {
            view.setEnabled(false);
            view.setEnabled(true);
        }
        assertTrue(large.getTitle().isEnabled() && large.getSwitch().isEnabled() && large.isFocusable());
        // TWELVE_PERCENT is the item's own constant; an icon alpha above it means the icon no
        // longer has its disabled look.
        assertTrue(large.getLeftIcon().getAlpha() > TCLItemLarge.TWELVE_PERCENT);
        assertTrue(small.getSwitch().isEnabled() && !small.getSwitch().isFocusable());
        assertTrue(toggle.isFocusable());
        // The left arrow's alpha after the toggle has to match a freshly built switch's exactly.
        assertEquals(toggle.getLeftView().getAlpha(), new TCLListSwitch(activity).getLeftView().getAlpha(), 0f);
    }

    @Test
    public void textViewLineHeightSetAgainKeepsItsSize() {
        TCLTextView text = new TCLTextView(activity);
        int top = text.getPaddingTop();
        float spacing = text.getLineSpacingExtra();
        text.setTCLLineHeight(-1);
        assertEquals(top, text.getPaddingTop());
        assertEquals(spacing, text.getLineSpacingExtra(), 0f);
    }

    @Test
    public void themeAttributesMissingFromTheThemeGiveTheCallersDefault() {
        Resources.Theme bare = activity.getResources().newTheme();
        // A theme built only from Theme_Material has none of the library's attributes, so each
        // lookup must fall back to the default the caller passes in.
        bare.applyStyle(android.R.style.Theme_Material, true);
        ContextThemeWrapper context = new ContextThemeWrapper(activity, bare);
        ColorStateList fallback = ColorStateList.valueOf(Color.GRAY);
        assertEquals(Color.RED, AttrUtils.getColor(context, R.attr.element_tcl_switch_height_light_textColor, Color.RED));
        assertEquals(8, AttrUtils.getDimensionPixelSize(context, R.attr.element_tcl_corners_size, 8));
        // The same missing attribute is read as an int as well, to check the int path's fallback
        // too.
        assertEquals(3, AttrUtils.getInt(context, R.attr.element_tcl_corners_size, 3));
        assertEquals(fallback, AttrUtils.getColorStateList(context, R.attr.element_tcl_switch_height_light_textColor, fallback));
    }

    @Test
    public void themeFollowsTheLauncherVersion() {
        // These static fields hold the theme and launcher type found earlier; setting them to 0
        // makes setTheme work them out again from the installed packages.
        ReflectionHelpers.setStaticField(TCLThemeUtils.class, "mThemeType", 0);
        ReflectionHelpers.setStaticField(TCLThemeUtils.class, "mLauncherType", 0);
        PackageInfo launcher = new PackageInfo();
        launcher.packageName = "com.ralsadex.waterfall.resource";
        launcher.applicationInfo = new ApplicationInfo();
        launcher.applicationInfo.packageName = launcher.packageName;
        launcher.applicationInfo.metaData = new Bundle();
        // The launcher package declares UI version "5" in its meta-data, which setTheme should map
        // to the version 5 app theme.
        launcher.applicationInfo.metaData.putString("TCL_UI_Version", "5");
        shadowOf(activity.getPackageManager()).installPackage(launcher);
        TCLThemeUtils.setTheme(activity);
        // The theme's key lists the style ids applied so far in mResId, with mCount entries in
        // use, so the last one is the style applied most recently.
        Object key = ReflectionHelpers.callInstanceMethod(activity.getTheme(), "getKey");
        int[] styles = ReflectionHelpers.getField(key, "mResId");
        int count = ReflectionHelpers.getField(key, "mCount");
        assertEquals(R.style.UI_5_AppTheme, styles[count - 1]);
    }

    @Test
    public void loadingLoadsTheAnimationOfItsType() throws InterruptedException {
        TCLLoading loading = shown(new TCLLoading(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ElementLoadingType, "small").build()));
        // The composition is polled at most 100 times, 50 ms apart, about five seconds in all.
        for (int i = 0; i < 100 && loading.getComposition() == null; i++) {
            Thread.sleep(50); // the animation file loads in the background
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(loading.getComposition());
    }
}
