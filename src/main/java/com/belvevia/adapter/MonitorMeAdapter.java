/*
 * Lists monitoring categories, each row showing a title, an icon loaded from a URL with Picasso,
 * and a strip of circles, one per feature. getView reuses a holder per row view but rebinds
 * everything on each call: the title, the icon, the click that opens MonitorDescriptionActivity
 * with the category id, and the circles, which are removed and inflated afresh. A feature with a
 * target value gets a progress circle coloured by its state and filled to the share of the target
 * reached; other features get a plain circle with a state background. An optional
 * FeatureClickFactory supplies a listener for each circle, and setCategories swaps the list
 * without notifying.
 */
package com.belvevia.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvevia.activity.MonitorDescriptionActivity;
import com.belvevia.model.Icon;
import com.belvevia.model.category.MonitorMeCategory;
import com.belvevia.model.category.MonitorMeCategory.Feature;
import com.belvevia.utils.AppLogger;
import com.belvevia.utils.ViewUtils;
import com.belvevia.view.ProgressCircleView;

import java.util.List;

import rw.babyl.R;

public class MonitorMeAdapter extends BaseAdapter {

    private static final String       logTag = MonitorMeAdapter.class.getSimpleName();

    private List<MonitorMeCategory>   categories;
    private Context                   context;
    /**
     * Null until setFeatureClickListener is called; while it is null, circles get no click
     * listener, and it only affects rows bound after it is set.
     */
    private FeatureClickFactory       featureClickListener;

    @Override
    public Object getItem(int position) {
        return getCategory(position);
    }

