package com.belvevia.view.monitor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvevia.controllers.FeatureActionsController;

import rw.babyl.R;

/**
 * This layout shows up to three different action buttons (each button with a title right aligned related to the button)
 * <p/>
 * This layout inflate the corresponding xml file depending on the number of actions passed to it, when inflated we
 * need to call one of the setup actions methods and hide() method will be called when needed
 */
public class FeatureActionsLayout extends LinearLayout {

    public FeatureActionsLayout(Context context) {
        super(context);
    }

    public FeatureActionsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeatureActionsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Inflate the necessary view depending on the number of actions passed to us.
     *
     * @param numberOfActions the number of actions that needs to be drawn.
     */
    public void inflateActions(int numberOfActions) {
        // Inflate our UI from its XML layout description.

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        setOrientation(LinearLayout.VERTICAL);
        // Fewer than three actions use the short layout; three or more use the long one. Zero or
        // negative counts also get the short layout.
        if (numberOfActions < 3) {
            // Passing this as the root attaches the inflated children straight into this layout,
            // so calling this twice stacks a second copy.
            inflater.inflate(R.layout.view_feature_actions_short_layout, this);
        } else {
            inflater.inflate(R.layout.view_feature_actions_long_layout, this);
        }

    }

    /**
     * Setup the feature add button.
     */
    public void setupAddAction(final FeatureActionsController.FeatureActionCallback callback, String title) {
        // Only call this after inflateActions, because the text and button ids exist only once a
        // layout has been inflated.
        setTextById(title, R.id.feature_action_add_right_text_view);
        // Make view visible.
        findViewById(R.id.feature_action_add_relative_layout).setVisibility(VISIBLE);
        // The add button reports as the third action, not the first, so the callback order does
        // not follow the setup order.
        setButtonBackground(R.id.feature_action_add_image_button, R.drawable.ic_feature_action_plus).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onThirdAction();
            }
        });
    }

    /**
     * Setup the feature sync action
     */
    public void setupSyncAction(final FeatureActionsController.FeatureActionCallback callback, String title) {
        setTextById(title, R.id.feature_action_sync_right_text_view);
        // Make view visible.
        findViewById(R.id.feature_action_sync_relative_layout).setVisibility(VISIBLE);
        // The sync button reports as the first action.
        setButtonBackground(R.id.feature_action_sync_image_button, R.drawable.ic_feature_action_sync).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onFirstAction();
            }
        });
    }

    /**
     * Setup the feature kit action.
     */
    public void setupKitAction(final FeatureActionsController.FeatureActionCallback callback, String title) {
        setTextById(title, R.id.feature_action_kit_right_text_view);

        // Make view visible.
        findViewById(R.id.feature_action_kit_relative_layout).setVisibility(VISIBLE);
        // The kit button reports as the second action.
        setButtonBackground(R.id.feature_action_kit_image_button, R.drawable.ic_feature_action_kit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onSecondAction();
            }
        });
    }

    /**
     * Hiding the view if there are no feature actions to show
     */
    public void hide() {
        // GONE, unlike INVISIBLE, frees the space the layout took in its parent.
        setVisibility(GONE);
    }

    /**
     * Returns the button so that callers can chain the click listener after setting its drawable.
     */
    private ImageButton setButtonBackground(int componentId, int imageDrawableId) {
        ImageButton imageButton = (ImageButton) findViewById(componentId);
        imageButton.setBackgroundResource(imageDrawableId);
        return imageButton;
    }

    private void setTextById(String text, int componentId) {
        TextView textView = (TextView) findViewById(componentId);
        textView.setText(text);
    }

}
