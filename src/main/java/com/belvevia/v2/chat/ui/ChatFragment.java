/*
 * Serves as the chat screen's view for its presenter. It shows the message list in a RecyclerView,
 * swaps the input widget inside the bottom container, and turns list changes into adapter
 * notifications that scroll to the newest row. Results from the camera, the gallery and the web
 * screen arrive through the host activity and go to the presenter. Network errors raise a snackbar
 * with a retry action, which is held back until at least two seconds have passed since the last
 * retry tap. Session and input state are restored in onActivityCreated and saved in
 * onSaveInstanceState.
 */
package com.belvevia.v2.chat.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.transition.AutoTransition;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.belvevia.core.list.adapter.MessageProvider;
import com.belvevia.core.data.collection.DataSet;
import com.belvevia.core.ui.BaseMvpFragment;
import com.belvevia.widget.validation.FieldValidationListener;
import com.belvevia.v2.chat.model.ChatItem;
import com.belvevia.v2.chat.net.SyncRequest;
import com.belvevia.v2.chat.presenter.AskInputPresenter;
import com.belvevia.v2.chat.presenter.ChatPresenter;
import com.belvevia.v2.chat.repository.AttachmentRepository;
import com.belvevia.v2.chat.repository.ConversationMeta;
import com.belvevia.v2.chat.repository.ReplyRepository;
import com.belvevia.v2.chat.view.ChatView;
import com.belvevia.v2.chat.widget.AskTextViewInputWidget;
import com.belvevia.v2.chat.widget.DateViewInputWidget;
import com.belvevia.v2.chat.widget.NonScrollingOptionsWidget;
import com.belvevia.v2.chat.widget.ScrollingOptionsWidget;
import com.belvevia.v2.chat.widget.TextInputWidget;
import com.belvevia.v2.chat.widget.WeightViewInputWidget;
import com.belvevia.v2.chat.widget.WidgetType;
import com.belvevia.v2.chat.di.ChatComponent;
import com.belvevia.v2.preferences.AppPreferences;
import com.belvevia.v2.util.IntentFactory;

import rw.babyl.R;

