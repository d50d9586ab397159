/*
 * Displays shop categories and, when the backing list is empty, becomes a one-row list showing a
 * retry control. The count, view-type and enabled methods all check the parent's real count, so
 * the adapter switches between the two modes whenever the list is emptied or filled and the
 * adapter is notified. Two view types keep the list from recycling a retry row as a category row
 * or the reverse.
 */
package com.belvevia.adapter.shop;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvevia.api.request.base.Urls;
import com.belvevia.model.kit.Category;
import com.squareup.picasso.Picasso;

import java.util.List;

import rw.babyl.R;

/**
 * Rows of the test-kit shop categories. An empty list shows one row with a Retry button that
 * calls the listener's retry click listener.
 */
public class CategoryListAdapter extends ArrayAdapter<Category> {

    private static final int TYPE_CATEGORY = 0;
    private static final int TYPE_RETRY = 1;

    private final CategoryAdapterListener listener;

    public CategoryListAdapter(Context context, List<Category> categories, CategoryAdapterListener listener) {
        super(context, R.layout.list_item_kit_category, categories);
        this.listener = listener;
    }

    private boolean isEmptyList() {
        // This class's getCount never returns 0, so the real item count has to come from the
        // parent.
        return super.getCount() == 0;
    }

    @Override
    public int getCount() {
        // Example: 0 categories give 1 row (the retry row), and 5 categories give 5 rows.
        return isEmptyList() ? 1 : super.getCount();
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType can return, here TYPE_CATEGORY and TYPE_RETRY.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isEmptyList() ? TYPE_RETRY : TYPE_CATEGORY;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False only while the retry row is shown, so the list then treats its single row as
        // disabled.
        return !isEmptyList();
    }

    @Override
    public boolean isEnabled(int position) {
        // The retry row is not an item, so list clicks never reach it.
        return !isEmptyList();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The retry row must not go through getItem, because position 0 of an empty list holds no
        // category.
        if (getItemViewType(position) == TYPE_RETRY) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_kit_category_retry, parent, false);
            }
            // Asked on every bind rather than only at inflation, so the row always carries
            // whatever listener getRetryClickListener returns now.
            convertView.findViewById(R.id.kit_category_retry_button).setOnClickListener(listener.getRetryClickListener());
            return convertView;
        }

        // Because the two types are recycled separately, a convertView reaching this point came
        // from the category layout and carries a ViewHolder tag.
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_kit_category, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Category category = getItem(position);
        holder.nameView.setText(category.getName());
        holder.descriptionView.setText(category.getDescription());
        // Visibility is set both ways, because the row may be recycled from a category that did or
        // did not have a description.
        holder.descriptionView.setVisibility(TextUtils.isEmpty(category.getDescription()) ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(category.getImage())) {
            // Cancelling stops a still-running load for the row's earlier category from filling
            // this image later.
            Picasso.with(getContext()).cancelRequest(holder.imageView);
            holder.imageView.setImageDrawable(null);
        } else {
            // Images come as a full address or as a path on the platform server.
            String url = category.getImage().startsWith("http") ? category.getImage() : Urls.getRuby(category.getImage());
            Picasso.with(getContext()).load(url).fit().centerInside().into(holder.imageView);
        }
        return convertView;
    }

    /**
     * Supplies the click listener of the retry row.
     */
    public interface CategoryAdapterListener {
        View.OnClickListener getRetryClickListener();
    }

    private static class ViewHolder {
        final ImageView imageView;
        final TextView nameView;
        final TextView descriptionView;

        ViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.kit_category_image_view);
            nameView = (TextView) view.findViewById(R.id.kit_category_name_text_view);
            descriptionView = (TextView) view.findViewById(R.id.kit_category_description_text_view);
        }
    }
}
