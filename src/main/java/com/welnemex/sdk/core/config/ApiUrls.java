/*
 * Builds the endpoint URLs the SDK calls. Each getter appends a fixed path and query to a host
 * that it reads from IConfig on every call, so nothing is cached and a host change shows up on the
 * next call. Most URLs go to the API host. Logging, bulletin-style content, bind-gift and
 * coin-terms endpoints use the separate log, bulletin, gam and UGCoin hosts. Three term getters
 * prefer a server-supplied address from GameConfig and build one only when that value is empty.
 * Two getters return an open-ended prefix that the caller must complete.
 */
package com.welnemex.sdk.core.config;

import android.text.TextUtils;

import com.welnemex.sdk.frame.IConfig;
import com.welnemex.sdk.frame.info.GameConfig;

public class ApiUrls {

    /**
     * No separator is inserted between host and path, so whether a slash comes before "index.php"
     * depends on the host string. With host "h/" this returns "h/index.php?ct=config&ac=init",
     * while the getters below that start with "?" give "h/?..." instead.
     */
    public static String getConfigInitUrl() {
        return IConfig.getApiHost() + "index.php?ct=config&ac=init";
    }

    /**
     * Query strings here take one of two forms: a single method parameter shaped area.action, as
     * here, or a ct and ac pair, as in the init URL above.
     */
    public static String getActiveUrl() {
        return IConfig.getApiHost() + "?method=user.active";
    }

    public static String getTranslateUrl() {
        return IConfig.getApiHost() + "?ct=Translate&ac=translate";
    }

    /**
     * A non-empty term address from GameConfig is returned as is. When it is null or empty
     * (TextUtils.isEmpty covers both), the URL is built on the UGCoin host rather than the API
     * host used by the other two term getters.
     */
    public static String getUGCoinServiceTermUrl() {
        String url = GameConfig.getUGCoinServiceTerm();
        return TextUtils.isEmpty(url) ? IConfig.getUGCoinHost() + "?ct=terms" : url;
    }

    public static String getConfigProductInfoUrl() {
        return IConfig.getApiHost() + "?ct=config&ac=getProductInfo";
    }

    /**
     * Uses the same fallback rule as the coin terms, but the built address sits on the API host
     * and uses the subterms action.
     */
    public static String getSubUserServiceTermUrl() {
        String url = GameConfig.getSubUserServiceTerm();
        return TextUtils.isEmpty(url) ? IConfig.getApiHost() + "?ct=index&ac=subterms" : url;
    }

    /**
     * Login, registration and the account-bind methods below all use the method-style query on the
     * API host. They differ only in the name after "user.".
     */
    public static String getLoginUrl() {
        return IConfig.getApiHost() + "?method=user.login";
    }

    /**
     * Points at the log host rather than the API host. Every getter that reads getApiLogHost
     * shares that host, so relocating these endpoints only changes IConfig.
     */
    public static String getClickLoginLogUrl() {
        return IConfig.getApiLogHost() + "?ct=user&ac=click_login";
    }

    public static String getTokenLoginUrl() {
        return IConfig.getApiHost() + "?method=user.tokenLogin";
    }

    public static String getLoginUidUrl() {
        return IConfig.getApiHost() + "?method=user.loginUID";
    }

    public static String getRegisterUrl() {
        return IConfig.getApiHost() + "?method=user.register";
    }

    public static String getCitationLoginUrl() {
        return IConfig.getApiHost() + "?method=user.citationLogin";
    }

    public static String getCitationRegisterUrl() {
        return IConfig.getApiHost() + "?method=user.citationRegister";
    }

    public static String getThirdLoginUrl() {
        return IConfig.getApiHost() + "?method=user.thirdLogin";
    }

    public static String getThirdBindGuestUrl() {
        return IConfig.getApiHost() + "?method=user.thirdBindGuest";
    }

    public static String getThirdConnectGuestBindUrl() {
        return IConfig.getApiHost() + "?method=user.thirdConnectGuestBund";
    }

    public static String getThirdConnectGuestStateUrl() {
        return IConfig.getApiHost() + "?method=user.thirdConnectGuestState";
    }

    public static String getThirdConnectGuestUnbindUrl() {
        return IConfig.getApiHost() + "?method=user.thirdConnectGuestUnbund";
    }

    public static String getThirdConnectGuestLoginUrl() {
        return IConfig.getApiHost() + "?method=user.thirdConnectGuestLoign";
    }

    public static String getGuibinConfigUrl() {
        return IConfig.getApiHost() + "?ct=Config&ac=guibin";
    }

