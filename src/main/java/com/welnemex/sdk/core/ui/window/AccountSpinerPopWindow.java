/*
 * Dropdown popup that lists saved account names under an input field. bindInputView links the
 * field, sizes the popup to the field's current width, and fills the list from the stored
 * accounts, leaving out any entry that equals what is typed. The field is then told whether any
 * rows remain. Picking a row dismisses the popup and then hands the row text to the selection
 * listener. Each dismiss closes the field's dropdown state and rebuilds the list 500 ms later, and
 * showAsDropDown shrinks the list to fit one to three rows before showing.
 */
package com.welnemex.sdk.core.ui.window;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.black.tools.log.BlackLog;
import com.black.tools.res.DensityUtils;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.component.adapter.AbstractSpinerAdapter;
import com.welnemex.sdk.core.control.AccountInfoControl;
import com.welnemex.sdk.core.ui.widget.EditInputView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AccountSpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {
    private Activity activity;

    private ListView listView;
    private EditInputView inputView;
    private AbstractSpinerAdapter<String> adapter;
    private AbstractSpinerAdapter.IOnItemSelectListener itemSelectListener;
    private List<String> accountList;
    /**
     * Set once bindInputView has run, and never cleared.
     */
    private boolean inputAttached = false;
    /** The list view's height from its layout. */
    private int listHeight;

    public AccountSpinerPopWindow(final Activity activity) {
        this(activity, false);
    }

    /**
     * Rebuilds from AccountInfoControl on every call, and a null or empty source gives an empty
     * list. It uses the adapter created in initView, so it can only run after construction.
     */
    private void updateNameList() {
        List<String> list = new ArrayList<>();
        list.clear();
        List<Map<String, String>> accounts = AccountInfoControl.getAllAccount(activity);
        if (accounts != null) {
            if (accounts.size() > 0) {
                String inputText = "";
                if (inputView != null) {
                    inputText = inputView.getInputText();
                }

                // Skip accounts that match the current input, either plain or as "areacode#phone"
                for (Map<String, String> one : accounts) {
                    String account = one.get("account");

                    // When the area code holds anything besides '+' and spaces, an account stored
                    // as areacode#input is also hidden. The area code is joined unstripped, so
                    // area code '+1' with input '555' hides the account '+1#555'.
                    if (inputView != null && !TextUtils.isEmpty(stripPlusSign(inputView.getEtAreaCodeValue()))) {
                        String areacode = inputView.getEtAreaCodeValue();
                        String phone = areacode + "#" + inputText;
                        BlackLog.showLogV("account = " + account + " - phone = " + phone);
                        if (phone.equals(account)) {
                            continue;
                        }
                    }

                    BlackLog.showLogV("account = " + account + " - inputText = " + inputText);
                    // The plain match is checked for every account, whether or not the area-code
                    // form matched.
                    if (inputText.equals(account)) {
                        continue;
                    }

                    list.add(account);

                }
            } else {
                BlackLog.showLogW("list.size() <= 0 ");
            }
        } else {
            BlackLog.showLogW("List<Map<String, String>> == null");
        }

        // The filtered list is kept, so showAsDropDown sizes the list by the rows shown, not by
        // the stored total.
        accountList = list;
        adapter.refreshData(list);
        if (inputView != null) {
            if (accountList.size() > 0) {
                // Tells the field with 'drop' or 'none' whether any rows remain.
                inputView.refreshOperation("drop");
            } else {
                inputView.refreshOperation("none");
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if(inputView!=null) {
            inputView.closeDropOn();
            BlackLog.showLogI("SpinerPopWindow - dismiss closeDropOn() do");
            // The rebuild runs 500 ms later on the field's message queue. It reads the field's
            // text at that time, not at dismiss time.
            inputView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateNameList();
                    BlackLog.showLogI("SpinerPopWindow - dismiss updateNameList() do");
                }
            }, 500);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long i) {
        // Dismissing first queues the delayed rebuild before the listener runs.
        dismiss();
        if (itemSelectListener != null) {
            // Hands over the adapter's item at the clicked position, as a string.
            itemSelectListener.onItemClick(adapter.getItem(position).toString());
        }
    }

    public AccountSpinerPopWindow(final Activity activity, boolean isPhoneNumber) {
        super(activity);

        this.activity = activity;
        // Builds the adapter with the phone-number flag. updateNameList and showAsDropDown both
        // rely on it existing.
        initView(isPhoneNumber);
    }

    @Override
    public void showAsDropDown(View anchor) {
        int newHeight = 0;
        // Only 1 to 3 entries shrink the list to fit. Each row is 40 dp, plus dividers between
        // rows. For example, 3 rows at density 2 with a 2 px divider give 3*80 + 2*2 = 244 px.
        // Other counts get the list view's height from its layout back.
        if(accountList!=null && accountList.size()<4 && accountList.size()>0){
            ViewGroup.LayoutParams lp = listView.getLayoutParams();

            newHeight = accountList.size() * DensityUtils.dip2px(activity, 40) + (listView.getDividerHeight()*(accountList.size()-1));
            lp.height = newHeight;
            listView.setLayoutParams(lp);
        } else {
            // Restores the height recorded in initView, undoing an earlier shrink. An empty list
            // or four or more rows also end up here.
            listView.getLayoutParams().height = listHeight;
        }
        super.showAsDropDown(anchor);
    }

    private void initView(boolean isPhoneNumber) {
        // 加載view
        View view = LayoutInflater.from(activity).inflate(R.layout.vsdk_window_spinerpop, null);
        view.setPadding(0, 0, 0, 0);
        setContentView(view);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);

        ColorDrawable dw = new ColorDrawable(0x00);
        setBackgroundDrawable(dw);

        // 初始化組件
        listView = (ListView) view.findViewById(R.id.window_spinerpop_listview);
        // Recorded before any resize, so showAsDropDown can put it back.
        listHeight = listView.getLayoutParams().height;

        adapter = new AbstractSpinerAdapter<>(activity, isPhoneNumber);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    public void bindInputView(EditInputView inputView) {
        this.inputView = inputView;
        // The width is read now, and it is 0 if the field has not been laid out yet.
        setWidth(inputView.getWidth());
        inputAttached = true;
        updateNameList();
    }

    private String stripPlusSign(String phone) {
        try {
            // Removes every '+' after trimming. A null input throws, and the catch returns an
            // empty string, so the area-code branch is skipped.
            phone = phone.trim().replaceAll("\\+", "");
        } catch (Exception e) {
            phone = "";
        }
        return phone;
    }

    public void setItemSelectListener(AbstractSpinerAdapter.IOnItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public boolean isInputAttached() {
        return inputAttached;
    }
}
