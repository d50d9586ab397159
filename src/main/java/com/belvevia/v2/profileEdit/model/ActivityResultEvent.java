/*
 * Carries the request code, result code and result Intent of an activity result, so all three can
 * be posted as one event object.
 */
package com.belvevia.v2.profileEdit.model;

import android.content.Intent;

public class ActivityResultEvent {

  int requestCode;
  int resultCode;
  Intent data;

  public ActivityResultEvent(int requestCode, int resultCode, Intent data) {
    this.requestCode = requestCode;
    this.resultCode = resultCode;
    this.data = data;
  }

  public int getRequestCode() {
    return requestCode;
  }

  public int getResultCode() {
    return resultCode;
  }

  public Intent getData() {
    return data;
  }
}
