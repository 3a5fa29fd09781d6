/*
 * Lets the user pick one security question from a scrolling picker inside the feedback dialog and
 * reports the result through an ISDK.Callback. initView puts the layout into the dialog and wires
 * the back, cancel and confirm buttons, then calls restoreState, which builds the picker adapter
 * from the question list. QuestionItemProvider tags each row with its question, and
 * getSelectedQuestion and the picker's click callback read that tag. Confirming, or tapping the
 * selected row, calls onSuccess; back and cancel call onCancel.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.black.tools.log.BlackLog;
import com.black.tools.log.CustomLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.base.BaseLayout;
import com.welnemex.sdk.core.component.adapter.ScrollPickerAdapter;
import com.welnemex.sdk.core.component.present.BasePresent;
import com.welnemex.sdk.core.data.info.SecurityQuestionInfo;
import com.welnemex.sdk.core.ui.dialog.FeedbackDialog;
import com.welnemex.sdk.core.ui.widget.ScrollPickerView;
import com.welnemex.sdk.core.util.NetworkUtil;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.util.ArrayList;

public class SecurityQuestionLayout extends BaseLayout {

	private final FeedbackDialog dialog;

	private ImageView backButton;
	private TextView cancelButton;
	private TextView confirmButton;
	private ScrollPickerView pickerView;

	/**
	 * The layout's own list of questions; the constructor adds the caller's entries, so later
	 * additions to the caller's list do not appear here.
	 */
	private ArrayList<SecurityQuestionInfo.SecurityQuestionData> questionList = new ArrayList<>();
	/**
	 * Receives onSuccess with the chosen question, or onCancel when the user backs out.
	 */
	private ISDK.Callback<SecurityQuestionInfo.SecurityQuestionData> callback;

	private ScrollPickerAdapter.ScrollPickerAdapterBuilder<SecurityQuestionInfo.SecurityQuestionData> adapterBuilder;

	public SecurityQuestionLayout(FeedbackDialog feedbackDialog, Activity activity, ArrayList<SecurityQuestionInfo.SecurityQuestionData> questionList, ISDK.Callback<SecurityQuestionInfo.SecurityQuestionData> callback) {
		super(activity);
		this.dialog = feedbackDialog;
		// A null list here would throw, since addAll needs a collection.
		this.questionList.addAll(questionList);
		this.callback = callback;
	}

	@Override
	protected void initView() {
		dialog.setContentView(R.layout.vsdk_layout_scroll_select_security_questions);

		backButton = dialog.findViewById(R.id.layout_select_security_question_back_iv);
		backButton.setOnClickListener(this);
		backButton.setOnTouchListener(this);

		cancelButton = dialog.findViewById(R.id.layout_select_security_question_cancel_tv);
		cancelButton.setOnClickListener(this);
		cancelButton.setOnTouchListener(this);

		confirmButton = dialog.findViewById(R.id.layout_select_security_question_confirm_tv);
		confirmButton.setOnClickListener(this);
		confirmButton.setOnTouchListener(this);

		pickerView = dialog.findViewById(R.id.layout_select_security_question_scroll_picker_view);
		// The picker gets its layout manager before restoreState attaches the adapter.
		pickerView.setLayoutManager(new LinearLayoutManager(mGameAct));

		restoreState();
	}

	@Override
	protected void initPresenter() {

	}

	@Override
	public void onPresentError(int requestId, ErrorInfo error) {
		// Network errors show the fixed network-error toast, cancellations are only logged, and
		// other errors show their own message.
		if (NetworkUtil.ERROR_NETWORK == error.getState()) {
			BlackLog.showLogE("response is null");
			CustomLog.Toast(mCtx, R.string.vsdk_network_error);
		} else if (BasePresent.STATE_CANCELLED == error.getState()) {
			BlackLog.showLogE("user cancel the task");
		} else {
			CustomLog.Toast(mCtx, error.getMsg());
		}
	}

	@Override
	public void onPresentSuccess(int requestId, BaseEntity.Response response) {
		BlackLog.showLogD("login successfully, so dismiss the dialog");
	}

	@Override
	protected void onLoadingDialogCancel() {
	}

	@Override
	protected void saveState() {
	}

	@Override
	protected void restoreState() {
		// Questions come from the constructor, not from saved state; saveState stores nothing.
		loadQuestions();
	}

	@Override
	public void onClick(View v) {
		// Back and cancel report onCancel before dismissing, and only while the dialog is showing.
		if (backButton == v || cancelButton == v) {
			if (dialog.isShowing()) {
				callback.onCancel();
				dialog.dismiss();
			}
		} else if (confirmButton == v) {
			// Confirm does nothing when the picker has no selected view or that view's tag is
			// null.
			if (dialog.isShowing() && getSelectedQuestion() != null) {
				callback.onSuccess(getSelectedQuestion());
				dialog.dismiss();
			}
		}
	}

	private void loadQuestions() {
		if(questionList==null){
			questionList = new ArrayList<>();
		}

		// Starts at offset 0 with 12 visible items; clicking the selected row reports it in the
		// same way as confirm.
		adapterBuilder = new ScrollPickerAdapter.ScrollPickerAdapterBuilder<SecurityQuestionInfo.SecurityQuestionData>(mGameAct)
				.setDataList(questionList)
				.selectedItemOffset(0)
				.visibleItemNumber(12)
				.setItemViewProvider(new QuestionItemProvider())
				.setOnClickListener(new ScrollPickerAdapter.OnClickListener() {
					@Override
					public void onSelectedItemClicked(View selectedView) {
						// The tag was set by QuestionItemProvider.onBindView.
						SecurityQuestionInfo.SecurityQuestionData info = (SecurityQuestionInfo.SecurityQuestionData) selectedView.getTag();
						if (info != null && dialog.isShowing()) {
							callback.onSuccess(info);
							dialog.dismiss();
						}
					}
				});

		ScrollPickerAdapter<SecurityQuestionInfo.SecurityQuestionData> adapter = adapterBuilder.build();
		pickerView.setAdapter(adapter);
	}

	static class QuestionItemProvider implements ScrollPickerView.IViewProvider<SecurityQuestionInfo.SecurityQuestionData> {
		@Override
		public int resLayout() {
			return R.layout.vsdk_view_scroll_security_question_picker_item;
		}

		@Override
		public void onBindView(View view, SecurityQuestionInfo.SecurityQuestionData data) {
			TextView questionContent = view.findViewById(R.id.view_scroll_picker_question_name_tv);
			// Null data clears the text, while an entry with empty content leaves the current text
			// unchanged.
			if (data == null) {
				questionContent.setText("");
			} else {
				if(!TextUtils.isEmpty(data.questionContent)){
					questionContent.setText(data.questionContent);
				}
			}
			// The tag may be null, so a blank row reads back as no selection.
			view.setTag(data);
		}

		@Override
		public void updateView(View view, boolean isSelected) {

		}
	}

	/**
	 * Returns null before initView has run or when the picker has no selected view.
	 */
	public SecurityQuestionInfo.SecurityQuestionData getSelectedQuestion() {
		if (pickerView == null) {
			return null;
		} else {
			View selectedView = pickerView.getSelectedItemView();
			if (selectedView == null) {
				return null;
			} else {
				return (SecurityQuestionInfo.SecurityQuestionData) selectedView.getTag();
			}
		}
	}
}
