/*
 * Defines every error code the service reports, each an integer that must be unique within the
 * enum. As each constant is built, it registers itself in a shared map from Integer to constant
 * and refuses a value that is already present, so getByCode can turn a number back into its
 * constant with one hash lookup. Codes fall into loose numeric bands by topic, but declaration
 * order does not follow numeric order, and some numbers inside a band are unused. A small main
 * method prints one lookup result and the platform's time zone ids.
 */
package com.peltevo.healthcenter.exception;

import base.ApiBase;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * 錯誤代碼
 *
 */
public enum ErrorCode implements ApiBase{
    	/**
    	 * Negative values cover generic failures; getByCode(-1) returns UNKNOWN_ERR just as
    	 * positive lookups work, since the map holds values of either sign.
    	 */
    	UNKNOWN_SERVLET_ERR(-999),              //未知錯誤 
		UNKNOWN_ERR(-1),                        //未知的重複資料 
		UNKNOWN_CLIENT_ERR(-2),                 //未知的客戶端錯誤
		UNKNOWN_PROCEDURE_ERR(-888),                //未知的Store Procedure錯誤 
		/**
		 * 512 sits among the negative codes rather than near its numeric neighbours; placement
		 * never affects lookup, only the value's uniqueness does.
		 */
		EXTERNAL_API_FAILED(512),					//呼叫外部服務失敗
		
		
		CODE_NOT_DEFINED(-3),					//資料庫中參數設定有誤
		CLIENT_CONNECTION_ERROR(-4),					//客戶端連線錯誤
		
		//System errors from 1 to 100
		SMS_SERVICE_FAIL(20),                        //簡訊服務異常
		/**
		 * 101 lies outside the 1 to 100 band named above; the band comments only group entries,
		 * and the constructor does not check them.
		 */
		CONNECTION_ERROR(101),                       //連線異常  
        
        /**
         * User and data errors mix 2xx and 5xx values in one run, e.g. 203 here and 553 three
         * lines below, so a new value must be checked against the whole list, not only its
         * neighbours.
         */
        USER_NOT_EXIST(203),						//使用者不存在    
        USER_NOT_ENABLE(204),						//使用者未啟用  
        USER_EXIST(205),//帳號已註冊 
        DATA_NOT_EXIST(553),//資料不存在 
        REQUEST_IS_EMPTY(557),//無資料可回應 
        USER_EXIST_BY_FACEBOOK(206),//此臉書帳號已註冊
        VERICODE_INVALID(432),//驗證碼不合法
        VERICODE_OVERDUE(433),//驗證碼已過期!
        
        //認證問題
        PASSWORD_INCORRECT(412), //密碼錯誤
        HAS_LOGGED_IN_ON_OTHER_DEVICE(435), //帳號已於其他裝置登入
        OVER_SMS_FREQUENCY_LIMIT(441), //發送次數已達上限
        /**
         * Vendor.UNKNOWN also uses 999, which causes no clash, because the duplicate check only
         * compares ErrorCode constants.
         */
        MISSING_REQUIRED_PARAMETER(999), //必填欄位有缺
        INVALID_VALUE(429),   //此欄位只能為正整數try
        INVALID_SLEEP_RECORD(430),   //睡眠時間內有已存在資料
        CANNOT_FIND_CORRECT_FILE(444),	//找不到檔案
        LOGIN_REQUIRED(453),	// 使用者未登入
        FORCE_LOGOUT(454),	// 使用者已經被強迫登出(有其他人登入同一個使用者)
        ACTIVATION_TOKEN_IS_INVALID(455),	// 非法的token code
        ACTIVATION_TOKEN_IS_USED(456),	// token已被使用
        
        EXERCISE_RECORD_NOT_EXIST(458),	//運動紀錄不存在
        CANNOT_DELETE_PAST_EXERCISE(459),//不可刪除過去的運動紀錄
        START_DATE_AFTER_END_DATE(550),//開始時間晚於結束時間
        START_DATE_NOT_TODAY(551),//非今天的紀錄
        HAS_OPEN_EXERCISE_PLAN(552),//已有開啟中的運動計畫
        NOT_OWNER(554),//非資料擁有者
        DATA_DUPLICATE(555),//資料已存在
        INVALID_OPERATION_TO_DATA_STATUS(556),//此資料無此操作(開始/停止)
        
