package com.talvavo.cast.ui.server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/** A phone on loopback: connects to the TV's port 6553 from an address and speaks length-prefixed frames. */
final class Phone {
    private Phone() {
    }

    /** Connects from address (not 127.0.0.1, which the TV drops), waiting for the TV to listen. */
    static Socket connect(String address) throws Exception {
        Socket socket = new Socket();
        socket.bind(new InetSocketAddress(InetAddress.getByName(address), 0));
        for (int i = 0; ; i++) {
            try {
                socket.connect(new InetSocketAddress("127.0.0.1", 6553), 2000);
                return socket;
            } catch (Exception e) {
                if (i > 20) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    static void send(Socket socket, byte[] frame) throws Exception {
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        out.writeInt(frame.length);
        out.write(frame);
        out.flush();
    }

    static byte[] read(Socket socket) throws Exception {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        byte[] frame = new byte[in.readInt()];
        in.readFully(frame);
        return frame;
    }
}
