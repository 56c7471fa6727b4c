/*
 * Reads commands for one socket session. run loops on the calling thread, reading length-prefixed
 * frames through readMyUTF and passing each command string to McCoreCmdManager, until the stream
 * ends or the thread is interrupted. The first frame is always read as plain UTF-8 and sets
 * secretType. Later frames are decoded as plain text or AES-decrypted according to that value.
 * isFirstCmd and secretType carry state between frames, and the socket and streams are handed to
 * the manager.
 */
package com.talvavo.magiconnectsdk.core;

import android.os.Looper;

import com.talvavo.magiconnectsdk.core.aes.Constant;
import com.talvavo.magiconnectsdk.core.aes.SecurityUtil;
import com.talvavo.magiconnectsdk.core.manager.McCoreCmdManager;
import com.talvavo.magiconnectsdk.utils.Logger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;

public class Client {
	private String TAG = Client.class.getSimpleName();
	public Socket socket;
	public boolean mute;
	public String phonename;
	public String phoneimei;
	public DataInputStream dis = null;
	public DataOutputStream dos = null;
	public String connectName = "";
	public String mediaType = "";
	public int angle = 0;

	public boolean isFirstCmd;
	public int secretType;
	public long mStartTime;
	public static final int MSG_GET_BLUETOOTH_TIMEOUT = 0x01;
	public Client(Socket so, DataInputStream dis, DataOutputStream dos) {
		this.socket = so;
		this.dis = dis;
		this.dos = dos;
		isFirstCmd = true;
		mStartTime = System.currentTimeMillis();
	}

	public void run() {

		Logger.i(TAG, "get command" + socket.getInetAddress());
		// Pool threads are reused by later sessions, and a thread can prepare its Looper only once.
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}
		while (!Thread.currentThread().isInterrupted()) {
			String line = readMyUTF(dis, this);
			// 收到命令
			Logger.i(TAG, TAG +  "received command is " + line);
			// A null read means the stream ended or reading failed, so the session is reported
			// offline and the loop ends.
			if (line == null) {
				McCoreCmdManager.getInstance().offline(socket, dis, dos, connectName,"676");
				break;
			} else if (line.equals("")) {
				continue;
			} else {
				McCoreCmdManager.getInstance().parsingCmd(line, this);
			}
		}
	}

	/**
	 * Returns null when the stream ends or fails, "" for an empty frame or one whose buffer cannot
	 * be allocated, and otherwise the decoded command.
	 */
	public String readMyUTF(DataInputStream dis, Client client) {
		int recvLen = 0;

		byte[] enbyte = null;
		String enStr = null;
		Logger.i(TAG, "readMyUTF==----------------isFitstCmd:" + client.isFirstCmd);
		try {
			// Each frame starts with a 4-byte big-endian length, followed by that many payload
			// bytes.
			recvLen = dis.readInt();
		} catch (IOException e1) {
			Logger.i(TAG, "read Int erro  IOException==" + e1.toString());
			e1.printStackTrace();
			return null;
		} catch (Exception e2) {
			Logger.i(TAG, "read Int erro  Exception==" + e2);
			e2.printStackTrace();
			return null;
		}
		Logger.i(TAG, "read Int recvLen==" + recvLen);

		if (recvLen <= 0) {
			return "";
		}
		try {
			enbyte = new byte[recvLen];
		} catch (OutOfMemoryError e2) {
			e2.printStackTrace();
			Logger.i(TAG, "read Int erro  OutOfMemoryError=" + e2);
			return "";
		} catch (Exception e) {
			e.printStackTrace();
		}

		int recvNum = 0;
		int ret = 0;
		// read may return fewer bytes than asked for, so the loop runs until the whole payload has
		// arrived.
		while (recvNum < recvLen) {
			try {
				ret = dis.read(enbyte, recvNum, recvLen - recvNum);
			} catch (IOException e) {
				Logger.i(TAG, "read Int erro----  IOException=" + e);
				return null;
			}
			if (ret == -1) {
				return null;
			}
			recvNum += ret;
		}
// 加密
        try {
			if (client.isFirstCmd) {
				/*
				 * 加密处理第一个命令不加密
				 */
				enStr = new String(enbyte, "utf-8");
				Logger.i(TAG, "read enStr " + enStr);
				String[] strArray = enStr.split(">>");
				int tempLen = strArray.length;
				int cmd = 0;
				try {
					Logger.i(TAG, "read parseInt " + strArray[0]);
					cmd = Integer.parseInt(strArray[0]);
				} catch (Exception e) {
					e.printStackTrace();
					Logger.i(TAG, "read parseInt Exception = " + e);
				}
				// 只有命令 159 的第三个字段带加密类型
				if(cmd == 159){
					/*
					 * secretType  为加密类型
					 */
					if (tempLen >= 3) {
						// For a first frame "159>>a>>1", the split gives three fields and
						// secretType becomes 1, so later frames are AES-decrypted; a non-numeric
						// third field throws to the outer catch, which returns the text and leaves
						// isFirstCmd true.
						client.secretType = Integer.parseInt(strArray[2]);
					} else {
						client.secretType = 0;
					}
				}else{
					client.secretType = 0;
				}
				client.isFirstCmd = false;
				enStr = new String(enbyte, "utf-8");
			} else {
				/*
				 * 后续命令按 secretType 解密
				 */
				switch(client.secretType){
				// A secretType that matches neither case leaves enStr null, so run ends the
				// session.
				case Constant.NoDecrypt:
					/*
					 * 不加密
					 */
					enStr = new String(enbyte, "utf-8");
					break;
				case Constant.AESDecrypt:
					/*
					 * AES加密
					 */
					byte[] o = null;
					try {
						// Constant.key's bytes are used as the key; a decrypt exception leaves
						// enStr null, which run treats as going offline.
						o = SecurityUtil.AES.decrypt(enbyte, Constant.key.getBytes());
						if (o == null) {
							enStr = "";
						} else {
							enStr = new String(o, "utf-8");
						}
					} catch (Exception e) {
						e.printStackTrace();
						Logger.i(TAG, "AESDecrypt----  Exception=" + e);
					}
					break;
				}
			}
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Logger.i(TAG, "read  new String  UnsupportedEncodingException=" + e);
			return "";
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			Logger.i(TAG, "read  new String  OutOfMemoryError=" + e);
			return "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return enStr;
	}
}
