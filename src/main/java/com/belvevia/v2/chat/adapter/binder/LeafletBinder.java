/*
 * Copies a leaflet's title, summary, provider and URL into a leaflet row, with the item's text as
 * the source line and its read flag marking the row as the bottom of a bunch.
 */
package com.belvevia.v2.chat.adapter.binder;

import com.belvevia.common.recycler.adapter.MessageViewTypes;
import com.belvevia.v2.chat.adapter.viewholder.LeafletViewHolder;
import com.belvevia.v2.chat.model.LeafletChatItem;

public class LeafletBinder implements MessageViewTypes<LeafletChatItem, LeafletViewHolder> {

    @Override
    public void bind(LeafletChatItem item, LeafletViewHolder viewHolder) {
        viewHolder.setLeafletTitle(item.getLeaflet().getTitle());
        viewHolder.setLeafletSummary(item.getLeaflet().getSummary());
        viewHolder.setLeafletProvider(item.getLeaflet().getProvider());
        viewHolder.setBottomInBunch(item.isRead());
        viewHolder.setLeafletUrl(item.getLeaflet().getUrl());
        viewHolder.setLeafletSource(item.getText());
    }
}
