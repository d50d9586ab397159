/*
 * Every legacy screen extends this class and calls its top-bar helpers after setting a layout.
 * Each helper looks up its view by id and does nothing when the layout lacks that view.
 * getColorTheme is the single hook that picks the bar colour and back icon. Back clicks from the
 * top bar and from the styled action bar meet in onTopBarButtonPressed, which subclasses override,
 * while activeBackButton always goes straight to onBackPressed. Progress shows in the top bar when
 * there is one, otherwise in a single dialog created on first use. Fragments replace the whole
 * window content.
 */
package com.belvevia.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.app.ActionBar;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Unbinder;

import com.belvevia.enums.ScreenType;
import com.belvevia.fragment.AskHistoryFragment;
import com.belvevia.fragment.MonitorLauncherActivity;
import com.belvevia.utils.DialogUtils;
import com.belvevia.utils.TopBarStyle;

import rw.babyl.R;

/**
 * Base of the legacy screens. It drives the top bar that their layouts include (title, back
 * button, up to two right buttons and a network progress bar), the styled action bar, fragments
 * shown over the content, progress and messages. Started directly, it hosts the screen named by
 * the extra "EXTRA_FRAGMENT_TYPE".
 */
public class BaseActivity extends FragmentActivity {

    private static final String EXTRA_FRAGMENT_TYPE = "EXTRA_FRAGMENT_TYPE";
    /**
     * The message type for which displayMessage shows a toast instead of a dialog.
     */
    private static final int MESSAGE_NOTICE = 10;

    /**
     * Set by subclasses that bind their views with ButterKnife; they release it themselves.
     */
    protected Unbinder unbinder;

    /**
     * Created on the first request for progress on a screen without a top-bar progress bar, then
     * reused.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The plain base layout (R.id.base_layout) that payment screens colour and show their
        // fragments over; screens with a layout of their own replace it.
        if (hasBaseLayout()) {
            setContentView(R.layout.activity_base);
        }
        // Only the plain host reads the extra; subclasses build their own screens.
        if (getClass() == BaseActivity.class && savedInstanceState == null) {
            // A null savedInstanceState means a fresh start; after recreation, the fragment
            // manager restores the shown fragment itself.
            openRequestedScreen(getIntent().getStringExtra(EXTRA_FRAGMENT_TYPE));
        }
    }

    /**
     * Whether onCreate sets the base layout; screens that request window features before setting
     * their own layout say no.
     */
    protected boolean hasBaseLayout() {
        return true;
    }

