/*
 * Input offering a list of Option choices. It chooses a scrolling, a non-scrolling or no options
 * widget for a reply, and turns the chosen Option into a response message.
 */
package com.belvevia.v2.chat.model.input;

import com.belvevia.v2.chat.model.ChatMessage;
import com.belvevia.v2.chat.model.Option;
import com.belvevia.v2.chat.model.RemoteReply;
import com.belvevia.v2.chat.model.type.SourceType;
import com.belvevia.v2.chat.model.responses.OptionChatResponse;
import com.belvevia.v2.chat.widget.WidgetType;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class OptionsInput extends ChatInput {
    private final List<Option> optionList;

    public OptionsInput(List<Option> optionList) {
        this.optionList = optionList;
    }

    public List<Option> getOptionList() {
        return optionList;
    }

    @Override
    public WidgetType resolveWidgetType(RemoteReply reply) {
        // Once the reply has responses, options stay visible only if one is an external call to
        // action. optionList must be non-null, because every path here reads it.
        if (reply.getResponseCount() != 0 && !isExternalCallToAction()) {
            return WidgetType.NONE;
        } else {
            // Four or fewer options fit without scrolling. For example, 4 gives
            // NON_SCROLLING_OPTIONS and 5 gives SCROLLING_OPTIONS. With responses present and a
            // PHONE_EMERGENCY option, 3 options still give NON_SCROLLING_OPTIONS.
            return optionList.size() <= 4 ? WidgetType.NON_SCROLLING_OPTIONS : WidgetType.SCROLLING_OPTIONS;
        }
    }

    private boolean isExternalCallToAction() {
        // Returns on the first option whose source type is one of the five place-finding or
        // emergency-phone types. An empty list yields false.
        for (Option option : optionList) {
            if (option.getSourceType() == SourceType.FIND_PLACE_HOSPITAL
                    || option.getSourceType() == SourceType.FIND_PLACE_EYE_CASUALTY
                    || option.getSourceType() == SourceType.FIND_PLACE_PHARMACY
                    || option.getSourceType() == SourceType.FIND_PLACE_STD_CLINIC
                    || option.getSourceType() == SourceType.PHONE_EMERGENCY) {
                return true;
            }
        }

        return false;
    }

    public ChatMessage createOptionResponse(Option option) {
        return new OptionChatResponse(option);
    }

}
