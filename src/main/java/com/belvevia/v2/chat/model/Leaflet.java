/*
 * Holds an information leaflet shown in chat, with its title, summary, provider and link URL set
 * once by the constructor; Leaflet$$Parcelable reads and writes these four fields.
 */
package com.belvevia.v2.chat.model;

import org.parceler.Parcel;

@Parcel
public class Leaflet {
  final String title;
  final String summary;
  final String provider;
  final String url;


  public Leaflet(String title, String summary, String provider, String url) {
    this.title = title;
    this.summary = summary;
    this.provider = provider;
    this.url = url;
  }

  public String getProvider() {
    return provider;
  }

  public String getSummary() {
    return summary;
  }

  public String getTitle() {
    return title;
  }

  public String getUrl() {
    return url;
  }
}
