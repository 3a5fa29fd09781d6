/*
 * Builds the account security screen inside an AccountDialog and keeps it in step with the
 * SdkUserInfo singleton and RemoteConfig. initView inflates the layout, routes the clicks of the
 * buttons, the close icon and the reward text to onClick, and calls restoreState. restoreState
 * redraws the phone, email, third-party binding, reward and third-party pay rows from that shared
 * state. Phone, email, password and security-question clicks hand off to other AccountDialog
 * screens, while Facebook, Google and NAVER clicks start a binding through UserPresent, whose
 * result comes back to onPresentSuccess or onPresentError. A successful binding writes the new
 * user type and gift cert back to SdkUserInfo and runs restoreState again, so the rows follow the
 * new state.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.black.tools.log.BlackLog;
import com.black.tools.log.CustomLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.base.BaseLayout;
import com.welnemex.sdk.core.component.present.UserPresent;
import com.welnemex.sdk.core.config.RemoteConfig;
import com.welnemex.sdk.core.control.FloatBallControl;
import com.welnemex.sdk.core.control.LogReportControl;
import com.welnemex.sdk.core.control.LoginControl;
import com.welnemex.sdk.core.control.RequestControl;
import com.welnemex.sdk.core.control.SharedPreferencesControl;
import com.welnemex.sdk.core.data.entity.AuthAccountEntity;
import com.welnemex.sdk.core.data.entity.LoginUserEntity;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.ui.dialog.AccountDialog;
import com.welnemex.sdk.core.ui.dialog.BindGiftDialog;
import com.welnemex.sdk.core.util.NetworkUtil;
import com.welnemex.sdk.core.util.ToastUtil;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * 账号安全设置页面
 */
public class AccountSafeLayout extends BaseLayout {
    /**
     * Holds the content view; every view lookup and every switch to another account screen goes
     * through it.
     */
    private final AccountDialog dialog;//弹窗

    private ImageView ivClose;//关闭弹窗
    private Button btModify;//修改密码
    private Button btBind, btBindEmail, btBindSecurityQuestion;//绑定电话号码、邮件、安全问题
    private TextView tvReward;//绑定奖励

    private Button btBindFb, btBindGp, btBindNaver;//绑定Face book & google play & NAVER
    private TextView tvBandedFb, tvBandedGp, tvBandedNaver;//已绑定facebook & google play & NAVER
    private LinearLayout llBandFb, llBandGp, llBandNaver;//facebook & google play & NAVER绑定容器
    //第三方支付开关设置
    private LinearLayout llOtherPay;//第三方支付开关容器
    private Button btOtherPay;//第三方支付开关按钮

    private UserPresent userPresent;//用户控制器
    private String entryType;//用来判断入口类型，用以返回的业务区分处理
    public static final String ROLE_ENTER = "role_enter";//角色界面进入
    public static final String FLOW_BALL = "flow_ball";//悬浮球进入的

    /**
     * Only stores references; the view fields stay null until initView looks them up.
     */
    public AccountSafeLayout(AccountDialog dialog, Activity activity, String entryType) {
        super(activity);
        this.dialog = dialog;
        this.entryType = entryType;
    }