    /**
     * Unlike the other two term getters, this fallback path starts with "index.php". With host
     * "h/" and an empty GameConfig value, the result is "h/index.php?ct=index&ac=terms".
     */
    public static String getUserServiceTermUrl() {
        String url = GameConfig.getUserServiceTerm();
        return TextUtils.isEmpty(url) ? IConfig.getApiHost() + "index.php?ct=index&ac=terms" : url;
    }

    /**
     * Uses the ct/ac style on the API host. The product-info getters just below use the method
     * style instead, so two query styles exist side by side for product data.
     */
    public static String getPurchaseOrderUrl() {
        return IConfig.getApiHost() + "?ct=config&ac=getPurchaseOrder";
    }

    public static String getProductInfoUrl() {
        return IConfig.getApiHost() + "?method=pay.product.getProductInfo";
    }

    /**
     * Appends a script path instead of a query string, giving "h/sub/google/product.php" for host
     * "h/".
     */
    public static String getGoogleSubProductUrl() {
        return IConfig.getApiHost() + "sub/google/product.php";
    }

    public static String getSubProductInfoUrl() {
        return IConfig.getApiHost() + "?method=pay.product.getSubProductInfo";
    }

    /**
     * The order log goes to the log host. The Google log getters that follow stay on the API host,
     * so pay logging is split across two hosts.
     */
    public static String getOrderLogUrl() {
        return IConfig.getApiLogHost() + "?ct=pay&ac=order";
    }

    /**
     * Despite being logging endpoints, this getter and the three paylog getters after it read
     * getApiHost, not getApiLogHost.
     */
    public static String getGoogleLogUrl() {
        return IConfig.getApiHost() + "?ct=Sdklog&ac=google";
    }

    public static String getGooglePayLogUrl() {
        return IConfig.getApiHost() + "?ct=paylog&ac=google";
    }

    public static String getGoogleOrderLogUrl() {
        return IConfig.getApiHost() + "?ct=paylog&ac=google_order";
    }

    public static String getGoogleSubLogUrl() {
        return IConfig.getApiHost() + "?ct=paylog&ac=google_sub";
    }

    public static String getPushTokenUrl() {
        return IConfig.getApiHost() + "?ct=push&ac=token";
    }

    public static String getCallbackTokenUrl() {
        return IConfig.getApiHost() + "?ct=push&ac=callback_token";
    }

    public static String getSecurityQuestionCheckUrl() {
        return IConfig.getApiHost() + "?method=user.securityQuestionCheck";
    }

    public static String getCleanLogDataUrl() {
        return IConfig.getApiHost() + "?ct=Sdklog&ac=cleanLogData";
    }

    public static String getBindAccountSuccessUrl() {
        return IConfig.getApiLogHost() + "?ct=BindAccount&ac=success";
    }

    public static String getSendBackPhoneSmsUrl() {
        return IConfig.getApiHost() + "?method=user.sendBackPhoneSMS";
    }

    /**
     * Unlike the other getters, this one carries an extra fixed parameter, share_type=native,
     * after the ct and ac pair.
     */
    public static String getGameDownloadUrl() {
        return IConfig.getApiHost() + "index.php?ct=game&ac=download&share_type=native";
    }

    public static String getLoginPhoneUrl() {
        return IConfig.getApiHost() + "?method=user.loginPhone";
    }

    public static String getLoginPhoneSmsUrl() {
        return IConfig.getApiHost() + "?method=user.loginPhoneSMS";
    }

    public static String getSendLoginPhoneSmsUrl() {
        return IConfig.getApiHost() + "?method=user.sendLoginPhoneSMS";
    }

    /**
     * The login and pay error logs both start with "index.php" and go to the API host, not the log
     * host.
     */
    public static String getLoginErrorLogUrl() {
        return IConfig.getApiHost() + "index.php?ct=app&ac=login_error_log";
    }

    public static String getPayErrorLogUrl() {
        return IConfig.getApiHost() + "index.php?ct=app&ac=pay_error_log";
    }

    public static String getAppGuestUrl() {
        return IConfig.getApiHost() + "?method=user.appGuest";
    }

    public static String getAdjustEventTokenUrl() {
        return IConfig.getApiHost() + "?ct=AdjustConfig&ac=event_token";
    }

    public static String getAdjustEventInstallUrl() {
        return IConfig.getApiHost() + "?ct=AdjustConfig&ac=event_install";
    }

    public static String getCheckBackPhoneCodeUrl() {
        return IConfig.getApiHost() + "?method=user.checkBackPhoneCode";
    }