    	// 啟用碼  Starting from 3000 
    	ACTIVATE_TOKEN_USER_ID_REQUIRED(3000),//啟用碼和使用者必須擇一填寫
    	/**
    	 * The 3000 band runs to 3004 and skips to 3010; the point, trial and token groups then
    	 * resume at 3050, 3061 and 3064.
    	 */
    	ACTIVATE_TOKEN_INVALID_TOKEN(3001),//無效的啟用碼
    	ACTIVATE_TOKEN_AUTHORIZE_CNT_FULL(3002),//啟用碼啟用次數已滿
    	ACTIVATE_TOKEN_AUTHORIZE_OBJECT_TYPE_ERROR(3003), //啟用碼不支援此授權的物件類型
    	ACTIVATE_TOKEN_AUTHORIZE_CNT_OVER_LIMIT(3004), //一次授權數量已達上限
    	NOT_AUTH_TO_USE_SERVICE(3010),	//只可開啟已被授權的服務
    	NOT_A_SERVICE(3011),	// 必須為可被授權的服務
    	
    	// 點數
    	POINT_TRADE_NOT_VALID(3050),	// 非有效的trade 
    	POINT_TRADE_DUPLICATE(3051),	// 重複的點數兌換單
    	POINT_TRADE_NOT_ENOUGH_POINT(3052),	// 點數不足
    	POINT_TRADE_NO_AVAILABE_CNT_FOR_TRADE(3053),	// 可選項目已無可兌換數量
    	POINT_TRADE_PHONE_REQUIRED(3054),	// 需要輸入手機
    	
    	// 試用會員
    	TRIAL_MEMBERSHIP_USER_ID_REQUIRED(3061), // User 必須不能為空
    	TRIAL_MEMBERSHIP_USER_NOT_FOUND (3062),  // User ID 找不到
    	TRIAL_MEMBERSHIP_USED(3063),  			// 這個user已經使用過trial membership
    	
    	// 啟用碼補充
    	ACTIVATION_TOKEN_NOT_EXIST(3064), 			// 啟用碼不存在 
    	ACTIVATION_TOKEN_NOT_BOUND(3065), 			// 啟用碼未綁定特約
    	ACTIVATION_TOKEN_HAS_ONGOING_VENDOR_TEAM(3066),// 啟用碼有綁定正在進行的特約廠商組織
    	ACTIVATION_TOKEN_HAS_ONGOING_CUSTOMER_TEAM(3067),// 啟用碼有綁定正在進行的受贈組織
    	CAN_NOT_PROCESS_SPECIAL_CONTRACT_TOKEN(3068),// joii或是自售token無法作合作  
    	
    	
    	
    	/**
    	 * These 600s for device activation are declared after the 3000s, which again shows that
    	 * source order is free.
    	 */
    	MEASURE_DEVICE_NOT_ACTIVATED(601),	// 量測設備未完成啟用
    	TV_NOT_ACTIVATED(602),	// 電視未完成登入
    	TV_ACTIVATE_CODE_NOT_MATCH_MEASURE_DEVICE(603),	// 電視和量測設備上的啟用碼不一致  
    	
		INVALID_FILE_EXTENSION(701), //非法副檔名
        