    public MonitorMeAdapter(Context context, List<MonitorMeCategory> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public MonitorMeCategory getCategory(int position) {
        return categories.get(position);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final MonitorMeCategory category = categories.get(position);
        MonitorMeViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_monitor_me, null);
            holder = new MonitorMeViewHolder();
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.list_item_monitor_me_category_text_view);
            holder.circlesLayout = (LinearLayout) convertView
                    .findViewById(R.id.list_item_monitor_me_circles_layout);
            holder.iconView = (ImageView) convertView
                    .findViewById(R.id.list_item_monitor_me_category_image_view);
            convertView.setTag(holder);
        } else {
            holder = (MonitorMeViewHolder) convertView.getTag();
        }

        final String categoryName = category.getName();
        final String categoryId = category.getId();
        // An empty name clears the title of a recycled row.
        if (categoryName != null && !TextUtils.isEmpty(categoryName)) {
            holder.titleView.setText(categoryName);
        } else {
            holder.titleView.setText("");
        }

        final List<Icon> icons = category.getIconsReport();
        // Cleared first so a recycled row never keeps the previous category's description click or
        // clickable state.
        convertView.setOnClickListener(null);
        convertView.setClickable(false);
        if (icons != null && !icons.isEmpty()) {
            // ViewUtils chooses one URL from the icon list for this context; a null result clears
            // the icon and leaves the row without a click.
            String url = ViewUtils.selectIconUrl(icons, context);
            if (url != null) {
                com.squareup.picasso.Picasso.with(context).load(url).into(holder.iconView);
                // The click to open the description is only set when an icon URL exists; a
                // recycled row without one has its old listener cleared above.
                if (categoryId != null && !TextUtils.isEmpty(categoryId)) {
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Intent starterIntent = new Intent(context,
                                    MonitorDescriptionActivity.class);
                            starterIntent.putExtra("MONITOR_CATEGORY_ID", categoryId);
                            context.startActivity(starterIntent);
                        }
                    });
                }
            } else {
                holder.iconView.setImageDrawable(null);
            }
        } else {
            holder.iconView.setImageDrawable(null);
        }

        holder.circlesLayout.removeAllViews();
        if (category.getFeatures() != null && !category.getFeatures().isEmpty()) {
            // Circles are cleared on every bind and rebuilt only when features exist.
            for (final Feature feature : category.getFeatures()) {
                // Zero means no state matched; a state outside 1 to 4 leaves both values at 0, so
                // the circle gets neither a state background nor progress.
                int bgRes = 0;
                int progressBgRes = 0;
                int circleLayout;

                // A target value selects the progress circle layout, otherwise the plain circle
                // layout; the progress view lookup may return null for the plain layout, and that
                // is checked before use.
                if (feature.getTargetValue() != null) {
                    circleLayout = R.layout.list_item_progress_circle;
                } else {
                    circleLayout = R.layout.list_item_circle;
                }

                final View circleView = View.inflate(context, circleLayout, null);
                final TextView featureValueView = (TextView) circleView
                        .findViewById(R.id.list_item_circle_text_view);
                final TextView featureNameView = (TextView) circleView
                        .findViewById(R.id.list_item_name_text_view);
                final ProgressCircleView progressCircleView = (ProgressCircleView) circleView
                        .findViewById(R.id.list_item_circle_progress_view);

                featureValueView.setText(feature.getViewValue());
                switch (feature.getState()) {
                    case 1: {
                        bgRes = R.drawable.selector_green_circle_button;
                        progressBgRes = R.color.green_dark;
                        break;
                    }
                    case 2: {
                        bgRes = R.drawable.selector_orange_circle_button;
                        progressBgRes = R.color.orange;
                        break;
                    }
                    case 3: {
                        bgRes = R.drawable.selector_red_circle_button;
                        progressBgRes = R.color.red;
                        break;
                    }
                    case 4: {
                        bgRes = R.drawable.selector_white_circle_button;
                        progressBgRes = R.color.white;
                        break;
                    }
                }

                // Only plain circles get the state background; progress circles show their state
                // through the progress colour instead.
                if (bgRes != 0 && feature.getTargetValue() == null) {
                    featureValueView.setBackgroundResource(bgRes);
                }

                if (feature.getTitle() != null) {
                    // The title is parsed as HTML, so markup in it is rendered rather than shown
                    // as text.
                    featureNameView.setText(Html.fromHtml(feature.getTitle()));
                }

                // Progress is applied only when all three hold: a target exists, the inflated
                // layout has a progress view, and the state mapped to a colour.
                if (feature.getTargetValue() != null && progressCircleView != null
                        && progressBgRes != 0) {
                    setFeatureProgress(feature, progressCircleView, progressBgRes);
                }

                if (featureClickListener != null) {
                    circleView.setOnClickListener(
                            featureClickListener.createFeatureClickListener(feature));
                }
                holder.circlesLayout.addView(circleView);
            }
        }
        return convertView;
    }

    private void setFeatureProgress(final Feature feature,
            ProgressCircleView progressCircleView, final int progressBgRes) {
        try {
            double target = feature.getTargetValue();
            // viewValue is a string; a non-numeric one throws NumberFormatException, which is
            // caught below and only logged, leaving the circle empty.
            double value = Double.valueOf(feature.getViewValue());
            double percentage = 100 * value / target;
            // Any non-zero progress below 1% is shown as 1%
            if (percentage < 1 && percentage > 0) {
                applyProgress(progressCircleView, progressBgRes, 1);
            } else if (percentage != 0) {
                // The cast truncates: 3 out of a target of 8 is 37.5 percent, applied as 37. A
                // value of exactly 0 applies nothing, so the circle stays unfilled.
                applyProgress(progressCircleView, progressBgRes, (int) percentage);
            }
        } catch (NumberFormatException ex) {
            AppLogger.logWarning(logTag,
                    feature.getViewValue() + " Not a number");
        }
    }

    private void applyProgress(ProgressCircleView progressCircleView, int progressBgRes, int value) {
        // The colour is set before the progress value, then animateProgress animates up to that
        // value.
        progressCircleView.setProgressColor(context.getResources().getColor(progressBgRes));
        progressCircleView.setAbsoluteProgress(value);
        progressCircleView.animateProgress();
    }

    private static class MonitorMeViewHolder {

        TextView        titleView;
        ImageView       iconView;
        LinearLayout    circlesLayout;
    }

    public interface FeatureClickFactory {

        /**
         * Called for every feature circle on every bind, so a new listener is requested each time
         * a row is redrawn.
         */
        View.OnClickListener createFeatureClickListener(Feature feature);
    }

    public void setFeatureClickListener(FeatureClickFactory clickFactory) {
        this.featureClickListener = clickFactory;
    }

    /**
     * Replaces only the list reference; the caller must call notifyDataSetChanged for the rows to
     * redraw.
     */
    public void setCategories(List<MonitorMeCategory> categories) {
        this.categories = categories;
    }
}
