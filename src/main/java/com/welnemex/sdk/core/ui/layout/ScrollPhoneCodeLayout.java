/*
 * Shows country dialling codes in a scrolling picker inside the feedback dialog, with a search box
 * that narrows the entries, and hands the chosen country back to that dialog. initView picks one
 * of two layouts, wires the buttons, search box and picker, then calls restoreState. restoreState
 * builds CountryInfo entries from the remote code list and attaches a new adapter made by
 * adapterBuilder. The search watcher reuses that same builder with a filtered list.
 * PhoneCodeItemProvider tags each bound view with its CountryInfo, and getSelectedCountry and the
 * picker's click callback read the chosen entry from that tag.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.black.tools.log.BlackLog;
import com.black.tools.log.CustomLog;
import com.black.tools.res.ResIdUtils;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.base.BaseLayout;
import com.welnemex.sdk.core.component.adapter.ScrollPickerAdapter;
import com.welnemex.sdk.core.component.present.BasePresent;
import com.welnemex.sdk.core.config.CountryCodeUtils;
import com.welnemex.sdk.core.config.RemoteConfig;
import com.welnemex.sdk.core.ui.dialog.FeedbackDialog;
import com.welnemex.sdk.core.ui.widget.ScrollPickerView;
import com.welnemex.sdk.core.util.NetworkUtil;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.util.ArrayList;
import java.util.List;

public class ScrollPhoneCodeLayout extends BaseLayout {

	/**
	 * Prefixes joined to the lowercased first two letters of a code to find name strings and flag
	 * drawables by resource name, e.g. "country_name_us" and "vsdk_zflag_us" for code "US".
	 */
	private static final String COUNTRY_NAME_PREFIX = "country_name_";
	private static final String FLAG_NAME_PREFIX = "vsdk_zflag_";

	private FeedbackDialog dialog;

	private String countryCode;
	private EditText searchEdit;
	private ImageView backButton;
	private TextView cancelButton;
	private TextView confirmButton;
	private ScrollPickerView pickerView;
	private RelativeLayout rootLayout;
	private LinearLayout contentLayout;
	private RelativeLayout titleLayout;

	/**
	 * Full list for an empty query; loadCountries replaces it with a new list on each call.
	 */
	private List<CountryInfo> countryList = new ArrayList<>();
	/**
	 * Reused buffer for each non-empty query, cleared before refilling.
	 */
	private List<CountryInfo> searchResults = new ArrayList<>();

	/**
	 * Kept so the search watcher can rebuild with a new data list; it is null until loadCountries
	 * runs.
	 */
	private ScrollPickerAdapter.ScrollPickerAdapterBuilder<CountryInfo> adapterBuilder;

	public ScrollPhoneCodeLayout(FeedbackDialog dialog, Activity act, String countryCode) {
		super(act);
		this.dialog = dialog;
		this.countryCode = countryCode;
	}

	@Override
	protected void initView() {
		// The result of JudgeScreenOrientation selects which of the two layouts is inflated, so
		// both layouts must define every id looked up below.
		dialog.setContentView(JudgeScreenOrientation() ? R.layout.vsdk_layout_scroll_select_phone_code : R.layout.vsdk_layout_scroll_select_phone_code_p);

		rootLayout = dialog.findViewById(R.id.layout_select_phone_code_root_rl);
		contentLayout = dialog.findViewById(R.id.layout_select_phone_code_content_ll);
		titleLayout = dialog.findViewById(R.id.layout_select_phone_code_title_rl);

		backButton = dialog.findViewById(R.id.layout_select_phone_code_back_iv);
		backButton.setOnClickListener(this);
		backButton.setOnTouchListener(this);

		cancelButton = dialog.findViewById(R.id.layout_select_phone_code_cancel_tv);
		cancelButton.setOnClickListener(this);
		cancelButton.setOnTouchListener(this);

		confirmButton = dialog.findViewById(R.id.layout_select_phone_code_confirm_tv);
		confirmButton.setOnClickListener(this);
		confirmButton.setOnTouchListener(this);

		searchEdit = dialog.findViewById(R.id.layout_select_phone_code_search_edt);
		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty query goes back to the full list.
				if(TextUtils.isEmpty(s)){
					adapterBuilder.setDataList(countryList).build();
				}else{
					searchResults.clear();
					for(CountryInfo codeData: countryList){
						BlackLog.showLogE("codeData:countryPhoneCode:"+codeData.countryPhoneCode+"  countryName:"+codeData.countryName);
						// Matches the phone code's digits as a substring, and the code and name
						// case-insensitively; for example, "1" matches phone codes 1, 61 and 81.
						if(String.valueOf(codeData.countryPhoneCode).contains(s) ||
								codeData.countryCode.toLowerCase().contains(s.toString().toLowerCase()) ||
								codeData.countryName.toLowerCase().contains(s.toString().toLowerCase())){
							searchResults.add(codeData);
						}
					}
					// Filtered results are built with selected offset 4, whereas the initial full
					// list starts at offset 0.
					adapterBuilder.setDataList(searchResults).selectedItemOffset(4).build();
				}
			}
		});

		pickerView = dialog.findViewById(R.id.layout_select_phone_code_scroll_picker_view);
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
		// Entries come from remote configuration, not saved state; saveState stores nothing.
		loadCountries();
	}

	private void loadCountries() {
		countryList = new ArrayList<>();
		// With no remote codes the list is empty and does not even hold the current country.
		if (RemoteConfig.countryCodes != null) {
			ResIdUtils resIdUtils = new ResIdUtils("com.welnemex.sdk");
			// The current country comes first, followed by each remote code except a repeat of it.
			countryList.add(0, new CountryInfo(mGameAct, resIdUtils, countryCode));
			for (String code : RemoteConfig.countryCodes) {
				if (!countryCode.equals(code)) {
					countryList.add(new CountryInfo(mGameAct, resIdUtils, code));
				}
			}
		}

		int size = countryList.size();
		int itemsVisible = 12;
		if (size < itemsVisible) {
			itemsVisible = Math.min(size / 2 + 1, 3);
		} else if (size < itemsVisible * 2) {
			itemsVisible = (size / 3 + 1) / 2;
		}


		// The initial list starts at offset 0 with 12 visible items; clicking the selected item
		// reports it and closes the dialog.
		adapterBuilder = new ScrollPickerAdapter.ScrollPickerAdapterBuilder<CountryInfo>(mGameAct)
				.setDataList(countryList)
				.selectedItemOffset(0)
				.visibleItemNumber(12)
				.setItemViewProvider(new PhoneCodeItemProvider())
				.setOnClickListener(new ScrollPickerAdapter.OnClickListener() {
					@Override
					public void onSelectedItemClicked(View selectedView) {
						// The tag was set by PhoneCodeItemProvider.onBindView; a null tag or a
						// hidden dialog makes the click do nothing.
						CountryInfo info = (CountryInfo)selectedView.getTag();
						if (info != null && dialog.isShowing()) {
							dialog.selectCountry(info);
							dialog.dismiss();
						}
					}
				});

		ScrollPickerAdapter<CountryInfo> adapter = adapterBuilder.build();
		pickerView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		// Back and cancel only close the dialog. Confirm first reports the selected country and
		// does nothing when none is selected.
		if (backButton == v || cancelButton == v) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		} else if (confirmButton == v) {
			if (dialog.isShowing() && getSelectedCountry() != null) {
				dialog.selectCountry(getSelectedCountry());
				dialog.dismiss();
			}
		}
	}

	/**
	 * Inflates and binds picker rows; with null data the flag is cleared to transparent and the
	 * phone code is blanked.
	 */
	static class PhoneCodeItemProvider implements ScrollPickerView.IViewProvider<CountryInfo> {
		@Override
		public int resLayout() {
			return R.layout.vsdk_view_scroll_picker_item;
		}

		@Override
		public void onBindView(View view, CountryInfo data) {
			ImageView flagImageView = view.findViewById(R.id.view_scroll_picker_country_flag_iv);
			TextView nameTextView = view.findViewById(R.id.view_scroll_picker_country_name_tv);
			TextView phoneCodeTextView = view.findViewById(R.id.view_scroll_picker_country_phone_code_tv);
			if (data == null) {
				flagImageView.setImageResource(R.color.vsdk_transparent);
				phoneCodeTextView.setText(null);
			} else {
				// A bundled flag drawable wins. Otherwise the flag is decoded from the file that
				// CountryCodeUtils gives for the image URL, and any failure is only logged.
				if(data.countryFlagResId > 0){
					flagImageView.setImageResource(data.countryFlagResId);
				}else {
					try {
						flagImageView.setImageBitmap(BitmapFactory.decodeFile(CountryCodeUtils.getFlagImageFile(view.getContext(), data.countryFlagImageUrl).getAbsolutePath()));
					} catch (Exception e) {
						BlackLog.showLogE(e.toString());
					}
				}
				// Name preference: countryName if it is non-empty, else the string resource if its
				// id is positive, else an empty string.
				nameTextView.setText(TextUtils.isEmpty(data.countryName)?data.countryNameResId > 0 ? view.getContext().getString(data.countryNameResId) : "":data.countryName);
				phoneCodeTextView.setText("+" + data.countryPhoneCode);
			}
			// Tagging the view with its entry, including null, lets getSelectedCountry and the
			// click callback read it back.
			view.setTag(data);
		}

		@Override
		public void updateView(View view, boolean isSelected) {

		}
	}

	/**
	 * One picker entry built from a country code: the name and flag are looked up by resource
	 * name, and the phone code comes from CountryCodeUtils.
	 */
	public static class CountryInfo {
		public String countryCode;
		@Deprecated
		public String countryName = "";
		public int countryPhoneCode;
		public int countryNameResId;
		public int countryFlagResId;
		public String countryFlagImageUrl;

		/**
		 * code must have at least two characters, or substring throws; a null resIdUtils is
		 * replaced with one for the SDK package.
		 */
		public CountryInfo(Context context, ResIdUtils resIdUtils, String code) {
			if (resIdUtils == null) {
				resIdUtils = new ResIdUtils("com.welnemex.sdk");
			}

			countryCode = code;
			String zCode = countryCode.toLowerCase().substring(0, 2);
			countryNameResId = resIdUtils.getStringResIDByResName(COUNTRY_NAME_PREFIX + zCode);
			if (countryNameResId > 0) {
				countryName = context.getString(countryNameResId);
			}
			countryPhoneCode = CountryCodeUtils.getPhoneCode(code);
			// Falls back to CountryCodeUtils.getCountryCodeData only when no phone code was found,
			// the name id is negative and the name is empty. That data also supplies the image URL
			// used when no flag drawable exists.
			if(countryPhoneCode <= 0 && countryNameResId < 0 && TextUtils.isEmpty(countryName)){
				CountryCodeUtils.CountryCodeData countryCodeData = CountryCodeUtils.getCountryCodeData(code);
				if(countryCodeData!=null){
					countryPhoneCode = countryCodeData.countryPhoneCode;
					countryName = countryCodeData.countryName;
					countryFlagImageUrl = countryCodeData.countryFlagImageUrl;
				}
			}
			// Looked up after any fallback; a non-positive id makes onBindView load the flag from
			// the image file instead.
			countryFlagResId = resIdUtils.getDrawableResIDByResName(FLAG_NAME_PREFIX + zCode);
		}
	}

	/**
	 * Returns the entry tagged on the picker's selected view, or null before initView has run or
	 * when no view is selected.
	 */
	public CountryInfo getSelectedCountry() {
		if (pickerView == null) {
			return null;
		} else {
			View selectedView = pickerView.getSelectedItemView();
			if (selectedView == null) {
				return null;
			} else {
				return (CountryInfo) selectedView.getTag();
			}
		}
	}
}
