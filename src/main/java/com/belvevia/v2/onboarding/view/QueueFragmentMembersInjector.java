/*
 * Dagger members injector for QueueFragment. It first hands the instance to the injector for the
 * BaseMvpFragment base type. It then sets the navigator field with one Provider.get() call per
 * injection.
 */
package com.belvevia.v2.onboarding.view;

import com.belvevia.core.ui.BaseMvpFragment;
import com.belvevia.v2.onboarding.presenter.PatientQueuePresenter;
import com.belvevia.v2.util.IntentFactory;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class QueueFragmentMembersInjector implements MembersInjector<QueueFragment> {

    private final MembersInjector<BaseMvpFragment<QueueView, PatientQueuePresenter, Object>> parentInjector;
    private final Provider<IntentFactory> navigatorProvider;

    public QueueFragmentMembersInjector(
        MembersInjector<BaseMvpFragment<QueueView,  PatientQueuePresenter, Object>> parentInjector,
        Provider<IntentFactory> navigatorProvider) {
        // The asserts run only when JVM assertions are enabled; otherwise a null argument fails
        // later, inside injectMembers.
        assert parentInjector != null;
        this.parentInjector = parentInjector;
        assert navigatorProvider != null;
        this.navigatorProvider = navigatorProvider;
    }

    @Override
    public void injectMembers(QueueFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        // Base-type fields are injected before navigator, so the subclass field is set last.
        parentInjector.injectMembers(instance);
        instance.navigator = navigatorProvider.get();
    }

    public static MembersInjector<QueueFragment> create(
        MembersInjector<BaseMvpFragment<QueueView,  PatientQueuePresenter, Object>> parentInjector,
        Provider<IntentFactory> navigatorProvider) {
        return new QueueFragmentMembersInjector(parentInjector, navigatorProvider);
    }

}
