/*
 * Collects the identifiers other code shares: request codes, screen indices, connection states,
 * broadcast action names, preference keys, content URI strings and standard Bluetooth UUIDs.
 * Static members are read through the class, and the two upload flags are mutable static state
 * seen by every reader. Preference keys, URIs and messaging properties are instance fields, so a
 * caller needs an instance to read them.
 */
package com.peltevo.joiisports;

import android.content.SharedPreferences;

public final class Public_parameter {

    // Message Intent from Activities
	public static final int REQUEST_CONNECT_DEVICE = 1;
	public static final int REQUEST_ENABLE_BT = 2;
	
	// Activity index
	public static final int SETTING = 3;
	public static final int BLE = 4;
	public static final int SPORT = 5;
	public static final int LOGIN = 6;
	public static final int TYPE = 7;
	public static final int REGISTER = 8;
	public static final int MEMO = 9;
	public static final int SEARCH = 10;
	public static final int PREPARE = 11;
	public static final int DETAIL = 12;
	public static final int RESTHR = 13;
	public static final int INVITE = 14;
	public static final int FINISH = 15;
	public static final int NEWTEAM = 16;
	public static final int BLEPAIR = 17;
	public static final int CONTACT = 18;
	public static final int DETECT = 19;
	
	// service state
	public static final int STATE_DISCONNECTED = 0;
	public static final int STATE_CONNECTING = 1;
	public static final int STATE_CONNECTED = 2;	
	
	// Upload HR flag
	public static boolean uploadNowFlag = false;
	public static boolean uploadDetailFlag = false;
	
	// Baidu push message retrieve key
	public static String SHARED_MSG_BAIDU_USERID		= "SHARED_MSG_BAIDU_USERID";
	public static String SHARED_MSG_BAIDU_CHANNELID		= "SHARED_MSG_BAIDU_CHANNELID";
	public static String SHARED_MSG_BAIDU_BIND			= "SHARED_MSG_BAIDU_BIND";
	
	// Intent message
    public final static String ACTION_GATT_CONNECTED = "com.peltevo.joiisports.ACTION_GATT_CONNECTED";
    public final static String ACTION_GATT_DISCONNECTED = "com.peltevo.joiisports.ACTION_GATT_DISCONNECTED";
    public final static String ACTION_GATT_INSUFFICIENT_AUTHENTICATION = "com.peltevo.joiisports.ACTION_GATT_INSUFFICIENT_AUTHENTICATION";
    public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.peltevo.joiisports.ACTION_GATT_SERVICES_DISCOVERED";
    public final static String ACTION_DATA_AVAILABLE = "com.peltevo.joiisports.ACTION_DATA_AVAILABLE";
    public final static String ACTION_GATT_2A25_READ = "com.peltevo.joiisports.ACTION_GATT_2A25_READ";
    public final static String ACTION_GATT_SET_NOTIFY = "com.peltevo.joiisports.ACTION_GATT_SET_NOTIFY";
    public final static String EXTRA_DATA = "com.peltevo.joiisports.EXTRA_DATA";
    public final static String ACTION_BT_STATE_CHANGED = "android.bluetooth.adapter.action.STATE_CHANGED";

    // HR data GUI Characteristic
    public static String HEART_RATE_MEASUREMENT = "00002a37-0000-1000-8000-00805f9b34fb";
    public static String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
    
    // URL to Web view
    public static String privacy_url = "http://203.0.113.10/browser/privacy";
    public static String serviceterm_url = "http://203.0.113.10/browser/service";
    /**
     * Query strings that select the page language.
     */
    public static String webview_cn = "language=CN";
    public static String webview_tw = "language=TW";
    
    // Setting Preference
	public SharedPreferences setting_pref;
	/**
	 * Keys for saved settings; each string's value equals its field name.
	 */
	public String SETTING_PREF = "SETTING_PREF";
	public String SHARED_MSG_ID = "SHARED_MSG_ID";
	public String SHARED_MSG_PASSWORD = "SHARED_MSG_PASSWORD";
	public String SHARED_MSG_TOKEN = "SHARED_MSG_TOKEN";
	public String SHARED_MSG_AGE = "SHARED_MSG_AGE";
	public String SHARED_MSG_SEX = "SHARED_MSG_SEX";
	public String SHARED_MSG_PUSH_TOKEN = "SHARED_MSG_PUSH_TOKEN";
	public String SHARED_MSG_NAME = "SHARED_MSG_NAME";
	public String SHARED_MSG_VERIFY = "SHARED_MSG_VERIFY";
	public String SHARED_MSG_WEIGHT = "SHARED_MSG_WEIGHT";
	public String SHARED_MSG_HEIGHT = "SHARED_MSG_HEIGHT";
	public String SHARED_MSG_S001 = "SHARED_MSG_S001";
	public String SHARED_MSG_S002 = "SHARED_MSG_S002";
	public String SHARED_MSG_BLTMAC = "SHARED_MSG_BLTMAC";
	public String SHARED_MSG_UNREAD_MEMO = "SHARED_MSG_UNREAD_MEMO";
	public String SHARED_MSG_UNREAD_MSG = "SHARED_MSG_UNREAD_MSG";
	public String SHARED_MSG_RESTHR = "SHARED_MSG_RESTHR";
	
	//---- Free Token --------
	public String free_id = "JoiiSports user";
	public String free_token = "test";
	
	/* from GCM 
	 * SENDER_ID is the project number from the API Console.
	 */
	public final String PROPERTY_REG_ID = "registration_id";
    public final String PROPERTY_APP_VERSION = "appVersion";
    public final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    public String SENDER_ID = "YOUR_GCM_SENDER_ID";
    
    //-----URI of database------
    public String uri_db_activity = "content://com.peltevo.joiisports.db_activity";
    public String uri_db_gpx = "content://com.peltevo.joiisports.db_gpx";
    public String uri_db_hr = "content://com.peltevo.joiisports.db_hr";
    public String uri_db_blt = "content://com.peltevo.joiisports.db_bt";
    public String uri_db_personal = "content://com.peltevo.joiisports.db_personal";
    public String uri_db_team = "content://com.peltevo.joiisports.db_team";
    public String uri_db_result = "content://com.peltevo.joiisports.db_result";
    public String uri_db_msg = "content://com.peltevo.joiisports.db_message";
    public String uri_db_memo = "content://com.peltevo.joiisports.db_memo";
    public String uri_db_memoteam = "content://com.peltevo.joiisports.db_memoteam";
    public String uri_db_achieve = "content://com.peltevo.joiisports.db_achieve";
    public String uri_db_master = "content://com.peltevo.joiisports.db_master";
    public String uri_db_ranking = "content://com.peltevo.joiisports.db_ranking";
    public String uri_db_dayachieve = "content://com.peltevo.joiisports.db_dayachieve";
    public String uri_db_resthr = "content://com.peltevo.joiisports.db_resthr";
}
