package com.welnemex.sdk.core.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;

import com.welnemex.sdk.core.util.ReboundUtil;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * Base of the screens that a dialog hosts. The dialog calls {@link #show()} to lay the screen out
 * in its content and {@link #hide()} before it switches to another one; the screen's presenter
 * hands its results back through {@link #onPresentSuccess} and {@link #onPresentError}.
 */
public abstract class BaseLayout implements View.OnClickListener, View.OnTouchListener {
    protected final Activity mGameAct;
    protected final Context mCtx;
    private ProgressDialog loadingDialog;

    public BaseLayout(Activity activity) {
        mGameAct = activity;
        mCtx = activity;
    }

    /**
     * Attaches the presenter, then sets the dialog's content and finds the views.
     */
    public void show() {
        initPresenter();
        initView();
    }

    /**
     * Keeps what the player entered, so that showing this screen again restores it.
     */
    public void hide() {
        hideLoading();
        saveState();
    }

    public void onDestroy() {
        hideLoading();
    }

    /**
     * Shows a loading view while a presenter's request runs; cancelling it calls
     * {@link #onLoadingDialogCancel()}.
     */
    public void showLoading() {
        if (mGameAct.isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(mGameAct);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setOnCancelListener(dialog -> onLoadingDialogCancel());
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * True in landscape.
     */
    protected boolean JudgeScreenOrientation() {
        return mGameAct.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Gives a touched control a press animation; the click itself still reaches onClick.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ReboundUtil.onTouchDownByView(view);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            ReboundUtil.onTouchUpByView(view);
        }
        return false;
    }

    protected abstract void initView();

    /** The screens without a presenter, a cancellable task or a state to keep leave these empty. */
    protected void initPresenter() {
    }

    protected void onLoadingDialogCancel() {
    }

    protected void saveState() {
    }

    protected void restoreState() {
    }

    public abstract void onPresentError(int taskId, ErrorInfo error);

    public abstract void onPresentSuccess(int taskId, BaseEntity.Response response);
}
