/*
 * Sends length-prefixed text frames over client output streams from one shared instance. writeUTF
 * looks up the client for an IP and uses that client's secretType to choose plain or AES framing
 * in writeMyUTF. Both methods are synchronized on the instance, so frames written through it from
 * different threads do not interleave.
 */
package com.talvavo.magiconnectsdk.core.socket;

import com.talvavo.magiconnectsdk.core.Client;
import com.talvavo.magiconnectsdk.core.aes.Constant;
import com.talvavo.magiconnectsdk.core.aes.SecurityUtil;
import com.talvavo.magiconnectsdk.core.manager.McCoreClientsManager;
import com.talvavo.magiconnectsdk.utils.Logger;

import java.io.DataOutputStream;

public class McCoreWriter {
    private String TAG = McCoreWriter.class.getSimpleName();

    private static volatile McCoreWriter mcCoreWriter;

    public static McCoreWriter getInstance() {
        if (mcCoreWriter == null) {
            synchronized (McCoreWriter.class) {
                if (mcCoreWriter == null) {
                    mcCoreWriter = new McCoreWriter();
                }
            }
        }
        return mcCoreWriter;
    }

    /**
     * 发送 UTF 数据
     * @param IP
     * @param sendStr
     * @throws Exception
     */
    public synchronized void writeUTF(String IP, String sendStr) throws Exception {
        Logger.d("writeUTF", "IP = " + IP);
        // If no client is registered for the IP, nothing is written and no exception is thrown.
        Client cl = McCoreClientsManager.getInstance().getClient(IP);
        if (cl != null) {
            int type = cl.secretType;
            writeMyUTF(cl.dos, type, sendStr);
        }

    }


    public synchronized void writeMyUTF(DataOutputStream dos, int type, String sendStr) throws Exception {
        // Strings containing "159" are still sent, but their content is not logged.
        if (!sendStr.contains("159")) {
            Logger.i(TAG, "writeMyUTF sendStr is " + sendStr + "    ");
        }
        // A frame is a 4-byte big-endian length from writeInt followed by that many bytes; for
        // example, "abc" in plain mode goes out as length 3 and then 3 bytes, 7 bytes in all.
        byte[] sendBytes = sendStr.getBytes("utf-8");
        int sendLen;
        Logger.i(TAG, "type=" + type);
        // A type that matches neither case writes nothing.
        switch (type) {
            case Constant.NoDecrypt:// send unencrypted text
                sendLen = sendBytes.length;
                Logger.i(TAG, "writeMyUTF sendLen is " + sendLen);

                dos.writeInt(sendLen);// write header

                // type 0
                dos.flush();
                dos.write(sendBytes, 0, sendBytes.length);
                break;

            case Constant.AESDecrypt:// send AES text
                byte[] encryptBytes = SecurityUtil.AES.encrypt(sendBytes, Constant.key.getBytes());
                // The header carries the length of the ciphertext, not the length of the UTF-8
                // plaintext.
                sendLen = encryptBytes.length;
                Logger.i(TAG, "writeMyUTF sendLen is " + sendLen);
                dos.writeInt(sendLen);// write header
                dos.flush();
                dos.write(encryptBytes, 0, encryptBytes.length);
                break;
        }

    }
}
