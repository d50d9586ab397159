/*
 * Links each chat item type to a binder and to a CachedChat that builds its RecyclerView view
 * holder, all keyed by the type's ordinal in a ViewTypeRegistry. Every type uses the same constant
 * in register or registerTyping and in registerFactories, so a binder and its holder factory share
 * one key. Rows are inflated without being attached; user and bot rows fill a ViewStub with a text
 * layout, and bot, image and doctor rating holders are injected from the application component
 * before they are returned.
 */
package com.belvevia.v2.chat.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.belvevia.core.chat.model.CachedChat;
import com.belvevia.common.recycler.adapter.ViewTypeModule;
import com.belvevia.core.ui.adapter.ViewTypeRegistry;
import com.belvevia.v2.chat.adapter.binder.BotMessageBinder;
import com.belvevia.v2.chat.adapter.binder.ImageMessageBinder;
import com.belvevia.v2.chat.adapter.binder.LeafletBinder;
import com.belvevia.v2.chat.adapter.binder.MapBinder;
import com.belvevia.v2.chat.adapter.binder.RatingMessageBinder;
import com.belvevia.v2.chat.adapter.binder.TypingBinder;
import com.belvevia.v2.chat.adapter.binder.UserMessageBinder;
import com.belvevia.v2.chat.adapter.viewholder.BotMessageViewHolder;
import com.belvevia.v2.chat.adapter.viewholder.ImageMessageViewHolder;
import com.belvevia.v2.chat.adapter.viewholder.LeafletViewHolder;
import com.belvevia.v2.chat.adapter.viewholder.MapViewHolder;
import com.belvevia.v2.chat.adapter.viewholder.RatingMessageViewHolder;
import com.belvevia.v2.chat.adapter.viewholder.TypingViewHolder;
import com.belvevia.v2.chat.adapter.viewholder.UserMessageViewHolder;
import com.belvevia.v2.chat.model.ChatItem;
import com.belvevia.v2.ui.base.App;

import rw.babyl.R;

/**
 * Registers the binders and view holder factories for each {@link ChatItem.ItemType}.
 */
public class ChatViewTypeModule implements ViewTypeModule {

    /**
     * One binder per message kind, supplied by the constructor and shared by every row of that
     * kind; ratingBinder serves both rating item types.
     */
    private final UserMessageBinder userBinder;
    private final BotMessageBinder botBinder;
    private final ImageMessageBinder imageBinder;
    private final RatingMessageBinder ratingBinder;
    private final MapBinder mapBinder;
    private final LeafletBinder leafletBinder;
    private final TypingBinder typingBinder;

    /**
     * Parameters come in a different order from the fields, and ChatViewTypeModuleFactory.get
     * passes values positionally in this order (user, image, rating, leaflet, bot, map, typing);
     * each parameter has its own type, so a mix-up fails to compile.
     */
    public ChatViewTypeModule(UserMessageBinder userBinder, ImageMessageBinder imageBinder, RatingMessageBinder ratingBinder,
                              LeafletBinder leafletBinder, BotMessageBinder botBinder, MapBinder mapBinder, TypingBinder typingBinder) {
        this.userBinder = userBinder;
        this.imageBinder = imageBinder;
        this.ratingBinder = ratingBinder;
        this.mapBinder = mapBinder;
        this.leafletBinder = leafletBinder;
        this.botBinder = botBinder;
        this.typingBinder = typingBinder;
    }

    /**
     * Keys are enum ordinals, so inserting or reordering ItemType constants changes every key; the
     * registrations stay matched only because binders and factories are keyed from the same
     * constants.
     */
    @Override
    public void register(ViewTypeRegistry registry) {
        registry.register(ChatItem.ItemType.SIMPLE_CHAT_USER.ordinal(), userBinder);
        registry.register(ChatItem.ItemType.SIMPLE_CHAT_BOT.ordinal(), botBinder);
        registry.register(ChatItem.ItemType.IMAGE_ATTACHMENT.ordinal(), imageBinder);
        registry.register(ChatItem.ItemType.RATING_CHAT_DOCTOR.ordinal(), ratingBinder);
        registry.register(ChatItem.ItemType.RATING_CHAT_USER.ordinal(), ratingBinder);
        registry.register(ChatItem.ItemType.MAP_CHAT_USER.ordinal(), mapBinder);
        registry.register(ChatItem.ItemType.LEAFLET.ordinal(), leafletBinder);
    }

