/*
 * Holds the name and phone-code TextViews of one country row, found once by id in the row's layout
 * so that binding can set them without searching again.
 */
package com.welnemex.sdk.core.component.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnemex.sdk.R;

/**
 * A country row: name and phone code.
 */
public class CountryCodeViewHolder extends RecyclerView.ViewHolder {
    public final TextView tvName;
    public final TextView tvCode;

    public CountryCodeViewHolder(View itemView) {
        super(itemView);
        tvName = itemView.findViewById(R.id.view_scroll_picker_country_name_tv);
        tvCode = itemView.findViewById(R.id.view_scroll_picker_country_phone_code_tv);
    }
}
