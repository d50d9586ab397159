/*
 * Presents edit and delete choices for a question that was already sent. Before acting on either
 * choice, it fetches the question again to check that it can still be changed. A tap stores the
 * button's view id in pendingActionId, hides the menu and starts a QuestionGet; questionListener
 * hands the fetched state to handleQuestionState, which either restores the menu with an error or
 * runs the stored action. Editing opens AskQuestionActivity once the menu has faded back in, and
 * an OK result from it is passed on to the caller. Deleting sends QuestionCancelPut and returns a
 * result flagged ON_DELETE_QUESTION together with the message.
 */
package com.belvevia.activity.ask;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.belvevia.activity.AskQuestionActivity;
import com.belvevia.activity.BaseActivity;
import com.belvevia.api.request.ask.QuestionCancelPut;
import com.belvevia.api.request.ask.QuestionGet;
import com.belvevia.api.request.base.RequestListenerErrorProcessed;
import com.belvevia.api.request.base.Response;
import com.belvevia.model.Message;
import com.belvevia.utils.ViewUtils;

import rw.babyl.R;

public class EditQuestionActivity extends BaseActivity {

    /**
     * Question being worked on, read from the MESSAGE extra in onCreate. Its id is used for both
     * the fetch and the delete request, and it is returned to the caller after a deletion.
     */
    private Message message;

    /**
     * View id of the tapped button, held while the asynchronous state check is in flight. Zero
     * means no action is waiting, and the field is reset to zero after any check that finds state
     * 1 or lower.
     */
    private int pendingActionId;

    /**
     * Launched for a result so the caller learns of an edit or a deletion through its own
     * onActivityResult.
     */
    public static void start(FragmentActivity activity, Message message) {
        Intent intent = new Intent(activity, EditQuestionActivity.class);
        intent.putExtra("MESSAGE", message);
        activity.startActivityForResult(intent, 1246);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_question);

        Intent intent = getIntent();
        message = (Message) intent.getSerializableExtra("MESSAGE");
    }

    // Passes a successful result of the edit screen back to the caller
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any other result leaves this screen open, so the user can choose again.
        if (resultCode == RESULT_OK) {
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Does nothing for a null response or a response without data.
     */
    private void handleQuestionResponse(Response<Message.Question> questionResponse) {
        if (questionResponse != null && questionResponse.getData() != null) {
            int state = questionResponse.getData().getQuestion().getState();
            handleQuestionState(state);
        }
    }

    private void handleQuestionState(Integer state) {
        // Only a question that has not moved past state 1 can still be changed
        if (state > 1) {
            displayMessage(R.string.ask_edit_error, 11);
            // Fading the menu back in also ends the loading state, because animateMenuWithListener
            // only turns loading on for an alpha of exactly 0.
            animateMenu(findViewById(R.id.edit_question_menu_wrapper), 1f, 120);
        } else {
            if (pendingActionId != 0) {
                switch (pendingActionId) {
                    case R.id.edit_question_edit_button:
                        // The edit screen is not opened here; animationEndListener opens it once
                        // the fade-in has finished.
                        animateMenuWithListener(findViewById(R.id.edit_question_menu_wrapper), 1f, 120, animationEndListener);
                        break;
                    case R.id.edit_question_delete_button:
                        deleteQuestion();
                        break;
                }
            }
            // Cleared so a later response cannot replay the same action.
            pendingActionId = 0;
        }
    }

    public void onModifyQuestionClick(View v) {
        if (!ViewUtils.isNetworkAvailable(this)) {
            displayMessage(R.string.general_offline_error, 11);
        } else {
            // Remembered because the action may only run after the asynchronous state check
            // returns.
            pendingActionId = v.getId();

            QuestionGet questionGet = QuestionGet.newQuestionGet(String.valueOf(message.getId()));
            questionGet.execute(this, questionListener);

            // Hiding the menu with alpha 0 also shows the progress bar and disables the parent
            // layout until a response arrives.
            animateMenu(findViewById(R.id.edit_question_menu_wrapper), 0f, 180);
        }
    }

    private void animateMenu(View menuView, float endAlpha, long duration) {
        animateMenuWithListener(menuView, endAlpha, duration, null);
    }

    /**
     * When hiding, slides the menu down by its own height; when showing at alpha 1, slides it back
     * to offset 0. Any negative duration falls back to 200 ms. The listener is set on the view's
     * animator even when it is null, so a listener from an earlier call is replaced.
     */
    private void animateMenuWithListener(View menuView, float endAlpha, long duration, Animator.AnimatorListener listener) {
        setLoading(endAlpha == 0);

        menuView
                .animate()
                .translationY(endAlpha == 1 ? 0 : menuView.getHeight())
                .setDuration(duration > -1 ? duration : 200L)
                .alpha(endAlpha)
                .setListener(listener);
    }

    /**
     * Shows or removes the progress bar and passes the opposite flag to
     * ViewUtils.setViewGroupEnabled for the parent layout.
     */
    private void setLoading(boolean loading) {
        findViewById(R.id.edit_question_progress_bar).setVisibility(loading ? View.VISIBLE : View.GONE);

        ViewUtils.setViewGroupEnabled((ViewGroup) findViewById(R.id.ask_question_parent_layout), !loading);
    }

    /**
     * The ON_DELETE_QUESTION flag lets the caller tell a deletion from an edit, since both arrive
     * as RESULT_OK.
     */
    private void finishWithDeletion() {
        Intent data = new Intent();
        data.putExtra("ON_DELETE_QUESTION", true);
        data.putExtra("MESSAGE", message);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private void deleteQuestion() {
        // Does the same as setLoading(true), so the screen stays blocked while the cancel request
        // runs.
        findViewById(R.id.edit_question_progress_bar).setVisibility(View.VISIBLE);
        ViewUtils.setViewGroupEnabled((ViewGroup) findViewById(R.id.ask_question_parent_layout), false);
        QuestionCancelPut deletePut = QuestionCancelPut.newDeleteQuestionPut(String.valueOf(message.getId()));
        deletePut.execute(this, deleteListener);
    }


    public void onCancelClick(View v) {
        finish();
    }


    /**
     * On error, shows the message and brings the menu back; on success, closes with the deletion
     * result.
     */
    private final RequestListenerErrorProcessed deleteListener = new RequestListenerErrorProcessed() {

        @Override
        public void onRequestComplete(Response response, String error) {
            if (null != EditQuestionActivity.this) {
                if (!TextUtils.isEmpty(error)) {
                    displayMessage(error, 11);
                    animateMenu(findViewById(R.id.edit_question_menu_wrapper), 1f, 120);
                } else {
                    finishWithDeletion();
                }
            }
        }
    };

    /**
     * Runs when the fade-in that follows an edit choice ends. It opens the editor with the current
     * message, and the editor's result comes back through onActivityResult.
     */
    private Animator.AnimatorListener animationEndListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            AskQuestionActivity.startWithMessage(EditQuestionActivity.this, message, false);
        }
    };

    /**
     * Sends a fetch error to a message plus a restored menu, and a successful fetch to the state
     * check.
     */
    private final RequestListenerErrorProcessed<Message.Question> questionListener = new RequestListenerErrorProcessed<Message.Question>() {
        @Override
        public void onRequestComplete(Response<Message.Question> response, String error) {
            if (null != EditQuestionActivity.this) {
                if (!TextUtils.isEmpty(error)) {
                    displayMessage(error, 11);
                    animateMenu(findViewById(R.id.edit_question_menu_wrapper), 1f, 120);
                } else {
                    handleQuestionResponse(response);
                }
            }
        }
    };

}