    /**
     * The typing binder is registered apart from the message binders, so a caller can add the
     * TYPING type on its own; its holder factory is still added in registerFactories.
     */
    @Override
    public void registerTyping(ViewTypeRegistry registry) {
        registry.register(ChatItem.ItemType.TYPING.ordinal(), typingBinder);
    }

    /**
     * Each createViewHolder call inflates a new row, so the ViewStub in a user or bot row is
     * filled once per holder.
     */
    @Override
    public void registerFactories(ViewTypeRegistry registry) {

        registry.register(ChatItem.ItemType.SIMPLE_CHAT_BOT.ordinal(), new CachedChat() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                BotMessageViewHolder botChatHolder = createBotViewHolder(parent);
                // Member injection from the application component fills the holder's dependencies;
                // the user, map, leaflet and typing holders are returned without it.
                App.getComponent().inject(botChatHolder);
                return botChatHolder;
            }
        });

        registry.register(ChatItem.ItemType.SIMPLE_CHAT_USER.ordinal(), new CachedChat() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                return createUserViewHolder(parent);
            }
        });

        registry.register(ChatItem.ItemType.IMAGE_ATTACHMENT.ordinal(), new CachedChat() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                // Passing the parent with attachToRoot false gives the row the parent's layout
                // params without adding it; RecyclerView adds item views itself and rejects a
                // holder whose view already has a parent.
                View simpleImageText = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.v2_item_chat_images_text, parent, false);
                ImageMessageViewHolder imageMessageViewHolder =
                        new ImageMessageViewHolder(simpleImageText);
                App.getComponent().inject(imageMessageViewHolder);
                return imageMessageViewHolder;
            }
        });

        registry.register(ChatItem.ItemType.RATING_CHAT_DOCTOR.ordinal(), new CachedChat() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                View ratingView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.v2_item_chat_doctor, parent, false);
                RatingMessageViewHolder ratingMessageViewHolder =
                        new RatingMessageViewHolder(ratingView);
                App.getComponent().inject(ratingMessageViewHolder);
                return ratingMessageViewHolder;
            }
        });

        registry.register(ChatItem.ItemType.RATING_CHAT_USER.ordinal(), new CachedChat() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                return null;
            }
        });

        registry.register(ChatItem.ItemType.MAP_CHAT_USER.ordinal(), new CachedChat() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                View mapView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.v2_item_chat_map, parent, false);
                return new MapViewHolder(mapView);
            }
        });

        registry.register(ChatItem.ItemType.LEAFLET.ordinal(), new CachedChat() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                return createLeafletViewHolder(parent);
            }
        });

        registry.register(ChatItem.ItemType.TYPING.ordinal(), new CachedChat() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                View typingView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.v2_item_chat_typing, parent, false);
                return new TypingViewHolder(typingView);
            }
        });
    }

    /**
     * Inflates the user row and replaces its ViewStub with the text layout before wrapping the
     * whole row, so UserMessageViewHolder finds the text views already in place.
     */
    @NonNull
    private RecyclerView.ViewHolder createUserViewHolder(ViewGroup parent) {
        View userView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.v2_item_chat_user, parent, false);
        // findViewById returns null if the row lacks R.id.viewStub, and the cast result would then
        // throw on the next line; a stub inflates only once, which holds because each call
        // inflates a fresh row.
        ViewStub stub = (ViewStub) userView.findViewById(R.id.viewStub);
        // The layout resource must be set before inflate, which swaps the stub for whatever layout
        // it names at that moment.
        stub.setLayoutResource(R.layout.v2_item_chat_user_text);
        stub.inflate();
        return new UserMessageViewHolder(userView);
    }

    /**
     * Returns the concrete BotMessageViewHolder rather than the base type so the bot factory can
     * pass it to inject.
     */
    @NonNull
    private BotMessageViewHolder createBotViewHolder(ViewGroup parent) {
        View botView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.v2_item_chat_bot, parent, false);
        ViewStub stub = (ViewStub) botView.findViewById(R.id.viewStub);
        stub.setLayoutResource(R.layout.v2_item_chat_bot_text);
        stub.inflate();
        return new BotMessageViewHolder(botView);
    }

    @NonNull
    private RecyclerView.ViewHolder createLeafletViewHolder(ViewGroup parent) {
        View leafletView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.v2_item_leaflet, parent, false);
        return new LeafletViewHolder(leafletView);
    }
}
