/*
 * Lists previously logged-in accounts inside an AccountSelectDialog and logs in with the cert
 * token of the entry that is tapped. initPresenter creates and attaches a LoginPresent. An item
 * tap goes through loginByHistory to the presenter, and the result comes back through
 * onPresentSuccess or onPresentError. Both a successful login and the switch to another account
 * detach the presenter before handing control back to the dialog.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.black.tools.log.BlackLog;
import com.black.tools.log.CustomLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.base.BaseLayout;
import com.welnemex.sdk.core.component.adapter.HistoryAccountItemAdapter;
import com.welnemex.sdk.core.component.present.LoginPresent;
import com.welnemex.sdk.core.control.AccountInfoControl;
import com.welnemex.sdk.core.data.entity.LoginUserEntity;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.ui.dialog.AccountSelectDialog;
import com.welnemex.sdk.core.util.NetworkUtil;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.util.ArrayList;
import java.util.List;

public class HistoryAccountLayout extends BaseLayout {
    private final AccountSelectDialog dialog;

    private RecyclerView historyList;
    private RelativeLayout otherAccountLayout;
    private HistoryAccountItemAdapter adapter;

    /**
     * Starts empty and is replaced in initView. The adapter is given this same list, so click
     * positions index into it.
     */
    private List<SdkUserInfo> historyAccounts = new ArrayList<>();
    private LoginPresent presenter;

    public HistoryAccountLayout(AccountSelectDialog dialog, Activity act) {
        super(act);
        this.dialog = dialog;
    }


    @Override
    protected void initView() {
        dialog.setContentView(R.layout.vsdk_layout_history_ac_select);
        otherAccountLayout = (RelativeLayout) dialog.findViewById(R.id.layout_history_account_other_ll);

        // Detaching first means this layout gets no more presenter callbacks once the login layout
        // is shown. The presenter must already exist from initPresenter when this click arrives.
        otherAccountLayout.setOnClickListener(v -> {
            presenter.detachView(HistoryAccountLayout.this);
            dialog.showLoginLayout();
        });

        //登录历史用户 列表
        historyAccounts = AccountInfoControl.getHistoryAccountInfo(mGameAct);
        // A null history is replaced by an empty list, so the adapter and loginByHistory always
        // receive a list.
        if (historyAccounts == null) {
            historyAccounts = new ArrayList<>();
        }
        historyList = (RecyclerView) dialog.findViewById(R.id.layout_history_account_select_list);
        historyList.setLayoutManager(new LinearLayoutManager(mGameAct));
        adapter = new HistoryAccountItemAdapter(mGameAct, historyAccounts);
        adapter.setItemClickListener(this::loginByHistory);
        historyList.setAdapter(adapter);

    }

    @Override
    protected void onLoadingDialogCancel() {
        presenter.cancelTask(LoginPresent.TASK_LOGIN);
    }


    @Override
    public void onPresentError(int tag, ErrorInfo error) {
        BlackLog.showLogE("onPresentError: " + error.toString());

        if (NetworkUtil.ERROR_NETWORK == error.getState()) {
            BlackLog.showLogE("response is null");
            CustomLog.Toast(mCtx, R.string.vsdk_network_error);
        } else if (LoginPresent.STATE_CANCELLED == error.getState()) {
            BlackLog.showLogE("user cancel the task");
        } else if (102 == error.getState()){
            CustomLog.Toast(mCtx, R.string.vsdk_account_password_error);
        } else {
            CustomLog.Toast(mCtx, error.getMsg());
        }
    }

    @Override
    public void onPresentSuccess(int tag, BaseEntity.Response response) {
        BlackLog.showLogD("login successfully, so dismiss the dialog");
        // The presenter is detached before the dialog takes over. The response is cast to
        // LoginUserResponse, so the presenter must deliver that type here.
        presenter.detachView(this);

        dialog.onLoginSuccess(
                (LoginUserEntity.LoginUserResponse) response);
    }

    @Override
    protected void saveState() {
    }

    @Override
    protected void restoreState() {
    }

    @Override
    protected void initPresenter() {
        if (presenter == null) {
            // Created once, with false as the second argument, unlike the single-argument
            // construction in UidLoginLayout. It is attached again on every call.
            presenter = new LoginPresent(mCtx,false);
        }
        presenter.attachView(this);
    }


    @Override
    public void onClick(View v) {
    }


    private void loginByHistory(int pos) {

        // A null entry at pos ends the method without a login attempt. pos comes from the
        // adapter's item click callback.
        if (!(historyAccounts != null && historyAccounts.get(pos) != null)) {
            return;
        } else {
            SdkUserInfo loginUserInfo = historyAccounts.get(pos);
            BlackLog.showLogI("loginByUserInfo : " + loginUserInfo.getUserId());
            // Only the stored cert token is sent for this login, with no password.
            presenter.doHistoryAccountLogin(loginUserInfo.getCertToken());
        }

    }
}
