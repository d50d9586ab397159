/*
 * Hosts the chat screen. It sets up the toolbar with a history menu item and up navigation, and
 * holds the ChatComponent that the fragments inject from. The component is set either by
 * buildComponent, which creates a new graph, or by initComponent, which takes one from the
 * retained provider. injectComponent dereferences it, so one of these two must run first.
 * Successful activity results are forwarded to the chat fragment, and permission results for
 * request 106 are posted on the event bus.
 */
package com.belvevia.v2.chat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvevia.core.di.ComponentProvider;
import com.belvevia.core.ui.BaseActivity2;
import com.belvevia.v2.chat.model.SelectedIndices;
import com.belvevia.v2.di.DependencyGraph;
import com.belvevia.v2.chat.di.ChatComponent;
import com.belvevia.v2.chat.di.DaggerChatComponent;
import com.belvevia.v2.chat.di2.ChatModule;
import com.belvevia.v2.chat.di2.ChatModule2;
import com.belvevia.v2.chat.di2.ChatNetworkModule;
import com.belvevia.v2.history.ui.ChatHistoryActivity;
import com.belvevia.v2.ui.base.App;

import rw.babyl.R;

public class ChatActivity extends BaseActivity2
        implements MenuItem.OnMenuItemClickListener, ComponentProvider {

    /**
     * Used only when a permission result arrives, so it must be set before then.
     */
    javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private ChatComponent component;
    private MenuItem historyItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding fills toolbar, so it has to come before the toolbar calls below or they hit a
        // null field.
        ButterKnife.bind(this);

        toolbar.inflateMenu(R.menu.v2_menu_item_history);
        toolbar.setTitle(R.string.title_chat_screen);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(this::onNavigateUpClicked);

        // The item exists only because the menu was inflated above, so that inflation must stay
        // first.
        historyItem = toolbar.getMenu().findItem(R.id.action_chat_history);
        historyItem.setOnMenuItemClickListener(this);
    }

    final void onNavigateUpClicked(View view) {
        NavUtils.navigateUpFromSameTask(this);
    }

    @Override
    protected void initComponent() {
        // The retained provider must hold a ChatComponent, or this cast throws.
        component = (ChatComponent) getRetainedComponentProvider().getComponent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.v2_activity_chat;
    }

    @Override
    protected void injectComponent() {
        component.inject(this);
    }

    /**
     * Builds a fresh component graph; initComponent is the path for reusing a held one.
     */
    @Override
    protected void buildComponent() {
        component = DaggerChatComponent.builder()
            .applicationComponent(App.getAppComponent())
            .activityComponent(DependencyGraph.coreComponent(this))
            .chatUIModule(new ChatModule())
            .chatDataModule(new ChatModule2())
            .chatNetworkModule(new ChatNetworkModule())
            .build();
    }

    public ChatComponent getComponent() {
        return component;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are passed down. Cancelled ones stop here and never reach the
        // fragment.
        if (resultCode == RESULT_OK) {
            // The fragment is found by its container id. If none is attached, the result is
            // dropped.
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.fragment_chat);
            if (f != null) {
                f.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only request 106 is handled. Its grant results are wrapped in a SelectedIndices
            // event, and every other code is ignored.
            case 106:
                eventBusProvider.get().post(new SelectedIndices(grantResults));
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_chat_history) {
            startActivity(new Intent(this, ChatHistoryActivity.class));
        }

        // Returning false reports the click as not consumed, even after the history screen has
        // been started.
        return false;
    }
}
