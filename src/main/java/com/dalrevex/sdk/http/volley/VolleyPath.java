/*
 * Defines the relative request paths the SDK's HTTP layer uses. They cover ads, login and account
 * binding, announcements, user account data, orders and receipt checks, tracking ids, SDK config
 * and consent, account deletion, pre-report tasks and rewards. Interface fields are implicitly
 * public static final, so each value is a compile-time constant with no scheme or host. Most paths
 * start with /api/v1, but some use other roots such as /tpApi, /fe, /im or /sdklog/v1/. Several
 * constants share one path, so the path alone does not identify the operation.
 */
package com.dalrevex.sdk.http.volley;

public interface VolleyPath {

    // 获取广告位
    String getAdPosition = "/api/v1/ad/positions";

    // 上报广告行为
    String reportAdBehaviour = "/api/v1/ad/report";

    // 上报推送打开
    String reportOpenNotification = "/tpApi/openMessages";

    // 转个App内部通过用户名密码登录
    String loginByWam = "/api/v1/wamLogin";

    // 用户名密码登录
    String loginByUsernameAndPwd = "/api/v1/login";

    // 游客id登录
    String signInWithVisitorId = "/api/v1/visitorLogin";

    // 三方token自动登录
    String signInWithAccessToken = "/api/v1/tokenRefresh";

    // 三方自动登录 自动创建token
    String signInWithBindThird = "/api/v1/third/login";

    // 三方登录
    String onlyLoginByThird = "/api/v1/socialiteLogin";

    // 邮箱发送验证码
    String sendCaptchaToEmail = "/api/v1/sendEmail";

    // 查询绑定状态
    String getBindingStatus = "/api/v1/checkBind";

    // 游客账号绑定用户名密码
    String bindWithUsernameAndPwd = "/api/v1/binding";

    // 游客账号绑定三方
    String onlyBindThird = "/api/v1/binding";

    // 忘记密码
    String forgotPassword = "/api/v1/resetPassword";

    // 获取公告
    String getAnnouncement = "/api/loadPost/client";

    // 获取二级公告列表
    String getAnnouncementList = "/fe/notification/getList";

    // 修改密码
    String changePassword = "/api/v1/changePassword";

    // 退出登录
    String logout = "/api/v1/logOut";

    // 获取用户信息
    // 修改用户信息
    String getUserInfo = "/api/v1/userAccount";
    /**
     * Same path as getUserInfo, so the two constants are interchangeable as strings and differ
     * only in name.
     */
    String updateUserInfo = "/api/v1/userAccount";

    // 获取头像列表
    String getAvatarList = "/api/v1/userAccount/avatars";

    // 获取正在进行的游戏
    String getPlayingGameList = "/api/v1/userAccount/gameList";

    // 创建订单
    String createOrder = "/api/v1/order";

    // 上报appsFlyer的AppsFlyerUID
    String uploadAppsFlyerId = "/api/v1/appsflyer/upload";

    // 上报adjust的AdjustId
    String uploadAdjustId = "/api/v1/adjust/upload";

    // 上报firebase的token
    String uploadFirebaseToken = "/api/v1/firebase/upload";

    // 支付成功服务端校验
    String verifyReceiptData = "/api/v1/verify";
    /**
     * Same path as verifyReceiptData, so both verify calls hit one endpoint.
     */
    String verifyReceiptDataWithOrderId = "/api/v1/verify";

    // 预注册校验
    String verifyGooglePlayPreRegister = "/api/v1/preVerify";

    // 上报用户数据
    String setCloudCustomData = "/api/v1/userInfo";

    // 获取SDK状态
    String getSdkSwitch = "/api/v1/sdkSwitch";

    // 获取SDK配置
    String getSdkConfig = "/api/v1/config";

    // 获取公告详情
    String getAnnouncementDetail = "/fe/notification/getDetail";

    // 上报角色信息
    String uploadRoleInfo = "/api/v1/userRole";

    // 上传日志
    String uploadLogs ="/sdklog/v1/";

    // 获取未读状态
    String getUnReadStatus = "api/customerComment/getUnread";

    // 生成IM userSig
    String generateImUserSig = "/im/api/v1/genUserSig";

    // 校验三方/账号是否绑定及是否当前用户
    String postCheckBind = "/api/v1/checkBind";

    // 查询可用支付渠道
    String checkPst = "/api/v1/pay/channels";

    // 支付页面辅助上报
    String pageHelper = "/api/v1/pay/pageHelper";

    // 获取 consent mode 数据
    String getConsentModeData = "/api/v1/consent";

    // 上报 consent mode 设置
    String postConsentModeSetting = "/api/v1/consent/setting";

    // 查询能否删除账号
    String getCanDeleteAccount = "/api/v1/account/canDelete";

    // 删除账号
    String postDeleteAccount = "/api/v1/account/delete";

    // 冻结账号
    String frozenAccount = "/api/v1/account/frozen";

    // 获取 IP 信息
    String getIpInfo = "/api/v1/ipInfo";

    // 获取国家信息
    String getCountryInfo = "/api/v1/countryInfo";

    // 获取翻译
    String getTranslateInfo = "/api/v1/translate";

    // 获取分享配置
    String getShareConfig = "/api/v1/share";

    // 获取预报备任务
    String getPreReportTasks = "/api/v1/preReport/tasks";

    // 更新预报备任务状态
    String updateTaskStatus = "/api/v1/preReport/taskStatus";

    // 领取预约奖励
    String getPreOrderReward = "/api/v1/preOrder/reward";

    // 领取归因奖励
    String attributionReward = "/api/v1/attribution/reward";
}
