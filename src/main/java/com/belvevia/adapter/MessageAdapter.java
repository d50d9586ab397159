/*
 * Shows a list of Message items, each row with a title, a date and an undo control. getView
 * inflates a row view and caches its views in a holder once, then bindDate and bindTitle fill the
 * holder from the message at that position. Every undo tap calls the single UndoListener given to
 * the constructor without passing a position, so the listener itself has to know what to restore.
 * removeItem drops a message from the list that ArrayAdapter holds and redraws.
 */
package com.belvevia.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belvevia.model.Message;
import com.belvevia.utils.DateTimeUtils;
import com.belvevia.utils.LocaleUtils;
import com.belvevia.utils.ResourceHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import rw.babyl.R;

public class MessageAdapter extends ArrayAdapter<Message> {

    /**
     * Called from every row's undo click, so it must be non-null whenever an undo view can be
     * tapped.
     */
    private UndoListener undoListener;

    public interface UndoListener {
        /**
         * Called when the undo view is clicked.
         */
        void onUndo();
    }

    private static class MessageViewHolder {

        TextView titleView;
        TextView dateView;
        TextView undoView;
    }

    public MessageAdapter(Context context, List<Message> objects, UndoListener listener) {
        // ArrayAdapter keeps this list and serves getItem, getCount and remove from it; the layout
        // id is handed to the super constructor, while getView inflates list_item_message_history
        // itself.
        super(context, R.layout.list_item_message, objects);
        this.undoListener = listener;
    }

    public void removeItem(int position) {
        // Removal is by object, so if an equal message appears earlier in the list, that earlier
        // one is removed instead.
        remove(getItem(position));
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MessageViewHolder holder;

        // On first use of a row view: inflate it, look up the three views, attach the undo click
        // once and store the holder in the tag; recycled views fetch the holder back from the tag.
        if (convertView == null) {
            convertView = View.inflate(getContext(),
                    R.layout.list_item_message_history, null);
            holder = new MessageViewHolder();
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.list_item_message_title_text_view);
            holder.dateView = (TextView) convertView
                    .findViewById(R.id.list_item_message_date_text_view);
            holder.undoView = (TextView) convertView.findViewById(R.id.txt_undo);
            holder.undoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    undoListener.onUndo();
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }
        //region To display date for the message item
        bindDate(position, holder);
        //endregion

        //region To display title for the message item
        bindTitle(position, holder);
        //endregion

        return convertView;
    }

    /**
     * To handle binding title for MessageViewHolder
     *
     * @param position of MessageAdapter
     * @param holder   MessageViewHolder
     */
    private void bindTitle(int position, MessageViewHolder holder) {
        final Resources res = getContext().getResources();

        final String title;
        String text = getItem(position).getText();
        boolean emptyText = TextUtils.isEmpty(text);

        // Null or empty text gets the ask_audio_message string in the white_ask colour; any other
        // text is shown as is in white. For example, "" becomes ask_audio_message.
        title = emptyText ? ResourceHelper.AppStrings.getString3(R.string.ask_audio_message) : text;
        holder.titleView.setText(title);
        holder.titleView.setTextColor(
                res.getColor(emptyText ? R.color.white_ask : R.color.white));
    }

    /**
     * To handle binding date for MessageViewHolder
     *
     * @param position of MessageAdapter
     * @param holder   MessageViewHolder
     */
    private void bindDate(int position, MessageViewHolder holder) {

        long theMessageDate = getItem(position).getDate();
        // A date of 0 sets nothing, so dateView keeps whatever text the recycled row already held.
        if (theMessageDate != 0) {
            String dateText;

            Date date = new Date(theMessageDate);
            // Messages from today show the ask_time_today label followed by the time alone; older
            // ones use the full date-time format. Both formats are built on every bind with the
            // app locale.
            if (DateUtils.isToday(theMessageDate)) {
                final SimpleDateFormat todayFormat = DateTimeUtils
                        .createDateFormat(DateTimeUtils
                                .getTimeFormat(getContext()), LocaleUtils.getAppLocale());

                dateText = ResourceHelper.AppStrings.getString3(R.string.ask_time_today)
                        + " " + DateTimeUtils.formatDate(date, todayFormat);
            } else {
                final SimpleDateFormat timeFormat = DateTimeUtils
                        .createDateFormat(DateTimeUtils
                                .getDateTimeFormat(getContext()), LocaleUtils.getAppLocale());

                dateText = DateTimeUtils.formatDate(date, timeFormat);
            }
            holder.dateView.setText(dateText);
        }
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from each message's own id rather than its position, so an id stays with
        // its message after removeItem shifts the positions.
        return getItem(position).getId();
    }
}
