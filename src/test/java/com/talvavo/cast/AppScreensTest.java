/*
 * Robolectric tests that drive the app's screens as a viewer would: the splash routes to consent
 * on first launch and to home after it, and the consent screen's link and buttons start or finish
 * activities. The home screen starts McService, shows the TV name, the network tip and a QR code,
 * and the test decodes that code's pixels. Other tests check the spinning cover handoff and the
 * legal detail screen's focus, markdown tables and arrow-key moves in both layout directions.
 * Native graphics mode gives real layout sizes and bitmap pixels, which the position checks and
 * the QR decoding need.
 */
package com.talvavo.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import androidx.test.platform.app.InstrumentationRegistry;
import java.util.Locale;
import android.widget.TextView;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.text.Spanned;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.talvavo.cast.ui.activity.LegalActivity;
import com.talvavo.cast.ui.activity.LegalDetailActivity;
import com.talvavo.cast.ui.activity.MainActivity;
import com.talvavo.cast.ui.activity.SplashActivity;
import com.talvavo.cast.ui.server.McService;
import com.talvavo.cast.weight.player.AudioManage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import com.talvavo.cast.start.TvActivityManager;
import com.talvavo.cast.start.TvResources;
import com.talvavo.cast.start.TvValues;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TvActivityManager.class, TvResources.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppScreensTest {

    // Builds a fresh splash each call and returns the intent it launched, so two calls in one test
    // see the second launch after the first has run.
    private Intent splashThenNext() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("V1.3.4", ((TextView) splash.findViewById(R.id.textView_version)).getText().toString());
        // Waits in wall-clock time, not looper time, for up to 50 rounds of 100 ms, about five
        // seconds, for the splash to finish itself; the assertion below fails if it has not.
        for (int i = 0; i < 50 && !splash.isFinishing(); i++) {
            Thread.sleep(100);
        }
        assertTrue(splash.isFinishing());
        // Each started intent is taken off the application's queue, so the next call reads the
        // next launch rather than this one again.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void splashOpensConsentOnFirstLaunchAndHomeAfter() throws InterruptedException {
        // In one test the first splash must go to consent and the second to home, so the first run
        // has to leave behind something the second one reads.
        assertEquals(LegalActivity.class.getName(), splashThenNext().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), splashThenNext().getComponent().getClassName());
    }

    @Test
    public void consentAgreeOpensHomeDisagreeClosesLinkOpensDetail() {
        LegalActivity legal = Robolectric.buildActivity(LegalActivity.class).setup().get();
        // Started intents are read in order, so each assertion checks the launch caused by the
        // click just before it.
        legal.findViewById(R.id.tv_legal_url).performClick();
        assertEquals(LegalDetailActivity.class.getName(),
                shadowOf(legal).getNextStartedActivity().getComponent().getClassName());
        legal.findViewById(R.id.btn_agree).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(legal).getNextStartedActivity().getComponent().getClassName());
        assertTrue(legal.isFinishing());

        LegalActivity other = Robolectric.buildActivity(LegalActivity.class).setup().get();
        other.findViewById(R.id.btn_disagree).performClick();
        assertTrue(other.isFinishing());
        // Disagreeing only finishes the screen: no activity may be started at all.
        assertEquals(null, shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void consentTextsStandOneBelowTheOtherAndTheButtonsSideBySide() {
        LegalActivity legal = Robolectric.buildActivity(LegalActivity.class).setup().get();
        // Runs the posted layout passes so that tops and bottoms are real before they are
        // compared.
        shadowOf(Looper.getMainLooper()).idle();
        // Ids listed top to bottom; each neighbour pair must not overlap, though touching edges
        // (bottom equal to the next top) pass.
        int[] order = {R.id.tv_legal_title, R.id.sv_legal_content, R.id.tv_legal_text, R.id.gl_legal_mask, R.id.ll_button};
        for (int i = 1; i < order.length; i++) {
            assertTrue(legal.findViewById(order[i - 1]).getBottom() <= legal.findViewById(order[i]).getTop());
        }
        int[] agree = new int[2];
        int[] disagree = new int[2];
        legal.findViewById(R.id.btn_agree).getLocationInWindow(agree);
        legal.findViewById(R.id.btn_disagree).getLocationInWindow(disagree);
        // Agree's right edge must sit at or left of disagree's left edge in window coordinates, so
        // the two share a row with agree first.
        assertTrue(agree[0] + legal.findViewById(R.id.btn_agree).getWidth() <= disagree[0]);
    }

    @Test
    public void homeStartsServiceAndShowsTvNameNetworkAndQrCode() throws Exception {
        // The name is stored before the home screen is built; the TV label and the QR payload
        // below must both carry it.
        TvValues.give(RuntimeEnvironment.getApplication(), "Living Room TV");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Three 20 ms steps of looper time let the screen draw and build its QR bitmap.
        for (int frame = 0; frame < 3; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        assertEquals(McService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertEquals("Living Room TV", ((TextView) main.findViewById(R.id.tv)).getText().toString());
        String ip = ((TextView) main.findViewById(R.id.ip)).getText().toString();
        String tip = ((TextView) main.findViewById(R.id.tv_tcast_tip)).getText().toString();
        assertEquals(main.getString(R.string.tcast_tip1), tip);

        String text = qrText(main);
        assertTrue(text, text.contains("sendername=Living%20Room%20TV") && text.contains("&ip=" + ip + "&"));

        // Eight seconds of looper time must swap the first tip for the second.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(8));
        assertEquals(main.getString(R.string.tcast_tip2), ((TextView) main.findViewById(R.id.tv_tcast_tip)).getText().toString());

        // The Ethernet goes away: the code is built again with what the screen now shows.
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Marks Ethernet disconnected and then broadcasts the change; the new address is read back
        // from the screen, so the check holds whatever address the shadow now reports.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_ETHERNET, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, false, NetworkInfo.State.DISCONNECTED));
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        String now = ((TextView) main.findViewById(R.id.ip)).getText().toString();
        assertTrue(qrText(main).contains("&ip=" + now + "&"));
    }

    /** The text that the home screen's QR code carries, read as a phone's camera reads it. */
    private static String qrText(MainActivity main) throws Exception {
        // The QR view's id comes from the QR library's own R class, not the app's.
        ImageView qr = main.findViewById(com.ralsadex.qrcode.R.id.iv_element_qr_code_pay);
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // Each source pixel becomes a 4×4 block inside a white border of 4 source pixels per side;
        // for a 100 px bitmap side is 432, the code covers 400×400 and starts 16 px in.
        int w = bitmap.getWidth(), h = bitmap.getHeight(), scale = 4, side = (w + 8) * scale;
        int[] pixels = new int[side * side];
        java.util.Arrays.fill(pixels, 0xFFFFFFFF);
        for (int y = 0; y < h * scale; y++) {
            for (int x = 0; x < w * scale; x++) {
                // x / scale and y / scale repeat each source pixel over its block, so module edges
                // stay sharp.
                int p = bitmap.getPixel(x / scale, y / scale);
                // RGBLuminanceSource reads only the color bits, so a transparent pixel whose color
                // bits are zero would count as black; it is painted white instead.
                pixels[(y + 4 * scale) * side + x + 4 * scale] = p >>> 24 == 0 ? 0xFFFFFFFF : p;
            }
        }
        // decode throws if no code is found, which fails the calling test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(side, side, pixels)))).getText();
    }

    @Test
    public void spinningCoverStopsWhenAnotherCoverStartsSpinning() {
        View first = new View(RuntimeEnvironment.getApplication());
        View second = new View(RuntimeEnvironment.getApplication());
        // The second view gets a fresh id, so the two covers differ by id as well as by object.
        second.setId(View.generateViewId());
        AudioManage.getInstance().startAudioAnim(first);
        // The animator started for the first cover is read from the shared instance before the
        // second call can replace it.
        Animator spinning = ReflectionHelpers.getField(AudioManage.getInstance(), "animator");
        AudioManage.getInstance().startAudioAnim(second);
        assertTrue(!spinning.isStarted());
        // getInstance returns one shared object, so the second animation is ended to leave nothing
        // running afterwards.
        AudioManage.getInstance().endAudioAnim(second);
    }

    @Test
    public void detailSwitchesDocumentsOnFocusRendersTablesAndReturnsFocus() {
        // Focus on a label changes the title; both bodies are filled at setup, whichever label has
        // focus.
        LegalDetailActivity detail = Robolectric.buildActivity(LegalDetailActivity.class).setup().get();
        TextView privacy = detail.findViewById(R.id.tv_privacy);
        TextView terms = detail.findViewById(R.id.tv_terms);
        TextView privacyBody = detail.findViewById(R.id.tv_detail_privacy);
        TextView termsBody = detail.findViewById(R.id.tv_detail_terms);
        TextView title = detail.findViewById(R.id.tv_legal_detail_title);
        terms.requestFocus();
        assertEquals(detail.getString(R.string.terms_and_conditions), title.getText().toString());
        privacy.requestFocus();
        assertEquals(detail.getString(R.string.privacy_notice), title.getText().toString());
        assertTrue(privacyBody.getText().toString().contains("Privacy Notice"));
        assertTrue(termsBody.getText().toString().contains("Terms and Conditions"));
        Spanned body = (Spanned) privacyBody.getText();
        // A TableRowSpan in the privacy text shows that its markdown tables were rendered by
        // Markwon's tables extension, not left as plain text.
        assertTrue(body.getSpans(0, body.length(), io.noties.markwon.ext.tables.TableRowSpan.class).length > 0);
    }

    @Test
    public void detailArrowKeysReturnFocusToTheLabelLeftInLtrAndRtl() {
        // In left-to-right layout, right moves from the label into its body and left brings focus
        // back.
        assertArrowsReturnToPrivacy(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_LEFT);
        Locale ltr = Locale.getDefault();
        // Arabic locale and RTL qualifiers swap the arrows: left goes into the body and right
        // comes back.
        Locale.setDefault(new Locale("ar"));
        RuntimeEnvironment.setQualifiers("ar-ldrtl");
        try {
            assertArrowsReturnToPrivacy(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT);
        } finally {
            // The default Locale is JVM-wide, so it is restored even when an assertion fails.
            Locale.setDefault(ltr);
        }
    }

    private void assertArrowsReturnToPrivacy(int intoBody, int back) {
        // Outside touch mode views take focus as they do under a remote, so the label can hold
        // focus at start.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // Window focus is needed before key events reach the focused view.
        LegalDetailActivity detail = Robolectric.buildActivity(LegalDetailActivity.class).setup().windowFocusChanged(true).get();
        View privacy = detail.findViewById(R.id.tv_privacy);
        assertTrue(privacy.isFocused());
        press(detail, intoBody);
        assertTrue(detail.findViewById(R.id.tv_detail_privacy).isFocused());
        press(detail, back);
        assertTrue(privacy.isFocused());
    }

    // Sends a full key press through the view root, so focus search runs as it would for a real
    // remote key.
    private static void press(android.app.Activity activity, int code) {
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            activity.getWindow().getDecorView().getViewRootImpl().dispatchInputEvent(new KeyEvent(action, code));
            // Idles after the down and the up so focus changes posted by either one finish before
            // the next step.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
