/*
 * Announces this device on the local network over UDP and answers other devices' announcements.
 * connectSocket binds the discovery port and starts two threads: the receive loop in run, and a
 * heartbeat thread that broadcasts an entry message every 30 seconds. The receive loop skips
 * senders whose host contains "TV" and answers each valid entry message by unicasting an
 * answer-entry message back to the sender. It only logs exit and answer messages. The socket, the
 * receive packet and the thread references are changed under mLock_createDatagramSocket, and
 * disconnectSocket stops both threads and closes the socket.
 */
package com.talvavo.magiconnectsdk.core.thread;

import android.content.Context;

import com.talvavo.magiconnectsdk.core.constans.IpMessageConst;
import com.talvavo.magiconnectsdk.core.udp.IpMessageProtocol;
import com.talvavo.magiconnectsdk.utils.Logger;
import com.talvavo.magiconnectsdk.utils.TvUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.PortUnreachableException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.channels.IllegalBlockingModeException;

/**
 * 局域网监测设备上线帮助类
 */
public class NetThreadHelper implements Runnable {

    /**
     * Receive buffer size; DatagramSocket.receive cuts any longer datagram down to this many
     * bytes.
     */
    private static final int BUFFERLENGTH = 1024;

    private String ip = null;

    public static final String TAG = "NetThreadHelper";

    /**
     * Both worker threads use this as their loop condition; it is volatile so they see the write
     * from disconnectSocket without taking the lock.
     */
    private volatile boolean onWork = false;

    private Thread mThreadNoticeOnline = null;

    private static NetThreadHelper instance;

    private static final byte[] lock = new byte[0];

    private static Context mContext;

    private DatagramSocket udpSocket = null;
    private DatagramPacket udpSendPacket = null;
    private DatagramPacket udpResPacket = null;
    private byte[] resBuffer = new byte[BUFFERLENGTH];
    private byte[] sendBuffer = null;
    private static final int sendUdpCount = 3;      //发送online 心跳

    private String selfGroup;

    /**
     * Sent as the third colon-separated field in both the broadcast entry message and the reply.
     */
    private String secretType = "0";


    /**
     * 发送上线心跳包 ，间隔 30S
     */
    private void noticeOnline() {
        // A heartbeat thread that is still alive is kept, so calling this again does not start a
        // second one.
        if (mThreadNoticeOnline != null && mThreadNoticeOnline.isAlive()) {
            return;
        }
        mThreadNoticeOnline = new Thread(new Runnable() {
            public void run() {
                while (onWork) {
                    sendOnline();
                    try {
                        // stopThread interrupts this sleep; the exception is swallowed, and the
                        // loop then exits because onWork is already false.
                        Thread.sleep(30*1000);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }

                }
            }

        });
        mThreadNoticeOnline.start();
    }

