/*
 * Dagger factory for AttachmentRepository: get() wraps the ChatApi provider in a DoubleCheckLazy
 * and takes the Uri change subject from its provider. It passes both to
 * ChatModule2.provideUploadManager.
 */
package com.belvevia.v2.chat.di2;

import android.net.Uri;

import com.belvevia.v2.api.ChatApi;
import com.belvevia.v2.chat.repository.AttachmentRepository;
import com.belvevia.v2.observable.ListChange;

import dagger.internal.Factory;
import javax.inject.Provider;
import rx.subjects.Subject;

public final class UploadManagerFactory implements Factory<AttachmentRepository> {
  private final ChatModule2 module;
  private final Provider<ChatApi> apiHolderProvider;
  private final Provider<Subject<ListChange<Uri>, ListChange<Uri>>> attachmentsSubjectProvider;

  /**
   * The asserts run only with assertions enabled; without them, a null provider surfaces as a
   * NullPointerException in get().
   */
  public UploadManagerFactory(ChatModule2 module, Provider<ChatApi> apiHolderProvider, Provider<Subject<ListChange<Uri>, ListChange<Uri>>> attachmentsSubjectProvider) {

    assert module != null;
    this.module = module;
    assert apiHolderProvider != null;
    this.apiHolderProvider = apiHolderProvider;
    assert attachmentsSubjectProvider != null;
    this.attachmentsSubjectProvider = attachmentsSubjectProvider;
  }

  @Override
  public AttachmentRepository get() {
    // Deferring the API through Lazy means the ChatApi is requested only when the repository first
    // calls get() on it. The subject, by contrast, is resolved before the repository exists.
    AttachmentRepository provided = module.provideUploadManager(
          dagger.internal.DoubleCheckLazy.create(apiHolderProvider), attachmentsSubjectProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<AttachmentRepository> create(ChatModule2 module, Provider<ChatApi> apiHolderProvider, Provider<Subject<ListChange<Uri>, ListChange<Uri>>> attachmentsSubjectProvider) {
    return new UploadManagerFactory(module, apiHolderProvider, attachmentsSubjectProvider);
  }
}
