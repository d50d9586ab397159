/*
 * Reporting form built on the MVP base. The user picks a reason from a radio group and may type a
 * comment, and Send passes both strings to the ConversationPresenter. The presenter then drives
 * the view through the ConversationView callbacks: progress inside the send button, a success
 * toast, or an error snackbar with retry. The close icon and dismissOverlay both leave the screen
 * through the activity's back handling.
 */
package com.belvevia.v2.chat.ui;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvevia.core.ui.BaseMvpFragment;
import com.belvevia.widget.validation.FieldValidationListener;
import com.belvevia.v2.chat.presenter.ConversationPresenter;
import com.belvevia.v2.chat.view.ConversationView;
import com.belvevia.v2.di.component.ReportingComponent;

import rw.babyl.R;

public class ReportingFragment extends BaseMvpFragment<ConversationView, ConversationPresenter, FieldValidationListener<ConversationView>> implements ConversationView
{

    @BindView(R.id.comment_edit_text)
    EditText commentEditText;
    @BindView(R.id.send_button)
    Button sendButton;
    @BindView(R.id.radio_button_group)
    RadioGroup radioButtonGroup;
    @BindView(R.id.send_button_progress_bar)
    ProgressBar sendButtonProgressBar;
    @BindView(R.id.reporting_fragment_layout)
    LinearLayout linearLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        toolbar.setTitle(R.string.title_chat_reporting_screen);
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setNavigationOnClickListener(ReportingFragmentOnClickListener.create(this));
        sendButtonProgressBar.getIndeterminateDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Closing goes through onBackPressed rather than finish, so the activity's own back handling
     * applies.
     */
    void onNavigationClick(View view) {
        getActivity().onBackPressed();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.v2_fragment_reporting;
    }

    /**
     * The cast requires the component found for ReportingComponent.class to be one; otherwise
     * ClassCastException is thrown before any field is injected.
     */
    @Override
    protected void injectDependencies()
    {
        ((ReportingComponent) getComponent(ReportingComponent.class)).inject(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @OnClick
    public void onSendButtonClick(View view)
    {
        // Precondition: a radio option is checked. The reason sent is that button's visible label
        // text, not its id.
        RadioButton radioButton = (RadioButton) getActivity().findViewById(radioButtonGroup.getCheckedRadioButtonId());
        String reason = radioButton.getText().toString();
        String comment = commentEditText.getText().toString();
        // Both strings go to the presenter exactly as typed, with no trimming, and the comment may
        // be empty.
        getPresenter().setConversation(reason, comment);
    }

    @Override
    public void showProgress(int radioButtonId)
    {
        // RadioGroup.check unchecks the previously checked option; an id of -1 clears the
        // selection.
        radioButtonGroup.check(radioButtonId);
    }

    @Override
    public void hideOverlay()
    {
        Toast.makeText(getActivity(), R.string.sending_report_successful, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showEmpty()
    {
        // The snackbar is anchored on the root layout, and its retry action hands control back to
        // the presenter's reload.
        Snackbar.make(linearLayout, R.string.sending_report_error, Snackbar.LENGTH_LONG)
                .setAction(R.string.snack_bar_retry_button_text, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        getPresenter().reload();
                    }
                }).show();
    }

    @Override
    public void showRetry()
    {
        // Clearing the button text leaves the spinner as the only thing showing on the button
        // while sending.
        sendButtonProgressBar.setVisibility(View.VISIBLE);
        sendButton.setText("");
    }

    @Override
    public void hideRetry()
    {
        // INVISIBLE keeps the spinner's layout space, so surrounding views do not shift.
        sendButtonProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void dismissOverlay()
    {
        // Uses the same back path as the close icon.
        getActivity().onBackPressed();
    }

}