    private void sendOnline() {
        Logger.i(TAG, "sendOnline---------");
        IpMessageProtocol mOnlineProtocol = new IpMessageProtocol();
        mOnlineProtocol.setVersion(String.valueOf(IpMessageConst.VERSION));
        mOnlineProtocol.setSenderName("1111");
        mOnlineProtocol.setSenderHost(selfGroup);
        mOnlineProtocol.setCommandNo((byte) IpMessageConst.IPMSG_BR_ENTRY);

        // The fields are separated by colons and end with a NUL character, and another NUL is
        // added to the whole protocol string when it is sent.
        mOnlineProtocol.setAdditionalSection("1111:" + TvUtils.getInstance().functionCode + ":" + secretType + ":" + '\0');
        InetAddress broadcastAddress;
        try {
            // The target comes from the system property magiconnect.broadcast and defaults to the
            // limited broadcast address; one call sends three copies, 200 ms apart, which adds
            // about 600 ms of sleeping.
            broadcastAddress = InetAddress.getByName(System.getProperty("magiconnect.broadcast", "255.255.255.255"));
            for (int i = 0; i < sendUdpCount; i++) {
                sendUdpData(mOnlineProtocol.getProtocolString() + '\0', broadcastAddress, IpMessageConst.PORT);
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        } catch (UnknownHostException ex) {
            ex.printStackTrace();
            Logger.d(TAG, "sendOnline()....UnknownHostException=" + ex);
        } catch (SecurityException ex) {
            ex.printStackTrace();
            Logger.d(TAG, "sendOnline()....SecurityException=" + ex);
        }
    }

    private int deviceCount = 0;

    private String localIp = "";

    public NetThreadHelper(Context context) {
        mContext = context;
        this.selfGroup = "TV";
    }

    /**
     * Only the context from the first call is kept; later calls return the existing instance and
     * ignore their argument.
     */
    public static NetThreadHelper getInstance(Context c) {
        if (instance == null)
            synchronized (NetThreadHelper.lock) {
                if (instance == null) {
                    instance = new NetThreadHelper(c);
                }
            }
        return instance;
    }

    public void run() {
        // Checking udpThread as well as onWork makes a loop left over from an earlier connect exit
        // once a newer thread has replaced it.
        while (onWork && udpThread == Thread.currentThread()) {
            // 等待UDP来
            try {
                Logger.d(TAG, "wait udpResPacket----------");
                // Blocks until a datagram arrives; closing the socket in stopThread makes this
                // throw, which ends the loop.
                udpSocket.receive(udpResPacket);
                Logger.d(TAG, "receive udpResPacket------end----");
            } catch (Exception e) {
                synchronized (mLock_createDatagramSocket) {
                    // Only the current receive thread may tear the helper down, so a stale thread
                    // cannot close a socket that a later connectSocket created.
                    if (udpThread == Thread.currentThread())
                        disconnectSocket();
                }
                Logger.d(TAG, "udpSocket.receive   Exception=" + e);
                break;
            }

            if (udpResPacket == null || udpResPacket.getLength() == 0) {
                Logger.i(TAG, "udpResPacket.getLength()==0");
                continue;
            }

            String ipmsgStr = "";
            // 收到网络数据

            if (udpResPacket.getAddress().getHostAddress().equals(localIp))
                continue;

            try {
                // Only the first getLength bytes of the shared buffer belong to this datagram, so
                // decoding stops there.
                ipmsgStr = new String(resBuffer, 0, udpResPacket.getLength(),
                        "utf-8");
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
            Logger.i(TAG, "udpResPacket.getLength()==ipmsgStr===" + ipmsgStr);

            // 解析数据
            IpMessageProtocol ipmsg = new IpMessageProtocol(ipmsgStr);

            // 判断是否为有效的协议数据
            if (!ipmsg.isValidMessage()) {
                continue;
            }
            String tempSenderHost = ipmsg.getSenderHost();

            // Any message whose sender host contains "TV" is dropped; the host this device sends
            // as, selfGroup, is "TV" as well.
            if (tempSenderHost.contains("TV"))
                continue;

            switch (ipmsg.getCommandNo() & 0xFF) {
                case IpMessageConst.IPMSG_BR_ENTRY:
                    Logger.i(TAG, "get device " + udpResPacket.getAddress().getHostAddress() + " online msg! ");

                    // 回复上线应答
                    if (!ipmsg.getSenderHost().equals(selfGroup)) {
                        IpMessageProtocol megSend = new IpMessageProtocol();
                        megSend.setVersion(String.valueOf(IpMessageConst.VERSION));
                        String tempSenderName = TvUtils.getInstance().getDeviceName(mContext);
                        // Colons in the device name are replaced, so the name cannot add extra
                        // separators to the colon-delimited additional section.
                        if (tempSenderName.contains(":")) {
                            tempSenderName = tempSenderName.replace(":", "&#058");
                        }
                        megSend.setSenderName(tempSenderName);
                        megSend.setSenderHost(selfGroup);
                        megSend.setCommandNo((byte) IpMessageConst.IPMSG_ANSENTRY);

                        megSend.setAdditionalSection(tempSenderName + ":" + TvUtils.getInstance().functionCode + ":" + secretType + ":" + '\0');
                        if (udpResPacket != null) {
                            InetAddress tmpAddr = udpResPacket.getAddress();
                            int tmpPort = udpResPacket.getPort();
                            if (tmpAddr != null) {
                                // The reply goes back to the address and port the entry message
                                // came from, not to the broadcast address, and is sent three
                                // times, 200 ms apart.
                                for (int i = 0; i < sendUdpCount; i++) {
                                    sendUdpData(megSend.getProtocolString(), tmpAddr, tmpPort);
                                    try {
                                        Thread.sleep(200);
                                    } catch (InterruptedException ex) {
                                        ex.printStackTrace();
                                    }
                                }

                            }
                        }
                    }
                    break;

                case IpMessageConst.IPMSG_BR_EXIT:
                    Logger.d(TAG, " offline IPMSG_BR_EXIT：");
                    break;

                case IpMessageConst.IPMSG_ANSENTRY:
                    Logger.i(TAG, "get device " + udpResPacket.getAddress().getHostAddress() + " answser!");
                    break;

                default:
                    break;
            }
            // receive shrinks the packet length to the size of the last datagram, so the length is
            // set back to the full buffer before the next receive.
            if (udpResPacket != null)
                udpResPacket.setLength(BUFFERLENGTH);
        }

        // When the loop ends, only a thread that is still udpThread closes the socket and clears
        // the reference; a replaced thread leaves the newer state alone.
        synchronized (mLock_createDatagramSocket) {
            if (udpThread != Thread.currentThread())
                return;
            if (udpResPacket != null)
                udpResPacket = null;
            if (udpSocket != null) {
                udpSocket.close();
                udpSocket = null;
                Logger.i(TAG, "udpSocket  disconnect");
            }

            udpThread = null;
        }
    }

    /**
     * Returns true at once if the helper is already working, so a second call neither rebinds the
     * port nor starts more threads; returns false when binding fails, after clearing any partial
     * state.
     */
    public boolean connectSocket() {
        Logger.i(TAG, "connectSocket()....");
        boolean ret = true;

        synchronized (mLock_createDatagramSocket) {
            Logger.i(TAG, "connectSocket()....enter onWork:" + onWork);
            if (onWork == true)
                return true;

            try {
                udpSocket = new DatagramSocket(IpMessageConst.PORT);
                udpResPacket = new DatagramPacket(resBuffer, BUFFERLENGTH);
                // onWork has to be true before the threads start, or both loops would find it
                // false and exit immediately.
                onWork = true;
                startThread();
                noticeOnline();
            } catch (SocketException ex) {
                ex.printStackTrace();
                disconnectSocket();
                Logger.d(TAG, "connectSocket()....UDP port6537SocketException=" + ex);
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Clearing onWork and closing the socket under the lock stops both loops: receive throws, the
     * heartbeat's sleep is interrupted, and neither loop condition holds any more.
     */
    public void disconnectSocket() {
        synchronized (mLock_createDatagramSocket) {
            onWork = false;
            stopThread();
        }
    }

    private void stopThread() {
        if (udpThread != null) {
            udpThread.interrupt();
            udpThread = null;
        }

        if (udpResPacket != null)
            udpResPacket = null;
        if (udpSocket != null) {
            udpSocket.close();
            udpSocket = null;
        }
        if (mThreadNoticeOnline != null) {
            mThreadNoticeOnline.interrupt();
            mThreadNoticeOnline = null;
        }
        Logger.i(TAG, "stopThread");
    }

    private volatile Thread udpThread = null;

    private Object mLock_createDatagramSocket=new Object();

    private void startThread() {
        if (udpThread == null) {
            udpThread = new Thread(this);
            udpThread.start();
        Logger.i(TAG, "startThread-----");
        }
    }

    /**
     * synchronized because the heartbeat and receive threads both send and share sendBuffer and
     * udpSendPacket. Once the socket is closed nothing is sent, and every failure is caught and
     * logged, so callers never see an exception.
     */
    public synchronized void sendUdpData(final String sendStr,
                                         final InetAddress address, final int sendPort) {
        try {
            sendBuffer = sendStr.getBytes("utf-8");
            udpSendPacket = new DatagramPacket(sendBuffer, sendBuffer.length, address, sendPort);

            if (udpSocket != null) {
                udpSocket.send(udpSendPacket);
                Logger.i(TAG, "sendUdpData sendto=" + address.getHostAddress()
                        + "  ,sendStr= " + sendStr + "   .sendPort:" + sendPort);
                udpSendPacket = null;
            }
        } catch (PortUnreachableException ex) {
            ex.printStackTrace();
            Logger.d(TAG, "sendUdpData  PortUnreachableException=" + ex);
        } catch (IllegalBlockingModeException ex) {
            ex.printStackTrace();
            Logger.d(TAG, "sendUdpData  IllegalBlockingModeException=" + ex);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            Logger.d(TAG, "sendUdpData  IllegalArgumentException=" + ex);
        } catch (SecurityException ex) {
            ex.printStackTrace();
            Logger.d(TAG, "sendUdpData  SecurityException=" + ex);
        } catch (SocketException ex) {
            ex.printStackTrace();
            Logger.d(TAG, "sendUdpData  SocketException=" + ex);
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
            Logger.d(TAG, "sendUdpData  UnsupportedEncodingException=" + ex);
        } catch (IOException ex) {
            ex.printStackTrace();
            udpSendPacket = null;
            Logger.d(TAG, "sendUdpData  IOException=" + ex);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.d(TAG, "sendUdpData  Exception=" + ex);
        }
    }
}
