/*
 * Adapts ChatActivity's onNavigateUpClicked to a View.OnClickListener, passing the clicked view
 * through; the private constructor leaves create as the only way to build one.
 */
package com.belvevia.v2.chat.ui;

import android.view.View;

final class ChatActivityOnClickListener implements View.OnClickListener {
  private final ChatActivity activity;

  private ChatActivityOnClickListener(ChatActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    activity.onNavigateUpClicked(view);
  }

  public static View.OnClickListener create(ChatActivity activity) {
    return new ChatActivityOnClickListener(activity);
  }
}
