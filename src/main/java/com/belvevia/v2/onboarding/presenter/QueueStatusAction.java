/*
 * Passes the fetched Patient to PatientQueuePresenter.handlePatientQueued, which decides from it
 * whether to keep or clear the queued flag. The untyped value is cast to Patient.
 */
package com.belvevia.v2.onboarding.presenter;

import com.belvevia.model.Patient;

final class QueueStatusAction implements rx.functions.Action1 {
  private final PatientQueuePresenter presenter;

  private QueueStatusAction(PatientQueuePresenter presenter) {
    this.presenter = presenter;
  }

  public static rx.functions.Action1 create(PatientQueuePresenter presenter) {
    return new QueueStatusAction(presenter);
  }

  @Override
  public void call(Object patient) {
    presenter.handlePatientQueued((Patient) patient);
  }
}