    public static String getUserInitUrl() {
        return IConfig.getApiHost() + "?method=user.init";
    }

    /**
     * Online-time and resource-load reports belong to the log-host group, as do the strategy
     * click, show and label getters that follow.
     */
    public static String getAppResourceLoadUrl() {
        return IConfig.getApiLogHost() + "?ct=cdn&ac=app_resource_load";
    }

    public static String getAndroidOnlineUrl() {
        return IConfig.getApiLogHost() + "?ct=UserOnline&ac=android_online";
    }

    public static String getStrategyClickUrl() {
        return IConfig.getApiLogHost() + "?ct=strategy&ac=click";
    }

    public static String getStrategyShowUrl() {
        return IConfig.getApiLogHost() + "?ct=strategy&ac=show";
    }

    public static String getStrategyLabelUrl() {
        return IConfig.getApiLogHost() + "?ct=strategy&ac=label";
    }

    public static String getSendCodeChangePhoneUrl() {
        return IConfig.getApiHost() + "?method=user.sendCodeChangePhone";
    }

    public static String getRecordAndroidLogUrl() {
        return IConfig.getApiHost() + "?ct=RecordScreen&ac=record_android_log";
    }

    public static String getInitTimeUrl() {
        return IConfig.getApiHost() + "?ct=config&ac=initTime";
    }

    public static String getSendMailUrl() {
        return IConfig.getApiHost() + "?method=user.sendMail";
    }

    public static String getAdvertLogUrl() {
        return IConfig.getApiHost() + "?ct=advert&ac=advert_log";
    }

    public static String getSendCodeMailUrl() {
        return IConfig.getApiHost() + "?method=user.send_code_mail";
    }

    public static String getAdvertConfigUrl() {
        return IConfig.getApiHost() + "?ct=advert&ac=advert_config";
    }

    public static String getCheckPhoneCodeUrl() {
        return IConfig.getApiHost() + "?method=user.checkPhoneCode";
    }

    /**
     * Returns an incomplete URL ending in "advert_type=", so the caller must append the type
     * value. With host "h/" and type 3, the final address would be
     * "h/?ct=advert&ac=advert&advert_type=3".
     */
    public static String getAdvertByTypeUrl() {
        return IConfig.getApiHost() + "?ct=advert&ac=advert&advert_type=";
    }

    public static String getRefreshTokenUrl() {
        return IConfig.getApiHost() + "?ct=index&ac=refreshToken";
    }

    public static String getSendCodePhoneUrl() {
        return IConfig.getApiHost() + "?method=user.send_code_phone";
    }

    public static String getBindLoginUrl() {
        return IConfig.getApiHost() + "?method=user.bindLogin";
    }

    public static String getAdvertCountUrl() {
        return IConfig.getApiHost() + "?ct=advert&ac=advert_count";
    }

    public static String getBindPhoneUrl() {
        return IConfig.getApiHost() + "?method=user.bindPhone";
    }

    public static String getAdvertErrorLogUrl() {
        return IConfig.getApiHost() + "?ct=advert&ac=advert_error_log";
    }

    public static String getCheckMailCodeUrl() {
        return IConfig.getApiHost() + "?method=user.checkMailCode";
    }

    public static String getBindRegisterUrl() {
        return IConfig.getApiHost() + "?method=user.bindRegister";
    }

    public static String getAdvertTypeUrl() {
        return IConfig.getApiHost() + "?ct=advert&ac=advert_type";
    }

    public static String getCheckCodeSecurityPhoneUrl() {
        return IConfig.getApiHost() + "?method=user.checkCodeSecurityPhone";
    }

    public static String getSendCodeChangeMailUrl() {
        return IConfig.getApiHost() + "?method=user.sendCodeChangeMail";
    }

    public static String getAdvertRewardUrl() {
        return IConfig.getApiHost() + "?ct=advert&ac=advert_reward";
    }

    public static String getExitResourcesUrl() {
        return IConfig.getApiHost() + "?ct=appAdvert&ac=getExitResources";
    }

    public static String getGiftTokenUrl() {
        return IConfig.getApiHost() + "?ct=Reward&ac=getGiftToken";
    }

    public static String getSendCodeBindPhoneUrl() {
        return IConfig.getApiHost() + "?method=user.sendCodeBindPhone";
    }

    public static String getSubOrderUrl() {
        return IConfig.getApiHost() + "?method=pay.subOrder";
    }

