/*
 * Injection contract for chat screens and their widgets and view holders. Because it extends
 * CoreComponent, a graph of this type also exposes the context, fragment manager, layout inflater
 * and the other core objects.
 */
package com.belvevia.v2.chat.di;

import com.belvevia.v2.chat.adapter.viewholder.LeafletViewHolder;
import com.belvevia.v2.chat.adapter.viewholder.UserMessageViewHolder;
import com.belvevia.v2.chat.ui.ChatActivity;
import com.belvevia.v2.chat.ui.ChatFragment;
import com.belvevia.v2.chat.ui.ChatImageSourceDialogFragment;
import com.belvevia.v2.chat.widget.AskTextViewInputWidget;
import com.belvevia.v2.chat.widget.AttachmentViewWidget;
import com.belvevia.v2.chat.widget.DateViewInputWidget;
import com.belvevia.v2.chat.widget.NonScrollingOptionsWidget;
import com.belvevia.v2.chat.widget.ScrollingOptionsWidget;
import com.belvevia.v2.chat.widget.TextInputWidget;
import com.belvevia.v2.chat.widget.WeightViewInputWidget;

public interface ChatComponent extends CoreComponent {

    void inject(ChatImageSourceDialogFragment instance);

    void inject(LeafletViewHolder instance);

    void inject(UserMessageViewHolder instance);

    /**
     * ChatActivity and ChatFragment are injected separately, so injecting the activity does not
     * fill the fragment's fields.
     */
    void inject(ChatActivity instance);

    void inject(ChatFragment instance);

    /**
     * Each chat input widget listed below has to call its own overload for its fields to be set.
     */
    void inject(NonScrollingOptionsWidget instance);

    void inject(ScrollingOptionsWidget instance);

    void inject(AskTextViewInputWidget instance);

    void inject(AttachmentViewWidget instance);

    void inject(DateViewInputWidget instance);

    void inject(TextInputWidget instance);

    void inject(WeightViewInputWidget instance);
}
