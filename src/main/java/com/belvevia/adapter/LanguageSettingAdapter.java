/*
 * Shows a language list in a RecyclerView, built from LanguageSettingItem entries. Each item's
 * type string chooses a header, a regular language row or a bottom row. Regular and bottom rows
 * show the language name and a tick for the current language. Tapping either kind reports that
 * item's language id to the listener. The adapter keeps the caller's list object rather than
 * copying it, and header, regular and bottom entries all live in that same list.
 */
package com.belvevia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvevia.model.settings.LanguageSettingItem;

import java.util.ArrayList;
import java.util.List;

import rw.babyl.R;

public class LanguageSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this empty list with the one passed in, so a null argument makes
     * getItemCount throw.
     */
    private List<LanguageSettingItem> items = new ArrayList<>();
    /**
     * May be null; the click handlers then do nothing.
     */
    private OnLanguageSelectedListener listener;

    /**
     * Receives the language id of a tapped regular or bottom row. Header rows have no click
     * handler, so they never reach it.
     */
    public interface OnLanguageSelectedListener {
        public void onLanguageSelected(int languageId);
    }

    public LanguageSettingAdapter(List<LanguageSettingItem> itemsData, OnLanguageSelectedListener listener) {
        this.items = itemsData;
        this.listener = listener;

    }
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.language_item_name)
        TextView languageName;
        @BindView(R.id.laguage_item_row)
        RelativeLayout language_row_item;
        @BindView(R.id.language_item_selected)
        ImageView icon;

        ItemViewHolder(View view) {
            super(view);
            // Binding must come before setOnClickListener, because language_row_item is null until
            // ButterKnife fills it.
            ButterKnife.bind(this, view);
            language_row_item.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The item is read at the holder's current adapter position at tap time, so the id
                // matches the list as it stands then and not as it was at bind time.
                int id = items.get(getAdapterPosition()).getLanguageId();
                listener.onLanguageSelected(id);
            }
        }
    }

    /**
     * Mirrors ItemViewHolder, but it is bound to the bottom layout's suffixed view ids.
     */
    public class SettingsBottomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.language_item_name1)
        TextView languageName;
        @BindView(R.id.laguage_item_row1)
        RelativeLayout language_row_item;
        @BindView(R.id.language_item_selected1)
        ImageView icon;

        public SettingsBottomViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            language_row_item.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                int id = items.get(getAdapterPosition()).getLanguageId();
                listener.onLanguageSelected(id);

            }
        }
    }

    /**
     * Has no bound views and no click handler; onBindViewHolder has no case for it, so it shows
     * the layout as inflated.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View view) {
            super(view);

        }
    }


    /**
     * The view types come from getItemViewType: 0 is the header, 1 a regular row and 2 the bottom
     * row. Any other value leaves holder null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0:
                View view = inflater.inflate(R.layout.language_list_header_layout, parent, false);
                holder = new HeaderViewHolder(view);
                break;

            case 1:
                View view1 = inflater.inflate(R.layout.language_list_item_layout, parent, false);
                holder = new ItemViewHolder(view1);
                break;
            case 2:
                View view3 = inflater.inflate(R.layout.language_list_bottom_layout, parent, false);
                holder = new SettingsBottomViewHolder(view3);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both branches set the icon visibility either way because holders are recycled; otherwise
        // a reused row would keep the tick from its previous item.
        switch (holder.getItemViewType()) {

            case 1:
                ItemViewHolder holder1 = (ItemViewHolder) holder;
                holder1.languageName.setText(items.get(position).getLanguageName());
                holder1.language_row_item.setTag(items.get(position).getLanguageName());
                if (items.get(position).isCurrentLanguage()) {
                    holder1.icon.setVisibility(View.VISIBLE);
                } else {
                    holder1.icon.setVisibility(View.GONE);
                }
                break;
            case 2:
                SettingsBottomViewHolder holder3 = (SettingsBottomViewHolder) holder;
                holder3.languageName.setText(items.get(position).getLanguageName());
                holder3.language_row_item.setTag(items.get(position).getLanguageName());
                if (items.get(position).isCurrentLanguage()) {
                    holder3.icon.setVisibility(View.VISIBLE);
                } else {
                    holder3.icon.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Maps the type string in two steps. "header" gives result 0 and then view type 0. "bottom"
     * gives result 1 and then view type 2. Any other string, for example "item", keeps result 2
     * and falls to the default, view type 1. A null item returns -1, which onCreateViewHolder does
     * not handle.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = -1;
        LanguageSettingItem item = items.get(position);
        if (item != null) {
            int result = 2;
            switch (item.getType()){
                case "header":
                    result = 0;
                    break;
                case "bottom":
                    result = 1;
                    break;
            }
            switch (result) {
                case 0:
                    viewType = 0;
                    break;
                case 1:
                    viewType = 2;
                    break;
                default:
                    viewType = 1;
            }

        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        // Counts header and bottom entries too, since they are ordinary list items.
        return items.size();
    }

}