    public static String getSendPhoneEditPasswordUrl() {
        return IConfig.getApiHost() + "?method=user.send_phone_edit_password";
    }

    /**
     * The role task and role diamond getters in this area all target the log host, mixed in among
     * API-host user and pay methods.
     */
    public static String getRoleClickVipTaskUrl() {
        return IConfig.getApiLogHost() + "?ct=user&ac=role_click_vip_task";
    }

    public static String getChangeMailUrl() {
        return IConfig.getApiHost() + "?method=user.changeMail";
    }

    public static String getPaySpecialListUrl() {
        return IConfig.getApiHost() + "?ct=pay&ac=pay_special_list";
    }

    public static String getChangePhoneUrl() {
        return IConfig.getApiHost() + "?method=user.changePhone";
    }

    /**
     * The annotation makes callers get a deprecation warning, but the method still builds the
     * pay_list address on the API host.
     */
    @Deprecated
    public static String getPayListUrl() {
        return IConfig.getApiHost() + "?ct=pay&ac=pay_list";
    }

    public static String getSubCallbackUrl() {
        return IConfig.getApiHost() + "?method=pay.subCallback";
    }

    public static String getRoleVipTaskUrl() {
        return IConfig.getApiLogHost() + "?ct=user&ac=role_vip_task";
    }

    public static String getPayCancelUrl() {
        return IConfig.getApiLogHost() + "?ct=user&ac=pay_cancel";
    }

    public static String getPayOrderUrl() {
        return IConfig.getApiHost() + "?method=pay.order";
    }

    public static String getEditPasswordUrl() {
        return IConfig.getApiHost() + "?method=user.editPassword";
    }

    public static String getRolePayCardTaskUrl() {
        return IConfig.getApiLogHost() + "?ct=user&ac=role_pay_card_task";
    }

    public static String getPayCallbackUrl() {
        return IConfig.getApiHost() + "?method=pay.callback";
    }

    public static String getRoleDiamondUrl() {
        return IConfig.getApiLogHost() + "?ct=role&ac=diamond";
    }

    public static String getNoticeUrl() {
        return IConfig.getApiHost() + "?ct=config&ac=notice";
    }

    public static String getThirdRechargeImgUrl() {
        // Every thirdRecharge getter reads getBulletinHost and uses the method-style query. This
        // one and the list, code and code-list getters differ only in the action name.
        return IConfig.getBulletinHost() + "?method=thirdRecharge.getImg";
    }

    /**
     * This getter and getThirdStatusUrl use the ct=config style on the API host, unlike the
     * bulletin-host thirdRecharge methods around them.
     */
    public static String getThirdUrl() {
        return IConfig.getApiHost() + "?ct=config&ac=getThirdUrl";
    }

    public static String getThirdRechargeListUrl() {
        return IConfig.getBulletinHost() + "?method=thirdRecharge.getList";
    }

    public static String getThirdRechargeCodeUrl() {
        return IConfig.getBulletinHost() + "?method=thirdRecharge.getCode";
    }

    public static String getThirdRechargeCodeListUrl() {
        return IConfig.getBulletinHost() + "?method=thirdRecharge.getCodeList";
    }

    public static String getLoginTypeUrl() {
        return IConfig.getApiHost() + "?ct=config&ac=loginType";
    }

    public static String getSecurityQuestionConfigUrl() {
        return IConfig.getApiHost() + "?ct=config&ac=securityQuestion";
    }

    public static String getBingAccountClickUrl() {
        return IConfig.getApiLogHost() + "?ct=BingAccount&ac=click";
    }

    public static String getDelAccountUrl() {
        return IConfig.getApiHost() + "?method=user.delAccount";
    }

    /**
     * Returns only the "?method=user." prefix on the API host, so callers must append an action
     * name. For example, appending "login" yields the same string as getLoginUrl.
     */
    public static String getUserPrefixUrl() {
        return IConfig.getApiHost() + "?method=user.";
    }

    public static String getSendBindSafeMailUrl() {
        return IConfig.getApiHost() + "?method=user.send_bind_safemail";
    }

    public static String getSendBackPhonePasswordSmsUrl() {
        return IConfig.getApiHost() + "?method=user.sendBackPhonePasswordSMS";
    }

    public static String getSendCheckCodeSecurityMailUrl() {
        return IConfig.getApiHost() + "?method=user.sendCheckCodeSecurityMail";
    }

    public static String getSendCodeSecurityPhoneUrl() {
        return IConfig.getApiHost() + "?method=user.sendCodeSecurityPhone";
    }

