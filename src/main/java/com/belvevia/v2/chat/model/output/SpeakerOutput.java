/*
 * Abstract base for bot outputs. It holds the immutable speaker statement and leaves
 * createChatNodes from NodeFactory to subclasses.
 */
package com.belvevia.v2.chat.model.output;

import com.belvevia.v2.chat.model.NodeFactory;

public abstract class SpeakerOutput implements NodeFactory {
    private final String speakerStatement;

    public SpeakerOutput(String speakerStatement) {
        this.speakerStatement = speakerStatement;
    }

    public String getSpeakerStatement() {
        return speakerStatement;
    }
}