    @Override
    protected void initView() {
        // Must run before the lookups below, because findViewById searches the dialog's current
        // content view.
        dialog.setContentView(R.layout.vsdk_layout_ac_safe);
        ivClose = dialog.findViewById(R.id.iv_close);
        btModify = dialog.findViewById(R.id.bt_modify);
        btBind = dialog.findViewById(R.id.bt_band);
        btBindEmail = dialog.findViewById(R.id.bt_band_email);
        btBindSecurityQuestion = dialog.findViewById(R.id.bt_band_security_question);
        tvReward = dialog.findViewById(R.id.layout_user_account_safe_reward_tv);

        //facebook && google && NAVER绑定相关控件
        btBindFb = dialog.findViewById(R.id.bt_band_fb);//绑定FB按钮
        tvBandedFb = dialog.findViewById(R.id.tv_banded_fb);//已绑定FB
        llBandFb = dialog.findViewById(R.id.ll_band_fb);//Facebook绑定
        btBindFb.setOnClickListener(this);
        btBindGp = dialog.findViewById(R.id.bt_band_gp);//绑定GP按钮
        tvBandedGp = dialog.findViewById(R.id.tv_banded_gp);//已绑定GP
        llBandGp = dialog.findViewById(R.id.ll_band_gp);//GP绑定
        btBindGp.setOnClickListener(this);
        btBindNaver = dialog.findViewById(R.id.bt_band_naver);//绑定NAVER按钮
        tvBandedNaver = dialog.findViewById(R.id.tv_banded_naver);//已绑定NAVER
        llBandNaver = dialog.findViewById(R.id.ll_band_naver);//NAVER绑定
        btBindNaver.setOnClickListener(this);

        //第三方支付开关相关控件
        llOtherPay = dialog.findViewById(R.id.layout_other_pay_control_ll);
        btOtherPay = dialog.findViewById(R.id.layout_other_pay_control_btn);

        //初始化点击事件
        ivClose.setOnClickListener(this);
        btModify.setOnClickListener(this);
        btBind.setOnClickListener(this);
        btBindEmail.setOnClickListener(this);
        btBindSecurityQuestion.setOnClickListener(this);
        tvReward.setOnClickListener(this);
        btOtherPay.setOnClickListener(this);

        // Called only after every view field is assigned, since restoreState writes to all of
        // them; it also starts the asynchronous third-party pay query.
        restoreState();
        //初始化账号信息
        ((TextView) dialog.findViewById(R.id.layout_user_account_safe_default_uid_tv)).setText(SdkUserInfo.getInstance().getUserId());
        //初始化登录方式
        TextView tvUserType = dialog.findViewById(R.id.layout_user_account_safe_usertype_tv);
        String strLoginType = SdkUserInfo.getInstance().getUserTypeName();
        tvUserType.setText(strLoginType);
        // The type name is shown as it is, except that the value account, in any letter case, is
        // relabelled as Email.
        if (strLoginType.equalsIgnoreCase("account")) {
            tvUserType.setText("Email");
        }
    }

    @Override
    protected void onLoadingDialogCancel() {
        // Only the UserPresent task tagged TASK_BIND is cancelled when the loading dialog is
        // cancelled.
        userPresent.cancelTask(UserPresent.TASK_BIND);
    }

    @Override
    public void onPresentError(int type, ErrorInfo error) {
        // Three outcomes: a network error shows the generic network toast, a cancelled task is
        // only logged so the user sees nothing, and any other state shows the message carried by
        // the error.
        if (NetworkUtil.ERROR_NETWORK == error.getState()) {
            BlackLog.showLogE("response is null");
            CustomLog.Toast(mCtx, R.string.vsdk_network_error);
        } else if (UserPresent.STATE_CANCELLED == error.getState()) {
            BlackLog.showLogE("user cancel the task");
        } else {
            CustomLog.Toast(mCtx, error.getMsg());
        }

    }

    @Override
    public void onPresentSuccess(int type, BaseEntity.Response response) {
        // The type argument is not checked: every success response is cast to LoginUserResponse,
        // so a different response class here throws ClassCastException.
        LoginUserEntity.LoginUserResponse loginUserResponse = (LoginUserEntity.LoginUserResponse) response;
        SdkUserInfo.getInstance().setUserType(loginUserResponse.getUserType());
        SdkUserInfo.getInstance().setBindGiftCert(loginUserResponse.getBindGiftCert());
        // Redraws from the values just stored, so the row of the newly bound platform switches to
        // its bound label at once.
        restoreState();
        LogReportControl.reportAccountBindSuccessEvent(mGameAct);
    }

    @Override
    protected void initPresenter() {
        // Created only once; later calls reuse the same presenter and just attach this layout
        // again.
        if (userPresent == null) {
            userPresent = new UserPresent(mCtx, false);
        }
        userPresent.attachView(this);
    }

