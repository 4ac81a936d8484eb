package com.peltevo.serverapi.response;

/**
 * Numeric result codes, each value used once in this class. Some numbers also appear in
 * PeltevoResponseHelper under another name: 200 is ERROR_MAC_NOT_EXIST there.
 */
public class ErrorResponse {
    /**
     * This is 10 here, but PeltevoResponseHelper.ERROR_SERVER_CONNECTION is 100, so don't compare
     * codes across the two classes.
     */
    public  final static int ERROR_SERVER_CONNECTION                                                    = 10;

    public final static int NO_ERROR                                                                    = 0;
    public final static int ERROR_MAC_INCORRECT                                                         = 200;      //mac无正确格式
    public final static int ERROR_MAC_NOT_INCLUDE_APP                                                   = 201;      //手机计费方式和可以订阅APP里面没有应用可以用
    public final static int ERROR_CANT_DECRYPT_DATA                                                     = 202;      //Decrypt解密数据失败
    public final static int ERROR_ACCOUNT_NOT_AVAILABLE                                                 = 405;

    public final static int ERROR_MAC_HAS_REGISTERED                           					= 400;      //手机已注册

    public final static int ERROR_VERIFICATION_CODE_INCORRECT                                           = 401;      //验证码错误
    public final static int ERROR_MAC_HAS_NO_USER                                                       = 402;      //手机还没有注册Joiiup账号
    public final static int ERROR_NO_USER_INFORMATION                                                   = 403;      //手机已经有Joiiup账号，但是用户并未填写基本信息

    public final static int ERROR_NO_PARAMETER_MAC                             					        = 300;      //缺少MAC

    public final static int ERROR_NO_PARAMETER_APP_ID                          					        = 301;      //缺少AppID
    public final static int ERROR_NO_PARAMETER_CODE                            					        = 302;      //缺少验证码
    public final static int ERROR_NO_PARAMETER_PUBLICKEY                       					        = 303;      //缺少服务器的公钥
    public final static int ERROR_NO_UER_INFO                                                           = 304;      //缺少用户信息

}