    private void openRequestedScreen(String fragmentType) {
        // Compares with the enum constant's name, so the extra must hold exactly the text
        // "ask_history".
        if (ScreenType.ask_history.name().equals(fragmentType)) {
            // Not added to the back stack, so Back from this fragment leaves the host instead of
            // showing it empty.
            startFragment(new AskHistoryFragment(), false, AskHistoryFragment.TAG);
        } else if ("MONITOR_ME_FRAGMENT_TAG".equals(fragmentType)
                || "LOCATION_TRACKING_FRAGMENT_TAG".equals(fragmentType)) {
            // Monitoring and step tracking live in the monitor screens, which check region and
            // profile first.
            startActivity(new Intent(this, MonitorLauncherActivity.class));
            finish();
        } else {
            // An unknown or missing type closes the host at once.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * The colour resource of this screen's top bar; subclasses override it.
     */
    @ColorRes
    public int getColorTheme() {
        return R.color.blue_top_bar;
    }

    /**
     * Colours the top bar title and back button after {@link #getColorTheme()} and makes the back
     * button call {@link #onTopBarButtonPressed()}.
     */
    public void initializeTopBar() {
        TextView titleView = (TextView) findViewById(R.id.topbar_title_text_view);
        ImageButton leftButton = (ImageButton) findViewById(R.id.topbar_left_image_button);
        // This is the colour resource id, not the colour value; getBackIcon compares resource ids.
        int color = getColorTheme();
        if (titleView != null) {
            titleView.setTextColor(ContextCompat.getColor(this, color));
            showTitle(titleView, getTitle());
        }
        if (leftButton != null) {
            // Themes without a matching icon get 0, which keeps the icon the layout already has.
            int icon = getBackIcon(color);
            if (icon != 0) {
                leftButton.setImageResource(icon);
            }
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setOnClickListener(TopBarClickListener.create(this));
        }
    }

    /**
     * Maps a top-bar colour resource to its back icon. For example, R.color.orange_bright gives
     * the orange back selector; any other colour gives 0.
     */
    private static int getBackIcon(int color) {
        if (color == R.color.orange_bright) {
            return R.drawable.selector_orange_back_button;
        } else if (color == R.color.purple_top_bar) {
            return R.drawable.ic_back_arrow_purple;
        } else if (color == R.color.blue_top_bar) {
            return R.drawable.back_button_blue;
        } else if (color == R.color.grey) {
            return R.drawable.back_arrow_green;
        }
        return 0;
    }

    /**
     * Final and package-private, so subclasses can change back behaviour only by overriding
     * onTopBarButtonPressed.
     */
    final void onTopBarClicked(View topBar) {
        onTopBarButtonPressed();
    }

    /**
     * Called by the back button of the top bar and of the styled action bar; goes back by default.
     */
    public void onTopBarButtonPressed() {
        onBackPressed();
    }

    /**
     * Shows the white back arrow in the top bar; it always leaves the screen the normal way.
     */
    public void activeBackButton() {
        ImageButton leftButton = (ImageButton) findViewById(R.id.topbar_left_image_button);
        if (leftButton != null) {
            leftButton.setImageResource(R.drawable.ic_arrow_back);
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setOnClickListener(ActiveBackButtonClickListener.create(this));
        }
    }

    /**
     * Goes to onBackPressed directly and skips any override of onTopBarButtonPressed.
     */
    final void onBackButtonClicked(View backButton) {
        onBackPressed();
    }

    /**
     * Paints the top bar in {@link #getColorTheme()} with a white title and a white back arrow.
     */
    public void setDefaultColorsInTopBar() {
        View topBar = findViewById(R.id.topbar_relative_layout);
        if (topBar != null) {
            // Here the theme colour becomes the bar background, while initializeTopBar uses it for
            // the title text.
            topBar.setBackgroundResource(getColorTheme());
        }
        TextView titleView = (TextView) findViewById(R.id.topbar_title_text_view);
        if (titleView != null) {
            // This replaces the themed title colour that initializeTopBar sets, so call order
            // decides the result: initializeTopBar followed by this call gives white text on the
            // theme colour.
            titleView.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
        ImageButton leftButton = (ImageButton) findViewById(R.id.topbar_left_image_button);
        if (leftButton != null) {
            leftButton.setImageResource(R.drawable.ic_arrow_back);
        }
    }

    /**
     * Shows the action bar with the title, colours and back icon of the given style.
     */
    public void setupActionBar(TopBarStyle style) {
        ActionBar actionBar = getActionBar();
        // getActionBar is null when the window theme has no action bar; in that case, and for a
        // null style, nothing is shown.
        if (actionBar == null || style == null) {
            return;
        }
        // Only the custom view is displayed, so the platform title and home icon stay hidden.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.activity_action_bar);
        View customView = actionBar.getCustomView();
        customView.setBackgroundColor(ContextCompat.getColor(this, style.getBackgroundColor()));
        TextView titleView = (TextView) customView.findViewById(R.id.action_bar_title);
        // A title resource of 0 means no title; the text is cleared so a previous style's title
        // does not remain.
        if (style.getTitleRes() != 0) {
            titleView.setText(style.getTitleRes());
        } else {
            titleView.setText("");
        }
        titleView.setTextColor(ContextCompat.getColor(this, style.getTextColor()));
        initActionBar((ImageButton) customView.findViewById(R.id.action_bar_back_arrow), style);
        actionBar.show();
    }

    private void initActionBar(ImageButton backArrow, TopBarStyle style) {
        backArrow.setImageResource(style.getIconRes());
        backArrow.setVisibility(View.VISIBLE);
        backArrow.setOnClickListener(ActionBarClickListener.create(this));
    }

    final void onActionBarBackClicked(View actionBarButton) {
        onTopBarButtonPressed();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        showTitle((TextView) findViewById(R.id.topbar_title_text_view), title);
    }

    /**
     * An empty title leaves the view's previous text and visibility unchanged; a null view covers
     * layouts without a title.
     */
    private static void showTitle(TextView titleView, CharSequence title) {
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    /**
     * Both right image buttons go through showTopBarButton; a drawable of 0 keeps the layout's own
     * image.
     */
    public void setRightImageButton(View.OnClickListener listener, int imageDrawableRes) {
        showTopBarButton((ImageButton) findViewById(R.id.topbar_right_button), listener, imageDrawableRes);
    }

    public void setSecondRightImageButton(View.OnClickListener listener, int imageDrawableRes) {
        showTopBarButton((ImageButton) findViewById(R.id.topbar_second_right_button), listener,
                imageDrawableRes);
    }

    /**
     * Shows the top bar's right text button with the given text and click listener.
     */
    public void setRightButton(View.OnClickListener listener, String text) {
        View button = findViewById(R.id.topbar_right_text_button);
        // The instanceof check also covers a null lookup in layouts without this button.
        if (button instanceof TextView) {
            button.setVisibility(View.VISIBLE);
            ((TextView) button).setText(text);
            button.setOnClickListener(listener);
        }
    }

    /**
     * Enables or disables the top bar's right text button (the pay action of the fragment shown)
     * and sets its text colour.
     */
    public void setRightButtonEnabled(boolean enabled, @ColorRes int textColorRes) {
        View button = findViewById(R.id.topbar_right_text_button);
        if (button instanceof TextView) {
            button.setEnabled(enabled);
            ((TextView) button).setTextColor(ContextCompat.getColor(this, textColorRes));
        }
    }

    private static void showTopBarButton(ImageButton button, View.OnClickListener listener,
            int imageDrawableRes) {
        if (button != null) {
            button.setVisibility(View.VISIBLE);
            if (imageDrawableRes != 0) {
                button.setImageResource(imageDrawableRes);
            }
            button.setOnClickListener(listener);
        }
    }

    /**
     * Shows or hides the top bar's network progress bar; screens without one get a progress
     * dialog instead.
     */
    public void setProgressBarVisible(boolean visible) {
        View progressBar = findViewById(R.id.topbar_network_progress_bar);
        if (progressBar != null) {
            progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (visible) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage(getString(R.string.general_loading));
            }
            // A finishing screen gets no dialog, and a dialog already showing is not shown again.
            if (!isFinishing() && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        } else {
            dismissProgressDialog();
        }
    }

    public void showProgressBar() {
        setProgressBarVisible(true);
    }

    /**
     * Also called from onDestroy, so a dialog still open when the screen closes does not outlive
     * its window.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows the fragment over this screen's content and adds it to the back stack.
     */
    public void startFragment(Fragment fragment, String tag) {
        startFragment(fragment, true, tag);
    }

    /**
     * Replaces the fragment shown over this screen's content with the given one.
     */
    public void startFragment(Fragment fragment, boolean addToBackStack, String tag) {
        // android.R.id.content is the window's content root, so the fragment covers whatever
        // layout the screen set.
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, fragment, tag);
        if (addToBackStack) {
            // The tag also serves as the name of the back stack entry.
            transaction.addToBackStack(tag);
        }
        // Callers also start fragments from network callbacks, which may arrive after the state
        // was saved.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Type 10 is a short notice shown as a toast; any other type is an error shown in a dialog.
     */
    public void displayMessage(int messageRes, int type) {
        // getString throws for an unknown resource id, so callers must pass a real string
        // resource.
        displayMessage(getString(messageRes), type);
    }

    public void displayMessage(String message, int type) {
        // Nothing is shown for an empty message or on a finishing screen.
        if (TextUtils.isEmpty(message) || isFinishing()) {
            return;
        }
        if (type == MESSAGE_NOTICE) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        } else {
            DialogUtils.getInstance().showMessage(this, message);
        }
    }
}
