/*
 * Shows the account screen offered after login, where the player can bind the account to phone,
 * Facebook, Google or Naver, claim a bind reward, and enter the game or leave it. initView builds
 * the views inside the owning AccountSelectDialog and calls restoreState, which sets the reward
 * button, the platform rows and the return button. Outside continue mode, restoreState also starts
 * a main-thread countdown that enters the game by itself unless a click stops it. Platform
 * bindings go through UserPresent and come back through onPresentSuccess or onPresentError. The
 * reward path reads RemoteConfig to choose between opening a web page and posting a claim request.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import com.welnemex.sdk.core.component.callback.DownloadFileCallback;
import com.welnemex.sdk.core.component.present.UserPresent;
import com.welnemex.sdk.core.config.RemoteConfig;
import com.welnemex.sdk.core.control.LoginControl;
import com.welnemex.sdk.core.control.RequestControl;
import com.welnemex.sdk.core.data.entity.AuthAccountEntity;
import com.welnemex.sdk.core.data.entity.LoginUserEntity;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.ui.dialog.AccountSelectDialog;
import com.welnemex.sdk.core.ui.dialog.BindGiftDialog;
import com.welnemex.sdk.core.ui.widget.StrokeTextView;
import com.welnemex.sdk.core.util.NetworkUtil;
import com.welnemex.sdk.core.util.ToastUtil;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.io.File;

public class AccountSelectBindLayout extends BaseLayout {
    private ImageView rewardImage;
    private Button rewardButton;
    private StrokeTextView enterGameButton;
    private LinearLayout switchContentLayout;
    private StrokeTextView exitButton;
    private StrokeTextView returnGameButton;
    private StrokeTextView bindButton;
    /**
     * Owner of the content view: every child view is looked up through it, and every way out of
     * this screen ends with one of its methods.
     */
    private final AccountSelectDialog dialog;
    /**
     * Static, so every instance shares it; restoreState sets it back to 6 before each countdown
     * starts.
     */
    private static int countdownSeconds = 6;

    private UserPresent userPresent;

    private StrokeTextView facebookBindButton;
    private LinearLayout facebookLayout;
    private ISDK.SwitchAccountCallback switchAccountCallback;

    private TextView facebookBoundText;

    private StrokeTextView googleBindButton;
    private TextView googleBoundText;
    private LinearLayout googleLayout;

    private StrokeTextView naverBindButton;
    private TextView naverBoundText;
    private LinearLayout naverLayout;

    /**
     * Read at click and timer time as well as in restoreState, so it switches both the button
     * labels and what each button does.
     */
    private boolean continueMode = false;

    public AccountSelectBindLayout(AccountSelectDialog dialog, Activity act, ISDK.SwitchAccountCallback switchAccountCallback) {
        super(act);
        this.dialog = dialog;
        this.switchAccountCallback = switchAccountCallback;
    }

    @Override
    protected void initView() {
        // The layout has to be set on the dialog first, or none of the findViewById calls below
        // can find their views.
        dialog.setContentView(R.layout.vsdk_layout_account_select_bind);
        rewardImage = dialog.findViewById(R.id.layout_account_select_bind_reward_iv);
        rewardButton = dialog.findViewById(R.id.layout_account_select_bind_reward_btn);
        enterGameButton = dialog.findViewById(R.id.layout_account_select_bind_enter_game_btn);
        enterGameButton.setOutlineColor(mGameAct.getResources().getColor(R.color.vsdk_account_select_bind_stroke_enter));
        switchContentLayout = dialog.findViewById(R.id.layout_account_switch_content_ll);
        exitButton = dialog.findViewById(R.id.layout_account_bind_exit_btn);
        exitButton.setOutlineColor(mGameAct.getResources().getColor(R.color.vsdk_account_select_bind_stroke_exit));
        returnGameButton = dialog.findViewById(R.id.layout_account_switch_return_game_btn);
        returnGameButton.setOutlineColor(mGameAct.getResources().getColor(R.color.vsdk_account_select_bind_stroke_enter));

        bindButton = dialog.findViewById(R.id.bt_band);
        bindButton.setOutlineColor(mGameAct.getResources().getColor(R.color.vsdk_account_select_bind_stroke_exit));

        facebookBindButton = dialog.findViewById(R.id.bt_band_fb);
        facebookBindButton.setOutlineColor(mGameAct.getResources().getColor(R.color.vsdk_account_select_bind_stroke_exit));
        facebookBoundText = dialog.findViewById(R.id.tv_banded_fb);
        facebookLayout = dialog.findViewById(R.id.ll_band_fb);

        googleBindButton = dialog.findViewById(R.id.bt_band_gp);
        googleBindButton.setOutlineColor(mGameAct.getResources().getColor(R.color.vsdk_account_select_bind_stroke_exit));
        googleBoundText = dialog.findViewById(R.id.tv_banded_gp);
        googleLayout = dialog.findViewById(R.id.ll_band_gp);

        naverBindButton = dialog.findViewById(R.id.bt_band_naver);
        naverBindButton.setOutlineColor(mGameAct.getResources().getColor(R.color.vsdk_account_select_bind_stroke_exit));
        naverBoundText = dialog.findViewById(R.id.tv_banded_naver);
        naverLayout = dialog.findViewById(R.id.ll_band_naver);

        enterGameButton.setOnClickListener(this);
        enterGameButton.setOnTouchListener(this);
        facebookBindButton.setOnClickListener(this);
        facebookBindButton.setOnTouchListener(this);
        googleBindButton.setOnClickListener(this);
        googleBindButton.setOnTouchListener(this);
        naverBindButton.setOnClickListener(this);
        naverBindButton.setOnTouchListener(this);
        bindButton.setOnClickListener(this);
        bindButton.setOnTouchListener(this);
        exitButton.setOnClickListener(this);
        exitButton.setOnTouchListener(this);
        returnGameButton.setOnClickListener(this);
        returnGameButton.setOnTouchListener(this);
        rewardButton.setOnClickListener(this);
        rewardButton.setOnTouchListener(this);

        // restoreState needs every view found above, including the platform rows and the return
        // button, so it has to run after the lookups.
        restoreState();
        downloadRewardImage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing pending messages stops a queued countdown tick from later calling finishSelect
        // and dismiss on a destroyed screen.
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void initPresenter() {
        // The presenter is made only once and then attached again, so repeated calls reuse the
        // same presenter and its tasks.
        if (userPresent == null) {
            userPresent = new UserPresent(mCtx, false);
        }
        userPresent.attachView(this);
    }

    @Override
    protected void onLoadingDialogCancel() {
        // Only the bind task is cancelled when the loading dialog is dismissed.
        userPresent.cancelTask(UserPresent.TASK_BIND);
    }

    @Override
    public void onPresentError(int taskId, ErrorInfo errorInfo) {
        // A network failure and any other error each show a toast; a cancelled task is only
        // logged, because the player dismissed it on purpose.
        if (NetworkUtil.ERROR_NETWORK == errorInfo.getState()) {
            BlackLog.showLogE("response is null");
            CustomLog.Toast(mCtx, R.string.vsdk_network_error);
        } else if (UserPresent.STATE_CANCELLED == errorInfo.getState()) {
            BlackLog.showLogE("user cancel the task");
        } else {
            CustomLog.Toast(mCtx, errorInfo.getMsg());
        }
    }

    @Override
    public void onPresentSuccess(int taskId, BaseEntity.Response response) {
        // The cast has no check, so any task reporting success here must deliver a
        // LoginUserEntity.LoginUserResponse, or a ClassCastException is thrown.
        LoginUserEntity.LoginUserResponse r = (LoginUserEntity.LoginUserResponse) response;
        // The user type and gift certificate are stored before LoginControl.onLoginSuccess runs,
        // and restoreState later reads the certificate to decide whether the reward button is
        // enabled.
        SdkUserInfo.getInstance().setUserType(r.getUserType());
        SdkUserInfo.getInstance().setBindGiftCert(r.getBindGiftCert());
        LoginControl.onLoginSuccess(mCtx, r, "", "");
        // In continue mode a successful bind closes the flow at once with code 1 and the new
        // token; otherwise the dialog decides what follows.
        if (continueMode) {
            dialog.finishSelect(1, r.getToken());
            dialog.dismiss();
        } else {
            dialog.onBindSuccess(r);
        }
    }

    @Override
    protected void saveState() {

    }

    @Override
    protected void restoreState() {
        // The reward button is yellow and enabled when there is an auth page to open or a stored
        // gift certificate; when both strings are empty it is gray and disabled.
        if (!TextUtils.isEmpty(RemoteConfig.authUrl) || !TextUtils.isEmpty(SdkUserInfo.getInstance().getBindGiftCert())) {
            rewardButton.setBackgroundResource(R.drawable.vsdk_bg_account_select_bind_yellow);
            rewardButton.setEnabled(true);
        } else {
            rewardButton.setBackgroundResource(R.drawable.vsdk_bg_account_select_bind_gray);
            rewardButton.setEnabled(false);
        }
        // Each platform row is shown only when its RemoteConfig flag is true, and removed from the
        // layout (GONE) otherwise.
        googleLayout.setVisibility(RemoteConfig.LoginPlatformsExt.GOOGLE ? View.VISIBLE : View.GONE);
        naverLayout.setVisibility(RemoteConfig.LoginPlatformsExt.NAVER ? View.VISIBLE : View.GONE);
        facebookLayout.setVisibility(RemoteConfig.LoginPlatformsExt.FACEBOOK ? View.VISIBLE : View.GONE);

        if (continueMode) {
            returnGameButton.setText(R.string.vsdk_permission_rationale_action_continue_game);
        } else {
            // The label starts at 5s and the counter at 6: the first message decrements to 5 and
            // rewrites the same label, so the visible count starts at 5 with no jump.
            String returnText = mGameAct.getResources().getString(R.string.vsdk_enter_button_content) + "(5s)";
            returnGameButton.setText(returnText);
            countdownSeconds = 6;
            timerHandler.sendEmptyMessage(1);
        }
    }


    /**
     * Runs on the main looper, so it can update views directly; message 1 is one countdown tick,
     * and any other code clears the queue.
     */
    private Handler timerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                BlackLog.showLogE("handlerTimer handleMessage= " + msg.what);

                // A tick that arrives after continue mode was set does nothing and schedules no
                // further ticks.
                if (continueMode) {
                    return;
                }

                // Trace from 6: the first tick shows 5s, then 4, 3, 2 and 1 at one-second steps;
                // the tick after 1s goes to the else branch, about five seconds after the start.
                if (countdownSeconds > 1) {
                    countdownSeconds--; // 减1
                    if (null != returnGameButton) {
                        String returnText = mGameAct.getResources().getString(R.string.vsdk_enter_button_content) + "(" + countdownSeconds + "s)";
                        returnGameButton.setText(returnText);
                    }
                    if (timerHandler != null) {
                        timerHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                } else {
                    // 当倒计时结束时执行的操作
                    if (null != returnGameButton) {
                        returnGameButton.setText(R.string.vsdk_enter_button_content);
                    }
                    // When the countdown runs out, the screen behaves as a plain enter-game click:
                    // code 0 with an empty token.
                    dialog.finishSelect(0, "");
                    dialog.dismiss();
                }
            } else {
                // Any message other than 1 clears every pending message, which ends the countdown.
                if (timerHandler != null) {
                    timerHandler.removeCallbacksAndMessages(null);
                }
            }
        }
    };


    private void downloadRewardImage() {
        // With no bind image URL, nothing is downloaded and rewardImage keeps whatever the layout
        // gave it.
        if (TextUtils.isEmpty(RemoteConfig.bindUrl)) {
            return;
        }
        // The cache file name never changes, so each download writes to the same file.
        final File targetFile = new File(mCtx.getCacheDir(), "bind_reward_image.jpg");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The download is started on a new worker thread; the success path goes back
                // through runOnUiThread before it touches the ImageView.
                NetworkUtil.downloadFile(RemoteConfig.bindUrl, targetFile, new DownloadFileCallback() {
                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        BlackLog.showLogE("getRewardResources downloadFile onError -> " + errorInfo.toString());
                    }

                    @Override
                    public void onSuccess(File downFile, long fileSize) {
                        BlackLog.showLogI("getRewardResources downloadFile onSuccess -> downFile:" + downFile.getAbsolutePath() + " fileSize:" + fileSize);
                        mGameAct.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //塞图片到ImageView
                                Bitmap bitmap = BitmapFactory.decodeFile(targetFile.getAbsolutePath());
                                // BitmapFactory.decodeFile returns null when the file cannot be
                                // decoded, and a null bitmap clears the image.
                                rewardImage.setImageBitmap(bitmap);
                            }
                        });
                    }
                });
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        // Each branch matches the clicked view by reference; after the chain, the shared block at
        // the end runs for every click.
        if (v == bindButton) {
            dialog.switchLayout(AuthAccountEntity.BIND_PHONE, switchAccountCallback);
        } else if (v == facebookBindButton) {
            // Each platform bind passes the current user token; the result comes back through
            // onPresentSuccess or onPresentError.
            userPresent.doFacebookBinding(mGameAct, SdkUserInfo.getInstance().getUserToken());
        } else if (v == googleBindButton) {
            userPresent.doGoogleBinding(mGameAct, SdkUserInfo.getInstance().getUserToken());
        } else if (v == naverBindButton) {
            userPresent.doNaverBinding(mGameAct, SdkUserInfo.getInstance().getUserToken());
        } else if (v == exitButton) {
            // In continue mode, exit asks the game to switch accounts; otherwise it logs out,
            // detaches the presenter so no late result reaches this layout, and returns to login.
            if (continueMode) {
                switchAccountCallback.onSwitchAccount();
                dialog.dismiss();
            } else {
                LoginControl.logout(mGameAct);
                userPresent.detachView(AccountSelectBindLayout.this);
                dialog.backToLogin();
            }
        } else if (v == returnGameButton) {
            // In continue mode this cancels the switch; otherwise it stops the countdown and
            // enters the game at once with code 0.
            if (continueMode) {
                switchAccountCallback.onCancel();
                dialog.dismiss();
            } else {
                if (timerHandler != null) {
                    timerHandler.removeCallbacksAndMessages(null);
                }
                dialog.finishSelect(0, "");
                dialog.dismiss();
            }
        } else if (v == enterGameButton) {
            // In continue mode the dialog is marked cancelled before the callback; otherwise this
            // works like the return button.
            if (continueMode) {
                dialog.markCanceled();
                switchAccountCallback.onCancel();
                dialog.dismiss();
            } else {
                dialog.finishSelect(0, "");
                dialog.dismiss();
            }
        } else if (v == rewardButton) {
            // An auth URL takes priority and opens its page directly; with no URL, a claim is sent
            // only while the receive state is 0.
            if (!TextUtils.isEmpty(RemoteConfig.authUrl)) {
                openBindPage("");
            } else if (RemoteConfig.bindGiftReceiveState == 0) {
                requestBindReward("");
            }
        }

        // Outside continue mode, any click, even a bind or reward click, stops the auto-enter
        // countdown and drops the seconds from the label.
        if (!continueMode) {
            if (timerHandler != null) {
                timerHandler.removeCallbacksAndMessages(null);
            }
            returnGameButton.setText(R.string.vsdk_enter_button_content);
        }
    }

    private void openBindPage(String event) {
        showBindPage(event, true);
    }

    /**
     * @apiNote 绑定奖励领取
     */
    private void requestBindReward(final String event) {
        // State 2 means already received and stops here with a toast; state 0 logs and goes on;
        // any other state goes on without logging.
        if (RemoteConfig.bindGiftReceiveState == 0) {
            BlackLog.showLogD("doRewardReceive called -> event:" + event + " state:" + RemoteConfig.bindGiftReceiveState);
        } else if (RemoteConfig.bindGiftReceiveState == 2) {
            CustomLog.Toast(mGameAct, R.string.vsdk_bind_gift_received);
            return;
        }

        AuthAccountEntity.GetBindRewardRequest request = new AuthAccountEntity.GetBindRewardRequest(mCtx);
        // The request runs behind a loading view, and the callbacks below get the raw response
        // string.
        RequestControl.getInstance().doPostAndLoadingView(mGameAct, request, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseEntity.Response response = new AuthAccountEntity.BindGiftRewardResponse(result);
                // On success, openBindPage runs again; with no auth URL, showBindPage shows the
                // received toast.
                if (response.isSuccess()) {//绑定账号奖励领取成功
                    openBindPage(event);
                } else {
                    // State 2006 shows a masked tip instead of the generic error toast, with 40
                    // passed to ToastUtil as given.
                    if (response.getState() == 2006) {
                        ToastUtil.maskShowNormal(mGameAct, mGameAct.getString(R.string.vsdk_bind_reward_receive_tip), 40);
                    } else {
                        CustomLog.Toast(mCtx, mCtx.getString(R.string.vsdk_error) + response.getErrorMsg());
                    }
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                // A null error shows nothing.
                if (errorInfo != null) {
                    CustomLog.Toast(mCtx, errorInfo.toString());
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }


    /**
     * showHint only decides whether an empty URL shows a toast, and openBindPage always passes
     * true.
     */
    private void showBindPage(String event, boolean showHint) {
        // The URL is read from RemoteConfig when the method is called, not when the screen was
        // built.
        final String url = RemoteConfig.authUrl;
        if (TextUtils.isEmpty(url)) {
            // Only a successful claim comes here without a url: it has no page to open.
            if (showHint) {
                CustomLog.Toast(mGameAct, R.string.vsdk_bind_gift_received);
            }
        } else {
            BindGiftDialog giftDialog = BindGiftDialog.create(mGameAct);
            giftDialog.setUrl(url).show();
        }
    }

    /**
     * restoreState reads this flag, so it must be set before that runs to pick the label and start
     * or skip the countdown; the click handlers read it again at click time.
     */
    public void setContinueMode(boolean continueMode) {
        this.continueMode = continueMode;
    }


}
