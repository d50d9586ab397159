/*
 * Fills a map row from a MapChatItem: the place name becomes the title, and latitude and longitude
 * go to the holder through two separate setter calls.
 */
package com.belvevia.v2.chat.adapter.binder;

import com.belvevia.common.recycler.adapter.MessageViewTypes;
import com.belvevia.v2.chat.adapter.viewholder.MapViewHolder;
import com.belvevia.v2.chat.model.MapChatItem;

public class MapBinder implements MessageViewTypes<MapChatItem, MapViewHolder> {

    @Override
    public void bind(MapChatItem item, MapViewHolder holder) {
        holder.setTitle(item.getPlaceName());
        holder.setLatitude(item.getLatitude());
        holder.setLongitude(item.getLongitude());
    }
}
