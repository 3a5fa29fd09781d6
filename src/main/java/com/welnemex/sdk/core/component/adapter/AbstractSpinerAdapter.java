/*
 * Shows a dropdown list of stored account entries, one row each with a username and an optional
 * delete icon. The caller supplies the entries through refreshData and must then trigger the
 * redraw. When deletion is enabled, tapping the icon opens a confirmation dialog. After
 * confirmation the entry is removed from stored account data through AccountInfoControl, and only
 * if that succeeds is it dropped from the list.
 */
package com.welnemex.sdk.core.component.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.control.AccountInfoControl;
import com.welnemex.sdk.core.ui.dialog.FeedbackDialog;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Elements of any type are shown through their toString text.
 */
public class AbstractSpinerAdapter<T> extends BaseAdapter {
    private boolean showDelete;
    private List<T> mObjects = new ArrayList<T>();
    private LayoutInflater mInflater;
    private Activity mActivity;

    public AbstractSpinerAdapter(Activity activity, boolean showDelete) {
        setActivity(activity);
        this.showDelete = showDelete;
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the element's text rather than the element itself, which is why getView can cast
        // the result to String; a null element throws here.
        return mObjects.get(i).toString();
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift after a removal.
        return i;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: the holder is stored as the view's tag on first inflation and read
        // back afterwards.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.vsdk_view_accountdrop, null);
            holder = new ViewHolder();
            holder.mUsernameTv = (TextView) convertView.findViewById(R.id.view_accountdrop_username_tv);
            holder.mDelIv = (ImageView) convertView.findViewById(R.id.view_accountdrop_del_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        String item = (String) getItem(pos);
        // Items may be stored as "<prefix>#<username>"; only the username is shown
        if (item.contains("#")) {
            // For example "3#alice" splits into ["3", "alice"], and "alice" is displayed.
            String[] data = item.split("#");
            holder.mUsernameTv.setText(data[1]);
        } else {
            holder.mUsernameTv.setText(item);
        }

        if (showDelete) {
            holder.mDelIv.setVisibility(View.VISIBLE);
            // The listener is set again on every bind so a recycled row captures its current
            // position and item text.
            holder.mDelIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeedbackDialog.newInstance(mActivity).withMessage(FeedbackDialog.ASK_REMOVE_USERINFO, new ISDK.Callback<String>() {

                        @Override
                        public void onSuccess(String obj) {
                            // The full item string, including any prefix, is passed to storage
                            // removal; the row is removed only when that call returns true.
                            if (AccountInfoControl.removeAccountData(mActivity, item)) {
                                // After refreshData this list is the caller's own object, so the
                                // removal also changes the caller's list.
                                mObjects.remove(pos);
                                notifyDataSetChanged();
                            }

                        }

                        @Override
                        public void onError(ErrorInfo errorInfo) {

                        }

                        @Override
                        public void onCancel() {

                        }
                    }).show();
                }
            });
        } else {
            // GONE rather than INVISIBLE, so the icon takes no space in the row.
            holder.mDelIv.setVisibility(View.GONE);
        }


        return convertView;
    }

    public void refreshData(List<T> objects) {
        if (objects == null) {
            BlackLog.showLogI("objects -> null");
        } else {
            BlackLog.showLogI("objects.size() = " + objects.size());
        }
        // The caller's list is kept by reference, and null keeps an empty one. No
        // notifyDataSetChanged is made here, so the caller must trigger the refresh.
        this.mObjects = objects != null ? objects : new ArrayList<T>();
    }


    public interface IOnItemSelectListener {
        public void onItemClick(String objString);
    }

    private void setActivity(Activity activity) {
        mActivity = activity;
        // The constructor calls this first because getView needs the inflater; a null activity
        // throws here.
        mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Caches the row's two views so findViewById runs only when a row is inflated.
     */
    public static class ViewHolder {
        public TextView mUsernameTv;
        public ImageView mDelIv;
    }
}
