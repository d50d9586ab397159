package com.belvevia.v2.onboarding.presenter;

/**
 * Callback that sends a failed patient fetch to the presenter, which then marks the user queued.
 */
final class QueueErrorAction implements h.c.b_2 {
  private final PatientQueuePresenter presenter;

  private QueueErrorAction(PatientQueuePresenter presenter) {
    this.presenter = presenter;
  }

  public static h.c.b_2 create(PatientQueuePresenter presenter) {
    return new QueueErrorAction(presenter);
  }

  @Override
  public void call(Object p1) {
    presenter.handleQueueError((Throwable) p1);
  }
}
