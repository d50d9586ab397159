/*
 * Turns server Conversation elements into RemoteReply objects for the chat screen. toReplies walks
 * the elements in order: each output-type element opens a new RemoteReply with its speaker output
 * and expected input, and each user-input element becomes a ChatMessage response attached to the
 * most recent reply and marked SYNCED. A run of ask-question and photo-upload elements is folded
 * into one AskChatResponse, and a set of seen element ids keeps any element from being mapped
 * twice. toReply maps a single element through the same buildOutput and buildInput, with no
 * grouping or responses.
 */
package com.belvevia.v2.chat.model;

import android.net.Uri;
import android.support.annotation.Nullable;

import com.belvevia.v2.chat.model.input.AskInput;
import com.belvevia.v2.chat.model.input.ChatInput;
import com.belvevia.v2.chat.model.input.DateInput;
import com.belvevia.v2.chat.model.input.NoInput;
import com.belvevia.v2.chat.model.input.OptionsInput;
import com.belvevia.v2.chat.model.input.RatingInput;
import com.belvevia.v2.chat.model.input.TextInput;
import com.belvevia.v2.chat.model.output.AskOutput;
import com.belvevia.v2.chat.model.output.LeafletOutput;
import com.belvevia.v2.chat.model.output.SpeakerOutput;
import com.belvevia.v2.chat.model.output.TextOutput;
import com.belvevia.v2.chat.model.responses.AskChatResponse;
import com.belvevia.v2.chat.model.responses.MapChatResponse;
import com.belvevia.v2.chat.model.responses.RatingChatResponse;
import com.belvevia.v2.chat.model.responses.TextChatResponse;
import com.belvevia.v2.chat.model.type.InputType;
import com.belvevia.v2.chat.model.type.SourceType;
import com.belvevia.v2.retrofit.chat.model.AdditionalContext;
import com.belvevia.v2.retrofit.chat.model.Conversation;
import com.belvevia.v2.retrofit.chat.model.Element;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ElementMapper implements ReplyMapper {

    @Override
    @Nullable
    public RemoteReply toReply(Element element) {
        // buildOutput and buildInput dereference the element, its source and its source type, so
        // if any of these is missing the method returns null instead.
        if (element == null || element.getSource() == null || element.getSource().getSourceType() == null) {
            return null;
        }
        SpeakerOutput remoteSpeakerOutput = buildOutput(element);
        ChatInput expectedInput = buildInput(element);

        return new RemoteReply(element.getElementId(), remoteSpeakerOutput, expectedInput);
    }

    @Override
    public List<RemoteReply> toReplies(Conversation conversation) {
        // Ids of elements already mapped; buildAskResponse adds the ids it absorbs, so the later
        // question and photo elements of a run are skipped when the loop reaches them.
        HashSet<String> collection = new HashSet<>();
        List<RemoteReply> conversationRemoteReplies = new ArrayList<>();

        if (conversation != null) {
            List<Element> elements = conversation.getElements();

            for (int i = 0; i < elements.size(); i++) {
                Element element = elements.get(i);
                // Only the first element with a given id is mapped; later duplicates, including
                // those already folded into an ask response, are ignored.
                if (!collection.contains(element.getElementId())) {
                    collection.add(element.getElementId());
                    // Source types in neither set, such as ASK_DRAFT_QUESTION or
                    // ASK_DOCTOR_ANSWER, are skipped here, though buildOutput handles them when
                    // they come through toReply.
                    if (isOutputType(element.getSource().getSourceType())) {
                        SpeakerOutput remoteSpeakerOutput = buildOutput(element);
                        ChatInput expectedInput = buildInput(element);
                        RemoteReply remoteReply = new RemoteReply(element.getElementId(),
                                remoteSpeakerOutput, expectedInput);
                        conversationRemoteReplies.add(remoteReply);
                    } else if (isUserInputType(element.getSource().getSourceType())) {

                        if (conversationRemoteReplies.size() == 0) {
                            //Create an imaginary RemoteReply which will hold responses from the beginning of the Conversation
                            //since those responses will not have a parent
                            conversationRemoteReplies.add(new RemoteReply("", new TextOutput(null), new TextInput()));
                        }
                        ChatMessage response;
                        // Responses attach to the last reply created so far, which is the latest
                        // output element before them, or the empty reply added above.
                        RemoteReply remoteReply = conversationRemoteReplies.get(conversationRemoteReplies.size() - 1);
                        // Question and photo elements go to buildAskResponse with the current
                        // index, so it can gather the consecutive run that starts here.
                        if (isNotAskOrPhoto(element.getSource().getSourceType())) {
                            response = buildResponse(element);
                        } else {
                            // The element at i is a question or photo here, so buildAskResponse
                            // takes its non-null branch.
                            response = buildAskResponse(elements, i, collection);
                        }
                        response.setNetworkStatus(StatusAware.NetworkStatus.SYNCED);
                        remoteReply.addResponse(response);
                    }
                }
            }
        }

        return conversationRemoteReplies;
    }

    /**
     * Folds the run of consecutive ASK_QUESTION and PHOTO_UPLOAD elements starting at startPoint
     * into one AskChatResponse, recording each absorbed id in collection. If the run holds several
     * questions, the last one's value wins; photo URIs are parsed from each photo element's source
     * id in order. Example: [question Q1, photo P1, photo P2, text T] from index 0 gives Ask(Q1's
     * value, [P1, P2]) and marks three ids seen, while T ends the run.
     */
    private ChatMessage buildAskResponse(List<Element> elements, int startPoint, HashSet<String> collection) {
        Element firstAskElement = elements.get(startPoint);

        //The chain has to start with a question or a photo
        if (firstAskElement.getSource().getSourceType().equals(SourceType.ASK_QUESTION.toString())
                || firstAskElement.getSource().getSourceType().equals(SourceType.PHOTO_UPLOAD.toString())) {

            // Stays empty when the run holds only photos.
            String question = "";
            List<Uri> photoUris = new ArrayList<>();

            //Collects the following run of question and photo elements into a single ask response
            for (int i = startPoint; i < elements.size(); i++) {
                Element queriedElement = elements.get(i);
                if (queriedElement.getSource().getSourceType().equals(SourceType.ASK_QUESTION.toString())) {
                    collection.add(queriedElement.getElementId());
                    question = queriedElement.getValue();
                } else if (queriedElement.getSource().getSourceType().equals(SourceType.PHOTO_UPLOAD.toString())) {
                    collection.add(queriedElement.getElementId());
                    photoUris.add(Uri.parse(queriedElement.getSource().getSourceId()));
                } else {
                    // The first element of any other type ends the run and is left for the
                    // caller's loop.
                    break;
                }
            }

            Ask ask = new Ask(question, photoUris);
            AskChatResponse chatResponse = new AskChatResponse(ask);
            return chatResponse;
        }

        // Reached only when the element at startPoint is neither a question nor a photo.
        return null;
    }

    private boolean isNotAskOrPhoto(String sourceType) {
        return !sourceType.equals(SourceType.ASK_QUESTION.toString()) && !sourceType.equals(SourceType.PHOTO_UPLOAD.toString());
    }

    /**
     * Source types that toReplies treats as the user's side of the exchange, turned into responses
     * under the preceding reply.
     */
    private boolean isUserInputType(String sourceType) {
        return sourceType.equals(SourceType.USER_INPUT.toString()) ||
                sourceType.equals(SourceType.TRIAGE.toString()) ||
                sourceType.equals(SourceType.TRIAGE_ANSWER.toString()) ||
                sourceType.equals(SourceType.ASK_QUESTION.toString()) ||
                sourceType.equals(SourceType.PHOTO_UPLOAD.toString()) ||
                sourceType.equals(SourceType.PLACE_ELEMENT.toString()) ||
                sourceType.equals(SourceType.GENDER_MALE.toString()) ||
                sourceType.equals(SourceType.GENDER_FEMALE.toString()) ||
                sourceType.equals(SourceType.DATE_INPUT.toString()) ||
                sourceType.equals(SourceType.RATING_INPUT.toString()) ||
                sourceType.equals(SourceType.NO_ACTION.toString());
    }

    /**
     * Source types that open a new RemoteReply in toReplies.
     */
    private boolean isOutputType(String sourceType) {
        return sourceType.equals(SourceType.CHATBOT_OUTPUT.toString()) ||
                sourceType.equals(SourceType.TRIAGE_QUESTION.toString()) ||
                sourceType.equals(SourceType.TRIAGE_OUTCOME.toString()) ||
                sourceType.equals(SourceType.LEAFLET.toString()) ||
                sourceType.equals(SourceType.STATUS_UPDATE.toString());
    }

    /**
     * Maps one user-input element to a ChatMessage by its source type; anything other than a place
     * or a rating becomes plain text holding the element value.
     */
    private ChatMessage buildResponse(Element element) {
        ChatMessage chatMessage;
        if (element.getSource().getSourceType().equals(SourceType.PLACE_ELEMENT.toString())) {
            // Place elements take their summary and X/Y coordinates from the source's additional
            // context rather than from the element value.
            AdditionalContext additionalContext = element.getSource().getAdditionalContext();
            float mCoordinateX = additionalContext.getCoordinateX();
            float mCoordinateY = additionalContext.getCoordinateY();
            String summary = additionalContext.getSummary();
            chatMessage = new MapChatResponse(summary, mCoordinateX, mCoordinateY);
        } else if (element.getSource().getSourceType().equals(SourceType.RATING_INPUT.toString())) {
            // The rating is sent as a float's text, such as "4.0"; Float.parseFloat throws
            // NumberFormatException on a value that is not numeric.
            chatMessage = new RatingChatResponse(Float.parseFloat(element.getValue()));
        } else {
            chatMessage = new TextChatResponse(element.getValue());
        }
        return chatMessage;
    }

    /**
     * Chooses what the user may enter after this output; the checks run in order and the first
     * match wins. Possible elements or a SELECTED_ELEMENTS flag give options even when rating or
     * text flags are also set; an ASK_DRAFT_QUESTION source gives an AskInput holding the draft
     * text; then the RATING, USER_INPUT and DATE_INPUT flags are tried; with none of these the
     * result is NoInput.
     */
    private ChatInput buildInput(Element element) {
        ChatInput expectedInput;
        if (hasFlag(element, InputType.SELECTED_ELEMENTS) || element.getPossibleElements().size() > 0) {
            expectedInput = buildOptionsInput(element);
        } else if (element.getSource().getSourceType().equals(SourceType.ASK_DRAFT_QUESTION.toString())) {
            expectedInput = new AskInput(element.getValue());
        } else if (hasFlag(element, InputType.RATING)) {
            expectedInput = new RatingInput();
        } else if (hasFlag(element, InputType.USER_INPUT)) {
            expectedInput = new TextInput();
        } else if (hasFlag(element, InputType.DATE_INPUT)) {
            expectedInput = new DateInput();
        } else {
            expectedInput = new NoInput();
        }
        return expectedInput;
    }

    /**
     * An ASK_DRAFT_QUESTION shows no bot text, since buildInput puts its value into an AskInput
     * instead; a doctor answer becomes AskOutput, a leaflet a LeafletOutput, and any other type a
     * TextOutput of the element value.
     */
    private SpeakerOutput buildOutput(Element element) {
        SpeakerOutput remoteSpeakerOutput;
        if (element.getSource().getSourceType().equals(SourceType.ASK_DRAFT_QUESTION.toString())) {
            remoteSpeakerOutput = new TextOutput(null);
        } else if (element.getSource().getSourceType().equals(SourceType.ASK_DOCTOR_ANSWER.toString())) {
            remoteSpeakerOutput = new AskOutput(element.getValue());
        } else if (element.getSource().getSourceType().equals(SourceType.LEAFLET.toString())) {
            remoteSpeakerOutput = buildLeaflet(element);
        } else {
            remoteSpeakerOutput = new TextOutput(element.getValue());
        }
        return remoteSpeakerOutput;
    }

    private LeafletOutput buildLeaflet(Element element) {
        // The title comes from the element value, summary and provider from the additional
        // context, and the link from the source id; the value is also the output's text.
        Leaflet leaflet = new Leaflet(element.getValue(), element.getSource().getAdditionalContext().getSummary(), element.getSource().getAdditionalContext().getProvider(), element.getSource().getSourceId());
        return new LeafletOutput(element.getValue(), leaflet);
    }

    private OptionsInput buildOptionsInput(Element element) {
        List<Option> options = new ArrayList<>();
        List<Element> possibleElements = element.getPossibleElements();

        for (Element possibleElement : possibleElements) {
            // Possible elements whose source type string SourceType.fromValue maps to null are
            // left out of the options.
            SourceType sourceType = SourceType.fromValue(possibleElement.getSource().getSourceType());
            if (sourceType != null) {
                options.add(new Option(possibleElement.getElementId(), possibleElement.getValue(), sourceType));
            }
        }

        return new OptionsInput(options);
    }

    /**
     * True when the element's expected-input strings include the flag's toString value; the match
     * is exact and case-sensitive.
     */
    private boolean hasFlag(Element element, InputType inputType) {
        final List<String> expectedInput = element.getExpectedInput();
        for (String s : expectedInput) {
            if (s.equals(inputType.toString())) {
                return true;
            }
        }
        return false;
    }

}
