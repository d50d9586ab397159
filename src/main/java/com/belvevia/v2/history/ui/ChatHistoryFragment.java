/*
 * Shows the chat list in a RecyclerView fed by the injected MessageProvider, and carries out
 * HistoryPresenter's view commands: refresh, progress, error with retry, delete menu and opening a
 * chat. The injected chatListItems list is the state it keeps: it is saved to the Bundle in
 * onSaveInstanceState and copied back into that same instance in onActivityCreated, so anything
 * holding the list sees the restored items. The back and retry listeners call back into goBack and
 * onRetryClicked. A delete click is forwarded to the presenter.
 */
package com.belvevia.v2.history.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.belvevia.core.list.adapter.MessageProvider;
import com.belvevia.core.ui.BaseMvpFragment;
import com.belvevia.v2.chat.ui.ChatActivity;
import com.belvevia.v2.chat.di.ChatHistoryComponent;
import com.belvevia.v2.history.model.ChatListItem;
import com.belvevia.v2.history.presenter.HistoryPresenter;
import com.belvevia.v2.history.view.ChatHistoryView;

import java.util.ArrayList;

import javax.inject.Inject;

import org.parceler.Parcels;

import rw.babyl.R;

/**
 * Shows the chat history list, a delete menu for selected chats and retry on load errors, driven
 * by HistoryPresenter.
 */
public class ChatHistoryFragment extends BaseMvpFragment<ChatHistoryView, HistoryPresenter, Object> implements MenuItem.OnMenuItemClickListener, ChatHistoryView {

    @BindView(R.id.chat_history_fragment_layout) ViewGroup linearLayoutRootContainer;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.chat_history_progress_bar) ProgressBar progressBar;

    @Inject MessageProvider adapter;
    /**
     * Kept as the same object across restore; onActivityCreated copies into it rather than
     * replacing the reference.
     */
    @Inject ArrayList<ChatListItem> chatListItems;

    private MenuItem deleteMenuItem;

    @Override
    protected int getLayoutId() {
        return R.layout.v2_fragment_chat_history;
    }

    @Override
    protected void injectDependencies() {
        ChatHistoryComponent component = getComponent(ChatHistoryComponent.class);
        component.inject(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        // Restore the list saved in onSaveInstanceState into the injected instance
        if (savedInstanceState != null) {
            ArrayList<ChatListItem> items = Parcels.unwrap(savedInstanceState.getParcelable("CHAT_LIST_ITEMS"));
            // Compares identity: if unwrap handed back this very list, clearing it first would
            // empty it before addAll copies from it.
            if (items != chatListItems) {
                chatListItems.clear();
                chatListItems.addAll(items);
            }
        }

        // Restoring happens before the super call, so the injected list already holds the saved
        // items when that call runs.
        super.onActivityCreated(savedInstanceState);
        toolbar.setTitle(R.string.title_chat_history_screen);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(BackClickListener.create(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    void goBack(View v) {
        getActivity().onBackPressed();
    }

    @Override
    public void refreshChatList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshChatItem(int position) {
        // Redraws only the row at this adapter position instead of rebinding the whole list.
        adapter.notifyItemChanged(position);
    }

    @Override
    public void showError() {
        // LENGTH_INDEFINITE keeps the error visible until it is dismissed or Retry is tapped;
        // Retry calls presenter.refresh.
        Snackbar.make(
            linearLayoutRootContainer,
            R.string.chat_history_error,
            Snackbar.LENGTH_INDEFINITE
        )
            .setAction(getString(R.string.general_retry), RetryClickListener.create(this))
            .show();
    }

    void onRetryClicked(View v) {
        getPresenter().refresh();
    }

    @Override
    public void showDeleteMenu() {
        // The empty-menu check makes repeated calls harmless: the delete item is inflated and
        // wired only once until hideDeleteMenu clears it.
        if (toolbar.getMenu().size() == 0) {
            toolbar.inflateMenu(R.menu.v2_menu_item_delete);
            deleteMenuItem = toolbar.getMenu().findItem(R.id.action_delete);
            deleteMenuItem.setOnMenuItemClickListener(this);
            toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.warm_grey));
        }
    }

    @Override
    public void hideDeleteMenu() {
        // Clearing the whole menu resets the size to zero, so the next showDeleteMenu inflates it
        // again and restores the grey background.
        toolbar.getMenu().clear();
        toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_primary));
    }

    @Override
    public void openChat(String conversationId) {
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("CONVERSATION_ID", conversationId);
        // With SINGLE_TOP, a ChatActivity already on top of the task gets this intent through
        // onNewIntent instead of a second instance being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_delete) {
            getPresenter().deleteSelected();
        }
        // Returning false leaves the click unconsumed, so the normal menu handling still runs
        // after the delete is sent to the presenter.
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same key that onActivityCreated reads, so renaming one side breaks restore.
        outState.putParcelable("CHAT_LIST_ITEMS", Parcels.wrap(chatListItems));
    }
}
