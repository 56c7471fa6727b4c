/*
 * Shared constants: request markers and a delimiter, the secretType codes that Client uses to
 * choose decoding, the AES key string, and transaction state names.
 */
package com.talvavo.magiconnectsdk.core.aes;

public class Constant {
	
	public static final String MULTI_ADVERTISER_REQUEST = "#MULTI_ADVERTISER#";
	public static final String REQUEST_WIFI_LIST = "#REQUEST_WIFI_LIST#";
	public static final String CLOSE_DISPLAY_NAME_REQUEST = "#CLOSE_DISPLAY_NAME#";
	public static final String AP_CONFIG = "#AP_CONFIG#";
	public static final String SERVICE_ID = "com.tnscreen.main";
	public static final String SELECTED = "#SELECTED#";

	public static final String DELIMITER = "#TCAST#";
	
	/**
	 * Compared with the third field of a first 159 command and stored as Client.secretType.
	 */
	public final static int NoDecrypt = 0;
	public final static int AESDecrypt = 1;
	
	/**
	 * Client passes this string's bytes, in the platform default charset, as the AES key.
	 */
	public static String key = "REPLACE_WITH_KEY";

	public final static String CURTRANSACTION_STOP = "STOPPED";
	public final static String CURTRANSACTION_PLAY = "PLAY";
	public final static String CURTRANSACTION_PREVIOUS = "PREVIOUS";
	public final static String CURTRANSACTION_NEXT = "NEXT";
	public final static String CURTRANSACTION_SEEK = "SEEK";
	public final static String CURTRANSACTION_RECORD = "RECORD";
}
