/*
 * Renders a settings list from ItemData entries as four row kinds chosen by type string: section
 * header, sub-header, regular item and bottom item. Regular and bottom rows show a title and an
 * icon whose drawable is looked up by name. They share one click listener, fetched from
 * ClickListenerProvider when each holder is created. Each bind stores the item's id as the row
 * layout's tag, and that row view is what the shared listener receives as its click argument.
 */
package com.belvevia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvevia.model.ItemData;

import java.util.ArrayList;
import java.util.List;

import rw.babyl.R;

public class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this empty list with the one passed in, so a null argument fails on
     * first use.
     */
    private List<ItemData> items = new ArrayList<>();
    /**
     * Used only to resolve icon drawables by name in the app's own package.
     */
    private Context context;
    private ClickListenerProvider listener;

    /**
     * Asked once per holder creation, not once per bind.
     */
    public interface ClickListenerProvider {
        View.OnClickListener getOnClickListener();
    }

    public SettingsAdapter(Context context, List<ItemData> itemsData, ClickListenerProvider listener) {
        this.context = context;
        this.items = itemsData;
        this.listener = listener;

    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_title)
        TextView personName;
        @BindView(R.id.llyItem)
        RelativeLayout llyItem;
        @BindView(R.id.item_icon)
        ImageView icon;


        ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Without a provider, regular rows get no click listener.
            if (listener != null) {
                llyItem.setOnClickListener(listener.getOnClickListener());
            }

        }
    }

    public class SettingsHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.setting_header1)
        TextView header;

        public SettingsHeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public class SettingsBottomViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.setting_header3)
        TextView header;
        @BindView(R.id.llyItem3)
        RelativeLayout llyItem;
        @BindView(R.id.item_icon3)
        ImageView icon;

        public SettingsBottomViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Without a provider, bottom rows get no click listener either.
            if (listener != null) {
                llyItem.setOnClickListener(listener.getOnClickListener());
            }

        }
    }

    /**
     * Has no bound views; its case in onBindViewHolder binds nothing.
     */
    public class SubHeaderViewHolder extends RecyclerView.ViewHolder {

        public SubHeaderViewHolder(View view) {
            super(view);

        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0:
                View view = inflater.inflate(R.layout.item_layout1, parent, false);
                holder = new SettingsHeaderViewHolder(view);
                break;

            case 1:
                View view1 = inflater.inflate(R.layout.item_layout2, parent, false);
                holder = new SubHeaderViewHolder(view1);
                break;
            case 2:

                View view2 = inflater.inflate(R.layout.item_layout, parent, false);
                holder = new ItemViewHolder(view2);
                break;
            case 3:
                View view3 = inflater.inflate(R.layout.item_layout3, parent, false);
                holder = new SettingsBottomViewHolder(view3);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {

            case 0:
                SettingsHeaderViewHolder holder0 = (SettingsHeaderViewHolder) holder;
                holder0.header.setText(items.get(position).getTitle());
                break;

            case 1:
                SubHeaderViewHolder holder1 = (SubHeaderViewHolder) holder;
                break;
            case 2:
                ItemViewHolder holder2 = (ItemViewHolder) holder;
                holder2.personName.setText(items.get(position).getTitle());
                // The id tag is the row's identity for the shared click listener, and it is
                // rewritten on every bind as holders are recycled.
                holder2.llyItem.setTag(items.get(position).getId());
                // getIdentifier returns 0 when no drawable has that name. For example, drawable
                // name "ic_lock" resolves to the same id as R.drawable.ic_lock.
                int id = context.getResources().getIdentifier(items.get(position).getDrawableName(), "drawable", context.getPackageName());
                holder2.icon.setImageResource(id);

                break;
            case 3:
                SettingsBottomViewHolder holder3 = (SettingsBottomViewHolder) holder;
                holder3.header.setText(items.get(position).getTitle());
                holder3.llyItem.setTag(items.get(position).getId());
                int id1 = context.getResources().getIdentifier(items.get(position).getDrawableName(), "drawable", context.getPackageName());
                holder3.icon.setImageResource(id1);
                break;

        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = -1;
        ItemData data = items.get(position);
        if (data != null) {
            int result = 2;
            switch (data.getType()) {
                case "header":
                    result = 0;
                    break;
                case "header2":
                    result = 1;
                    break;
                case "bottom":
                    result = 3;
                    break;

            }
            switch (result) {

                case 0:
                    viewType = 0;
                    break;
                case 1:
                    viewType = 1;
                    break;
                case 2:
                    viewType = 2;
                    break;
                case 3:
                    viewType = 3;
                    break;
                default:
                    viewType = 2;
            }

        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        // Counts every entry, header and sub-header rows included, since all row kinds live in one
        // list.
        return items.size();
    }

}
