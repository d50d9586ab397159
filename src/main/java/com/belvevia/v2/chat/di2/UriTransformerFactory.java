/*
 * Dagger factory for the Uri list change subject, the type AttachmentRepository takes: get()
 * delegates to ChatModule2.provideUriTransformer and rejects a null result with
 * NullPointerException.
 */
package com.belvevia.v2.chat.di2;

import android.net.Uri;

import com.belvevia.v2.observable.ListChange;

import dagger.internal.Factory;
import rx.subjects.Subject;

public final class UriTransformerFactory implements Factory<Subject<ListChange<Uri>, ListChange<Uri>>> {
  private final ChatModule2 module;

  public UriTransformerFactory(ChatModule2 module) {

    assert module != null;
    this.module = module;
  }

  @Override
  public Subject<ListChange<Uri>, ListChange<Uri>> get() {
    // Every call creates a new PublishSubject, so subscribers see only what is emitted on that
    // instance after they subscribe.
    Subject<ListChange<Uri>, ListChange<Uri>> provided = module.provideUriTransformer();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Subject<ListChange<Uri>, ListChange<Uri>>> create(ChatModule2 module) {
    return new UriTransformerFactory(module);
  }
}
