/*
 * Builds the bind-security-question screen in the dialog and drives two presenter tasks through a
 * UserPresent bound to this layout. The first task fetches the question list, the second binds the
 * chosen answer. Both report back through onPresentSuccess and onPresentError, and
 * onPresentSuccess tells them apart by task id. The picker and the confirm step both read the
 * shared fields questions and question. initView calls the presenter, and only initPresenter
 * creates it, so initPresenter must have run before initView.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.black.tools.log.BlackLog;
import com.black.tools.log.CustomLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.base.BaseLayout;
import com.welnemex.sdk.core.component.present.UserPresent;
import com.welnemex.sdk.core.data.entity.AuthAccountEntity;
import com.welnemex.sdk.core.data.info.SecurityQuestionInfo;
import com.welnemex.sdk.core.ui.dialog.FeedbackDialog;
import com.welnemex.sdk.core.util.NetworkUtil;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.util.ArrayList;

/**
 * Binds a security question to the logged-in user: the question is picked from the server's list
 * in the security question picker, then its answer is sent. The callback gets the question id once
 * bound, or onCancel from the back button.
 */
public class BindSecurityQuestionLayout extends BaseLayout {
    private final Dialog dialog;
    private final ISDK.Callback<String> callback;
    private View backView;
    private TextView questionView;
    private EditText answerEdit;
    private View confirmButton;
    /**
     * Starts as an empty list, so the picker opened before the server answers gets an empty list
     * rather than null. A successful TASK_SECURITY_QUESTIONS result replaces the whole list.
     */
    private ArrayList<SecurityQuestionInfo.SecurityQuestionData> questions = new ArrayList<>();
    /**
     * Stays null until the player picks a question in the picker. Confirm refuses to send while it
     * is null, and onPresentSuccess reads its id.
     */
    private SecurityQuestionInfo.SecurityQuestionData question;
    private UserPresent userPresent;

    public BindSecurityQuestionLayout(Dialog dialog, Activity activity, ISDK.Callback<String> callback) {
        super(activity);
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    protected void initView() {
        dialog.setContentView(R.layout.vsdk_layout_bind_security_question);
        backView = dialog.findViewById(R.id.layout_bind_question_back_iv);
        questionView = dialog.findViewById(R.id.layout_bind_question_tv);
        answerEdit = dialog.findViewById(R.id.layout_bind_question_answer_et);
        confirmButton = dialog.findViewById(R.id.layout_bind_question_confirm_btn);
        backView.setOnClickListener(this);
        questionView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Asks for the question list as soon as the views exist, so the list is usually filled
        // before the player taps the question line.
        userPresent.doGetSecurityQuestions();
    }

    @Override
    protected void initPresenter() {
        // Keeps an existing presenter if this runs again and only attaches this layout to it
        // again.
        if (userPresent == null) {
            userPresent = new UserPresent(mCtx, true);
        }
        userPresent.attachView(this);
    }

    @Override
    protected void onLoadingDialogCancel() {
        // Cancels both tasks, since either the list fetch or the bind may be the one behind the
        // loading dialog.
        userPresent.cancelTask(UserPresent.TASK_SECURITY_QUESTIONS);
        userPresent.cancelTask(UserPresent.TASK_BIND_SECURITY_QUESTION);
    }

    @Override
    public void onClick(View v) {
        if (v == backView) {
            // Detaches before the callback, so no later presenter result reaches this closed
            // screen.
            userPresent.detachView(this);
            callback.onCancel();
        } else if (v == questionView) {
            // The picker gets whatever list is held at tap time. Its onError and onCancel do
            // nothing, so an earlier choice and its text stay as they were.
            FeedbackDialog.create(mGameAct).withSecurityQuestion(questions, new ISDK.Callback<SecurityQuestionInfo.SecurityQuestionData>() {
                @Override
                public void onSuccess(SecurityQuestionInfo.SecurityQuestionData data) {
                    question = data;
                    questionView.setText(data.questionContent);
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                }

                @Override
                public void onCancel() {
                }
            }).show();
        } else if (v == confirmButton) {
            // Trimmed, so an answer made only of spaces counts as empty and is refused.
            String answer = answerEdit.getText().toString().trim();
            if (question == null || TextUtils.isEmpty(answer)) {
                CustomLog.Toast(mCtx, R.string.vsdk_input_empty);
            } else {
                userPresent.doBindSecurityQuestion(question.questionId, answer);
            }
        }
    }

    @Override
    public void onPresentError(int taskId, ErrorInfo error) {
        // A network failure shows a fixed message and a cancelled task is only logged. Any other
        // error shows the server's message.
        if (NetworkUtil.ERROR_NETWORK == error.getState()) {
            CustomLog.Toast(mCtx, R.string.vsdk_network_error);
        } else if (UserPresent.STATE_CANCELLED == error.getState()) {
            BlackLog.showLogE("user cancel the task");
        } else {
            CustomLog.Toast(mCtx, error.getMsg());
        }
    }

    @Override
    public void onPresentSuccess(int taskId, BaseEntity.Response response) {
        // Stores the list and stops here. Every other task id falls through and is treated as a
        // finished bind.
        if (taskId == UserPresent.TASK_SECURITY_QUESTIONS) {
            questions = ((AuthAccountEntity.SecurityQuestionConfigResponse) response).getQuestions();
            return;
        }
        CustomLog.Toast(mCtx, R.string.vsdk_bind_success);
        userPresent.detachView(this);
        // Reports the id of the question held in question, which the confirm step required to be
        // non-null before it sent the bind.
        callback.onSuccess(question.questionId);
    }
}