		INVALID_FB_BIND_TOKEN(801),  //FB綁定token不存在or 已過期
        EMAIL_DUPLICATE(802),  //email重複
        PHONE_DUPLICATE(803),  //手機重複
        /**
         * 815 is declared ahead of 804 to 814, so the next free value after 814 is not 815; scan
         * the list before adding a code.
         */
        USERNAME_DUPLICATE(815),
        INVALID_FB_USER_ACCESS_TOKEN(804),//FB驗證錯誤
        NEED_BIND_BY_EMAIL(805),//需以email綁定
        NEED_REGISTER_BY_NONE_FB_EMAIL(806),//用非fb的email註冊 
        INVALID_LOGIN_TOKEN(807),//登入的token有誤 
        USER_ALREADY_BIND_OTHER_FB(808),//用戶已綁定其他FB    
        EXERCISE_DETAIL_START_TIME_NOT_MATCH(810),//運動開始時間和明細開始不等 
        EXERCISE_DETAIL_CONTENT_ERR(811),//運動明細資料錯誤 
        EXERCISE_TIME_OVERLAP(812), //運動時間重疊
        FUTURE_EXERCISE(813), // Exercise 屬於未來
        USER_EXIST_WITH_FB_ID(814),
    	NOT_SUPPORT_AUTH_METHOD(816), 						//不支援此認證方式 打卡現場查詢資料使用
    	DUPLICATE_USER_NAME(817),
    	NOT_SUPPORT_IDENTIFY_TYPE(818),							//不支援此認證種類
        INVALID_VERIFY_TOKEN(819), //非法的認證碼
        INVALID_PWD_LENGTH(820), //密碼長度不合法
        NOT_AUTH_TO_READ(821),               // 沒有權限讀取
        ALREADY_FRIEND(822), //已經是朋友
    	// 日常活動
    	INVALID_OPERATION_TO_WORKFLOW_STATUS(823), // 對於該狀態為非法操作 
   
    	INVITATION_TOKEN_DUPLICATED(824), // 請求重複
    	NO_PRIVILEGE(825), // 沒有權限
    	JOIITEAM_INVALID_START_DATE(826), // 開始時間非法
    	JOIITEAM_INVALID_END_DATE(827), // 結束時間非法

		// JoiiTeam
    	JOIITEAM_NOT_EXIST(830),  // JoiiTeam不存在
    	JOIITEAM_NOT_MEMBER(831), // 使用者非team的member
    	JOIITEAM_NOT_ACTIVE(832), // team不為啟用狀態
    	JOIITEAM_DUPLICATE_INVITATION(833), // 重複邀請
    	
    	JOIITEAM_ALREADY_MEMBER(834), // 已為成員
    	
    	JOIITEAM_VENDOR_MEMBER_REQUIRED(835), // 須為vendor member
    	JOIITEAM_CUSTOMER_MEMBER_REQUIRED(836), // 須為customer member
    	
    	JOIITEAM_NEED_INVITATION(837), // 需要邀請 
    	JOIITEAM_INVALID_OPERATION_ON_CURRENT_ACTIVITY_STATUS(838), // 對於當其屬於進行狀態時不能進行此動作 
    	JOIITEAM_NOT_LEADER(839), // 不為JoiiTeam Leader 
    	USER_EXERCISE_EFFECT_TIME_GREATER_THAN_DURATION(840), // Filtered exercises effect minutes greater than exercise duration 
    	JOIITEAM_LEADER_CAN_NOT_QUIT(841), // Team leader can not quit team, please transfe your pos to others
    	
    	UPDATE_BIRTHDAY_CNT_OVER_LIMIT(842), //生日修改次數超過限制
        CHANGE_USER_NAME_NOT_ALLOWED(843), //已使用系統自動產生帳號者不可 修改user_name
    	MEMBERSHIP_TRIAL_NOT_ACTIVATED_YET(844), // 沒有會籍服務, 無法作試用優惠
        INVITEE_IS_INVITER(845),   //賞味夥伴資料錯誤 ,無法進行邀請(自已給自已會,太不要臉了吧)	
        BACKWARD_EXERCISE(846), // backward exercise, filtered in the middle of proccess
        
        TOKEN_USED(847), // 啟用碼已被使用
    	NOT_AUTH_TO_DO_SYS_OPERATION(848), // not authorized to do system operations
		EXERCISE_POST_DUPLICATE(849),   //運動與貼文重複 
		APP_VERSION_NOT_FOUND(850), // app版本資訊不存在
		USER_ALREADY_ENABLED(851), //使用者已填寫生日與電話 增值交換資料將被鎖住
		JOIITEAM_CAN_NOT_MODIFY_PUBLIC_TEAM(852),  // 無法修改公開團隊
		/**
		 * 854 skips 853, which no constant uses, so getByCode(853) returns null.
		 */
		FUTURE_EXERCISE_2(854), // Exercise 屬於未來(延展,當整組有問題時,正反向都要防堵)  
		JOIITEAM_CAN_NOT_MODIFY_PRIVACY_LEVEL(855), // JoiiTeam隱私等級無法修改
		
