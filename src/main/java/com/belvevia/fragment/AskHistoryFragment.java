/*
 * Shows the user's asked questions as a list loaded from the server, opens one on tap and lets a
 * swipe hide one. onActivityCreated starts the list request, and its listener either filters the
 * messages into a MessageAdapter or puts text into the empty view. A swipe goes through the
 * callbacks built in setupSwipeListener. Open or in-progress questions are refused with a dialog;
 * any other question is copied, sent to the hide endpoint and removed from the adapter. When the
 * hide response names the question this fragment was created with, openHomeOnBack makes back
 * navigation go to the home screen, and results from QuestionActivity update or remove the
 * matching row.
 */
package com.belvevia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.belvevia.activity.ask.QuestionActivity;
import com.belvevia.adapter.MessageAdapter;
import com.belvevia.api.request.ask.QuestionListGet;
import com.belvevia.api.request.base.RequestListenerErrorProcessed;
import com.belvevia.api.request.base.Response;
import com.belvevia.api.request.base.ResponseList;
import com.belvevia.api.request.base.Urls;
import com.belvevia.dialog.MessageDialog;
import com.belvevia.model.Message;
import com.belvevia.utils.AppLogger;
import com.belvevia.utils.GsonFactory;
import com.belvevia.utils.ViewUtils;
import com.belvevia.utils.network.ForceUpdateJsonObjectRequest;
import com.belvevia.utils.resources.AppStrings;
import com.belvevia.v2.ui.base.App;
import com.belvevia.v2.util.IntentFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rw.babyl.R;

public class AskHistoryFragment extends TopBarFragment implements MessageAdapter.UndoListener {

    public static final String TAG = AskHistoryFragment.class.getSimpleName();

    /**
     * Set by the members injector when onCreate calls inject; onBackRequested uses it to build the
     * home intent.
     */
    IntentFactory navigator;

    private ListView listView;
    private MessageAdapter adapter;
    /**
     * Row whose swipe dismiss is pending, or -1 for none. Item clicks on this row are ignored, so
     * a tap on the row being swiped does not also open it.
     */
    private int swipedPosition = -1;
    private com.hudomju.swipe.SwipeToDismissTouchListener<com.hudomju.swipe.adapter.ListViewAdapter> swipeTouchListener;
    /**
     * Set once a hide response matches the question passed to newInstance; from then on back goes
     * to home instead of the normal back step.
     */
    private boolean openHomeOnBack;

    private final RequestListenerErrorProcessed<ResponseList<Message>> questionListListener
            = new RequestListenerErrorProcessed<ResponseList<Message>>() {
        @Override
        public void onRequestComplete(Response<ResponseList<Message>> response, String userResponseMessage) {
            // Skips all work once the activity is gone or finishing. Progress is hidden before the
            // view check, because showProgress itself tolerates a missing view.
            if (getActivity() != null && !getActivity().isFinishing()) {
                showProgress(false);
                if (getView() == null) {
                    return;
                }
                // An empty user message means success and the list is shown; otherwise the
                // server's message becomes the empty-view text.
                if (TextUtils.isEmpty(userResponseMessage)) {
                    showQuestions(response);
                } else {
                    listView.setEmptyView(createEmptyView(userResponseMessage));
                }
            }
        }
    };