public class ChatFragment
        extends BaseMvpFragment<ChatView, ChatPresenter, FieldValidationListener<ChatView>>
        implements ChatView {

    @BindView(R.id.list)
    RecyclerView recyclerView;
    @BindView(R.id.chat_widget_container)
    FrameLayout widgetContainer;
    @BindView(R.id.coordinator)
    ViewGroup coordinatorView;

    MessageProvider<ChatItem> adapter;

    javax.inject.Provider<AskInputPresenter> analyticsProvider;

    AppPreferences photoPathStore;

    ReplyRepository sessionStore;

    ConversationMeta intentReader;

    AttachmentRepository inputStateSaver;

    IntentFactory intentFactory;

    private LinearLayoutManager layoutManager;
    private WidgetType widgetType = WidgetType.NONE;

    /**
     * Time of the last retry tap in milliseconds. It starts at 0, so the first error appears
     * immediately.
     */
    private long lastRetryTime;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // A saved bundle takes priority. The launching intent is read only on a fresh start, and
        // only when the intent reader reports pending data.
        if (savedInstanceState != null) {
            sessionStore.restoreState(savedInstanceState);
            inputStateSaver.restoreState(savedInstanceState);
        } else if (intentReader.isPending()) {
            sessionStore.restoreFromIntent(getActivity().getIntent());
        }

        // Applied after the restore, so a non-null conversation id from the intent reader replaces
        // any restored one.
        String prompt = intentReader.getConversationId();
        if (prompt != null) {
            sessionStore.setConversationId(prompt);
        }

        // Both stores are restored before the base-class call and before the adapter is attached.
        super.onActivityCreated(savedInstanceState);
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.v2_fragment_chat;
    }

    @Override
    protected void injectDependencies() {
        ((ChatComponent) getComponent(ChatComponent.class)).inject(this);
    }

    @Override
    public void showMessages(DataSet<ChatItem> provider) {
        // Replaces the whole data source and redraws every row.
        adapter.setProvider(provider);
        adapter.notifyDataSetChanged();
    }

    private void scrollToLatest() {
        // Scrolls to the last index, which is the newest message.
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    public void onItemsInserted(int position, int itemCount) {
        // The second argument is itemCount minus position, so itemCount acts as an end index. For
        // example, position 3 and itemCount 5 notifies two rows, 3 and 4. The same arithmetic is
        // used for changes and removals.
        adapter.notifyItemRangeInserted(position, itemCount - position);
        scrollToLatest();
    }

    @Override
    public void onItemsChanged(int position, int itemCount) {
        adapter.notifyItemRangeChanged(position, itemCount - position);
        scrollToLatest();
    }

    @Override
    public void onLastItemChanged() {
        // Refreshes only the last row, and unlike the range callbacks it does not scroll.
        adapter.notifyItemChanged(adapter.getItemCount() - 1);
    }

    @Override
    public void onItemsRemoved(int position, int itemCount) {
        adapter.notifyItemRangeRemoved(position, itemCount - position);
        scrollToLatest();
    }

    @Override
    public void showWidget(WidgetType widget) {
        // The keyboard is hidden for every widget type, including NONE.
        hideKeyboard();
        // Stays null for NONE and default, so only the NONE branch clears the container without
        // adding anything.
        ViewGroup ask = null;
        switch (widget) {
            case ASK_PHOTO_INPUT:
                // Inflated without attaching, then injected from the ChatComponent. It is added to
                // the container only in the block below. Each of the following widget cases
                // follows the same pattern.
                ask = (AskTextViewInputWidget) LayoutInflater.from(getActivity()).inflate(
                        widget.getLayoutRes(), widgetContainer, false);
                ((ChatComponent) getComponent(ChatComponent.class)).inject((AskTextViewInputWidget) ask);
                break;
            case TEXT_INPUT:
                ask = (TextInputWidget) LayoutInflater.from(getActivity()).inflate(
                        widget.getLayoutRes(), widgetContainer, false);
                ((ChatComponent) getComponent(ChatComponent.class)).inject((TextInputWidget) ask);
                break;
            case SCROLLING_OPTIONS:
                ask = (ScrollingOptionsWidget) LayoutInflater.from(getActivity()).inflate(
                        widget.getLayoutRes(), widgetContainer, false);
                ((ChatComponent) getComponent(ChatComponent.class)).inject((ScrollingOptionsWidget) ask);
                break;
            case NON_SCROLLING_OPTIONS:
                ask = (NonScrollingOptionsWidget) LayoutInflater.from(getActivity()).inflate(
                        widget.getLayoutRes(), widgetContainer, false);
                ((ChatComponent) getComponent(ChatComponent.class)).inject((NonScrollingOptionsWidget) ask);
                break;
            case WEIGHT_WIDGET_INPUT:
                ask = (WeightViewInputWidget) LayoutInflater.from(getActivity()).inflate(
                        widget.getLayoutRes(), widgetContainer, false);
                ((ChatComponent) getComponent(ChatComponent.class)).inject((WeightViewInputWidget) ask);
                break;
            case DATE_WIDGET_INPUT:
                ask = (DateViewInputWidget) LayoutInflater.from(getActivity()).inflate(
                        widget.getLayoutRes(), widgetContainer, false);
                ((ChatComponent) getComponent(ChatComponent.class)).inject((DateViewInputWidget) ask);
                break;
            case NONE:
                // Transitions need KitKat or later. Older devices just clear the container with no
                // animation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Transition transition = new AutoTransition();
                    TransitionManager.beginDelayedTransition(widgetContainer, transition);
                }
                widgetContainer.removeAllViews();
                break;
            default:
                break;
        }

        if (ask != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Transition transition = TransitionInflater.from(getContext())
                        .inflateTransition(R.transition.widget_transition);
                // The delayed transition starts before the views change, so removing the old
                // widget and adding the new one animate together.
                TransitionManager.beginDelayedTransition(widgetContainer, transition);
                widgetContainer.removeAllViews();
                widgetContainer.addView(ask);
            } else {
                widgetContainer.removeAllViews();
                widgetContainer.addView(ask);
            }
        }
    }

    private void hideKeyboard() {
        // If nothing has focus there is no window token to hide the keyboard from, and the call is
        // skipped.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm =
                    (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void showReportingDialog(final String elementId) {

        new AlertDialog.Builder(getContext())
                .setTitle(R.string.reporting_dialog_title)
                .setItems(R.array.reporting_dialog_options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the first option, at index 0, acts. Any other choice just closes
                        // the dialog.
                        if (which == 0) {
                            getPresenter().showStatusText(elementId);
                        }

                    }
                })
                .show();
    }

    @Override
    public void navigateToReporting(String elementId) {
        Intent intent = intentFactory.createReportingIntent(getContext());
        intent.putExtra("elementId", elementId);
        // Request code 1010 has no case in onActivityResult below, so its result is not acted on
        // here.
        startActivityForResult(intent, 1010);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 1 and 2 are started on the host activity by ChatImageSourceDialogFragment.
        // ChatActivity passes them here only on RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // photo taken with the camera
                case 1:
                    // The URI comes from preferences, where launchCamera stored it before starting
                    // the camera. The result data is not used for this case.
                    Uri imagePath = Uri.parse(photoPathStore.getPhotoUri());
                    getPresenter().onAttachmentPicked(imagePath);
                    break;

                // images picked from the gallery
                case 2:
                    // A multi-select returns ClipData, while a single pick may come only as
                    // getData. Both are passed on for the presenter to choose.
                    ClipData clipData = data.getClipData();
                    Uri imageFile = data.getData();
                    getPresenter().onClipPicked(clipData, imageFile);
                    break;

                // result of the web activity
                case 3:
                    Bundle bundle = data.getExtras();
                    String articleId = bundle.getString(WebActivity.EXTRA_INTERACTION_ELEMENT_ID);
                    getPresenter().onLeafletInteraction(articleId);
                    break;
            }
        }
    }

    @Override
    public void onNetworkError(final SyncRequest request) {
        // If the error comes more than 2000 ms after the last retry tap, the snackbar shows at
        // once. Otherwise it is delayed until 2000 ms after the tap: an error 500 ms after a tap
        // is shown 1500 ms later.
        long turnAroundTime = System.currentTimeMillis() - lastRetryTime;
        if (turnAroundTime > 2 * 1000) {
            showNetworkErrorSnackbar(request);
        } else {
            coordinatorView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showNetworkErrorSnackbar(request);
                }
            }, 2 * 1000 - turnAroundTime);
        }
    }

    @Override
    public void showSnackbar(@StringRes int message) {
        Snackbar.make(coordinatorView, message, Snackbar.LENGTH_LONG).show();
    }

    private void showNetworkErrorSnackbar(final SyncRequest request) {
        // The later setDuration overrides LENGTH_LONG, so the snackbar stays until it is dismissed
        // or replaced.
        Snackbar.make(coordinatorView, R.string.networking_error, Snackbar.LENGTH_LONG)
                .setAction(R.string.actions_retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Recorded before resending, so the next onNetworkError measures its delay
                        // from this tap.
                        lastRetryTime = System.currentTimeMillis();
                        getPresenter().onMessageSendResult(request);
                    }
                })
                .setDuration(Snackbar.LENGTH_INDEFINITE)
                .show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves into the same bundle keys that onActivityCreated restores from.
        sessionStore.saveState(outState);
        inputStateSaver.saveState(outState);
    }
}