		ALREADY_SP20_USER(856), // 使用者已是SP20會員 
		NOT_AUTHORIZED_IP(857), // IP未經授權, 在IP清單內 
		
		SET_FIELD_VALUE_FAIL(858), // 設定DB欄位值失敗
		INVALID_CITY_ID(859), 	// 非法的縣市代碼
		JOIITEAM_CAN_NOT_MODIFY_NONE_WEB_TEAM(860), // 無法修改非web團隊
		JOIITEAM_TEMP_DATA_LOCK_BY_EXERCISE(861), // data was lock by exercise backward 

		// Ubike
		UBIKE_USER_ALREADY_BIND_OTHER_CARD(862), // 使用者已綁定其他UBIKE
		UBIKE_INVALID_CARD_NO(863), // 非法的悠遊卡卡號
		UBIKE_API_ERROR(864), // 呼叫UBIKE相關API異常
		UBIKE_CARD_ALREADY_BIND_OTHER_USER(865), // 卡號已被其他使用者綁定
		RESTART_TEAM_NOT_EXIST(866), // 無法重起團隊
		NOT_EDITABLE_ITEM(867), // 不允許修改的資料
		UBIKE_NO_ACTIVE_CARD(868), // 沒有可使用的UBIKE
		
		
		UBIKE_EXERCISE_NOT_FOUND(869), // 查無相關的運動資料
		UBIKE_RENT_NOT_FOUND(870), // 查無租還車資料
		UBIKE_HR_FILE_NOT_FOUND(871), // 查無心率檔案資料
		GARMIN_UPLOAD_ALREADY_PROCESSED(872), // 該Garmin資料已被處理
		DUPLICATE_POST(873), // 重複發文 
		
		INVALID_OAUTH_CLIENT_ID(874), // 不合法的oauth client id
		INVALID_OAUTH_REDIRECT_URI(875), // 不合法的oauth client redirect uri 
		UNKNOWN_YOU_BIKE_CARD_TYPE(876), // 不合法的YouBike CARD type
		UBIKE_HAS_AUTHORIZATION(877), // 已存在ubike授權
		UBIKE_AUTHORIZATION_REQUIRED(878), // 需要填寫授權資訊
		UBIKE_RENTING(879), // 租借中
    	UBIKE_STATIS_REQUIED_RENTING(880), // 統計資訊須為租借中
		UBIKE_ERROR_USER_CARDTYPE_NOT_EXIST(890),//使用者卡片不存在
		UBIKE_INVALIDATE_VALUE(891), //無效的值
		UBIKE_CANCEL_AUTHORIZATION_INVALIDATE(892),//無法解除授權,授權資訊錯誤
		UBIKE_INPUT_INVALIDATE(893),//悠遊卡卡號與密碼必須同時填寫
		UBIKE_CARD_BE_USED(894), // YouBike卡已被使用
		FITBIT_AUTHEBTICATION_EXPIRED(895), // Fitbit授權過期  
		
		REQUIRED_USER_ID(896), // target user id is required 		
		// Database  
		DB_PROPERTIES_NOT_MAPPING(897), // 無法作DB欄位轉換 
		
		// Data Handling
		ERROR_JSON_FORMAT(898), // 非法的JSON格式
		
		DATE_FORMAT_CAN_NOT_PARSER(899), //  can't not parser date format
		INPUT_FORMAT_INCORRECT(900), //   Input format incorrect
		
		ENUM_NOT_DEFINE(901), // not define enum
		PROCEDURE_NOT_DEFINE(902), // not define procedure
		
		FCM_TOKEN_OLD(903), // Firebase token not new 
		
		ACTIVE_TOKEN_REQUIRE_CONTRACT_SIGNED(904), // Active token required to signe the contract. 
		
