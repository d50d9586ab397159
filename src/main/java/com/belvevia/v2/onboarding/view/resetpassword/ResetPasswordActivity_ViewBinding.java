/*
 * Connects the activity's toolbar field to its view by id in the constructor, and unbind clears it
 * again. unbind may run only once; a second call throws IllegalStateException.
 */
package com.belvevia.v2.onboarding.view.resetpassword;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rw.babyl.R;

public class ResetPasswordActivity_ViewBinding<T extends ResetPasswordActivity> implements
																				 Unbinder {
	protected T target;

	@UiThread public ResetPasswordActivity_ViewBinding(T target, View source) {
		this.target = target;

		// Fails when the layout has no toolbar id or that view is not a Toolbar.
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
	}

	@CallSuper @Override public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.toolbar = null;

		this.target = null;
	}
}
