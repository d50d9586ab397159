/*
 * Injects an AttachmentViewWidget: the parent MvpRelativeLayout injector runs first, then the
 * widget gets the presenter provider and an image loader. The two are handled differently. The
 * presenter stays behind its provider, while the Picasso instance is fetched at injection time, so
 * the widget holds a concrete loader from the start.
 */
package com.belvevia.v2.chat.widget;

import dagger.MembersInjector;
import javax.inject.Provider;
import com.belvevia.v2.chat.presenter.ImagePresenter;
import com.belvevia.v2.chat.view.ChatImagePickerView;
import com.hannesdorfmann.mosby.mvp.layout.MvpRelativeLayout;
import com.squareup.picasso.Picasso;

public final class AttachmentViewInjectorFactory implements MembersInjector<AttachmentViewWidget> {
  private final MembersInjector<MvpRelativeLayout<ChatImagePickerView, ImagePresenter>> parentInjector;
  private final Provider<ImagePresenter> presenterProvider;
  private final Provider<Picasso> picassoProvider;

  public AttachmentViewInjectorFactory(
      MembersInjector<MvpRelativeLayout<ChatImagePickerView, ImagePresenter>> parentInjector,
      Provider<ImagePresenter> presenterProvider,
      Provider<Picasso> picassoProvider) {
    // Null checks here depend on assertions being enabled at runtime.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
  }

  /**
   * A null target fails fast, before either injector or provider is touched.
   */
  @Override public void injectMembers(AttachmentViewWidget instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.injectMembers(instance);
    instance.presenterProvider = presenterProvider;
    // get() is called once for each injectMembers call; whether repeated calls return the same
    // Picasso depends on the binding behind the provider.
    instance.imageLoader = picassoProvider.get();
  }

  public static MembersInjector<AttachmentViewWidget> create(
      MembersInjector<MvpRelativeLayout<ChatImagePickerView, ImagePresenter>> parentInjector,
      Provider<ImagePresenter> presenterProvider,
      Provider<Picasso> picassoProvider) {
    return new AttachmentViewInjectorFactory(parentInjector, presenterProvider, picassoProvider);
  }
}
