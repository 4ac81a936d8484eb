/*
 * Carries the outcome of a server call between parts of the app. It holds a success flag and a
 * numeric error code, account and profile strings, and arrays or lists taken from the parsed
 * response classes of this package. Values come in either through the long constructor, which sets
 * every field from its argument, or through the setters one at a time, and the getters hand back
 * the stored references. The class also defines the result code constants. It is Serializable, so
 * its whole state can be written out and restored.
 */
package com.peltevo.serverapi.response;

import java.io.Serializable;
import java.util.ArrayList;

public class PeltevoResponseHelper implements Serializable {
	/**
	 * Fixed at 1, so Java serialization treats stored forms as matching this class until the
	 * number changes. Changing the field set without changing it can make older data load with
	 * missing or default fields.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Starts at 0, equal to NO_ERROR, so an object made with the no-argument constructor reports
	 * no error until one is set.
	 */
	private int errorCode;
	/**
	 * Defaults to false and is set separately from errorCode, so nothing here keeps the two in
	 * agreement.
	 */
	private boolean status;
	private String userId;
	private String password;
	private String cdnInfo;
	private String memoNum;
	private String totalNum;

	private String restHR;
	/**
	 * The field name starts with a capital R; getRecord and setRecord are its accessors.
	 */
	private SyncExRecordResponse.Data.Record[] Record;
	private String exDate;
	private String token;

	/**
	 * These fields hold element types nested in response classes of this package. Java
	 * serialization of a non-null value succeeds only if its elements are Serializable, as
	 * JsportSearchMemberResponse.Data.members declares itself to be.
	 */
	private JsportQueryTeamResultResponse.Data.teamResult[] teamResult;
	private JsportQueryTeamListResponse.Data.teamList[] teamList;
	private JsportSyncExRecordResponse.Data.userRecord[] userRecord;
	private JsportSyncMsgResponse.Data.unreadMsg[] unreadMsg;
	private JsportSyncMemo.MemoData[] memoData;
	private JsportSyncMemoTeam.TeamData[] teamData;
	private JsportUserLoginResponse.Data.service[] serviceList;
	private ArrayList<JsportSearchMemberResponse.Data.members> members;
	private String name;
	private String gender;
	private String birthday;
	private String phone;
	private String weight;
	private String height;
	/**
	 * Filled from the constructor's DID parameter and from setRID, and read back with getRid.
	 */
	private String rid;
	private String idTeam;
	private String num;

	public PeltevoResponseHelper() {

	}

	/**
	 * Arguments are positional and many are Strings, so swapping two neighbours such as name and
	 * phone still compiles and stores the wrong values. Every argument is stored as given, with no
	 * checks and no copies, and null is accepted for each reference.
	 */
	public PeltevoResponseHelper(boolean status, int errorCode, String userId,
			String password, String cdn, String token, String exDate,
			SyncExRecordResponse.Data.Record[] r, String name, String phone,
			String gender, String birthday, String weight, String height,
			JsportSyncExRecordResponse.Data.userRecord[] u,
			JsportSyncMsgResponse.Data.unreadMsg[] ur, String DID,
			JsportQueryTeamListResponse.Data.teamList[] TL,
			JsportQueryTeamResultResponse.Data.teamResult[] TR, String IDTeam,
			ArrayList<JsportSearchMemberResponse.Data.members> members,
			JsportUserLoginResponse.Data.service[] serviceList, String num,
			String memoNum, String totalNum,
			JsportSyncMemo.MemoData[] memoData,
			JsportSyncMemoTeam.TeamData[] Data, String restHR) {
		this.status = status;
		this.errorCode = errorCode;
		this.userId = userId;
		this.password = password;
		this.cdnInfo = cdn;
		this.token = token;
		this.exDate = exDate;

		this.Record = r;
		this.birthday = birthday;
		this.name = name;
		this.gender = gender;
		this.height = height;
		this.phone = phone;
		this.weight = weight;
		this.userRecord = u;
		this.unreadMsg = ur;
		// The DID argument goes into rid; no field named DID exists.
		this.rid = DID;

		this.teamList = TL;

		this.teamResult = TR;
		this.idTeam = IDTeam;

		this.members = members;

		this.serviceList = serviceList;

		this.num = num;
		this.memoNum = memoNum;
		this.totalNum = totalNum;
		this.memoData = memoData;
		// The parameter named Data is the team memo array, not a response Data object.
		this.teamData = Data;
		this.restHR = restHR;
	}