    @Override
    protected void restoreState() {
        //电话和email控制前面的初始化
        String phone = SdkUserInfo.getInstance().getBindPhone();
        String email = SdkUserInfo.getInstance().getBindMail();
        // A bound phone only relabels the button to the change text; visibility is not touched in
        // that branch, and the email button below follows the same rule.
        if (TextUtils.isEmpty(phone)) {
            btBind.setVisibility(View.VISIBLE);
        } else {
            btBind.setText(R.string.vsdk_ac_safe_btn_change);
        }
        if (TextUtils.isEmpty(email)) {
            btBindEmail.setVisibility(View.VISIBLE);
        } else {
            btBindEmail.setText(R.string.vsdk_ac_safe_btn_change);
        }

        //facebook,google,NAVER控制绑定与修改
        switch (SdkUserInfo.getInstance().getUserType()) {
            case 2://已绑定facebook
                //显示facebook container，同时切换绑定为已绑定
                llBandFb.setVisibility(View.VISIBLE);
                btBindFb.setVisibility(View.GONE);
                tvBandedFb.setVisibility(View.VISIBLE);
                //隐藏google play & NAVER
                llBandGp.setVisibility(View.GONE);
                llBandNaver.setVisibility(View.GONE);
                break;
            case 3://已绑定google play
                //显示google play container，同时切换绑定为已绑定
                llBandGp.setVisibility(View.VISIBLE);
                btBindGp.setVisibility(View.GONE);
                tvBandedGp.setVisibility(View.VISIBLE);
                //隐藏facebook & NAVER
                llBandFb.setVisibility(View.GONE);
                llBandNaver.setVisibility(View.GONE);
                break;
            case 9://已绑定NAVER
                //显示NAVER container，同时切换绑定为已绑定
                llBandNaver.setVisibility(View.VISIBLE);
                btBindNaver.setVisibility(View.GONE);
                tvBandedNaver.setVisibility(View.VISIBLE);
                //隐藏facebook & google play
                llBandFb.setVisibility(View.GONE);
                llBandGp.setVisibility(View.GONE);
                break;
            case 12:
                //隐藏facebook & google play & naver
                llBandGp.setVisibility(View.GONE);
                llBandFb.setVisibility(View.GONE);
                llBandNaver.setVisibility(View.GONE);
                break;
            // Both the button and the bound label are reset because an earlier pass may have
            // switched them. Row visibility follows the RemoteConfig.LoginPlatforms flags.
            default://未绑定，默认状态控制
                //根据google配置状态隐藏或显示
                llBandGp.setVisibility(RemoteConfig.LoginPlatforms.GOOGLE ? View.VISIBLE : View.GONE);
                //显示绑定
                btBindFb.setVisibility(View.VISIBLE);
                tvBandedFb.setVisibility(View.GONE);
                //根据Facebook配置状态隐藏或显示
                llBandFb.setVisibility(RemoteConfig.LoginPlatforms.FACEBOOK ? View.VISIBLE : View.GONE);
                btBindGp.setVisibility(View.VISIBLE);
                tvBandedGp.setVisibility(View.GONE);
                //根据NAVER配置状态隐藏或显示
                llBandNaver.setVisibility(RemoteConfig.LoginPlatforms.NAVER ? View.VISIBLE : View.GONE);
                btBindNaver.setVisibility(View.VISIBLE);
                tvBandedNaver.setVisibility(View.GONE);
                break;
        }

        // 根据奖励配置显示或隐藏奖励入口
        updateRewardVisibility();


        //查询第三方支付状态
        refreshOtherPayStatus();
    }

    @Override
    protected void saveState() {

    }


