package com.welnemex.sdk.core.component.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welnemex.sdk.core.data.entity.CountryCodeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * List of countries with a letter header above each run of countries whose letter changes.
 * Subclasses make and fill the two kinds of rows.
 */
public abstract class CountryCodePickerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private static final int TYPE_CODE = 0;
    private static final int TYPE_LETTER = 1;

    protected final Context context;
    private final List<CountryCodeEntity> rows = new ArrayList<>();

    public CountryCodePickerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Shows the entries in their order, a header going before each entry whose letter differs
     * from the one before it.
     */
    public void setCodeEntities(List<? extends CountryCodeEntity> entities) {
        rows.clear();
        String lastLetter = null;
        if (entities != null) {
            for (CountryCodeEntity entity : entities) {
                if (!entity.letter.equals(lastLetter)) {
                    rows.add(new LetterEntity(entity.letter));
                    lastLetter = entity.letter;
                }
                rows.add(entity);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Position of the first header of the letter, or -1.
     */
    public int getLetterPosition(String letter) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) instanceof LetterEntity && rows.get(i).letter.equalsIgnoreCase(letter)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof LetterEntity ? TYPE_LETTER : TYPE_CODE;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewType == TYPE_LETTER ? onCreateLetterHolder(parent, viewType) : onCreateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        CountryCodeEntity entity = rows.get(position);
        if (entity instanceof LetterEntity) {
            onBindLetterHolder(holder, (LetterEntity) entity, position);
        } else {
            onBindHolder(holder, entity, position);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    public abstract VH onCreateHolder(ViewGroup parent, int viewType);

    public abstract VH onCreateLetterHolder(ViewGroup parent, int viewType);

    public abstract void onBindHolder(VH holder, CountryCodeEntity entity, int position);

    public abstract void onBindLetterHolder(VH holder, LetterEntity entity, int position);

    /**
     * The header row of a letter.
     */
    public static class LetterEntity extends CountryCodeEntity {
        public LetterEntity(String letter) {
            super(letter);
        }
    }
}