	/**
	 * Result codes. Each value appears once in this class, checked across all constants, and 0
	 * means no error.
	 */
	public static final int NO_ERROR = 0;

	/**
	 * Same value as ErrorResponse.ERROR_MAC_INCORRECT, so a 200 from either class matches this
	 * constant.
	 */
	public static final int ERROR_MAC_NOT_EXIST = 200; // mac无正确格式
	public static final int ERROR_MAC_HAS_REGISTERED = 400; // 手机已注册
	public static final int ERROR_VERIFICATION_CODE_INCORRECT = 401; // 验证码错误
	public static final int ERROR_ACCOUNT_NOT_AVAILABLE = 405;

	public static final int ERROR_FAIL_TO_GET_PUBLICKEY = 406; // 获取公钥失败
	public static final int ERROR_USER_NOT_VALID = 407;
	public static final int ERROR_TOKEN_INCORRECT = 408;
	public static final int ERROR_TOKEN_EXPIRED = 409;

	public static final int ERROR_MAC_NOT_INCLUDE_APP = 201;
	public static final int ERROR_MAC_HAS_NO_USER = 402; // 手机还没有注册Joiiup账号
	public static final int ERROR_NO_USER_INFORMATION = 403; // 手机已经有Joiiup账号，但是用户并未填写基本信息

	public static final int ERROR_NO_PARAMETER_MAC = 300; // 缺少MAC

	public static final int ERROR_NO_PARAMETER_APP_ID = 301; // 缺少AppID
	/**
	 * 304 equals ErrorResponse.ERROR_NO_UER_INFO; 305 to 307 extend the same missing-parameter
	 * range and have no constant there.
	 */
	public static final int ERROR_NO_PARAMETER_UER_INFO = 304;
	public static final int ERROR_NO_PARAMETER_UER_ID = 305;
	public static final int ERROR_NO_PARAMETER_USER_PASSWORD = 306;
	public static final int ERROR_NO_PARAMETER_TOKEN = 307;
	/**
	 * 96 to 100 sit below every code from 200 up, as do 0 and 20, so a range check on errorCode
	 * separates these from the 2xx to 4xx codes.
	 */
	public static final int ERROR_HTTP_CONNECT_FAIL = 96;
	public static final int ERROR_HTTP_PROTOCOL = 97;
	public static final int ERROR_SERVER_CONNECT_FAIL = 98;
	public static final int ERROR_SERVER_RESPONSE_TIMEOUT = 99;

	public static final int ERROR_SERVER_CONNECTION = 100;

	public static final int ERROR_DOWNLOAD_FAIL = 411;

	public static final int ERROR_UPDATE_DATA_FAIL = 410;
	public static final int ERROR_PASSWORD_INCORRECT = 412;

	public static final int ERROR_CANNOT_UPDATE = 415;
	public static final int ERROR_CANNOT_REGISTER = 416;

	public static final int ERROR_NO_PARAMETER_CODE = 302; // 缺少验证码
	/**
	 * 20 is the only code between 0 and 96.
	 */
	public static final int ERROR_SMS_FAIL = 20;
	public static final int ERROR_CODE_INVALID = 432;
	public static final int ERROR_CODE_EXPIRE = 433;

	public static final int ERROR_NO_PARAMETER_PUBLICKEY = 303; // 缺少服务器的公钥
	public static final int ERROR_CANT_DECRYPT_DATA = 202; // 解码失败

	public static final int ERROR_FILE_EXIST = 440;
	public static final int OVER_THE_SMS_FREQUENCY_LIMIT = 441;

	public static final int ERROR_USER_NOT_REPLY = 208;
	public static final int ERROR_USER_NOT_EXIST = 203;
	public static final int ERROR_USER_NOT_ENABLE = 204;
	public static final int ERROR_USER_EXIST = 205;
	public static final int ERROR_USER_RELOGIN = 435;

	public static final int ERROR_TEAM_IS_NOT_PUBLIC = 209;
	public static final int ERROR_CANNOT_CREATE_TEAM = 423;
	public static final int ERROR_CANNOT_UPDATE_TEAM = 426;

	public static final int ERROR_ACCESSORY_REGISTERED = 422;// 设备已注冊
	public static final int ERROR_ACCESORY_INVALID = 421;// 设备无效

	public static final int ERROR_CAN_NOT_JOIN_TYPE_3 = 446;
	public static final int ERROR_USER_HAS_USED_THE_TRIAL_LICENSE = 447;
	public static final int ERROR_CANNOT_CREATE_LICENSE = 452;
	public static final int ERROR_CANNOT_INVITE_MEMBER = 424;