    private final
    com.belvevia.api.request.base.Response.ErrorListener errorListener = new com.belvevia.api.request.base.Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Used for any request sent with this listener, which includes the hide request; it
            // hides progress and shows a generic error toast.
            if (getActivity() != null) {
                showProgress(false);
                Toast.makeText(App.getInstance(), AppStrings.getString3(R.string.mm_general_unknown_error),
                        Toast.LENGTH_SHORT).show();
            }
        }
    };

    private final com.belvevia.api.request.base.Response.Listener<JSONObject> hideResponseListener
            = new com.belvevia.api.request.base.Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject response) {
            handleHideResponse(response);
        }

        public void handleHideResponse(JSONObject response) {
            AppLogger.logWarning(TAG, response.toString());

            if (getActivity() != null) {
                // Only fragments made by newInstance carry arguments, so only they can match the
                // hidden question and switch back navigation to home.
                if (getArguments() != null) {
                    checkCurrentQuestionHidden(response);
                }
                showProgress(false);
                AppLogger.logWarning(TAG, "question was hidden");
            }
        }
    };


    /**
     * Reads the MESSAGE argument and sets openHomeOnBack when the question parsed from the hide
     * response has an id that compares equal to it. It assumes getArguments is non-null, which its
     * caller checks first.
     */
    private void checkCurrentQuestionHidden(JSONObject jsonObject) {
        Message currentMessage = (Message) getArguments().getSerializable("MESSAGE");
        if (currentMessage != null && jsonObject != null) {
            Message forQuestion = parseQuestion(jsonObject);
            if (forQuestion != null && currentMessage.getId().compareTo(forQuestion.getId()) == 0) {
                openHomeOnBack = true;
            }
        }
    }

    /**
     * Expects a body shaped like {"data":{"question":{...}}}, and the question object is turned
     * back into JSON text and mapped to Message by the shared Gson. getJSONObject throws
     * JSONException when a key is missing or is not an object; that exception is caught and
     * logged, so such a body gives null.
     */
    private Message parseQuestion(JSONObject jsonObject) {
        Message parseMessage = null;
        try {
            JSONObject data = jsonObject.getJSONObject("data");
            if (data != null) {
                JSONObject questionObject = data.getJSONObject("question");
                if (questionObject != null) {
                    parseMessage = GsonFactory.getGson().fromJson(questionObject.toString(), Message.class);
                }
            }
        } catch (JSONException e) {
            if (e != null && e.getMessage() != null) {
                AppLogger.logError(TAG, e.getMessage(), e);
            }
        }
        return parseMessage;
    }

    /**
     * Stores the message under MESSAGE, the key that checkCurrentQuestionHidden reads back.
     */
    public static AskHistoryFragment newInstance(Message message) {
        Log.e(TAG, "getNewInstance()");
        AskHistoryFragment fragment = new AskHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("MESSAGE", message);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The first non-empty load creates the adapter with this fragment as the undo listener, and
     * later loads append to it and notify it. If nothing survives filtering, the empty view shows
     * the empty-history text and the adapter is left as it was.
     */
    private void showQuestions(Response<ResponseList<Message>> response) {
        List<Message> messages = response.getData().getList();
        messages = filterVisibleMessages(messages);
        if (messages.isEmpty()) {
            listView.setEmptyView(createEmptyView(AppStrings.getString3(R.string.ask_history_empty)));
        } else {
            if (adapter == null) {
                adapter = new MessageAdapter(getActivity(), messages, this);
                listView.setAdapter(adapter);
            } else {
                adapter.addAll(messages);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Removes from a copy so the loop over the original list is not disturbed. A message is kept
     * only when its state is 3 or more and its read value is non-zero. For example, state 4 with
     * read 1 stays, while state 2, or state 4 with read 0, is dropped.
     */
    private List<Message> filterVisibleMessages(List<Message> messages) {
        List<Message> copyList = new ArrayList<>(messages);
        for (Message message : messages) {
            if (!(message.getState() >= 3 && message.getReadAsInt() != 0)) {
                copyList.remove(message);
            }
        }
        return copyList;
    }

    /**
     * Reuses the layout's android.R.id.empty TextView and sets its text, so it needs the
     * fragment's view to exist.
     */
    private TextView createEmptyView(String text) {
        TextView view = (TextView) getView().findViewById(android.R.id.empty);
        view.setText(text);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs here so navigator is set before any back press can reach onBackRequested.
        App.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ask_history, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showProgress(true);
        // Asks for the question list with arguments 0 and 1000 in a single call. Progress stays
        // visible until the list listener hides it.
        QuestionListGet
                .newQuestionListGet(0, 1000)
                .execute(getActivity(), questionListListener);
    }

    private void showHidingError() {
        MessageDialog dialog = MessageDialog.newInstance(AppStrings.getString3(R.string.ask_history_hiding_error));
        // Shows the dialog only when no fragment with this tag is already in the fragment manager,
        // so repeated refused swipes don't stack dialogs.
        boolean singleInstance = getFragmentManager().findFragmentByTag(MessageDialog.TAG) == null;
        if (singleInstance) {
            dialog.show(getFragmentManager(), MessageDialog.TAG);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = (ListView) view.findViewById(R.id.fragment_ask_history_list_view);
        // The swipe listener must exist before it is attached as the touch listener and before its
        // scroll listener is made and cast to AbsListView.OnScrollListener.
        setupSwipeListener();
        listView.setOnTouchListener(swipeTouchListener);
        listView.setOnScrollListener((AbsListView.OnScrollListener) swipeTouchListener.makeScrollListener());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (swipedPosition != position) {
                    // While a dismiss is pending, a tap on another row undoes it instead of
                    // opening a question.
                    if (swipeTouchListener.existPendingDismisses()) {
                        swipeTouchListener.undoPendingDismiss();
                    } else {
                        Message message = adapter.getItem(position);
                        openQuestion(message);
                    }
                }
            }
        });
        // ListView shows this view in place of the list until an adapter with rows is set.
        listView.setEmptyView(view.findViewById(android.R.id.empty));
        setTitle(AppStrings.getString3(R.string.ask_history));
    }

    @Override protected void onBackRequested() {
        // After the current question was hidden, back starts the home intent with
        // FLAG_ACTIVITY_CLEAR_TASK instead of the usual back step.
        if (openHomeOnBack) {
            Intent intent = navigator.createHomeIntent(getActivity());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            super.onBackRequested();
        }
    }

    private void setupSwipeListener() {
        swipeTouchListener = new com.hudomju.swipe.SwipeToDismissTouchListener<>(
                new com.hudomju.swipe.adapter.ListViewAdapter(listView),
                new com.hudomju.swipe.SwipeToDismissTouchListener.DismissCallbacks<com.hudomju.swipe.adapter.ListViewAdapter>() {
                    @Override
                    public boolean canDismiss(int position) {
                        // Every row may be swiped; refusal happens later, in onPendingDismiss.
                        return true;
                    }

                    @Override
                    public void onDismiss(com.hudomju.swipe.adapter.ListViewAdapter adapter, int position) {
                        // Runs when a dismiss completes. It clears the pending row, hides the
                        // question, and shows the empty-history text if the list is now empty.
                        swipedPosition = -1;
                        hideQuestionAt(position);
                        if (getActivity() != null && AskHistoryFragment.this.adapter.isEmpty()) {
                            listView.setEmptyView(createEmptyView(AppStrings.getString3(R.string.ask_history_empty)));
                        }
                    }

                    @Override
                    public void onPendingDismiss(int opened) {
                        // Records the pending row. Open and in-progress questions are snapped back
                        // at once and the hiding error dialog is shown.
                        swipedPosition = opened;
                        final Message message = adapter.getItem(opened);
                        if (isHidable(message)) {
                            swipeTouchListener.undoPendingDismiss();
                            showHidingError();
                        }
                    }
                });
    }

    /**
     * When offline, only a toast is shown and the row stays. When online, the message is copied
     * before removeItem, so the request still has its data after the row is gone. The row is
     * removed without waiting for the server's reply.
     */
    private void hideQuestionAt(int position) {
        if (ViewUtils.isNetworkAvailable(App.getInstance())) {
            showProgress(true);
            final Message message = adapter.getItem(position).createCopy();
            sendHideRequest(message);
            this.adapter.removeItem(position);
        } else {
            Toast.makeText(App.getInstance(), AppStrings.getString3(R.string.general_offline_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True for the open and in-progress states, the states whose swipe is refused in
     * onPendingDismiss.
     */
    private boolean isHidable(Message message) {
        return message.getState() == Message.IN_PROGRESS_STATE_ID || message.getState() == Message.OPEN_STATE_ID;
    }

    private void sendHideRequest(Message message) {
        // Returns without sending anything for messages that isHidable accepts.
        if (isHidable(message)) return;
        // The %s in the path is filled with the message id, and the request is a PUT with no body
        // whose replies go to hideResponseListener or errorListener.
        String url = Urls.get("/mobile/question/hide/%s");
        url = String.format(url, message.getId());
        ForceUpdateJsonObjectRequest request = new ForceUpdateJsonObjectRequest(Request.Method.PUT, url, null,
                hideResponseListener, errorListener);
        App.getInstance().getRequestQueue().add(request);
    }

    private void openQuestion(Message message) {
        Intent intent = new Intent(getActivity(), QuestionActivity.class);

        // QuestionActivity can hand the message back under the same key, which onActivityResult
        // reads.
        intent.putExtra("MESSAGE", message);
        intent.putExtra("IS_RATING_AVAILABLE", false);
        intent.putExtra("IS_ASK_MODULE_LAUNCHED", false);
        // The request code 1246 is the one that onActivityResult matches.
        startActivityForResult(intent, 1246);
    }

    @Override
    public int getTopBarColor() {
        return R.color.grey;
    }

    @Override
    public void onPause() {
        // Processes any pending swipe before pausing, so a row is not left mid-dismiss when the
        // user leaves.
        if (swipeTouchListener.existPendingDismisses()) {
            swipeTouchListener.processPendingDismisses();
        }
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With request code 1246 and ON_DELETE_QUESTION unset, the row is replaced by the returned
        // message. Any result with ON_DELETE_QUESTION set removes the row. In every case the
        // result code and data are passed on as the activity's own result.
        if (requestCode == 1246 && data != null && !data.getBooleanExtra("ON_DELETE_QUESTION", false)) {
            Message message = (Message) data.getSerializableExtra("MESSAGE");
            if (message != null) {
                restoreQuestion(message);
            }
        } else if (data != null && data.getBooleanExtra("ON_DELETE_QUESTION", false)) {
            removeQuestion((Message) data.getSerializableExtra("MESSAGE"));
        }
        getActivity().setResult(resultCode, data);
    }

    /**
     * Finds the row with adapter.getPosition; when the list becomes empty, the empty-history text
     * is shown.
     */
    private void removeQuestion(Message message) {
        int pos = adapter.getPosition(message);
        adapter.removeItem(pos);
        adapter.notifyDataSetChanged();
        if (adapter.getCount() == 0) {
            listView.setEmptyView(createEmptyView(AppStrings.getString3(R.string.ask_history_empty)));
        }
    }

    /**
     * Removing and inserting at the same index swaps in the updated message while keeping its
     * place in the list.
     */
    private void restoreQuestion(Message message) {
        int pos = adapter.getPosition(message);
        adapter.removeItem(pos);
        adapter.insert(message, pos);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onUndo() {
        if (swipeTouchListener.existPendingDismisses()) {
            swipeTouchListener.undoPendingDismiss();
        }
    }
}
