/*
 * Turns a data list into picker rows: setData pads it with null rows, selectedPosition tracks the
 * highlighted row in adapter positions, and each bound row gets its item and its selected look
 * from the IViewProvider. A click on a real row either reports the selected view to the
 * OnClickListener or asks the attached ScrollPickerView to scroll that row into place. All fields
 * are set through the builder, whose build() rebuilds the rows.
 */
package com.welnemex.sdk.core.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welnemex.sdk.core.ui.widget.ScrollPickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a ScrollPickerView: the data, padded with empty rows so that the first and the last
 * item can both reach the selected place, which is selectedItemOffset rows from the top of
 * visibleItemNumber rows.
 */
public class ScrollPickerAdapter<T> extends RecyclerView.Adapter<ScrollPickerAdapter.PickerHolder> {
    private final Context context;
    /**
     * Null entries are padding rows; they can never be selected or clicked.
     */
    private final List<T> rows = new ArrayList<>();
    private int selectedItemOffset;
    private int visibleItemNumber = 1;
    private ScrollPickerView.IViewProvider<T> viewProvider;
    private OnClickListener clickListener;
    /**
     * Counts the leading padding, so the first item is at selectedItemOffset; NO_POSITION when
     * nothing is selected.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;
    private RecyclerView recyclerView;

    private ScrollPickerAdapter(Context context) {
        this.context = context;
    }

    public int getSelectedItemOffset() {
        return selectedItemOffset;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        // Only a position holding a real item is kept; with offset 2, 5 visible and three items,
        // positions 2 to 4 are accepted and 0, 1, 5 or 6 clear the selection.
        selectedPosition = position >= 0 && position < rows.size() && rows.get(position) != null
                ? position : RecyclerView.NO_POSITION;
        // The old and the new row are both redrawn so the highlight moves.
        if (old != selectedPosition) {
            if (old != RecyclerView.NO_POSITION) {
                notifyItemChanged(old);
            }
            if (selectedPosition != RecyclerView.NO_POSITION) {
                notifyItemChanged(selectedPosition);
            }
        }
    }

    private void setData(List<T> data) {
        // Rows are rebuilt: selectedItemOffset nulls, the data, then visibleItemNumber -
        // selectedItemOffset - 1 nulls; with offset 2 and 5 visible, three items give 2 + 3 + 2 =
        // 7 rows, and at the end of the list the last item sits 2 rows from the top.
        rows.clear();
        for (int i = 0; i < selectedItemOffset; i++) {
            rows.add(null);
        }
        if (data != null) {
            rows.addAll(data);
        }
        for (int i = selectedItemOffset + 1; i < visibleItemNumber; i++) {
            rows.add(null);
        }
        // The first item starts selected; null or empty data leaves NO_POSITION.
        selectedPosition = data != null && !data.isEmpty() ? selectedItemOffset : RecyclerView.NO_POSITION;
        notifyDataSetChanged();
        // Back to the top so the first item is in the selected place.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public PickerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewProvider must be set before the first row is created, or this throws
        // NullPointerException.
        return new PickerHolder(LayoutInflater.from(context).inflate(viewProvider.resLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PickerHolder holder, int position) {
        T item = rows.get(position);
        viewProvider.onBindView(holder.itemView, item);
        viewProvider.updateView(holder.itemView, position == selectedPosition);
        // A null listener on padding rows clears one left by an earlier binding of the recycled
        // view.
        holder.itemView.setOnClickListener(item == null ? null : v -> {
            // Read at click time, as the row may have moved since it was bound.
            int pos = holder.getAdapterPosition();
            if (pos == selectedPosition) {
                if (clickListener != null) {
                    clickListener.onSelectedItemClicked(v);
                }
            } else if (recyclerView instanceof ScrollPickerView) {
                ((ScrollPickerView) recyclerView).scrollToSelect(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    static class PickerHolder extends RecyclerView.ViewHolder {
        PickerHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnClickListener {
        void onSelectedItemClicked(View selectedView);
    }

    /**
     * Sets up a picker adapter; build() may be called again after changing the data, and then
     * refreshes the same adapter.
     */
    public static class ScrollPickerAdapterBuilder<T> {
        private final ScrollPickerAdapter<T> adapter;
        private List<T> dataList;

        public ScrollPickerAdapterBuilder(Context context) {
            adapter = new ScrollPickerAdapter<>(context);
        }

        public ScrollPickerAdapterBuilder<T> setDataList(List<T> dataList) {
            this.dataList = dataList;
            return this;
        }

        public ScrollPickerAdapterBuilder<T> selectedItemOffset(int offset) {
            // Negative offsets become 0; the new value only shapes the rows at the next build().
            adapter.selectedItemOffset = Math.max(0, offset);
            return this;
        }

        public ScrollPickerAdapterBuilder<T> visibleItemNumber(int number) {
            adapter.visibleItemNumber = Math.max(1, number);
            return this;
        }

        public ScrollPickerAdapterBuilder<T> setItemViewProvider(ScrollPickerView.IViewProvider<T> provider) {
            adapter.viewProvider = provider;
            return this;
        }

        public ScrollPickerAdapterBuilder<T> setOnClickListener(OnClickListener listener) {
            adapter.clickListener = listener;
            return this;
        }

        public ScrollPickerAdapter<T> build() {
            adapter.setData(dataList);
            return adapter;
        }
    }
}
