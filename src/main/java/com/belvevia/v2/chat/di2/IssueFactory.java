package com.belvevia.v2.chat.di2;

import com.belvevia.core.ui.BaseActivity2;
import com.belvevia.v2.chat.model.ConversationDraft;

/**
 * Builds a ConversationDraft from the current activity's launch intent on each call.
 */
public final class IssueFactory implements b.a.b_2<ConversationDraft> {
  private final IssueModule module;

  private final c.a.a_2<BaseActivity2> activityProvider;

  public IssueFactory(IssueModule module, c.a.a_2<BaseActivity2> activityProvider) {
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public ConversationDraft b() {
    return provideIssue();
  }

  public ConversationDraft provideIssue() {
    // The activity is resolved per call, so the draft reflects whichever activity the provider
    // returns.
    ConversationDraft provided = module.provideIssue(activityProvider.b());
    // Unreachable with the shown module, which always creates a draft.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static b.a.b_2<ConversationDraft> create(IssueModule module,
      c.a.a_2<BaseActivity2> activityProvider) {
    return new IssueFactory(module, activityProvider);
  }
}
