package com.talvavo.cast.ui.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.google.android.exoplayer2.Player;
import com.talvavo.cast.R;
import com.talvavo.cast.start.Tv;
import com.talvavo.cast.start.TvActivityManager;
import com.talvavo.cast.start.TvInput;
import com.talvavo.cast.start.TvResources;
import com.talvavo.cast.start.TvValues;
import com.talvavo.cast.ui.activity.TCLAudioPlayerActivity;
import com.talvavo.cast.ui.activity.TCLImagePlayerActivity;
import com.talvavo.cast.ui.activity.TCLM3U8PlayerActivity;
import com.talvavo.cast.ui.activity.TCLVideoPlayerActivity;
import com.talvavo.cast.utils.McServiceUtils;
import com.talvavo.cast.weight.photo.TCLPhotoView;
import com.talvavo.magiconnectsdk.core.manager.McCoreClientsManager;
import com.talvavo.cast.weight.player.TCLVideoPlayerView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/** Each cast job from a phone on loopback, through McService and the players as the app joins them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TvActivityManager.class, TvResources.class, TvInput.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CastJobsTest {
    private Application app;
    private Tv tv;
    private HttpServer media;
    private String base;
    private Socket phone;
    // Written by the listener thread and read or trimmed by the test thread, so every access locks
    // on the list itself.
    private final List<String> heard = new ArrayList<>();
    // HTTP handler threads add paths while the test reads, so a copy-on-write list is used rather
    // than a lock.
    private final List<String> requested = new java.util.concurrent.CopyOnWriteArrayList<>();
    // Holds requests for stall.m3u8 open until teardown counts it down.
    private final CountDownLatch stall = new CountDownLatch(1);

    // The name is given before the Tv is built, and the service is started before the first manage
    // call runs it.
    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TvValues.give(app, "Living Room TV");
        tv = new Tv(app);
        McServiceUtils.startForegroundService(app);
        tv.manage();
        // One 64×48 PNG of a single color is encoded once and returned for every .png path.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system choose a free port; base is built from the port actually bound.
        media = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        media.createContext("/", exchange -> {
            requested.add(exchange.getRequestURI().getPath());
            // A stall request blocks until teardown, then falls through and gets a 404 because its
            // path does not end in .png.
            if (exchange.getRequestURI().getPath().endsWith("stall.m3u8")) {
                try {
                    stall.await(); // a stream that never answers
                } catch (InterruptedException stopped) {
                    // Restores the interrupt flag so the handler thread can still see it after the
                    // wait is cut short.
                    Thread.currentThread().interrupt();
                }
            }
            // Only .png paths get 200 with the body; every other path, such as /clip.mp4 or
            // /gone.jpg, gets 404, with -1 meaning no body.
            boolean found = exchange.getRequestURI().getPath().endsWith(".png");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? png.size() : -1);
            if (found) {
                exchange.getResponseBody().write(png.toByteArray());
            }
            exchange.close();
        });
        media.start();
        base = "http://127.0.0.1:" + media.getAddress().getPort() + "/";
        phone = Phone.connect("127.0.0.2");
        Thread listener = new Thread(() -> {
            try {
                // Reads until the socket closes, when the read throws and the thread ends.
                while (true) {
                    String message = new String(Phone.read(phone), StandardCharsets.UTF_8);
                    synchronized (heard) {
                        heard.add(message);
                    }
                }
            } catch (Exception closed) {
                // the test ended the session
            }
        });
        // A daemon thread cannot keep the JVM alive if its read is still blocked when the tests
        // end.
        listener.setDaemon(true);
        listener.start();
        // Completes the session handshake and waits for the 159>> reply before any test sends its
        // own commands.
        send("159>>Pixel");
        expect("159>>");
    }

    @After
    public void stop() throws Exception {
        phone.close();
        // The TV drops the session before the next phone from this address comes.
        await(() -> !McCoreClientsManager.getInstance().hasContainsKey("127.0.0.2"));
        // The TV is closed only after its session for the phone has gone.
        tv.close();
        // Releases any handler still held on the stall stream, so stopping the server with no
        // delay does not leave it blocked.
        stall.countDown();
        media.stop(0);
    }

    private void send(String command) throws Exception {
        Phone.send(phone, command.getBytes(StandardCharsets.UTF_8));
    }

    /** Lets the TV work for a moment: the activity manager, the main looper and its threads. */
    private void pump() throws InterruptedException {
        // One round: the activity manager, 50 ms of looper time, then 10 ms of real time for
        // socket and player threads.
        tv.manage();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Without real sleep, threads outside the looper would get no time between rounds.
        Thread.sleep(10);
    }

    private void await(BooleanSupplier condition) throws InterruptedException {
        // At most 1500 rounds, at least 15 s of real time and 75 s of looper time, before the
        // final assertion fails.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            pump();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The first message from the TV, not yet taken, that starts with prefix. */
    private String expect(String prefix) throws InterruptedException {
        // A one-element array carries the match out of the lambda, which cannot assign a local.
        String[] found = new String[1];
        await(() -> {
            synchronized (heard) {
                for (String message : heard) {
                    if (message.startsWith(prefix)) {
                        // Removing the match means a second expect with the same prefix, such as
                        // 145>>PLAYING after a resume, waits for a new message.
                        heard.remove(message);
                        found[0] = message;
                        return true;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    // Waits until the front activity has the given type, then returns it with an unchecked cast
    // that the wait makes sound.
    @SuppressWarnings("unchecked")
    private <T extends Activity> T awaitFront(Class<T> type) throws InterruptedException {
        await(() -> type.isInstance(tv.front()));
        return (T) tv.front();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The view is shown whole, inside the screen. */
    private static boolean onScreen(Activity activity, int id) {
        View view = activity.findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Only the vertical edge is checked: the view's bottom must not pass the decor view's
        // height.
        return view.isShown() && at[1] + view.getHeight() <= activity.getWindow().getDecorView().getHeight();
    }

    @Test
    public void discoveryAnswersAnOnlinePhoneWithTheTvName() throws Exception {
        try (DatagramSocket udp = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.2"), 0))) {
            udp.setSoTimeout(5000);
            // any host may send an empty datagram first
            udp.send(new DatagramPacket(new byte[0], 0, InetAddress.getByName("127.0.0.1"), 6537));
            byte[] online = "13:1:Pixel:PHONE:1:Pixel:0:0:".getBytes(StandardCharsets.UTF_8);
            // The online message is repeated 20 times, 100 ms apart, over about two seconds, so an
            // early one lost before the listener starts is followed by others.
            for (int i = 0; i < 20; i++) {
                udp.send(new DatagramPacket(online, online.length, InetAddress.getByName("127.0.0.1"), 6537));
                Thread.sleep(100);
            }
            DatagramPacket answer = new DatagramPacket(new byte[1024], 1024);
            udp.receive(answer);
            // The answer is split on colons; the TV name, TV and 3 are expected in the third,
            // fourth and fifth fields.
            String[] fields = new String(answer.getData(), 0, answer.getLength(), StandardCharsets.UTF_8).split(":");
            assertEquals("Living Room TV", fields[2]);
            assertEquals("TV", fields[3]);
            assertEquals("3", fields[4]);
        }
    }

    @Test
    public void videoPlaysPausesResumesSeeksAnswersAndStops() throws Exception {
        String url = base + "clip.mp4";
        send("133>>Video>>0");
        send("134>>" + url + "->Holiday->Pixel->poster->cover->genre");
        TCLVideoPlayerActivity player = awaitFront(TCLVideoPlayerActivity.class);
        TCLVideoPlayerView view = player.findViewById(R.id.video_player);
        // The status icon is a state list: the selected state is checked as playing and the empty
        // state as paused.
        StateListDrawable status = (StateListDrawable) ((ImageView) player.findViewById(R.id.player_image_status)).getDrawable();
        Drawable playing = status.getStateDrawable(status.findStateDrawableIndex(new int[] {android.R.attr.state_selected}));
        Drawable paused = status.getStateDrawable(status.findStateDrawableIndex(new int[0]));
        // The two drawables must differ, or the getCurrent checks below could not tell playing
        // from paused.
        assertTrue(playing != paused);
        // After the cast, the TV reports TRANSITIONING and then PLAYING, and the checks follow
        // that order.
        expect("145>>TRANSITIONING");
        expect("145>>PLAYING");
        // the first frame shows the status as playing
        await(() -> view.isPlaying() && status.getCurrent() == playing);
        send("135");
        expect("145>>PAUSED_PLAYBACK");
        await(() -> !view.isPlaying() && status.getCurrent() == paused);
        send("134");
        expect("145>>PLAYING");
        await(() -> view.isPlaying() && status.getCurrent() == playing);
        send("141");
        // 141 must be answered with 146 carrying 60000.
        assertEquals("146>>60000", expect("146>>"));
        // After 132 with 30000, the position must reach at least 30000.
        send("132>>30000");
        await(() -> view.getCurrPosTime() >= 30000);
        send("142");
        // substring(5) drops the five characters of 147>>, so 147>>30120 gives 30120.
        assertTrue(Long.parseLong(expect("147>>").substring(5)) >= 30000);
        send("257");
        // 257 must be answered with 1 and the URL now playing.
        assertEquals("257>>1>>" + url, expect("257>>"));
        MediaPlayer fourByThree = new MediaPlayer();
        // The shadow's size fields are set directly to give a 640×480, 4:3 source.
        ReflectionHelpers.setField(shadowOf(fourByThree), "videoWidth", 640);
        ReflectionHelpers.setField(shadowOf(fourByThree), "videoHeight", 480);
        view.changeVideoSize(fourByThree);
        ViewGroup.LayoutParams surface = player.findViewById(R.id.player_surface).getLayoutParams();
        // A 4:3 source must give a 4:3 surface, for example 1440×1080, where 4 × 1080 equals 3 ×
        // 1440.
        assertEquals(4 * surface.height, 3 * surface.width); // shown at its own shape, not the screen's
        send("129");
        expect("145>>STOPPED");
        await(player::isDestroyed);
    }

    @Test
    public void audioPlaylistShowsTheChosenTrackAndWrapsAtItsEnd() throws Exception {
        // The %1$d marks reuse one number in the URL, name, singer and album, while every cover
        // points at the served PNG.
        String track = "{\"url\":\"" + base + "%1$d.mp3\",\"name\":\"Song %1$d\",\"singer\":\"Singer %1$d\","
                + "\"coverPath\":\"" + base + "cover.png\",\"album\":\"Album %1$d\"}";
        send("133>>Audio");
        // With two tracks sent, the player must open on the second, Song 2, and not on the first.
        send("229>>2>>1>>{\"list\":[" + String.format(track, 1) + "," + String.format(track, 2) + "]}");
        TCLAudioPlayerActivity player = awaitFront(TCLAudioPlayerActivity.class);
        await(() -> text(player, R.id.textView_audio_songTitle).equals("Song 2"));
        assertEquals("Singer 2", text(player, R.id.textView_audio_songArtist));
        assertEquals("Album 2", text(player, R.id.textView_audio_songAlbum));
        await(() -> ((ImageView) player.findViewById(R.id.imageView_audio)).getDrawable() != null);
        await(() -> onScreen(player, R.id.imageView_audio) && onScreen(player, R.id.player_controlview));
        // 61 seconds of looper time move past the last track; the title must then wrap to Song 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        await(() -> text(player, R.id.textView_audio_songTitle).equals("Song 1"));
    }

    @Test
    public void audioWithoutCoverShowsTheFallbackIconAndItsTexts() throws Exception {
        send("133>>Audio>>0");
        // The cover fields are empty, so the fallback view must get a drawable and stay on screen
        // with the controls.
        send("134>>" + base + "song.mp3->Evening Song->Cara Diaz->Red Album->->");
        TCLAudioPlayerActivity player = awaitFront(TCLAudioPlayerActivity.class);
        await(() -> text(player, R.id.textView_audio_songTitle).equals("Evening Song"));
        await(() -> ((ImageView) player.findViewById(R.id.imageView_audio_fail)).getDrawable() != null);
        await(() -> onScreen(player, R.id.imageView_audio_fail) && onScreen(player, R.id.player_controlview));
    }

    @Test
    public void imageShowsAtItsAngleZoomsMovesRotatesAndPreloads() throws Exception {
        send("133>>Image>>2");
        // Three URLs joined by #END#; gone.jpg gets a 404, so the list holds a picture that fails
        // to load.
        send("134>>" + base + "one.png#END#" + base + "gone.jpg#END#" + base + "two.png");
        TCLImagePlayerActivity player = awaitFront(TCLImagePlayerActivity.class);
        TCLPhotoView photo = player.findViewById(R.id.viewImageView1);
        // After the Image command ending in 2, the first picture must show at 180 degrees.
        await(() -> photo.getDrawable() != null && photo.getInfo().mDegrees == 180);
        expect("145>>PLAYING");
        for (int i = 0; i < 20; i++) {
            pump(); // both pictures load and show
        }
        // 236 with 5 zooms to scale 4, and 236 with 2 to scale 2, so the larger factor does not
        // pass the largest zoom.
        send("236>>5>>0>>0");
        await(() -> photo.getScale() == 4); // the largest zoom
        send("236>>2>>0>>0");
        await(() -> photo.getScale() == 2);
        Matrix before = new Matrix(photo.getImageMatrix());
        // 237 with 30 and 20 must move the picture, so its matrix must differ from the copy taken
        // before.
        send("237>>30>>20");
        await(() -> !before.equals(photo.getImageMatrix()));
        // With 0 the angle goes from 180 to 270; the counter-clockwise 1 returns it to 180.
        send("180>>0");
        await(() -> photo.getInfo().mDegrees == 270);
        send("180>>1"); // counter-clockwise
        await(() -> photo.getInfo().mDegrees == 180);
        // 256 with a list counts as preloading when the server sees a request for /three.png.
        send("256>>{\"urlPicList\":[\"" + base + "three.png\"]}");
        await(() -> requested.contains("/three.png"));
    }

    @Test
    public void hlsOpensWithTheStreamNameAndClosesWhenTheStreamFails() throws Exception {
        send("133>>m3u8");
        send("224>>5>>m3u8>>0>>0>>0>>0>>{\"url\":\"" + base + "live.m3u8\",\"name\":\"News\"}");
        TCLM3U8PlayerActivity player = awaitFront(TCLM3U8PlayerActivity.class);
        assertEquals("News", text(player, R.id.medianame));
        // live.m3u8 gets a 404, so the player must finish and show media_interrupt.
        await(player::isFinishing);
        assertEquals(player.getString(R.string.media_interrupt), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hlsStillBufferingPreparesAgainWhenTheTvComesBackAndBackLeavesItQuietly() throws Exception {
        send("133>>m3u8");
        // stall.m3u8 never answers, so ExoPlayer stays in buffering for as long as the test needs.
        send("224>>5>>m3u8>>0>>0>>0>>0>>{\"url\":\"" + base + "stall.m3u8\",\"name\":\"News\"}");
        TCLM3U8PlayerActivity player = awaitFront(TCLM3U8PlayerActivity.class);
        // The player is read from a private field so its state can be checked.
        Player exo = ReflectionHelpers.getField(player, "mPlayer");
        await(() -> exo.getPlaybackState() == Player.STATE_BUFFERING);
        // Stop then restart is what the activity goes through when another app comes to the front
        // and the TV comes back.
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(player); // another app in front
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(player); // the TV again
        assertEquals(Player.STATE_BUFFERING, exo.getPlaybackState());
        // Back goes through the TV's key path as a down and an up, like a remote press.
        tv.key(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        tv.key(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        await(player::isDestroyed);
        // Leaving by Back must not show the media_interrupt toast that a failed stream shows.
        assertTrue(!player.getString(R.string.media_interrupt).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void videoThatCannotBeOpenedSaysSoStopsAndCloses() throws Exception {
        String url = base + "broken.mp4";
        // The shadow media player throws for this URL, so opening the video fails.
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), new java.io.IOException("cannot open"));
        send("133>>Video>>0");
        send("134>>" + url + "->Broken");
        await(() -> app.getString(R.string.media_interrupt).equals(ShadowToast.getTextOfLatestToast()));
        // The failure must show the toast, report STOPPED and leave no activity in front.
        expect("145>>STOPPED");
        await(() -> tv.front() == null);
    }

    @Test
    public void videoGivenANewIntentWithoutMediaCloses() throws Exception {
        send("133>>Video>>0");
        send("134>>" + base + "clip.mp4->Holiday");
        TCLVideoPlayerActivity player = awaitFront(TCLVideoPlayerActivity.class);
        // An intent with no media given to the running player must make it finish.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(player, new Intent());
        await(player::isFinishing);
    }

    @Test
    public void volumeKeysChangeTheMusicVolumeAndArrowsReachThePlayer() throws Exception {
        AudioManager audio = (AudioManager) tv.service(McService.class).getSystemService(android.content.Context.AUDIO_SERVICE);
        // Music volume is set to 5 as a known start for the changes below.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        send("149>>21");
        // 149 with 21 must raise volume by one, from 5 to 6; two 149 with 22 must lower it to 4.
        await(() -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 6);
        send("149>>22");
        send("149>>22");
        await(() -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 4);

        send("133>>Video>>0");
        send("134>>" + base + "clip.mp4->Holiday");
        TCLVideoPlayerActivity player = awaitFront(TCLVideoPlayerActivity.class);
        TCLVideoPlayerView view = player.findViewById(R.id.video_player);
        await(view::isPlaying);
        // Five seconds of play put the position ahead, so a step back can be seen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        int before = view.getCurrPosTime();
        send("149>>13");
        // 149 with 13 must reach the player as a key that moves the position back.
        await(() -> view.getCurrPosTime() < before);
    }

    @Test
    public void onlyThePhoneThatCastControlsThePlayer() throws Exception {
        send("133>>Video>>0");
        send("134>>" + base + "clip.mp4->Holiday");
        TCLVideoPlayerView view = awaitFront(TCLVideoPlayerActivity.class).findViewById(R.id.video_player);
        await(view::isPlaying);
        try (Socket other = Phone.connect("127.0.0.3")) {
            Phone.send(other, "135".getBytes(StandardCharsets.UTF_8));
            for (int i = 0; i < 20; i++) {
                pump();
            }
            assertTrue(view.isPlaying());
        }
        // The casting phone's pause must still work afterwards.
        send("135");
        await(() -> !view.isPlaying());
    }
}
