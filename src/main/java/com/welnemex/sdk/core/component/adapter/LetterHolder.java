/*
 * Holds a header row whose root view must itself be a TextView, since the constructor casts it and
 * any other view throws ClassCastException.
 */
package com.welnemex.sdk.core.component.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A letter header row; its view is the text itself.
 */
public class LetterHolder extends RecyclerView.ViewHolder {
    public final TextView textView;

    public LetterHolder(View itemView) {
        super(itemView);
        textView = (TextView) itemView;
    }
}