    public static String getBindGiftInitUrl() {
        // This getter and getBindGiftCodeUrl are the only two that read getGamHost, and both use
        // bindGift methods.
        return IConfig.getGamHost() + "?method=bindGift.getBindInit";
    }

    public static String getSendMailCodeUrl() {
        return IConfig.getApiHost() + "?method=user.sendMailCode";
    }

    public static String getSendCodeSecurityMailUrl() {
        return IConfig.getApiHost() + "?method=user.sendCodeSecurityMail";
    }

    public static String getBindGiftCodeUrl() {
        return IConfig.getGamHost() + "?method=bindGift.getBindCode";
    }

    /**
     * This getter and getAllProductDataUrl use the ct=pay style, separate from the method-style
     * product-info getters above.
     */
    public static String getProductDataUrl() {
        return IConfig.getApiHost() + "?ct=pay&ac=getProductData";
    }

    public static String getAllProductDataUrl() {
        return IConfig.getApiHost() + "?ct=pay&ac=getAllProductData";
    }

    /**
     * The privacy init is served from the bulletin host rather than the API host.
     */
    public static String getEuropePrivacyInitUrl() {
        return IConfig.getBulletinHost() + "?method=europePrivacy.init";
    }

    public static String getFeedbackUrl() {
        return IConfig.getApiHost() + "?ct=problem&ac=feedback";
    }

    public static String getBindSecurityQuestionUrl() {
        return IConfig.getApiHost() + "?method=user.bindSecurityQuestion";
    }

    public static String getSecurityQuestionPasswordUrl() {
        return IConfig.getApiHost() + "?method=user.securityQuestionPassword";
    }

    public static String getThirdStatusUrl() {
        return IConfig.getApiHost() + "?ct=config&ac=getThirdStatus";
    }

    /**
     * The subscription and regular order-info lookups differ only in the action name after "pay.".
     */
    public static String getSubOrderInfoUrl() {
        return IConfig.getApiHost() + "?method=pay.getSubOrderInfo";
    }

    public static String getNewOrderInfoUrl() {
        return IConfig.getApiHost() + "?method=pay.getOrderInfo";
    }

    public static String getChannelVersionUrl() {
        return IConfig.getApiLogHost() + "?ct=app&ac=channel_version";
    }

    /**
     * Game-strategy menu, init and limit-buy lookups read the bulletin host, while the strategy
     * report uploads further down read the log host.
     */
    public static String getGameStrategyMenuUrl() {
        return IConfig.getBulletinHost() + "?method=gameStrategy.getStrategyMenu";
    }

    public static String getGameStrategyChildMenuUrl() {
        return IConfig.getBulletinHost() + "?method=gameStrategy.getStrategyChildMenu";
    }

    public static String getGameStrategyInitUrl() {
        return IConfig.getBulletinHost() + "?method=gameStrategy.getStrategyInit";
    }

    public static String getOrderNotPayNoticeClickUrl() {
        return IConfig.getApiLogHost() + "?ct=orderNotPayNoticeLog&ac=click";
    }

    public static String getOrderNotPayNoticeOrderUrl() {
        return IConfig.getApiLogHost() + "?ct=orderNotPayNoticeLog&ac=order";
    }

    public static String getGameStrategyCheckLimitBuyUrl() {
        return IConfig.getBulletinHost() + "?method=gameStrategy.checkLimitBuy";
    }

    public static String getGameStrategyUploadReportUrl() {
        return IConfig.getApiLogHost() + "?ct=gameStrategyLog&ac=uploadReport";
    }

    public static String getGameStrategyUploadShowReportUrl() {
        return IConfig.getApiLogHost() + "?ct=gameStrategyLog&ac=uploadShowReport";
    }

    public static String getGameStrategyUploadPayReportUrl() {
        return IConfig.getApiLogHost() + "?ct=gameStrategyLog&ac=uploadPayReport";
    }

    /**
     * Face-painting list, limit-buy and pay-report getters all stay on the bulletin host. The
     * face-painting pay report therefore goes to a different host than the game-strategy pay
     * report just above.
     */
    public static String getFacePaintingListUrl() {
        return IConfig.getBulletinHost() + "?method=facePaintingNew.getList";
    }

    public static String getFacePaintingCheckLimitBuyUrl() {
        return IConfig.getBulletinHost() + "?method=facePaintingNew.checkLimitBuy";
    }

    public static String getFacePaintingUploadPayReportUrl() {
        return IConfig.getBulletinHost() + "?method=facePaintingNew.uploadPayReport";
    }

}