		EPSON_OAUTH2_AUTHENTICATION_FAIL(905), //Epson API OAuth authenticate fail 
		INVALID_OAUTH_PRIVILEGE(906), //Invalid oauth privilege 
		ILLEGAL_REQUIRED_PARAMETER(907), //ILLEGAL REQUIRED PARAMETER
		
		OAUTH_USER_NOT_EXIST(908), //無此使用者提供資料
		
		MISS_OAUTH_COMMON_PARAMETER(909), //符合授權要求之認證問題
		OAUTH_OVER_LIMITED_ACCESS_TIME(910), // 超過限制存取時間
		
		MARATHON_NOT_JOIN(911), // Marathon not join
		USER_EXERCISE_NOT_FOUND(912), // user Exercise not found
		UNKNOWN_EXERCISE_VALUE(913), // Unknow exercise value
		FITBIT_FAILED_TO_UNREGISTER_SUBSCRIBED(914), //取消 Fitibt訂閱失敗
		MARATHON_OVER_SPEED(915),
		MARATHON_OVER_END_TIME(916), // 超過結束時間
		MARATHON_DISTANCE_NOT_ENOUGH(917), // 距離不夠記錄成績
		
		JOII_EVENT_REPEAT_JOIN(918), // 賞味限定賽制度一帳號只可選一個活動 
		JOII_EVENT_TEAM_HAS_NO_UUID(919),
		SYSTEM_MESSAGE_HAS_SENT(920), // 該send token 已發送過
		SYSTEM_MESSAGE_NOT_FOUND(921),
		GAME_GOAL_VALUE_NOT_ENOUGH(922),
		MILEAGE_POINT_NOT_ENOUGH(923), 	// 里程點數不足
		
		FITBIT_REFRESH_TOKEN_INVALID(925), // Fitbit refresh toke 無效已儲存過此資料
		
		NULL_SESSION(926),	// session為null

		PRIVATE_TEAM_JOIN_LIMITATION(927), // 已加入一個私人團隊 
		PRIVATE_TEAM_CREATE_LIMITATION(928), // 已創建一個私人團隊
		PUBLIC_TEAM_JOIN_LIMITATION(929), // 公開團隊加入數量上限
		PUBLIC_TEAM_CREATE_LIMITATION(930), // 已創建一個公開團隊
		
		// Premium
		OVER_PREMIUM_SUB_PURCHASE(1000), // 超過訂閱數量限制
		PREMIUM_HR_DEVICE_NOT_ACTIVATE(1001), // 設備尚未啟用
		
		USER_POST_TYPE_NOT_EXIST(1100), // 貼文種類不存在
		
		LINE_ACCESS_TOKEN_EXPIRED(1200), // LINE access token expired
		INVALID_LINE_ACCESS_TOKEN_FORM(1201), // LINE access token invalid form
		NOT_REGISTER_FROM_LINE_YET(1202), // User not register from LINE yet
		ALREADY_REGISTER_FROM_LINE(1203), // User already register from LINE
		OVER_REGISTER_FROM_LINE(1204), // Over LINE sign up count
		
		WOWGO_SERVICE_COMPANY_NO_AUTH(1300), //GROUP not auth to use wowgo service
		WOWGO_SERVICE_COMPANY_DISABLE(1301),	//GROUP wowgo service disable
		WOWGO_SERVICE_COMPANY_EXPIRED(1302), // GROUP wowgo auth expired
		WOWGO_SERVICE_USER_NO_ANY_COMPANY(1303), // USER not belong any group (can't use wowgo service)
		WOWGO_SERVICE_USER_NOT_REGISTER(1304), // USER not register wowgo yet

