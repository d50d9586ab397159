/*
 * Base fragment that styles an in-layout top bar (title, left and right buttons, progress bar) by
 * looking its views up in getView, and can also set a custom layout on the platform action bar.
 * Subclasses steer it by overriding getTopBarColor, canGoBack and onBackRequested; the left button
 * routes clicks to onBackRequested. While attached, it listens for local network-error broadcasts
 * and shows their user error text in a dialog. It also offers add and replace helpers for
 * fragments placed in android.R.id.content.
 */
package com.belvevia.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belvevia.api.request.base.Response;
import com.belvevia.utils.AppLogger;
import com.belvevia.utils.DialogUtils;
import com.belvevia.utils.TopBarStyle;

import rw.babyl.R;

public class TopBarFragment extends Fragment {

    protected Unbinder unbinder;
    private ErrorReceiver errorReceiver;

    /**
     * Set by applyStyle to a resolved colour value, not to a resource id.
     */
    int topBarColor;

    private TextView titleView;
    private ImageButton backArrowButton;
    private View topBar;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupLeftButton looks up views in getView, so it must run after the view exists, as it
        // does here.
        setupLeftButton();
        if (getActivity() != null) {
            // When the host has a platform action bar, it is hidden and then given the custom
            // layout.
            if (getActivity().getActionBar() != null) {
                getActivity().getActionBar().hide();
                setupCustomActionBar();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A new receiver is made on every attach, and onDetach unregisters it, which keeps one
        // registration per attachment.
        errorReceiver = new ErrorReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.belvevia.ACTION_NETWORK_ERROR");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(errorReceiver, filter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(errorReceiver);
    }

    /**
     * Called by the in-layout back button. It goes back through the activity only when canGoBack
     * allows it.
     */
    protected void onBackRequested() {
        if(canGoBack()) {
            getActivity().onBackPressed();
        }
    }

    public void setupCustomActionBar() {
        ActionBar supportActionBar = getActivity().getActionBar();
        if(supportActionBar != null)
        {
            supportActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            supportActionBar.setCustomView(R.layout.activity_action_bar);
            supportActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));

            // The title is found inside the custom view, while the back arrow is looked up among
            // the activity's views.
            topBar = supportActionBar.getCustomView();
            titleView = (TextView) topBar.findViewById(R.id.action_bar_title);
            backArrowButton = (ImageButton) (getActivity()).findViewById(R.id.action_bar_back_arrow);

            backArrowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();

                }
            });
        }

    }

    /**
     * Applies the style's background colour to the bar and its text colour to the title. Needs
     * setupCustomActionBar to have set topBar.
     */
    public void applyStyle(TopBarStyle style) {
        if (style != null) {
            topBarColor = getResources().getColor(style.getBackgroundColor());
            topBar.setBackgroundColor(topBarColor);

            if (titleView != null) {
                // With a title resource of 0 the title is cleared, and the back arrow's visibility
                // and icon are left as they were.
                if (style.getTitleRes() != 0) {
                    titleView.setText(style.getTitleRes());
                    titleView.setTextColor(getResources().getColor(style.getTextColor()));
                    backArrowButton.setVisibility(View.VISIBLE);
                    backArrowButton.setImageDrawable(getResources().getDrawable(style.getIconRes()));
                } else {
                    titleView.setText("");
                }
            }

        }
    }

    /**
     * Needs a view, and does nothing when the layout lacks either the left button or the title
     * text. For example, AskHistoryFragment returns R.color.grey, which gives a grey title and the
     * green back arrow; an unlisted colour keeps the current image and logs a debug message.
     */
    public void setupLeftButton() {
        ImageButton leftButton = (ImageButton) getView().findViewById(R.id.topbar_left_image_button);
        TextView titleTextView = (TextView) getView().findViewById(R.id.topbar_title_text_view);
        if (leftButton != null && titleTextView != null) {
            int color = getTopBarColor();
            titleTextView.setTextColor(getResources().getColor(color));

            // The cases are colour resource ids, so getTopBarColor must return a resource id, not
            // a resolved colour.
            switch (color) {
                case R.color.orange_bright:
                    leftButton.setImageResource(R.drawable.selector_orange_back_button);
                    break;
                case R.color.purple_top_bar:
                    leftButton.setImageResource(R.drawable.ic_back_arrow_purple);
                    break;
                case R.color.blue_top_bar:
                    leftButton.setImageResource(R.drawable.back_button_blue);
                    break;
                case R.color.grey:
                    leftButton.setImageResource(R.drawable.back_arrow_green);
                    break;
                default:
                    AppLogger.logDebug(getClass().getSimpleName(), "Unexpected constant for top bar color theme");
            }

            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackRequested();
                }
            });
        }
    }

    /**
     * Applies a fixed purple background, a white title and the plain back arrow regardless of
     * getTopBarColor; each step expects the layout to contain its view.
     */
    public void setupTopBar() {
        setTopBarBackground();
        setTopBarTitleWhite();
        setTopBarBackIcon();
    }

    public void setTopBarBackground() {
        RelativeLayout layout = (RelativeLayout) getView().findViewById(R.id.topbar_relative_layout);
        layout.setBackgroundResource(R.color.purple);
    }

    public void setTopBarTitleWhite() {
        TextView topBarTitle = (TextView) getView().findViewById(R.id.topbar_title_text_view);
        topBarTitle.setTextColor(getResources().getColor(R.color.white));
    }

    public void setTopBarBackIcon() {
        ImageButton topBarBackIcon = (ImageButton) getView().findViewById(R.id.topbar_left_image_button);
        topBarBackIcon.setImageResource(R.drawable.ic_arrow_back);
    }

    /**
     * The default allows back; subclasses override it to make onBackRequested do nothing.
     */
    public boolean canGoBack() {
        return true;
    }

    /**
     * Ignored when there is no view; makes the title view visible in case the layout hides it.
     */
    public void setTitle(String title) {
        if (getView() != null) {
            TextView textView = (TextView) getView().findViewById(R.id.topbar_title_text_view);
            textView.setVisibility(View.VISIBLE);
            textView.setText(title);
        }
    }

    public void setTitleResource(int resource) {
        setTitle(getString(resource));
    }

    public void setLeftButtonVisible(boolean enabled) {
        View mainView = getView();
        if (mainView != null) {
            ImageButton leftButton = (ImageButton) mainView.findViewById(R.id.topbar_left_image_button);

            int visibility = View.GONE;
            if (enabled) {
                visibility = View.VISIBLE;
            }

            leftButton.setVisibility(visibility);
        }
    }

    public void setRightButtonVisible(boolean enabled) {
        View mainView = getView();
        if (mainView != null) {
            ImageButton rightButton = (ImageButton) mainView.findViewById(R.id.topbar_right_button);

            int visibility = View.GONE;
            if (enabled) {
                visibility = View.VISIBLE;
            }

            rightButton.setVisibility(visibility);
        }
    }

    /**
     * Does nothing without a view, so network callbacks that arrive after the view is destroyed
     * can still call it.
     */
    public void showProgress(boolean show) {
        View mainView = getView();
        if (mainView != null) {
            ProgressBar topBarNetworkProgressBar = (ProgressBar) mainView.findViewById(R.id.topbar_network_progress_bar);
            topBarNetworkProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Hides the image back button and shows a text button coloured by getTopBarColor. A resource
     * id of 0 keeps the button's current text.
     */
    public void setLeftTextButton(View.OnClickListener onClickListener, int textResourceId) {
        View mainView = getView();
        if (mainView != null) {
            ImageButton leftButton = (ImageButton) mainView.findViewById(R.id.topbar_left_image_button);
            Button leftTextButton = (Button) mainView.findViewById(R.id.topbar_left_text_button);

            leftButton.setVisibility(View.GONE);
            leftTextButton.setVisibility(View.VISIBLE);
            leftTextButton.setTextColor(getResources().getColor(getTopBarColor()));

            if (textResourceId != 0) {
                leftTextButton.setText(textResourceId);
            }


            leftTextButton.setOnClickListener(onClickListener);
        }
    }

    /**
     * A drawable id of 0 keeps the button's current image but still shows it and sets the
     * listener.
     */
    public void setRightImageButton(View.OnClickListener onClickListener, int imageDrawableRes) {
        View mainView = getView();
        if (mainView != null) {
            ImageButton rightButton = (ImageButton) mainView.findViewById(R.id.topbar_right_button);
            rightButton.setVisibility(View.VISIBLE);

            if (imageDrawableRes != 0) {
                rightButton.setImageResource(imageDrawableRes);
            }

            rightButton.setOnClickListener(onClickListener);
        }
    }

    public void setRightTextButton(View.OnClickListener onClickListener, @StringRes int textResourceId) {
        View mainView = getView();
        if (mainView != null) {
            Button rightButton = (Button) mainView.findViewById(R.id.topbar_right_text_button);
            rightButton.setVisibility(View.VISIBLE);

            rightButton.setTextColor(getResources().getColor(getTopBarColor()));

            if (textResourceId != 0) {
                rightButton.setText(textResourceId);
            }

            rightButton.setOnClickListener(onClickListener);
        }
    }


    /**
     * textColor is a colour resource id and is resolved here.
     */
    public void setRightTextButtonEnabled(boolean isEnabled, @ColorRes int textColor) {
        View mainView = getView();
        if (mainView != null) {
            Button rightButton = (Button) mainView.findViewById(R.id.topbar_right_text_button);
            rightButton.setEnabled(isEnabled);
            rightButton.setTextColor(getResources().getColor(textColor));
        }
    }

    public void setRightTextButtonText(String text) {
        View mainView = getView();
        if (mainView != null) {
            Button rightButton = (Button) mainView.findViewById(R.id.topbar_right_text_button);
            rightButton.setText(text);
        }
    }

    public void setSecondRightButton(View.OnClickListener onClickListener, int imageDrawableRes) {
        View mainView = getView();
        if (mainView != null) {
            ImageButton rightButton = (ImageButton) mainView.findViewById(R.id.topbar_second_right_button);
            rightButton.setVisibility(View.VISIBLE);

            if (imageDrawableRes != 0) {
                rightButton.setImageResource(imageDrawableRes);
            }

            rightButton.setOnClickListener(onClickListener);
        }
    }

    /**
     * Returns a colour resource id, which callers resolve with getResources().getColor; subclasses
     * override it for their theme.
     */
    public int getTopBarColor() {
        return R.color.blue_top_bar;
    }

    protected void addFragment(Fragment fragment) {
        addFragment(fragment, true);
    }

    /**
     * Adds the fragment over android.R.id.content without removing the current one, and the back
     * stack entry has no name.
     */
    protected void addFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment);

        if (addToBackStack) {
            transaction.addToBackStack(null);
        }

        transaction.commit();
    }

    /**
     * An empty tag adds the fragment without a tag; a non-empty tag replaces whatever is in
     * android.R.id.content. commitAllowingStateLoss lets this run after the activity saved its
     * state, at the cost that the change can be lost if the activity is restored.
     */
    public void addOrReplaceFragment(Fragment fragment, boolean addToBackStack, String tag) {
        FragmentTransaction transaction;
        if (TextUtils.isEmpty(tag)) {
            transaction = getActivity().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment);
        } else {
            transaction = getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(android.R.id.content, fragment, tag);
        }

        if (addToBackStack) {
            transaction.addToBackStack(null);
        }

        transaction.commitAllowingStateLoss();
    }

    /**
     * For example, "1" and "1.0" give true, while "0" and "2" give false. "true" is not a number,
     * so it falls to Boolean.valueOf and gives true, whereas "yes" gives false. Null or empty
     * input gives false.
     */
    protected boolean parseBooleanFlag(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                return Float.valueOf(value).intValue() == 1;
            } catch (NumberFormatException e) {
                return Boolean.valueOf(value);
            }
        }

        return false;
    }

    /**
     * Receives com.belvevia.ACTION_NETWORK_ERROR while the fragment is attached. It shows the
     * Response's user error text in a dialog, and ignores broadcasts that lack the
     * key_response_entity extra or whose text is empty.
     */
    class ErrorReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("key_response_entity")) {
                Response response = (Response) intent.getSerializableExtra("key_response_entity");

                if (!TextUtils.isEmpty(response.getUserResponseError())) {

                    DialogUtils.getInstance().showMessage(getActivity(), response.getUserResponseError());
                }
            }
        }
    }
}
