package com.peltevo.serverapiforapp;

/**
 * JSport开放的服务器接口参数
 *
 */
public class ServerApiParameter {
    /**
     * 获取公钥的接口地址
     */
    public static final String URL_GET_PUBLIC_KEY = "appapi/generateKey";

    /**
     * 获取公钥的服务器接口参数------0
     */
    public static final int PARAMS_URL = 0;

    /**
     * 判断设备MAC地址是否已经激活的接口地址
     */
    public static final String URL_IS_MAC_ACTIVATED = "appapi/isMacActivated";

    /**
     * 判断MAC地址已经激活的参数----1
     */
    public static final int PARAMS_MAC = 1;

    /**
     * 判断MAC地址已经激活(公钥)参数----4
     */
    public static final int PARAMS_PUBLIC_KEY = 4;

    /**
     * 判断用户账号是否可用的URL地址
     */
    public static final String URL_IS_ACCOUNT_AVAILABLE = "appapi/isAccountAvailable";

    /**
     * 手机号的服务器接口参数
     */
    public static final String PHONE = "phone";

    /**
     * app的ID的参数
     */
    public static final String APP_ID = "idApp";

    /**
     * app ID------2
     */
    public static final int PARAMS_ID_APP = 2;

    /**
     * 加密信息的服务器接口参数
     */
    public static final String ENCRYPT_INFO = "accountInfo";

    /**
     * 加密信息----3
     */
    public static final int PARAMS_ENCRYPT_INFO = 3;

    /**
     * 登陆接口
     */
    public static final String URL_LOG_IN = "appapi/login";

    /**
     * 用户Id服务器接口参数
     */
    public static final String ID_USER = "idUser";

    /**
     * 用户Id----1
     */
    public static final int PARAMS_ID_USER = 1;


    /**
     * 获取用户资料的接口
     */
    public static final String URL_GET_USER_INFO = "appapi/getUserInfo";

    /**
     * 运动记录上传的地址
     */
    public static final String URL_UPDATE_EXERCISE_RECORD = "appapi/updateExerciseRecord";

    /**
     * 运动时间服务器接口参数
     */
    public static final String DURATION = "duration";

    /**
     * 运动有效率的服务器接口参数
     */
    public static final String EFFECT_RATE = "effectRate";

    /**
     * 运动有效时间的服务器接口参数
     */
    public static final String EFFECT_TIME = "effectTime";

    /**
     * 预计有效时间的服务器接口参数
     */
    public static final String ESTIMATE_EFFECT_TIME = "estimateEffectTime";

    /**
     * 卡路里的服务器接口参数
     */
    public static final String CALORIE = "calorie";

    /**
     * 运动速度的服务器接口参数
     */
    public static final String SPEED = "speed";

    /**
     * 最大心率的服务器接口参数
     */
    public static final String MAX_RATE = "maxRate";

    /**
     * 平均心率的服务器接口参数
     */
    public static final String MEAN_RATE = "meanRate";

    /**
     * 距离的服务器接口参数
     */
    public static final String DISTANCE = "distance";

    /**
     * 经度的服务器接口参数
     */
    public static final String LONGITUDE = "longitude";

    /**
     * 纬度的服务器接口参数
     */
    public static final String LATITUTE = "latitute";

    /**
     * 运动开始日期
     */
    public static final String START_DATE = "startDate";

    /**
     * 运动结束时间
     */
    public static final String END_DATE = "endDate";

    /**
     * 运动编号的服务器接口参数
     */
    public static final String EXERCISE_ID = "idExercise";

    /**
     * 体重的服务器接口参数
     */
    public static final String WEIGHT = "weight";

    /**
     * 正常卡路里的服务器接口参数
     */
    public static final String NORMAL_CALORIE = "normalCalorie";

    /**
     * token的参数
     */
    public static final String TOKEN = "token";

    /**
     * token----1
     */
    public static final int PARAMS_TOKEN = 1;

    /**
     * 运动目标的服务器接口参数
     */
    public static final String CRITERIA = "criteria";

