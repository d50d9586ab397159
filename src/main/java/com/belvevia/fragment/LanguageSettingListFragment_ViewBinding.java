/*
 * Binds the two views a language settings list fragment needs from its inflated layout, and clears
 * them again when unbind is called.
 */
package com.belvevia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rw.babyl.R;

public class LanguageSettingListFragment_ViewBinding<T extends LanguageSettingListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LanguageSettingListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup throws if the layout lacks this id or the view is not a RecyclerView, so a layout
    // change breaks binding at once rather than leaving a null field.
    target.languageSettingRecycler = Utils.findRequiredViewAsType(source, R.id.language_settings_recycler_view, "field 'languageSettingRecycler'", RecyclerView.class);
    target.languageSettingsProgress = Utils.findRequiredViewAsType(source, R.id.language_setting_progress, "field 'languageSettingsProgress'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.languageSettingRecycler = null;
    target.languageSettingsProgress = null;

    this.target = null;
  }
}
