/*
 * Shows the details of one monitoring category whose id arrives as the MONITOR_CATEGORY_ID intent
 * extra. onCreate looks up the views and starts a loader with the whole extras bundle, but only
 * when that id is non-empty. onCreateLoader reads the id back from the bundle and queries
 * MonitorCategorySchema's content URI for the matching rows. When the cursor has a first row, it
 * becomes a MonitorMeCategory, and bindCategory fills the title, description, shop entry and
 * image; each step is silently skipped when its value is missing. Tapping the outer container
 * closes the screen.
 */
package com.belvevia.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvevia.activity.shop.ShopCategoriesActivity;
import com.belvevia.database.schema.MonitorCategorySchema;
import com.belvevia.model.Icon;
import com.belvevia.model.category.MonitorMeCategory;
import com.belvevia.utils.ViewUtils;
import com.belvevia.enums.IdValidator;
import com.squareup.picasso.Picasso;

import java.util.List;

import rw.babyl.R;

public class MonitorDescriptionActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    private ImageView descriptionImageView;
    private TextView nameTextView;
    private TextView descriptionTextView;
    private LinearLayout orderLayout;
    private ImageView medicalKitImageView;

    /**
     * Set on the outer container in onCreate, so any tap on it that no child consumes ends the
     * activity.
     */
    private final View.OnClickListener finishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
    private View.OnClickListener shopClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MonitorDescriptionActivity.this, ShopCategoriesActivity.class);
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_me_description);

        nameTextView = (TextView) findViewById(R.id.name_text_view);
        descriptionImageView = (ImageView) findViewById(R.id.description_image_view);
        descriptionTextView = (TextView) findViewById(R.id.description_text_view);
        orderLayout = (LinearLayout) findViewById(R.id.order_linear_layout);
        medicalKitImageView = (ImageView) findViewById(R.id.medical_kit_image_view);

        ViewGroup layoutContainer = (ViewGroup) findViewById(R.id.layout_container);
        layoutContainer.setOnClickListener(finishClickListener);

        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                String categoryId = extras.getString("MONITOR_CATEGORY_ID");
                // Without a non-empty id the top bar isn't initialised and no loader starts, so
                // the screen keeps the layout's default contents.
                if (categoryId != null && !TextUtils.isEmpty(categoryId)) {
                    initializeTopBar();
                    setDefaultColorsInTopBar();
                    // The extras bundle becomes the args of onCreateLoader, which reads the id
                    // again from it; 45368 is only this loader's id within the activity's
                    // LoaderManager.
                    getSupportLoaderManager().initLoader(45368, extras, this);
                }
            }
        }
    }

    @Override
    public int getColorTheme() {
        return R.color.blue_top_bar;
    }

    private void bindCategory(MonitorMeCategory category) {
        setTitleText(category);
        setDescriptionText(category);
        showOrderButton(category);
        loadIcons(category);
    }

    private void showOrderButton(MonitorMeCategory category) {
        String categoryId = category.getId();
        // The order row keeps its layout visibility unless the id is non-empty and passes
        // IdValidator; only then does the kit image open the shop categories screen.
        if (categoryId == null || TextUtils.isEmpty(categoryId) || !IdValidator.isValid(categoryId)) {
            return;
        }
        orderLayout.setVisibility(View.VISIBLE);
        medicalKitImageView.setOnClickListener(shopClickListener);
    }

    private void loadIcons(MonitorMeCategory category) {
        List<Icon> icons = category.getIconsDescription();
        if (icons == null || icons.isEmpty()) {
            return;
        }

        // selectIconUrl picks one URL from the list; when it returns null, the image view keeps
        // whatever it already shows.
        String iconUrl = ViewUtils.selectIconUrl(icons, this);
        if (iconUrl != null) {
            Picasso.with(this).load(iconUrl).into(descriptionImageView);
        }
    }

    private void setDescriptionText(MonitorMeCategory category) {
        String description = category.getDescription();
        if (description != null && !TextUtils.isEmpty(description)) {
            descriptionTextView.setText(description);
        }
    }

    private void setTitleText(MonitorMeCategory category) {
        String title = category.getName();
        if (title != null && !TextUtils.isEmpty(title)) {
            setTitle(title);
            nameTextView.setText(title);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // Returned as null when the bundle holds no id; onCreate starts the loader only after
        // checking the id, so normally a CursorLoader is built.
        Loader<Cursor> loader = null;
        String categoryId = bundle.getString("MONITOR_CATEGORY_ID");
        if (!TextUtils.isEmpty(categoryId)) {
            String[] selectionArgs = new String[]{categoryId};
            // The category id is the only selection argument. The null projection and sort order
            // request all columns in the provider's default order.
            loader = new CursorLoader(this, MonitorCategorySchema.CONTENT_URI, null, MonitorCategorySchema.Query.CATEGORY_SELECTION, selectionArgs, null);
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        onCursorLoaded(loader, data);
    }

    /**
     * Only the first row is read, so extra matches are ignored, and an empty cursor leaves every
     * view untouched.
     */
    public void onCursorLoaded(Loader<Cursor> loader, Cursor data) {
        if (data.moveToFirst()) {
            MonitorMeCategory category = new MonitorMeCategory();
            category.createFromCursor(data);

            bindCategory(category);
        }
    }

    /**
     * Nothing needs releasing here, because no field keeps the cursor after binding.
     */
    @Override
    public void onLoaderReset(Loader loader) {

    }

}
