/*
 * Adapts PatientQueuePresenter.handleQueueError to an RxJava error callback for the patient
 * details fetch; the argument is cast to Throwable.
 */
package com.belvevia.v2.onboarding.presenter;

final class QueueErrorAction implements rx.functions.Action1 {
  private final PatientQueuePresenter presenter;

  private QueueErrorAction(PatientQueuePresenter presenter) {
    this.presenter = presenter;
  }

  public static rx.functions.Action1 create(PatientQueuePresenter presenter) {
    return new QueueErrorAction(presenter);
  }

  @Override
  public void call(Object error) {
    presenter.handleQueueError((Throwable) error);
  }
}
