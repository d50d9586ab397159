/*
 * Builds HistoryPresenter objects for the injector: each get pulls one value from every provider,
 * passes six of them to the constructor and then hands the new presenter to a MembersInjector. The
 * providers decide whether the item list, selection list, API, bus, mapper and scheduler provider
 * are shared between presenters or new each time, which matters because the presenter changes both
 * lists in place.
 */
package com.belvevia.v2.history.presenter;

import com.belvevia.v2.scheduling.SchedulerProvider;
import com.belvevia.v2.history.mapper.ChatListMapper;
import com.belvevia.v2.history.model.ChatListItem;
import com.belvevia.v2.retrofit.chat.api.ChatScriptApi;

import dagger.MembersInjector;
import dagger.internal.Factory;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class HistoryPresenterFactory implements Factory<HistoryPresenter> {

    /**
     * Static entry point equal to calling the constructor with the same seven arguments.
     */
    public static Factory<HistoryPresenter> create(
            MembersInjector<HistoryPresenter> membersInjector,
            Provider<ArrayList<ChatListItem>> chatListItemsProvider,
            Provider<List<Integer>> selectedPositionsProvider,
            Provider<ChatScriptApi> chatApiProvider,
            Provider<EventBus> eventBusProvider,
            Provider<ChatListMapper> mapperProvider,
            Provider<SchedulerProvider> schedulerProvider) {
        return new HistoryPresenterFactory(
                membersInjector,
                chatListItemsProvider,
                selectedPositionsProvider,
                chatApiProvider,
                eventBusProvider,
                mapperProvider,
                schedulerProvider);
    }

    /**
     * Applied after construction to fill any member-injected fields or methods of the presenter.
     */
    private final MembersInjector<HistoryPresenter> membersInjector;
    /**
     * Source of the row list the presenter clears and refills; a shared list here means every
     * presenter built edits the same rows.
     */
    private final Provider<ArrayList<ChatListItem>> chatListItemsProvider;
    private final Provider<List<Integer>> selectedPositionsProvider;
    private final Provider<ChatScriptApi> chatApiProvider;
    private final Provider<EventBus> eventBusProvider;
    private final Provider<ChatListMapper> mapperProvider;
    private final Provider<SchedulerProvider> schedulerProvider;


    public HistoryPresenterFactory(MembersInjector<HistoryPresenter> membersInjector,
                                   Provider<ArrayList<ChatListItem>> chatListItemsProvider,
                                   Provider<List<Integer>> selectedPositionsProvider,
                                   Provider<ChatScriptApi> chatApiProvider,
                                   Provider<EventBus> eventBusProvider,
                                   Provider<ChatListMapper> mapperProvider,
                                   Provider<SchedulerProvider> schedulerProvider) {
        // These asserts run only with assertions enabled; otherwise a null argument surfaces later
        // as a NullPointerException in createPresenter.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert chatListItemsProvider != null;
        this.chatListItemsProvider = chatListItemsProvider;
        assert selectedPositionsProvider != null;
        this.selectedPositionsProvider = selectedPositionsProvider;
        assert chatApiProvider != null;
        this.chatApiProvider = chatApiProvider;
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
        assert mapperProvider != null;
        this.mapperProvider = mapperProvider;
        assert schedulerProvider != null;
        this.schedulerProvider = schedulerProvider;
    }


    /**
     * Constructor injection happens before injectMembers, so the presenter is fully constructed
     * when its members are injected.
     */
    public HistoryPresenter createPresenter() {
        HistoryPresenter instance = new HistoryPresenter(
                chatListItemsProvider.get(),
                selectedPositionsProvider.get(),
                chatApiProvider.get(),
                eventBusProvider.get(),
                mapperProvider.get(),
                schedulerProvider.get());
        membersInjector.injectMembers(instance);
        return instance;
    }

    /**
     * Each get builds a fresh presenter; no instance is cached here.
     */
    @Override
    public HistoryPresenter get() {
        return createPresenter();
    }

}