		// Exhibition Auth Section
		TOKEN_NOT_EXIST(1400),
		/**
		 * 1401 to 1413 follow TOKEN_NOT_EXIST at 1400, with 1406 unused between the check-in and
		 * exchange runs.
		 */
		CHECKIN_TOKEN_NOT_ACTIVE(1401),
		CHECKIN_TOKEN_NOT_START(1402),
		CHECKIN_TOKEN_EXPIRED(1403),
		CHECKIN_ALREADY(1404),
		CHECKIN_DISTANCE_TOO_FAR(1405),
		EXCHANGE_TOKEN_NOT_ACTIVE(1407),
		EXCHANGE_TOKEN_NOT_START(1408),
		EXCHANGE_TOKEN_EXPIRED(1409),
		EXCHANGE_ALREADY(1410),
		EXCHANGE_NOT_ENOUGH_SCORE(1411),
		EXCHANGE_DISTANCE_TOO_FAR(1412),
		NOT_PARTICIPATE(1413),

		// system alarm sections
		BAD_REQUEST(400),

		// group leadtek sync
		LEAD_TEK_USER_NOT_IN_GROUP(1605), // not in lead tek group 
		LEAD_TEK_USER_NOT_EXIST(1606), // not in joii user 
		
		//Device
		USER_NOT_BIND_TO_DEVICE(1700),
		
        //POWERPLUS 1700 -1799
		POWRPLUS_DEVICE_ERROR(1701),
		/**
		 * This run from 1701 to 1706 shares the 1700 band with USER_NOT_BIND_TO_DEVICE, which
		 * already holds 1700.
		 */
		POWRPLUS_DEVICE_OFFLINE(1702),
		POWRPLUS_DEVICE_NOT_IN_USE(1703),
		POWRPLUS_DEVICE_IN_USE(1704),
		POWRPLUS_DEVICE_STATUS_UNKNOWN(1705),
		/**
		 * The semicolon ends the constant list; all constants are registered before class
		 * initialization finishes, so no static method below sees a partial map.
		 */
		BIND_DEVICE_FAILED(1706);
        
	
    
    /**
     * Set once in the constructor and used as the map key, so getCode and getByCode are inverses:
     * getByCode(c.getCode()) returns c.
     */
    private Integer code;
    
    /**
     * Runs once per constant, in declaration order, while the enum class initializes; an exception
     * thrown here stops the class from loading, so ErrorCode becomes unusable rather than quietly
     * holding two constants with one code.
     */
    ErrorCode(int val) {
    	// The int is boxed for the lookup; e.g. a new constant with 852 would find
    	// JOIITEAM_CAN_NOT_MODIFY_PUBLIC_TEAM already present and throw "duplicate key 852!!".
    	if(CodeMapHolder.codeMap.get(val) != null){ 
    		throw new RuntimeException("duplicate key " + val + "!!");
    	}
    	this.code = val; 
    	// Registration must come after the check; put first, every constant would find itself and
    	// throw.
    	CodeMapHolder.codeMap.put(this.code, this);
    }
    
    // 以巢狀類別持有對照表，使其在enum常數建構時已初始化
    private static class CodeMapHolder{
    	/**
    	 * A plain HashMap that is filled only during class initialization, before any getByCode
    	 * call can reach it.
    	 */
    	public static Map<Integer, ErrorCode> codeMap = new HashMap<Integer, ErrorCode>();
    }
    
    @Override
    public Integer getCode(){ 
		return this.code;
	}
    
    /**
     * Returns the constant whose value equals code, e.g. 429 gives INVALID_VALUE, or null when no
     * constant holds the value, including a null argument, because the map never stores a null
     * key.
     */
    public static ErrorCode getByCode(Integer code){
    	return CodeMapHolder.codeMap.get(code);
	}
    
    /**
     * Standalone check that prints the constant found for 852, then every time zone id the
     * platform knows.
     */
    public static void main(String [] args){
    	
    	
    	TimeZone tz = TimeZone.getTimeZone("Asia/Kabul"); 
    	
    	// Prints JOIITEAM_CAN_NOT_MODIFY_PUBLIC_TEAM, because an enum's toString gives its
    	// constant name.
    	ErrorCode ec = ErrorCode.getByCode(852);
    	System.out.println(ec);
    	
    	String[] ids = TimeZone.getAvailableIDs();
		int c=0;
		for(String s : ids){
			// ++c runs before concatenation, so numbering starts at 1 and the first line reads
			// "id1= " followed by the first id.
			System.out.println("id" + ++c +  "= " + s);
			
		}
    	
    	
    }
}
