/*
 * Supplies the chat history screen's layout and its ChatHistoryComponent. The component either
 * comes from the retained component provider or is built fresh from the application and core
 * components. Fragments then take it from getComponent and inject from it.
 */
package com.belvevia.v2.history.ui;

import com.belvevia.core.di.ComponentProvider;
import com.belvevia.core.ui.BaseActivity2;
import com.belvevia.v2.di.DependencyGraph;
import com.belvevia.v2.chat.di.ChatHistoryComponent;
import com.belvevia.v2.chat.di.DaggerChatHistoryComponent;
import com.belvevia.v2.chat.di2.ChatHistoryModule;
import com.belvevia.v2.ui.base.App;

import rw.babyl.R;

/**
 * Hosts the chat history screen and owns the component its fragments inject from via
 * getComponent.
 */
public class ChatHistoryActivity extends BaseActivity2 implements ComponentProvider {

    private ChatHistoryComponent component;

    @Override
    protected void initComponent() {
        // Reuses the component held by the retained provider instead of building one; the cast
        // fails if that provider holds a different component type.
        component = (ChatHistoryComponent) getRetainedComponentProvider().getComponent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.v2_activity_chat_history;
    }

    @Override
    protected void injectComponent() {
        component.inject(this);
    }

    @Override
    protected void buildComponent() {
        // Wires the app-wide component and this activity's core component into a new component
        // together with a fresh ChatHistoryModule.
        component = DaggerChatHistoryComponent
            .builder()
            .applicationComponent(App.getAppComponent())
            .activityComponent(DependencyGraph.coreComponent(this))
            .chatHistoryModule(new ChatHistoryModule())
            .build();
    }

    public ChatHistoryComponent getComponent() {
        return component;
    }
}
