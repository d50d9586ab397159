package com.belvevia.v2.chat.net;

import android.net.Uri;

import com.belvevia.v2.chat.model.Ask;
import com.belvevia.v2.chat.model.ChatMessage;
import com.belvevia.v2.chat.model.responses.AskChatResponse;
import com.belvevia.v2.chat.model.type.SourceType;
import com.belvevia.v2.chat.repository.ReplyRepository;
import com.belvevia.v2.config.FeatureFlags;
import com.belvevia.v2.retrofit.chat.model.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers the photo upload URIs from synced elements and attaches them to the latest Ask once a
 * doctor answer arrives.
 */
public class AskAnswerHandler implements ElementListener {

    private final List<Uri> uploadedUris;
    private final ReplyRepository chatSession;
    private final UriParser replyStore;
    private final FeatureFlags fileUploader;

    public AskAnswerHandler(ReplyRepository chatSession, UriParser replyStore,
                            FeatureFlags fileUploader) {
        this.uploadedUris = new ArrayList<>();
        this.chatSession = chatSession;
        this.replyStore = replyStore;
        this.fileUploader = fileUploader;
    }

    @Override
    public void onElement(Element element) {
        if (element.getSource()
                .getSourceType()
                .equalsIgnoreCase(SourceType.PHOTO_UPLOAD.toString())) {
            String sourceId = element.getSource().getSourceId();
            Uri uri = replyStore.parse(sourceId);
            // URIs build up until the next Ask is handed them.
            uploadedUris.add(uri);
        } else if (element.getSource().getSourceType().equalsIgnoreCase(SourceType.ASK_DOCTOR_ANSWER.toString())) {
            attachUploadsToAsk();
        }
    }

    /**
     * Walks replies from newest to oldest, replacing the Ask in the first AskChatResponse of the
     * newest reply that has one.
     */
    public void attachUploadsToAsk() {
        List<ChatMessage> responses;
        for (int i = chatSession.size() - 1; i >= 0; i--) {
            responses = chatSession.getItem(i).getResponses();
            for (ChatMessage response : responses) {
                if (response instanceof AskChatResponse) {
                    Ask old = ((AskChatResponse) response).getAsk();
                    String message = old.getMessage();

                    // Uploads the previous Ask's URIs before that Ask is replaced.
                    uploadAttachments(old.getUriList());

                    // The new Ask is handed a copy of the gathered URIs, which then start afresh.
                    Ask newAsk = new Ask(message, new ArrayList<>(uploadedUris));
                    ((AskChatResponse) response).setAsk(newAsk);
                    uploadedUris.clear();
                    // Only the latest Ask is replaced.
                    return;
                }
            }
        }
    }

    public void uploadAttachments(List<Uri> uriList) {
        fileUploader.upload(uriList);
    }
}