    /**
     * 运动结束日期----10
     */
    public static final int PARAMS_EXERCISE_END_DATE = 10;

    /**
     * 运动编号----9
     */
    public static final int PARAMS_EXERCISE_ID = 9;

    /**
     * 卡路里----8
     */
    public static final int PARAMS_CALORIE = 8;

    /**
     * 运动日期----7
     */
    public static final int PARAMS_EXERCISE_DATE = 7;

    /**
     * 运动时间----6
     */
    public static final int PARAMS_DURATION = 6;

    /**
     * 有效时间----5
     */
    public static final int PARAMS_EFFECT_TIME = 5;


    /**
     * 有效率----4
     */
    public static final int PARAMS_EFFECT_RATE = 4;

    /*
    * 最大心率
    * */
    public static final int PARAMS_MAX_RATE = 2;

    /*
    * 平均心率
    * */
    public static final int PARAMS_MEAN_RATE = 3;


    /**
     * 同步运动记录的接口地址(GET)
     */
    public static final String SYNC_EXERCISE_RECORD_MAC = "appapi/syncExerciseRecordByMAC";

    /**
     * 设备MAC地址
     */
    public static final String MAC = "mac";

    /**
     * 用户登录密码的服务器接口参数
     */
    public static final String USER_PASSWORD = "password";
    /**
     * 用户登录密码------2
     */
    public static final int PARAMS_USER_PASSWORD = 2;


    //********************登陆和注册页面的接口********************

    /**
     * JSport 账号是否可用
     */
    public static final String JSPORT_URL_CHECK_ACCOUNT = "jsportapi/checkAccount";

    /**
     * JSport 发送验证码
     */
    public static final String JSPORT_URL_SEND_VERICODE = "jsportapi/sendVeriCode";

    /**
     * JSport 校验验证码
     */
    public static final String JSPORT_URL_CHECK_VERICODE = "jsportapi/veriCodeCheck";

    /**
     * 注册账号
     */
    public static final String JSPORT_URL_REGISTER = "jsportapi/registerAccount";

    /**
     * 修改用户资料
     */
    public static final String JSPORT_URL_MODIFY_PROFILE = "jsportapi/modifyUserProfile";

    /**
     * 邮箱
     */
    public static final String EMAIL = "email";

    /**
     * 姓名
     */
    public static final String NAME = "name";

    /**
     * 昵称
     */
    public static final String NICK_NAME = "nickname";

    /**
     * 性别
     */
    public static final String GENDER = "gender";

    /**
     * 年龄
     */
    public static final String AGE = "age";

    /**
     * 出生年月
     */
    public static final String BIRTHDAY = "birthday";

    /**
     * 身高
     */
    public static final String HEIGHT = "height";

    /**
     * 国家编码
     */
    public static final String COUNTRY = "country";

    /**
     * 地区编码
     */
    public static final String REGION = "region";


    /**
     * 登陆
     */
    public static final String JSPORT_URL_LOG_IN = "jsportapi/login";

    /**
     * 心跳服务器接口参数
     */
    public static final String JSPORT_URL_CHECK_STATUS = "jsportapi/checkstatus";

    /**
     * 用户密码
     */
    public static final String PASSWORD = "pwd";

    /**
     * 推送Token参数
     */
    public static final String PUSH_TOKEN = "pushToken";


    //******* 同步信息页面的接口

    /**
     * 同步消息
     */
    public static final String JSPORT_URL_SYNC_MSG = "jsportapi/syncMsg";

    /**
     * 时间
     */
    public static final String REQUEST_DATE = "requestDate";

    /**
     * （GET)上传运动详情和心跳数据
     */
    public static final String JSPORT_URL_UPDATE_EXERCISE_RECORD = "jsportapi/updateExerciseRecord";


    /**
     * 上传运动记录(POST)详情二进制文件
     */
    public static final String JSPORT_URL_UPLOAD_RECORD_FILE = "jsportapi/uploadExRecordFile";


    /**
     * 运动类型
     */
    public static final String EXERCISE_TYPE = "exerciseType";

    /**
     * 运动日期
     */
    public static final String EXERCISE_DATE = "exerciseDate";

