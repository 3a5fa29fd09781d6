/*
 * Shows a searchable, letter-indexed list of country dialling codes inside the feedback dialog and
 * hands the tapped country back to that dialog. initView puts the layout into the dialog and wires
 * the search box, side bar and RecyclerView, then calls restoreState, which builds the country
 * list and passes it to the adapter. The adapter must therefore exist before that call. The search
 * watcher and loadCountries share countryList, and searchResults is a buffer reused for every
 * query. Tapping a row calls dialog.selectCountry and closes the dialog, while the back button
 * only closes it.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.black.tools.log.BlackLog;
import com.black.tools.log.CustomLog;
import com.black.tools.res.ResIdUtils;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.base.BaseLayout;
import com.welnemex.sdk.core.component.adapter.CountryCodePickerAdapter;
import com.welnemex.sdk.core.component.adapter.CountryCodeViewHolder;
import com.welnemex.sdk.core.component.adapter.LetterHolder;
import com.welnemex.sdk.core.component.present.BasePresent;
import com.welnemex.sdk.core.config.RemoteConfig;
import com.welnemex.sdk.core.data.entity.CountryCodeEntity;
import com.welnemex.sdk.core.data.info.CountryCode;
import com.welnemex.sdk.core.ui.dialog.FeedbackDialog;
import com.welnemex.sdk.core.ui.widget.SideBar;
import com.welnemex.sdk.core.util.NetworkUtil;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.util.ArrayList;

public class PhoneCodeListLayout extends BaseLayout {

    /**
     * Dialog that hosts this layout's views and receives the selected country; every findViewById
     * below goes through it.
     */
    private FeedbackDialog dialog;

    /**
     * Code of the country placed at the top of the list; loadCountries also uses it to skip that
     * country when it appears again in the remote list.
     */
    private String countryCode;
    private TextView letterView;
    private EditText searchEdit;
    private ImageView backButton;
    private RecyclerView recyclerView;

    /**
     * Full list shown when the search box is empty; loadCountries replaces it with a new instance
     * on each call.
     */
    private ArrayList<CountryCode> countryList = new ArrayList<>();
    /**
     * Reused for each non-empty query: cleared, refilled, then handed to the adapter.
     */
    private ArrayList<CountryCode> searchResults = new ArrayList<>();

    private CountryCodePickerAdapter adapter;

    public PhoneCodeListLayout(FeedbackDialog dialog, Activity act, String countryCode) {
        super(act);
        this.dialog = dialog;
        this.countryCode = countryCode;
    }

    @Override
    protected void initView() {
        // The content view must be set first, because the findViewById calls below search the
        // dialog's content.
        dialog.setContentView(R.layout.vsdk_layout_select_phone_code);

        backButton = dialog.findViewById(R.id.layout_select_phone_code_back_iv);
        backButton.setOnClickListener(this);
        backButton.setOnTouchListener(this);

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
                // An empty query restores the full list.
                if (TextUtils.isEmpty(s)) {
                    adapter.setCodeEntities(countryList);
                } else {
                    searchResults.clear();
                    for (CountryCode codeData : countryList) {
                        // Each test is a substring match: the phone code as plain digits, and the
                        // country code and name case-insensitively. For example, "4" matches codes
                        // 44 and 49, but "+44" matches no phone code because the number's text has
                        // no plus sign.
                        if (String.valueOf(codeData.countryPhoneCode).contains(s) ||
                                codeData.countryCode.toLowerCase().contains(s.toString().toLowerCase()) ||
                                codeData.countryName.toLowerCase().contains(s.toString().toLowerCase())) {
                            searchResults.add(codeData);
                        }
                    }
                    adapter.setCodeEntities(searchResults);
                }
            }
        });

        letterView = dialog.findViewById(R.id.layout_select_phone_code_letter);

        recyclerView = dialog.findViewById(R.id.layout_select_phone_code_picker);
        // The adapter is created before restoreState runs at the end of this method, because
        // loadCountries passes its list straight to it.
        adapter = new PhoneCodeAdapter(mGameAct);
        LinearLayoutManager manager = new LinearLayoutManager(mGameAct);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        SideBar side = dialog.findViewById(R.id.layout_select_phone_code_side);
        // Appends a "#" entry after the side bar's existing indexes.
        side.addIndex("#", side.indexes.size());
        side.setOnLetterChangeListener(new SideBar.OnLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                letterView.setVisibility(View.VISIBLE);
                letterView.setText(letter);
                // getLetterPosition gives -1 when the list has no header for that letter, and then
                // the list stays where it is.
                int index = adapter.getLetterPosition(letter);
                //定位到条目
                if (index != -1) {
                    // Offset 0 puts the letter's header row at the top of the visible list.
                    manager.scrollToPositionWithOffset(index, 0);
                }
            }

            @Override
            public void onReset() {
                // Hides the letter overlay that onLetterChange showed.
                letterView.setVisibility(View.GONE);
            }
        });
        restoreState();
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void onPresentError(int requestId, ErrorInfo error) {
        // Network errors show the fixed network-error toast, cancelled tasks are only logged, and
        // any other error shows its own message.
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
        // The list is rebuilt from configuration rather than from saved state; saveState stores
        // nothing.
        loadCountries();
    }

    private void loadCountries() {
        countryList = new ArrayList<>();
        // If RemoteConfig.countryCodes is null the list stays empty, so not even the current
        // country is shown.
        if (RemoteConfig.countryCodes != null) {
            ResIdUtils resIdUtils = new ResIdUtils("com.welnemex.sdk");
            // The current country goes first. For example, with countryCode "GB" and remote codes
            // ["US", "GB", "FR"], the list is GB, US, FR.
            countryList.add(0, new CountryCode(mGameAct, resIdUtils, countryCode));
            for (String code : RemoteConfig.countryCodes) {
                if (!countryCode.equals(code)) {
                    countryList.add(new CountryCode(mGameAct, resIdUtils, code));
                }
            }
        }

        adapter.setCodeEntities(countryList);
    }

    /**
     * Creates and binds the two row kinds used by CountryCodePickerAdapter: country rows and
     * letter header rows.
     */
    class PhoneCodeAdapter extends CountryCodePickerAdapter<RecyclerView.ViewHolder> {

        public PhoneCodeAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {

            return new CountryCodeViewHolder(mGameAct.getLayoutInflater().inflate(R.layout.vsdk_view_scroll_picker_item, parent, false));
        }

        @Override
        public RecyclerView.ViewHolder onCreateLetterHolder(ViewGroup parent, int viewType) {

            return new LetterHolder(mGameAct.getLayoutInflater().inflate(R.layout.vsdk_layout_phone_code_item_letter, parent, false));

        }

        @Override
        public void onBindHolder(RecyclerView.ViewHolder vh, CountryCodeEntity entity, int position) {
            // Entities given to this adapter come from countryList or searchResults, so each one
            // is a CountryCode and the cast holds.
            CountryCode code = (CountryCode) entity;
            ((CountryCodeViewHolder) vh).tvName.setText(code.getCountryName());
            ((CountryCodeViewHolder) vh).tvCode.setText("+" + code.getCountryPhoneCode());
            // Tapping a row reports that country to the dialog and then closes the dialog.
            vh.itemView.setOnClickListener(view -> {
                dialog.selectCountry(code);
                dialog.dismiss();
            });
        }

        @Override
        public void onBindLetterHolder(RecyclerView.ViewHolder vh, LetterEntity entity, int position) {
            ((LetterHolder) vh).textView.setText(entity.letter.toUpperCase());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled here; dismiss is skipped when the dialog is already
        // hidden.
        if (backButton == v) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
