/*
 * Lists previously used accounts in a RecyclerView, one row each with an icon and label chosen by
 * user type, the user id and a switch button. The list passed to the constructor is used directly
 * and is read on every count and bind. A click on a row's switch button passes that row's bound
 * position to the listener registered through setItemClickListener. Clicks do nothing until a
 * listener is set.
 */
package com.welnemex.sdk.core.component.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnemex.sdk.R;
import com.welnemex.sdk.core.data.info.SdkUserInfo;

import java.util.ArrayList;
import java.util.List;

public class HistoryAccountItemAdapter extends RecyclerView.Adapter<HistoryAccountItemAdapter.HistoryAccountViewHolder> {
    private Activity mAct;
    /**
     * The constructor replaces this initial list, and a null argument makes getItemCount throw.
     */
    private List<SdkUserInfo> mUserList = new ArrayList<>();


    public HistoryAccountItemAdapter(Activity activity, List<SdkUserInfo> userList) {
        mAct = activity;
        mUserList = userList;
    }

    @Override
    public int getItemCount() {
        return mUserList.size();
    }

    @Override
    public long getItemId(int position) {
        // Defers to the RecyclerView default, which gives no stable id.
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(HistoryAccountViewHolder holder, final int position) {
        final SdkUserInfo item = mUserList.get(position);
        // A null entry leaves the holder's views and click listener as they were from any earlier
        // bind.
        if (item != null) {
            // Only types 12, 4, 2, 3 and 9 set an icon and label. Any other type keeps the icon
            // and label from the recycled row but still updates the user id and button.
            switch (item.getUserType()) {
                case 12: // phone
                    holder.mAccountTypeIv.setBackgroundResource(R.drawable.vsdk_ic_phone_black);
                    holder.mAccountTv.setText(item.getBindPhone());
                    break;
                case 4: // visitor
                    holder.mAccountTypeIv.setBackgroundResource(R.drawable.vsdk_user);
                    holder.mAccountTv.setText(item.getNickName());
                    break;
                case 2: // facebook
                    holder.mAccountTypeIv.setBackgroundResource(R.drawable.vsdk_float_expand_ic_fb);
                    holder.mAccountTv.setText(item.getNickName());
                    break;
                case 3: // google
                    holder.mAccountTypeIv.setBackgroundResource(R.drawable.vsdk_ic_ac_safe_gp);
                    // A Google account shows its Google id, and falls back to the nickname when
                    // that id is null or empty.
                    if (TextUtils.isEmpty(item.getGoogleId())) {
                        holder.mAccountTv.setText(item.getNickName());
                    } else {
                        holder.mAccountTv.setText(item.getGoogleId());
                    }
                    break;
                case 9: // naver
                    holder.mAccountTypeIv.setBackgroundResource(R.drawable.vsdk_floatbar_expand_ic_naver);
                    holder.mAccountTv.setText(item.getNickName());
                    break;
            }
            holder.mUidTv.setText(item.getUserId());
            // The position is fixed at bind time, while the listener is read when the click
            // happens, so a listener set after binding still receives clicks.
            holder.mSwitchBtn.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onSelectedItemClicked(position);
                }
            });
        }
    }

    @Override
    public HistoryAccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is given for layout params, and attachToRoot is false because RecyclerView
        // attaches the row itself.
        View itemView = LayoutInflater.from(mAct).inflate(R.layout.vsdk_layout_history_account_select_item, parent, false);
        return new HistoryAccountViewHolder(itemView);
    }


    /**
     * Looks up the row's four views once per inflated row.
     */
    static class HistoryAccountViewHolder extends RecyclerView.ViewHolder {
        ImageView mAccountTypeIv;
        TextView mUidTv;
        TextView mAccountTv;
        Button mSwitchBtn;

        public HistoryAccountViewHolder(View itemView) {
            super(itemView);
            mAccountTypeIv = (ImageView) itemView.findViewById(R.id.vsdk_ac_history_account_type_iv);
            mUidTv = (TextView) itemView.findViewById(R.id.vsdk_ac_history_default_uid_tv);
            mAccountTv = (TextView) itemView.findViewById(R.id.vsdk_ac_history_account_tv);
            mSwitchBtn = (Button) itemView.findViewById(R.id.vsdk_ac_history_account_switch_btn);
        }
    }


    /**
     * Stays null until setItemClickListener is called, and switch clicks are ignored while it is
     * null.
     */
    private OnItemClickListener itemClickListener;


    public interface OnItemClickListener {
        void onSelectedItemClicked(int position);
    }


    /**
     * Passing null turns click forwarding off again.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


}