    /**
     * 运动结束日期
     */
    public static final String EXERCISE_END_DATE = "exerciseEndDate";

    /**
     * 同步运动记录的接口地址(POST)
     */
    public static final String JSPORT_URL_SYNC_EXERCISE_RECORD = "jsportapi/syncUserExerRecord";

    // 激活界面

    /**
     * 服务类型
     */
    public static final String SERVICE_TYPE = "serviceType";

    /**
     * 设备序列号
     */
    public static final String SERIAL_CODE = "serialCode";

    /**
     * 申请免费体验服务的URL地址
     */
    public static final String JSPORT_URL_TRIAL_REQUEST = "jsportapi/trialRequest";


    /**
     * 检测设备是否已经激活的URL
     */
    public static final String JSPORT_URL_CHECK_LICENSE = "jsportapi/checkLicense";

    /**
     * 绑定服务器接口参数
     */
    public static final String MOBILE = "mobile";

    /**
     * 发送绑定验证码的接口
     */
    public static final String JSPORT_URL_SEND_RESET_VERICDOE = "jsportapi/sendResetVerCode";


    /**
     * 重新绑定验证码的接口
     */
    public static final String JSPORT_URL_RESET_VERICDOE_CHECK = "jsportapi/resetVeriCodeCheck";

    /**
     * 重新绑定的语言
     */
    public static final String LANGUAGE = "language";

    /**
     * 重新绑定的验证码
     */
    public static final String VERICODE = "veriCode";

    //*********** 手环上传数据

    /**
     * 上传心率数据的URL
     */
    public static final String JSPORT_URL_UPLOAD_HR = "jsportapi/uploadRestHeartRateRecord";


    //****************下载信息页面的接口********************

    /**
     * 下载占比率时的优化接口
     */
    public static final String JSPOT_URL_SYNC_COUNT = "jsportapi/syncCount";


    /**
     * （Post）下载心率数据
     */
    public static final String JSPORT_URL_DOWNLOAD_HR = "jsportapi/downloadRestHeartRate";

    /**
     * 运动记录（POST）下载运动详情 + 心率等数据
     */
    public static final String JSPORT_URL_DONLOAD_EXERCISE_DATA = "jsportapi/downloadExerciseData";


    /**
     * （POST）下载运动二进制文件
     */
    public static final String JSPORT_URL_DONLOAD_EXERCISE_DETAIL_DATA = "jsportapi/downloadExerciseDetailData";

    /**
     * 获取自由锻炼排行的接口
     */
    public static final String JSPORT_URL_SYNC_RANKING = "jsportapi/syncRanking";

    /**
     * 运动类型
     */
    public static final String TYPE = "type";

    /**
     * 排名的偏移量
     */
    public static final String RID = "rid";

    /**
     * 获取个人和好友成就的接口
     */
    public static final String JSPORT_URL_SYNC_USERACHIEVMENT = "jsportapi/syncUserAchievment";


    /**
     * 公开密钥
     */
    public static final String PUBLIC_KEY = "publicKey";

    /**
     * 用户头像URL----2
     */
    public static final int PARAMS_MASTER_IMAGE_URL = 2;

    /**
     * 用户备注----3
     */
    public static final int PARAMS_MASTER_NOTE = 3;

    /**
     * 验证码
     */
    public static final String VERIFICATION_CODE = "code";

    /**
     * 返回的参数为验证码----3
     */
    public static final int PARAMS_VERIFICATION_CODE = 3;

    /**
     * 用户公开码
     */
    public static final String BT = "bt";

    /**
     * 是否共享数据
     */
    public static final String IS_EXER_OPEN = "isExerOpen";

    /**
     * 是否共享位置
     */
    public static final String IS_LOC_OPEN = "isLocOpen";

    /**
     * 成就类型服务器接口参数
     */
    public static final String ACHIEVEMENT = "achievement";


    /**
     * 奖励服务器接口参数
     */
    public static final String REWARD = "reward";


    /**
     * 关闭组队
     */
    public static final String JSPORT_URL_CLOSE_TEAM = "jsportapi/closeTeam";


