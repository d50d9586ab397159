/*
 * Rx Action1 adapter that forwards each ListChange from the repository's change stream to
 * ReplySyncHandler.onReplyEvent. Instances come only from create, and each one holds its handler
 * for as long as the subscription lives.
 */
package com.belvevia.v2.chat.net;

import com.belvevia.v2.observable.ListChange;

import rx.functions.Action1;

final class ReplyUpdateAction implements Action1<ListChange> {

    private final ReplySyncHandler handler;

    private ReplyUpdateAction(ReplySyncHandler handler) {
        this.handler = handler;
    }

    public static Action1<ListChange> create(ReplySyncHandler handler){
        return new ReplyUpdateAction(handler);
    }

    @Override
    public void call(ListChange change) {
        handler.onReplyEvent(change);
    }

}