	public static final int ERROR_DUPLICATE_FILE = 443;

	public static final int ERROR_TEAM_DELETE = 437;
	public static final int ERROR_UPLOAD_FILE_FAIL = 439;
	public static final int ERROR_TEAM_START = 438;

	public static final int ERROR_SEND_OVER_LIMIT = 451;
	public static final int ERROR_EMPTY_RECORD = 450;
	public static final int ERROR_TEAM_IS_BEING_REVIEW = 457;
	public static final int ERROR_DATABASE_ISSUE = 427;

	/**
	 * Plain accessors follow. Each setter stores its argument without validation, and each getter
	 * returns the stored reference, so changing a returned array or list changes this object too.
	 */
	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public void setPassword(String pwd) {
		this.password = pwd;
	}

	public String getPassword() {
		return password;
	}

	public void setCDNInfo(String cdn) {
		this.cdnInfo = cdn;
	}

	public String getCDNInfo() {
		return cdnInfo;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}

	public void setExDate(String exDate) {
		this.exDate = exDate;
	}

	public String getExDate() {
		return exDate;
	}

	public SyncExRecordResponse.Data.Record[] getRecord() {
		return Record;
	}

	public void setRecord(SyncExRecordResponse.Data.Record[] d) {
		this.Record = d;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getGender() {
		return gender;
	}

	public void setBirthday(String b) {
		this.birthday = b;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone() {
		return phone;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getWeight() {
		return weight;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getHeight() {
		return height;
	}

	public JsportSyncExRecordResponse.Data.userRecord[] getUserRecord() {
		return userRecord;
	}

	public void setUserRecord(
			JsportSyncExRecordResponse.Data.userRecord[] userRecord) {
		this.userRecord = userRecord;
	}

	public JsportSyncMsgResponse.Data.unreadMsg[] getUnreadMsg() {
		return unreadMsg;
	}

	public void setUnreadMsg(JsportSyncMsgResponse.Data.unreadMsg[] u) {
		this.unreadMsg = u;
	}

	/**
	 * The setter is named setRID and the getter getRid, and both use the rid field.
	 */
	public void setRID(String DID) {
		this.rid = DID;
	}

	public String getRid() {
		return rid;
	}

	public JsportQueryTeamListResponse.Data.teamList[] getTeamList() {
		return teamList;
	}

	public void setTeamList(
			JsportQueryTeamListResponse.Data.teamList[] TeamList) {
		this.teamList = TeamList;
	}

	/**
	 * Reads teamResult even though its name differs from setTeamResult, so callers must use this
	 * exact spelling.
	 */
	public JsportQueryTeamResultResponse.Data.teamResult[] getTesmResult() {
		return teamResult;
	}

	public void setTeamResult(
			JsportQueryTeamResultResponse.Data.teamResult[] TeamResult) {
		this.teamResult = TeamResult;
	}

	public String getidTeam() {
		return idTeam;
	}

	public void setidTeam(String IDTeam) {
		this.idTeam = IDTeam;
	}

	/**
	 * Returns the same ArrayList that was stored, so adding or removing members through it alters
	 * this object's list.
	 */
	public ArrayList<JsportSearchMemberResponse.Data.members> getMembers() {
		return members;
	}

	public void setMembers(
			ArrayList<JsportSearchMemberResponse.Data.members> members) {
		this.members = members;
	}

	public JsportUserLoginResponse.Data.service[] getServiceList() {
		return serviceList;
	}

	public void setServiceList(
			JsportUserLoginResponse.Data.service[] serviceList) {
		this.serviceList = serviceList;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getMemoNum() {
		return memoNum;
	}

	public void setMemoNum(String memoNum) {
		this.memoNum = memoNum;
	}

	public String getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}

	/**
	 * The accessors for memoData are named getMemo and setMemo.
	 */
	public JsportSyncMemo.MemoData[] getMemo() {
		return memoData;
	}

	public void setMemo(JsportSyncMemo.MemoData[] memo) {
		this.memoData = memo;
	}

	/**
	 * The accessors for teamData; the setter's parameter is named Data like the constructor's.
	 */
	public JsportSyncMemoTeam.TeamData[] getTeamData() {
		return teamData;
	}

	public void setTeamData(JsportSyncMemoTeam.TeamData[] Data) {
		this.teamData = Data;
	}

	/**
	 * Rest HR stays a String like the other profile values, and nothing here parses it.
	 */
	public String getRestHR() {
		return restHR;
	}

	public void setRestHR(String restHR) {
		this.restHR = restHR;
	}

}
