package com.talvavo.cast.ui.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talvavo.cast.start.TvActivityManager;
import com.talvavo.cast.start.TvValues;
import com.talvavo.magiconnectsdk.core.aes.Constant;
import com.talvavo.magiconnectsdk.core.aes.SecurityUtil;
import com.talvavo.magiconnectsdk.core.manager.McCoreClientsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.Socket;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TvActivityManager.class)
public class McServiceConnectTest {
    private ServiceController<McService> service;

    @Before
    public void startService() {
        TvValues.give(RuntimeEnvironment.getApplication(), "Living Room TV");
        service = Robolectric.buildService(McService.class).create();
    }

    @After
    public void stopService() {
        service.destroy();
    }

    /**
     * Each call opens a new connection from 127.0.0.2.
     */
    private static Socket phone() throws Exception {
        Socket socket = Phone.connect("127.0.0.2");
        socket.setSoTimeout(5000);
        return socket;
    }

    @Test
    public void connectAnswersDeviceInfoToastsAndSupportsSecret() throws Exception {
        try (Socket socket = phone()) {
            Phone.send(socket, "159>>Pixel".getBytes(StandardCharsets.UTF_8));
            String reply = new String(Phone.read(socket), StandardCharsets.UTF_8);
            // The reply to 159 must start with 159>>, the device model and a further >>.
            assertTrue(reply, reply.startsWith("159>>" + android.os.Build.MODEL + ">>"));
            // The toast is posted from a socket thread, so up to 50 rounds of 50 ms real time and
            // a looper idle let it appear.
            for (int i = 0; i < 50 && ShadowToast.shownToastCount() == 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The phone's name from 159>>Pixel must appear in the toast.
            assertEquals("Pixel connected to the TV", ShadowToast.getTextOfLatestToast());
            Phone.send(socket, "150".getBytes(StandardCharsets.UTF_8));
            assertEquals("150>>YES", new String(Phone.read(socket), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void encryptedSessionAnswersInAes() throws Exception {
        // The AES key is read from the SDK's constant as bytes in the platform charset.
        byte[] key = Constant.key.getBytes();
        try (Socket socket = phone()) {
            // A trailing 1 on 159 asks for AES; the reply to it is still plain text, and what
            // follows goes both ways encrypted with the same key.
            Phone.send(socket, "159>>Pixel>>1".getBytes(StandardCharsets.UTF_8));
            assertTrue(new String(Phone.read(socket), StandardCharsets.UTF_8).startsWith("159>>"));
            Phone.send(socket, SecurityUtil.AES.encrypt("150".getBytes(StandardCharsets.UTF_8), key));
            assertEquals("150>>YES", new String(SecurityUtil.AES.decrypt(Phone.read(socket), key), StandardCharsets.UTF_8));
        }
    }

    private static String text(Socket socket) throws Exception {
        return new String(Phone.read(socket), StandardCharsets.UTF_8);
    }

    @Test
    public void emptyFramesBadNumbersAndMissingFieldsLeaveTheSessionWorking() throws Exception {
        try (Socket socket = phone()) {
            // An empty frame comes first, then bad numbers, missing fields and short commands.
            Phone.send(socket, new byte[0]);
            for (String command : new String[] {"abc>>1", "999>>x", "133", "132", "237>>1", "236>>1>>2", "180",
                    "256", "224>>5", "224>>5>>m3u8>>0", "229>>1>>0", "149"}) {
                Phone.send(socket, command.getBytes(StandardCharsets.UTF_8));
            }
            Phone.send(socket, "150".getBytes(StandardCharsets.UTF_8));
            // Replies are read in order, so 150>>YES as the first reply shows none of the bad
            // commands before it sent anything back.
            assertEquals("150>>YES", text(socket));
            // None of the bad commands may start an activity.
            assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }

    @Test
    public void onlyAFirst159AsksForAes() throws Exception {
        try (Socket socket = phone()) {
            // A 1 on a command other than 159 does not ask for AES; the reply stays plain.
            Phone.send(socket, "150>>x>>1".getBytes(StandardCharsets.UTF_8));
            assertEquals("150>>YES", text(socket));
            // 159 with 1 after another command does not switch the session to AES, so the 150
            // after it is still answered in plain text.
            Phone.send(socket, "159>>Pixel>>1".getBytes(StandardCharsets.UTF_8));
            assertTrue(text(socket).startsWith("159>>"));
            Phone.send(socket, "150".getBytes(StandardCharsets.UTF_8));
            assertEquals("150>>YES", text(socket));
        }
    }

    @Test
    public void aSecondConnectionWhileTheFirstIsOpenKeepsAnswering() throws Exception {
        try (Socket first = phone()) {
            Phone.send(first, "150".getBytes(StandardCharsets.UTF_8));
            assertEquals("150>>YES", text(first));
            try (Socket second = phone()) {
                for (int i = 0; i < 2; i++) {
                    Phone.send(second, "150".getBytes(StandardCharsets.UTF_8));
                    assertEquals("150>>YES", text(second));
                }
            }
        }
    }

    @Test
    public void aClosedSocketGoesOfflineAndLaterSessionsStillWork() throws Exception {
        // Twice the processor count plus two; with 4 processors, 10 sessions open and close one
        // after another.
        int sessions = 2 * Runtime.getRuntime().availableProcessors() + 2;
        for (int i = 0; i < sessions; i++) {
            try (Socket socket = phone()) {
                Phone.send(socket, "150".getBytes(StandardCharsets.UTF_8));
                assertEquals("150>>YES", text(socket));
            }
            // Waits up to 100 rounds of 50 ms, about five seconds, for the closed socket's address
            // to leave the client list before the next session starts.
            for (int wait = 0; wait < 100 && McCoreClientsManager.getInstance().hasContainsKey("127.0.0.2"); wait++) {
                Thread.sleep(50);
            }
            assertTrue(!McCoreClientsManager.getInstance().hasContainsKey("127.0.0.2"));
        }
    }
}
