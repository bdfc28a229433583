/*
 * Shared constants for the pool SDK: integer codes sent to game callbacks, exit states,
 * loading-message texts, goods map keys, result texts, and anti-addiction user-type labels with
 * their hint messages. PoolProxyChannel sends POOLSDK_INIT_SUCCESS together with $初始化成功$ after the
 * channel init succeeds.
 */
package com.sybevio.app.sdk.framework;

/**
 * SDK常量区
 */
public class PoolSDKCode {


    /**
     * SDK服务代码本地维护区
     */
    //与游戏集成初始化交互常量
    public static final int POOLSDK_INIT_SUCCESS = 11;
    /**
     * Init failure is the negative of init success, so the pair is 11 and -11.
     */
    public static final int POOLSDK_INIT_FAIL = -11;
    public static final int POOLSDK_QUERY_WITH_PRODUCTS = 1000;
    public static final int POOLSDK_EXTENDS_CODE1 = 1001;
    public static final int POOLSDK_EXTENDS_CODE2 = 1002;
    public static final int POOLSDK_EXTENDS_CODE3 = 1003;
    /**
     * The anti-addiction codes 1007 to 1010 sit apart from the extension codes 1001 to 1003, and
     * their values are not in declaration order.
     */
    public static final int POOLSDK_ANTIADDICTION_CODE = 1010;                //防沉迷请求码
    public static final int POOLSDK_ANTIADDICTION_CHANNEL_NOTEXIST = 1007;    //防沉迷之渠道无防沉迷功能
    public static final int POOLSDK_ANTIADDICTION_EXIT = 1008;                //防沉迷之非成年退出
    public static final int POOLSDK_ANTIADDICTION_PAY = 1009;                 //防沉迷支付


    //退出相关
    public static final int EXIT_CANCEL = -1;//退出回调状态：取消退出
    /**
     * Exit states are plain ints that overlap none of the SDK codes above.
     */
    public static final int EXIT_SUCCESS = 1;//退出回调状态：确认退出

    /**
     * The English loading texts are final, while the two below are protected non-final statics, so
     * package or subclass code can replace those texts at runtime.
     */
    protected static final String POOLSDK_LOGIN_CHECK_LOADING_MSG_EN = "login check...";
    protected static final String POOLSDK_CREATE_ORDER_LOADING_MSG_EN = "create order...";
    protected static String POOLSDK_LOGIN_CHECK_LOADING_MSG = "登录验证中...";
    protected static String POOLSDK_CREATE_ORDER_LOADING_MSG = "订单创建中...";

    /**
     * Key names for the fields of a goods entry.
     */
    protected static final String POOLSDK_GOODS_KEY = "key";
    protected static final String POOLSDK_GOODS_AMOUNT_KEY = "amount";
    protected static final String POOLSDK_GOODS_NAME_KEY = "name";


    //结果提示文本
    public static final String $支付成功$ = "支付成功";
    /**
     * Each result text equals the text between the dollar signs in its constant's name.
     */
    public static final String $支付失败$ = "支付失败";
    public static final String $初始化成功$ = "初始化成功";
    public static final String $初始化失败$ = "初始化失败";
    public static final String $登陆失败$ = "登陆失败";
    public static final String $取消登陆$ = "取消登陆";
    public static final String $取消退出$ = "取消退出";
    public static final String $退出成功$ = "退出成功";


    //防沉迷类型

    public static final String UserType$未成年8到16岁$          = "未成年8到16岁";
    /**
     * As with the result texts, each user-type label equals the text inside its name.
     */
    public static final String UserType$未成年16到18岁$         = "未成年16到18岁";
    public static final String UserType$成年$                  = "成年";
    public static final String UserType$游客$                  = "游客";
    public static final String UserType$未成年小于8岁$          = "未成年小于8岁";

    /**
     * The hint texts are fixed strings with no placeholders, so any limit they state changes only
     * by editing the string itself.
     */
    public static final String HitMsg$未成年8到16岁充值提示$              = "根据国家规定，未成年8到16周岁用户，单次充值上限50元，每月累计充值上限200元";
    public static final String HitMsg$游客无法充值$                     = "根据国家相关规定，请您完成实名认证。";
    public static final String HitMsg$未成年小于8岁无法充值$              = "根据国家规定，未成年小于8周岁用户，无法充值";
    public static final String HitMsg$未成年16到18岁充值提示$             = "根据国家规定，未成年16到18岁用户，单次充值上限100元，每月累计充值上限400元";
    public static final String HitMsg$未成年登录满1个半小时$              = "根据国家相关规定，为了呵护未成年人健康成长，未成年人每日最多可体验游戏1.5小时。";
    public static final String HitMsg$未成年夜晚禁止登录$                 = "根据国家相关规定，为了呵护未成年人健康成长，每日22点至次日8点，不可登录游戏。";
    public static final String HitMsg$游客登录满1小时$                   = "您已体验满1小时，根据国家相关规定，请您完成实名认证方可继续体验。";
    public static final String HitMsg$渠道SDK没有实名认证功能$            = "渠道SDK没有实名认证功能";


}
