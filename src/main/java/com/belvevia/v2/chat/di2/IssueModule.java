/*
 * Builds a ConversationDraft from three string extras of the launching Intent.
 */
package com.belvevia.v2.chat.di2;

import android.content.Intent;
import com.belvevia.core.ui.BaseActivity2;
import com.belvevia.v2.chat.model.ConversationDraft;

public class IssueModule {

  public ConversationDraft provideIssue(BaseActivity2 activity) {
    Intent intent = activity.getIntent();
    ConversationDraft draft = new ConversationDraft();
    // Each absent extra leaves its field null. The "elementId" extra becomes the title.
    draft.setTitle(intent.getStringExtra("elementId"));
    draft.setFooter(intent.getStringExtra("comment"));
    draft.setBody(intent.getStringExtra("issue"));
    return draft;
  }

}
