/*
 * Injects a LeafletViewHolder. After the BaseViewHolder injector runs, one GeneralApiService is
 * taken from the provider and stored in leafletApi, which createWebIntent later reads for the
 * authorization header.
 */
package com.belvevia.v2.chat.adapter.viewholder;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.belvevia.v2.common.adapter.BaseViewHolder;
import com.belvevia.v2.retrofit.general.GeneralApiService;

public final class LeafletViewHolder_MembersInjector implements MembersInjector<LeafletViewHolder> {
    private final MembersInjector<BaseViewHolder> membersInjector;
    private final Provider<GeneralApiService> leafletApiProvider;

    public LeafletViewHolder_MembersInjector(MembersInjector<BaseViewHolder> membersInjector, Provider<GeneralApiService> leafletApiProvider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert leafletApiProvider != null;
        this.leafletApiProvider = leafletApiProvider;
    }

    @Override
    public void injectMembers(LeafletViewHolder holder) {
        // A null holder is rejected with NullPointerException before either injection step runs.
        if (holder == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            this.membersInjector.injectMembers(holder);
            holder.leafletApi = this.leafletApiProvider.get();
        }
    }

    /**
     * Static factory taking the same arguments as the constructor.
     */
    public static MembersInjector<LeafletViewHolder> create(MembersInjector<BaseViewHolder> membersInjector, Provider<GeneralApiService> leafletApiProvider) {
        return new LeafletViewHolder_MembersInjector(membersInjector, leafletApiProvider);
    }
}