    //**************队伍页面的接口解析*****************

    /**
     * 团队ID
     */
    public static final String ID_TEAM = "idTeam";

    /**
     * 创建组队
     */
    public static final String JSPORT_URL_CREATE_TEAM = "jsportapi/createTeam";

    /**
     * 需要关闭或者解散的某个功能的id
     */
    public static final String OLD_TEAM = "oldTeam";

    /**
     * 队伍名称
     */
    public static final String TEAM_NAME = "teamName";


    /**
     * 修改组队
     */
    public static final String JSPORT_URL_MODIFY_TEAM = "jsportapi/modifyTeam";

    /**
     * 休息心率
     */
    public static final String REST_HR = "restHR";

    /**
     * 心率区间0
     */
    public static final String ZONE0 = "zone0";

    /**
     * 心率区间1
     */
    public static final String ZONE1 = "zone1";

    /**
     * 心率区间2
     */
    public static final String ZONE2 = "zone2";

    /**
     * 心率区间3
     */
    public static final String ZONE3 = "zone3";

    /**
     * 描述说明
     */
    public static final String DESCRTIPTION = "descrtiption";

    /**
     * 备注
     */
    public static final String NOTE = "note";

    /**
     * 邀请团队成员的接口
     */
    public static final String JSPORT_URL_INVITE_MEMBER = "jsportapi/inviteMember";

    /**
     * 消息服务器接口参数
     */
    public static final String MEMO = "memo";

    /**
     * 发送信息
     */
    public static final String JSPORT_URL_SEND_MEMO = "jsportapi/sendMemo";


    /**
     * 参与公测
     */
    public static final String JSPORT_URL_JOIN_PUBLIC = "jsportapi/joinPublic";

    /**
     * 是否参与公测服务器接口参数
     */
    public static final String IF_OPEN = "ifOpen";

    /**
     * 查询大众组队的数量
     */
    public static final String JSPORT_URL_COUNT_PUBLIC_TEAM = "jsportapi/countPublicTeam";

    /**
     * 是否公共团队的接口
     */
    public static final String PUBLIC = "public";

    /**
     * 搜索大众组团的人员总数的接口
     */
    public static final String JSPORT_URL_SEARCH_MEMBER = "jsportapi/searchMember";

    /**
     * 查询自己团队的成员总数的接口
     */
    public static final String JSPORT_URL_SEARCH_TEAM_MEMBER = "jsportapi/searchMember";

    /**
     * 查询自己团队列表
     */
    public static final String JSPORT_URL_QUERY_TEAM_LIST = "jsportapi/queryTeamList";

    /**
     * 退出登陆
     */
    public static final String JSPORT_URL_LOG_OUT = "jsportapi/logout";

    /**
     * 更新用户状态
     */
    public static final String JSPORT_URL_UPDATE_USER_STATUS = "jsportapi/updateUserStatus";


    /**
     * 状态的服务器接口参数
     */
    public static final String STATUS = "status";


    /**
     * 查询队伍成绩的URL地址
     */
    public static final String JSPORT_URL_QUERY_TEAM_RESULT = "jsportapi/queryTeamResult";

    /**
     * 发送邀请码到手机的接口
     */
    public static final String JSPORT_URL_SEND_INVITATION = "jsportapi/sendUniversalInvitation";


    /**
     * 同步消息团队列表的接口地址
     */
    public static final String JSPORT_URL_SYNC_MEMO_TEAM = "jsportapi/syncMemoTeamList";

    /**
     * 同步Master参数的URL地址
     */
    public static final String JSPORT_URL_SYNC_MASTER = "jsportapi/syncMaster";

    /**
     * 同步消息的URL
     */
    public static final String JSPORT_URL_SYNC_MEMO = "jsportapi/syncMemo";

    /**
     * 上传用户头像的URL地址
     */
    public static final String JSPORT_URL_UPLOAD_MASTER_IMAGE = "jsportapi/imageUpload";

    /**
     * 用户头像
     */
    public static final String IMAGE_URL = "image_url";

}
