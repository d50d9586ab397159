/*
 * Supplies a ConversationDraft that IssueModule fills from the current activity's launch Intent.
 * The activity is taken from its provider on every get, so each call reads the extras again and
 * returns a new draft.
 */
package com.belvevia.v2.chat.di2;

import com.belvevia.core.ui.BaseActivity2;
import com.belvevia.v2.chat.model.ConversationDraft;

public final class IssueFactory implements dagger.internal.Factory<ConversationDraft> {
  private final IssueModule module;

  private final javax.inject.Provider<BaseActivity2> activityProvider;

  public IssueFactory(IssueModule module, javax.inject.Provider<BaseActivity2> activityProvider) {
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public ConversationDraft get() {
    return provideIssue();
  }

  public ConversationDraft provideIssue() {
    ConversationDraft provided = module.provideIssue(activityProvider.get());
    // IssueModule, as shown, always returns a new draft, so this throws only for a subclass whose
    // override returns null.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static dagger.internal.Factory<ConversationDraft> create(IssueModule module,
      javax.inject.Provider<BaseActivity2> activityProvider) {
    return new IssueFactory(module, activityProvider);
  }
}
