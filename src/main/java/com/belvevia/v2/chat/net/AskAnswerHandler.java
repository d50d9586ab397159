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
            // URIs keep building up for the life of this handler and are never cleared.
            uploadedUris.add(uri);
        } else if (element.getSource().getSourceType().equalsIgnoreCase(SourceType.ASK_DOCTOR_ANSWER.toString())) {
            attachUploadsToAsk();
        }
    }

    /**
     * Walks replies from newest to oldest, replacing the Ask in the first AskChatResponse of each
     * reply.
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

                    // The new Ask is handed the live uploadedUris list itself, so later uploads
                    // also show up in it.
                    Ask newAsk = new Ask(message, uploadedUris);
                    ((AskChatResponse) response).setAsk(newAsk);
                    // Stops only the inner loop, so older replies are still visited.
                    break;
                }
            }
        }
    }

    public void uploadAttachments(List<Uri> uriList) {
        fileUploader.upload(uriList);
    }
}
