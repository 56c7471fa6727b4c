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

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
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

    private Socket phone() throws Exception {
        Socket socket = new Socket();
        socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.2"), 0));
        for (int i = 0; ; i++) {
            try {
                socket.connect(new InetSocketAddress("127.0.0.1", 6553), 2000);
                socket.setSoTimeout(5000);
                return socket;
            } catch (Exception e) {
                if (i > 20) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    private static void send(Socket socket, byte[] frame) throws Exception {
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        out.writeInt(frame.length);
        out.write(frame);
        out.flush();
    }

    private static byte[] read(Socket socket) throws Exception {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        byte[] frame = new byte[in.readInt()];
        in.readFully(frame);
        return frame;
    }

    @Test
    public void connectAnswersDeviceInfoToastsAndSupportsSecret() throws Exception {
        try (Socket socket = phone()) {
            send(socket, "159>>Pixel".getBytes(StandardCharsets.UTF_8));
            String reply = new String(read(socket), StandardCharsets.UTF_8);
            assertTrue(reply, reply.startsWith("159>>" + android.os.Build.MODEL + ">>"));
            for (int i = 0; i < 50 && ShadowToast.shownToastCount() == 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("Pixel connected to the TV", ShadowToast.getTextOfLatestToast());
            send(socket, "150".getBytes(StandardCharsets.UTF_8));
            assertEquals("150>>YES", new String(read(socket), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void encryptedSessionAnswersInAes() throws Exception {
        byte[] key = Constant.key.getBytes();
        try (Socket socket = phone()) {
            send(socket, "159>>Pixel>>1".getBytes(StandardCharsets.UTF_8));
            assertTrue(new String(read(socket), StandardCharsets.UTF_8).startsWith("159>>"));
            send(socket, SecurityUtil.AES.encrypt("150".getBytes(StandardCharsets.UTF_8), key));
            assertEquals("150>>YES", new String(SecurityUtil.AES.decrypt(read(socket), key), StandardCharsets.UTF_8));
        }
    }

    private static String text(Socket socket) throws Exception {
        return new String(read(socket), StandardCharsets.UTF_8);
    }

    @Test
    public void emptyFramesBadNumbersAndMissingFieldsLeaveTheSessionWorking() throws Exception {
        try (Socket socket = phone()) {
            send(socket, new byte[0]);
            for (String command : new String[] {"abc>>1", "999>>x", "133", "132", "237>>1", "236>>1>>2", "180",
                    "256", "224>>5", "224>>5>>m3u8>>0", "229>>1>>0", "149"}) {
                send(socket, command.getBytes(StandardCharsets.UTF_8));
            }
            send(socket, "150".getBytes(StandardCharsets.UTF_8));
            assertEquals("150>>YES", text(socket));
            assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }

    @Test
    public void onlyAFirst159AsksForAes() throws Exception {
        try (Socket socket = phone()) {
            send(socket, "150>>x>>1".getBytes(StandardCharsets.UTF_8));
            assertEquals("150>>YES", text(socket));
            send(socket, "159>>Pixel>>1".getBytes(StandardCharsets.UTF_8));
            assertTrue(text(socket).startsWith("159>>"));
            send(socket, "150".getBytes(StandardCharsets.UTF_8));
            assertEquals("150>>YES", text(socket));
        }
    }

    @Test
    public void aClosedSocketGoesOfflineAndLaterSessionsStillWork() throws Exception {
        int sessions = 2 * Runtime.getRuntime().availableProcessors() + 2;
        for (int i = 0; i < sessions; i++) {
            try (Socket socket = phone()) {
                send(socket, "150".getBytes(StandardCharsets.UTF_8));
                assertEquals("150>>YES", text(socket));
            }
            for (int wait = 0; wait < 100 && McCoreClientsManager.getInstance().hasContainsKey("127.0.0.2"); wait++) {
                Thread.sleep(50);
            }
            assertTrue(!McCoreClientsManager.getInstance().hasContainsKey("127.0.0.2"));
        }
    }
}
