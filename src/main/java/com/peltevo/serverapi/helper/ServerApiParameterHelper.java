/*
 * Holds the constants used to build server requests: form field names sent as keys, relative
 * endpoint paths under appapi/ and jsportapi/, and PARAMS_ integers. The string values are what
 * goes over the wire, so renaming a constant is harmless, but editing its value changes the key or
 * path the server sees. ServerApiRestHrService, for example, posts TOKEN, REST_HR, TYPE and
 * LOCALDATE as the keys of its rest heart rate upload.
 */
package com.peltevo.serverapi.helper;

public class ServerApiParameterHelper {
	
	/**
	 * Form field keys: each value is the exact name posted, and several differ from their constant
	 * names, for instance ENCRYPT_INFO sends accountInfo and APP_ID sends idApp.
	 */
	public static final String ID_USER = "idUser";
	public static final String TOKEN = "token";
	public static final String SERIAL_CODE = "serialCode";
	public static final String TYPE = "type";
	public static final String LOCALDATE = "localDate";
	public static final String MEAN_RATE = "meanRate";
	public static final String MAX_RATE = "maxRate";
	public static final String EFFECT_RATE = "effectRate";
	public static final String EFFECT_TIME = "effectTime";
	public static final String ENCRYPT_INFO = "accountInfo";
	public static final String SERVICE_TYPE = "serviceType";
	
	/**
	 * Relative paths. Callers prepend the base URL, as ServerApiRestHrService does with
	 * Public_function.PeltevoURL.
	 */
	public static final String SYNC_EXERCISE_RECORD_MAC = "appapi/syncExerciseRecordByMAC";
	public static final String URL_GET_USER_INFO = "appapi/getUserInfo";
	public static final String URL_GET_PUBLIC_KEY = "appapi/generateKey";
	public static final String URL_LOG_IN = "appapi/login";
	public static final String URL_IS_MAC_ACTIVATED = "appapi/isMacActivated";
	public static final String URL_IS_ACCOUNT_AVAILABLE = "appapi/isAccountAvailable";
	public static final String URL_UPDATE_EXERCISE_RECORD = "appapi/updateExerciseRecord";
	/**
	 * USER_PASSWORD sends password while PASSWORD further down sends pwd, so the two keys are not
	 * interchangeable.
	 */
	public static final String MAC = "mac";
	public static final String DURATION = "duration";
	public static final String VERSION = "version";
	public static final String APP_ID = "idApp";
	public static final String USER_PASSWORD = "password";
	public static final String PUBLIC_KEY = "publicKey";
	public static final String VERIFICATION_CODE = "code";
	
	/**
	 * PARAMS_ values are plain integers, not keys, and several share a number: PARAMS_MAC,
	 * PARAMS_ID_USER and PARAMS_TOKEN are all 1, so code using them as positions in one array
	 * cannot hold two of those at once without overwriting.
	 */
	public static final int PARAMS_URL = 0;
	public static final int PARAMS_MAC = 1;
	public static final int PARAMS_ID_USER = 1;
	public static final int PARAMS_TOKEN = 1;
	public static final int PARAMS_ID_APP = 2;
	public static final int PARAMS_USER_PASSWORD = 2;
	public static final int PARAMS_VERIFICATION_CODE = 3;
	/**
	 * Taking PARAMS_URL, PARAMS_MAC and PARAMS_MAX_RATE through PARAMS_EXERCISE_END_DATE, leaving
	 * out the ENCRYPT_INFO and PUBLIC_KEY entries, gives eleven distinct values, 0 through 10, so
	 * an array sized by them needs length 11.
	 */
	public static final int PARAMS_MAX_RATE = 2;
	public static final int PARAMS_MEAN_RATE = 3;
	public static final int PARAMS_ENCRYPT_INFO = 3;
	public static final int PARAMS_PUBLIC_KEY = 4;
	public static final int PARAMS_EFFECT_RATE = 4;
	public static final int PARAMS_EFFECT_TIME = 5;
	public static final int PARAMS_DURATION = 6;
	public static final int PARAMS_EXERCISE_DATE = 7;
	public static final int PARAMS_CALORIE = 8;
	public static final int PARAMS_EXERCISE_ID = 9;
	public static final int PARAMS_EXERCISE_END_DATE = 10;
	
	//sync  exercise records from server
	public static final String REQUEST_DATE = "requestDate";
	/**
	 * These exercise keys are separate from the PARAMS_ numbers above: EXERCISE_DATE is the posted
	 * name exerciseDate, while PARAMS_EXERCISE_DATE is only the integer 7.
	 */
	public static final String START_DATE = "startDate";
	public static final String END_DATE = "endDate";
	public static final String EXERCISE_ID = "idExercise";
	public static final String EXERCISE_TYPE = "exerciseType";
	public static final String EXERCISE_DATE = "exerciseDate";
	public static final String EXERCISE_END_DATE = "exerciseEndDate";
	public static final String CALORIE = "calorie";
	
