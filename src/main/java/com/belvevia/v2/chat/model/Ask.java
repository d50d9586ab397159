/*
 * Holds a chat question's message and the photo URIs sent with it, set once by the constructor and
 * carried across a Parcel by Ask$$Parcelable.
 */
package com.belvevia.v2.chat.model;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Ask {

  private final String message;
  private final List<Uri> uriList;

  public Ask(String message, List<Uri> uriList) {
    this.message = message;
    this.uriList = uriList;
  }

  public String getMessage() {
    return message;
  }

  public List<Uri> getUriList() {
    // A null list is reported as the shared empty list, so callers can iterate without a null
    // check, but that list rejects changes.
    return uriList == null ? Collections.EMPTY_LIST : uriList;
  }

}
