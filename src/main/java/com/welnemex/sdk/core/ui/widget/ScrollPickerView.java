package com.welnemex.sdk.core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnemex.sdk.core.component.adapter.ScrollPickerAdapter;

/**
 * A vertical picker: the row that stops at the adapter's selected offset from the top is the
 * selected one. Scrolling snaps to whole rows; tapping another row scrolls it into the selected
 * place.
 */
public class ScrollPickerView extends RecyclerView {

    public ScrollPickerView(@NonNull Context context) {
        this(context, null);
    }

    public ScrollPickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    snapToRow();
                }
            }
        });
    }

    private void snapToRow() {
        if (!(getLayoutManager() instanceof LinearLayoutManager) || !(getAdapter() instanceof ScrollPickerAdapter)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        int first = manager.findFirstVisibleItemPosition();
        if (first == NO_POSITION) {
            return;
        }
        View firstView = manager.findViewByPosition(first);
        if (firstView != null && firstView.getBottom() < firstView.getHeight() / 2) {
            first++;
        }
        manager.scrollToPositionWithOffset(first, 0);
        ScrollPickerAdapter<?> adapter = (ScrollPickerAdapter<?>) getAdapter();
        adapter.setSelectedPosition(first + adapter.getSelectedItemOffset());
    }

    /**
     * Scrolls so that the row at the adapter position stands at the selected place.
     */
    public void scrollToSelect(int position) {
        if (!(getLayoutManager() instanceof LinearLayoutManager) || !(getAdapter() instanceof ScrollPickerAdapter)) {
            return;
        }
        ScrollPickerAdapter<?> adapter = (ScrollPickerAdapter<?>) getAdapter();
        ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(
                Math.max(0, position - adapter.getSelectedItemOffset()), 0);
        adapter.setSelectedPosition(position);
    }

    /**
     * The selected row's view, or null when nothing is selected or it is not laid out.
     */
    public View getSelectedItemView() {
        if (getLayoutManager() == null || !(getAdapter() instanceof ScrollPickerAdapter)) {
            return null;
        }
        int position = ((ScrollPickerAdapter<?>) getAdapter()).getSelectedPosition();
        return position == NO_POSITION ? null : getLayoutManager().findViewByPosition(position);
    }

    /**
     * Makes and fills the rows of a picker.
     */
    public interface IViewProvider<T> {
        int resLayout();

        /**
         * data is null for the empty rows that pad the list above and below.
         */
        void onBindView(View view, T data);

        void updateView(View view, boolean isSelected);
    }
}
