/*
 * Sets the typing row from whether the repository's state is syncing, read once per bind, so the
 * row changes only when the adapter binds it again.
 */
package com.belvevia.v2.chat.adapter.binder;

import com.belvevia.common.recycler.adapter.ViewHolderBinder;
import com.belvevia.v2.chat.adapter.viewholder.TypingViewHolder;
import com.belvevia.v2.chat.repository.ReplyRepository;

public class TypingBinder implements ViewHolderBinder<TypingViewHolder> {

    private final ReplyRepository repository;

    public TypingBinder(ReplyRepository repository) {
        this.repository = repository;
    }

    @Override
    public void bind(TypingViewHolder viewHolder) {
        viewHolder.setTyping(repository.getState().isSyncing());
    }
}