    /**
     * The entry is hidden only when all three hold: no authUrl, bindGiftReceiveState not 2, and no
     * bind gift cert. Any one of them failing shows it.
     */
    private void updateRewardVisibility(){
        // 无奖励地址、奖励未领取且无绑定礼包凭证时隐藏奖励入口
        if (TextUtils.isEmpty(RemoteConfig.authUrl)
                && RemoteConfig.bindGiftReceiveState != 2
                && TextUtils.isEmpty(SdkUserInfo.getInstance().getBindGiftCert())) {
            // For example, an empty authUrl, receive state 1 and no cert hide the entry, while the
            // same values with receive state 2 show it.
            tvReward.setVisibility(View.GONE);
        } else {
            tvReward.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Read once per click, so the branches below act on the bound phone and email as they are
        // at click time.
        String bindPhone = SdkUserInfo.getInstance().getBindPhone();
        String bindMail = SdkUserInfo.getInstance().getBindMail();
        // Width and height are only logged; they do not affect any branch.
        BlackLog.showLogD("onClick:width::" + dialog.findViewById(R.id.layout_user_account_safe_ll).getWidth());
        BlackLog.showLogD("onClick:height::" + dialog.findViewById(R.id.layout_user_account_safe_ll).getHeight());
        if (v == ivClose) {
            dialog.dismiss();
            userPresent.detachView(this);
            //不是从角色界面进入的 关闭后显示悬浮球
            if (TextUtils.isEmpty(entryType) || !entryType.equals(ROLE_ENTER)) {
                FloatBallControl.showFloatBallMenu();
            }
        } else if (v == btModify) {
            // Changing the password needs at least one bound contact; only when both phone and
            // email are empty is the tip shown instead.
            if (TextUtils.isEmpty(bindMail) && TextUtils.isEmpty(bindPhone)) { //需要绑定电话或邮箱
                CustomLog.Toast(mCtx, R.string.vsdk_change_pass_unbind_tip, true);

            } else { //需要切换到修改密码的状态
                dialog.showChangePassword();
            }
        } else if (v == btBind) {
            // An empty phone opens the bind flow and a bound one opens the change flow; the email
            // button below uses the same split with the mail constants.
            if (TextUtils.isEmpty(bindPhone)) {
                dialog.showBind(AuthAccountEntity.BIND_PHONE);
            } else {
                dialog.showChangeBind(AuthAccountEntity.CHANGE_BIND_PHONE);
            }
        } else if (v == btBindEmail) {
            if (TextUtils.isEmpty(bindMail)) {
                dialog.showBind(AuthAccountEntity.BIND_MAIL);
            } else {
                dialog.showChangeBind(AuthAccountEntity.CHANGE_BIND_MAIL);
            }
        } else if (v == btBindFb) {//点击Facebook绑定
            // The click event is reported as soon as the binding starts, whatever its outcome; the
            // success event is reported separately in onPresentSuccess.
            userPresent.doFacebookBinding(mGameAct, SdkUserInfo.getInstance().getUserToken());
            LogReportControl.reportAccountBindClickEvent(mGameAct);
        } else if (v == btBindGp) {//点击GOOGLE PLAY绑定
            userPresent.doGoogleBinding(mGameAct, SdkUserInfo.getInstance().getUserToken());
            LogReportControl.reportAccountBindClickEvent(mGameAct);
        } else if (v == btBindNaver) {//点击NAVER绑定
            userPresent.doNaverBinding(mGameAct, SdkUserInfo.getInstance().getUserToken());
            LogReportControl.reportAccountBindClickEvent(mGameAct);
        } else if (v == tvReward) { // Click Reward
            // With an authUrl the reward dialog opens. Without one, only bindGiftReceiveState 0
            // sends a reward request, and any other index does nothing on click.
            if (!TextUtils.isEmpty(RemoteConfig.authUrl)) { // 有奖励地址时显示奖励弹窗
                showRewardDialog("", true);
            } else if (RemoteConfig.bindGiftReceiveState == 0) { // 否则请求服务器领取奖励
                // Reached only with receive state 0, so requestReward takes its logging branch and
                // posts the request.
                requestReward("");
            }
        }else if(v == btBindSecurityQuestion){ // 触发安全提问绑定或修改流程
            dialog.showSecurityQuestion("user_center");
        }
        // 点击第三方支付开关按钮
        else if(v==btOtherPay){
            //OpenThirdPay(FlowBall)-0:关闭,1:打开
            String thirdPaySetting = SharedPreferencesControl.getString(mGameAct, "OpenThirdPaySetting_" + SdkUserInfo.getInstance().getUserId(), "");
            //设置支付开关的状态
            if(thirdPaySetting.equals("1")){
                thirdPaySetting="0";
            }else{
                thirdPaySetting="1";
            }
            // Text and background both follow the new value: 1 gives the open text on yellow, 0
            // the closed text on gray.
            btOtherPay.setText(thirdPaySetting.equals("1")?R.string.vsdk_other_pay_flowball_status_open:R.string.vsdk_other_pay_flowball_status_close);
            btOtherPay.setBackgroundResource(thirdPaySetting.equals("1")?R.drawable.vsdk_bg_circle_yellow:R.drawable.vsdk_bg_circle_gray);
            // Saved after the view is updated, so the next click and the next refresh read this
            // value.
            SharedPreferencesControl.putString(mGameAct, "OpenThirdPaySetting_" + SdkUserInfo.getInstance().getUserId(), thirdPaySetting);
        }
    }

    /**
     * 发起奖励请求
     * <p>
     * Request bind-account-reward
     *
     * @param event 触发领取的事件
     */
    private void requestReward(String event) {
        // Receive state 2 ends with the already-received toast and sends no request; state 0 is
        // logged, and any other state sends the request without a log.
        if(RemoteConfig.bindGiftReceiveState == 0) {
            BlackLog.showLogD("doRewardReceive called -> event:" + event + " state:" + RemoteConfig.bindGiftReceiveState);
        }else if(RemoteConfig.bindGiftReceiveState == 2){
            CustomLog.Toast(mGameAct, R.string.vsdk_bind_gift_received);
            return;
        }
        AuthAccountEntity.GetBindRewardRequest request = new AuthAccountEntity.GetBindRewardRequest(mCtx);
        RequestControl.getInstance().doPostAndLoadingView(mGameAct, request, new ISDK.Callback<String>() {
            @Override
            public void onError(ErrorInfo error) {
                // A null error is ignored, so nothing is shown.
                if (error != null) {
                    CustomLog.Toast(mCtx, error.toString());
                }
            }

            @Override
            public void onSuccess(String result) {
                // The raw result string is parsed into a BindGiftRewardResponse before its state
                // is checked.
                BaseEntity.Response response = new AuthAccountEntity.BindGiftRewardResponse(result);
                // Success opens the reward dialog through onRewardReceived; state 2006 shows the
                // already-received tip in a masked toast, and any other failure appends the server
                // message to the generic error text.
                if (response.isSuccess()) {
                    onRewardReceived(event);
                } else if (response.getState() == 2006) {
                    // 该账号已领取奖励时给与提示
                    ToastUtil.maskShowNormal(mGameAct, mGameAct.getString(R.string.vsdk_bind_reward_receive_tip), 40);
                } else {
                    CustomLog.Toast(mCtx, mCtx.getString(R.string.vsdk_error) + response.getErrorMsg());
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 奖励请求成功后显示奖励弹窗
     *
     * @param event 触发领取的事件
     */
    private void onRewardReceived(String event) {
        // Passes showHint true, so a claim that has no page to open still tells the user through a
        // toast.
        showRewardDialog(event, true);
    }

    /**
     * 显示奖励弹窗，打开配置的奖励地址
     *
     * @param event    触发领取的事件
     * @param showHint 失败时是否提示
     */
    private void showRewardDialog(String event, boolean showHint) {
        // Checked first: when the bind gift is not available nothing opens, whatever authUrl
        // holds, and showHint only decides whether a toast appears.
        if (!AccountDialog.isBindGiftAvailable(mCtx)) {
            if (showHint) {
                CustomLog.Toast(mGameAct, R.string.vsdk_bind_gift_received);
            }
            return;
        }

        String url = RemoteConfig.authUrl;
        if (TextUtils.isEmpty(url)) {
            // Only a successful claim comes here without a url: it has no page to open.
            if (showHint) {
                CustomLog.Toast(mGameAct, R.string.vsdk_bind_gift_received);
            }
        } else { //打开对应的url弹窗
            // Opens the configured url in a BindGiftDialog on the game activity.
            BindGiftDialog.create(mGameAct).setAuthUrl(url).show();
        }
    }

    /**
     * 查询第三方支付状态
     */
    private void refreshOtherPayStatus(){
        // Every view change from the result is posted through runOnUiThread; errors and cancels
        // leave the pay row as the layout set it.
        LoginControl.queryOtherPayStatus(mGameAct, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String strData) {
                mGameAct.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The row is shown only when SdkUserInfo reports third-party pay open,
                        // read when the query succeeds.
                        llOtherPay.setVisibility(SdkUserInfo.getInstance().isOtherPayOpenStatus()?View.VISIBLE:View.GONE);
                        // -1 marks a user with no stored setting, unlike the empty default that
                        // onClick uses.
                        String thirdPaySetting = SharedPreferencesControl.getString(mGameAct, "OpenThirdPaySetting_" + SdkUserInfo.getInstance().getUserId(), "-1");
                        BlackLog.showLogD("defaultThirdPaySetting-> :" + thirdPaySetting);
                        //本地尚无设置且第三方支付已开启时,默认设置为打开
                        if(thirdPaySetting.equals("-1") && SdkUserInfo.getInstance().isOtherPayOpenStatus()){
                            SharedPreferencesControl.putString(mGameAct, "OpenThirdPaySetting_" + SdkUserInfo.getInstance().getUserId(), "1");
                            btOtherPay.setText(R.string.vsdk_other_pay_flowball_status_open);
                            btOtherPay.setBackgroundResource(R.drawable.vsdk_bg_circle_yellow);
                        }else{//按本地设置显示开关状态
                            btOtherPay.setText(thirdPaySetting.equals("1")?R.string.vsdk_other_pay_flowball_status_open:R.string.vsdk_other_pay_flowball_status_close);
                            btOtherPay.setBackgroundResource(thirdPaySetting.equals("1")?R.drawable.vsdk_bg_circle_yellow:R.drawable.vsdk_bg_circle_gray);
                        }
                    }
                });
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(ErrorInfo errorInfo) {

            }
        });
    }
}
