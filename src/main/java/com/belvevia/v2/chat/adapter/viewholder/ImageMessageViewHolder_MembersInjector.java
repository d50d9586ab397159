/*
 * Injects an ImageMessageViewHolder in two steps. The BaseViewHolder injector runs first. Then one
 * Picasso instance is taken from the provider at injection time and stored on the holder; the bot
 * holder, by contrast, keeps the provider itself.
 */
package com.belvevia.v2.chat.adapter.viewholder;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.belvevia.v2.common.adapter.BaseViewHolder;
import com.squareup.picasso.Picasso;

public final class ImageMessageViewHolder_MembersInjector implements MembersInjector<ImageMessageViewHolder> {
    private final MembersInjector<BaseViewHolder> membersInjector;
    private final Provider<Picasso> picassoProvider;

    public ImageMessageViewHolder_MembersInjector(MembersInjector<BaseViewHolder> membersInjector, Provider<Picasso> picassoProvider) {
        // These null checks only run when assertions are enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert picassoProvider != null;
        this.picassoProvider = picassoProvider;
    }

    @Override
    public void injectMembers(ImageMessageViewHolder holder) {
        if (holder == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            this.membersInjector.injectMembers(holder);
            // get() is called once for each injected holder. Whether every call returns the same
            // Picasso depends on how the provider is bound.
            holder.picasso = this.picassoProvider.get();
        }
    }

    public static MembersInjector<ImageMessageViewHolder> create(MembersInjector<BaseViewHolder> membersInjector, Provider<Picasso> picassoProvider) {
        return new ImageMessageViewHolder_MembersInjector(membersInjector, picassoProvider);
    }
}