	/**
	 * The jsportapi/ paths are relative too; ServerApiRestHrService writes its own rest heart rate
	 * upload path inline rather than taking it from here.
	 */
	public static final String JSPORT_URL_LOG_OUT = "jsportapi/logout";
	public static final String JSPORT_URL_UPDATE_USER_STATUS = "jsportapi/updateUserStatus";

	
	//Verification code
	public static final String JSPORT_URL_SEND_VERICODE = "jsportapi/sendVeriCode";
	public static final String JSPORT_URL_CHECK_VERICODE = "jsportapi/veriCodeCheck";
	/**
	 * MOBILE posts mobile, a different key from PHONE, which posts phone for registering.
	 */
	public static final String MOBILE = "mobile";
	
	//register
	public static final String JSPORT_URL_REGISTER = "jsportapi/registerAccount";
	public static final String PHONE = "phone";
	public static final String EMAIL = "email";
	public static final String LANGUAGE = "language";
	public static final String REGION = "region";
	public static final String NAME = "name";
	public static final String GENDER = "gender";
	public static final String HEIGHT = "height";
	public static final String SN = "sn";
	public static final String VERICODE = "veriCode";
	
	//log in
	public static final String JSPORT_URL_LOG_IN = "jsportapi/login";
	public static final String PASSWORD = "pwd";
	public static final String PUSH_TOKEN = "pushToken";
	
	//query team list (get my team list)
	public static final String JSPORT_URL_QUERY_TEAM_LIST = "jsportapi/queryTeamList";
	
	//create team
	public static final String JSPORT_URL_CREATE_TEAM = "jsportapi/createTeam";
	public static final String TEAM_NAME = "teamName";
	/**
	 * The value is descrtiption, spelled as the constant is; changing the value, not just the
	 * name, changes the field the server receives, and the same holds for LATITUTE below.
	 */
	public static final String DESCRTIPTION = "descrtiption";
	public static final String CRITERIA = "criteria";
	public static final String PUBLIC = "public";
	public static final String REWARD = "reward";
	
	//close team
	public static final String JSPORT_URL_CLOSE_TEAM = "jsportapi/closeTeam";
	public static final String ID_TEAM = "idTeam";  
	
	//join public team
	public static final String JSPORT_URL_JOIN_PUBLIC = "jsportapi/joinPublic";
	public static final String IF_OPEN = "ifOpen";
	
	//search member
	public static final String JSPORT_URL_SEARCH_TEAM_MEMBER = "jsportapi/searchMember";
	
	//invite member (create invitation)
	public static final String JSPORT_URL_INVITE_MEMBER = "jsportapi/inviteMember";
	
	//query team result
	public static final String JSPORT_URL_QUERY_TEAM_RESULT = "jsportapi/queryTeamResult";
	public static final String LATITUTE = "latitute";
	public static final String LONGITUDE = "longitude";
	
	public static final String OLD_TEAM = "oldTeam";
	
	//modify team
	public static final String JSPORT_URL_MODIFY_TEAM = "jsportapi/modifyTeam";
	
	//modify user profile
	public static final String JSPORT_URL_MODIFY_PROFILE = "jsportapi/modifyUserProfile";
	public static final String NICK_NAME = "nickname";
	public static final String BIRTHDAY = "birthday";
	public static final String COUNTRY = "country";
	public static final String WEIGHT = "weight";
	
	//send invitation
	public static final String JSPORT_URL_SEND_INVITATION = "jsportapi/sendUniversalInvitation";
	/**
	 * REST_HR is the key under which ServerApiRestHrService posts each stored rest heart rate
	 * value.
	 */
	public static final String REST_HR = "restHR";
	
	//search member
	public static final String JSPORT_URL_SEARCH_MEMBER = "jsportapi/searchMember";
	
	//sync messages
	public static final String JSPORT_URL_SYNC_MSG = "jsportapi/syncMsg";
	public static final String STATUS = "status";
	public static final String RID = "rid";
	public static final String LIMIT = "limit";
	public static final String MEMO = "memo";
	
	//send memo
	public static final String JSPORT_URL_SEND_MEMO = "jsportapi/sendMemo";
	
	//sync memo
	public static final String JSPORT_URL_SYNC_MEMO = "jsportapi/syncMemo";
	
	//sync memo team list
	public static final String JSPORT_URL_SYNC_MEMO_TEAM = "jsportapi/syncMemoTeamList";
	//update exercise record
	public static final String JSPORT_URL_UPDATE_EXERCISE_RECORD = "jsportapi/updateExerciseRecord";
	public static final String DISTANCE = "distance";
	public static final String SPEED = "speed";
	
	//sync exercise record
	public static final String JSPORT_URL_SYNC_EXERCISE_RECORD = "jsportapi/syncUserExerRecord";
	
	//sync count
	public static final String JSPOT_URL_SYNC_COUNT = "jsportapi/syncCount";
	/**
	 * JSPOT_URL_SYNC_COUNT differs only in the constant name; its value starts with jsportapi/
	 * like the other paths.
	 */
	public static final String ACHIEVEMENT = "achievement";
	
	//check license
	public static final String JSPORT_URL_CHECK_LICENSE = "jsportapi/checkLicense";
	
	//check account
	public static final String JSPORT_URL_CHECK_ACCOUNT = "jsportapi/checkAccount";
	
	//General
	public static final String IS_LOC_OPEN = "isLocOpen";
	/**
	 * IS_LOC_OPEN and IS_EXER_OPEN are general keys not listed under any one endpoint heading.
	 */
	public static final String IS_EXER_OPEN = "isExerOpen";
	
}
