/*
 * Lists the kinds of chat input widget, each paired with the layout resource to inflate for it.
 */
package com.belvevia.v2.chat.widget;

import rw.babyl.R;

public enum WidgetType {
  /**
   * NONE has no layout; its -1 is not a valid resource id, so it must not be passed on for
   * inflation.
   */
  NONE(-1),
  TEXT_INPUT(R.layout.v2_widget_chat_text_input),
  SCROLLING_OPTIONS(R.layout.v2_options_picker_layout),
  NON_SCROLLING_OPTIONS(R.layout.v2_non_scrolling_options_picker_layout),
  ATTACHMENTS(R.layout.v2_ask_attachment_container),
  ASK_PHOTO_INPUT(R.layout.v2_ask_photo_widget_chat_text_input),
  WEIGHT_WIDGET_INPUT(R.layout.v2_weight_widget_chat_input),
  DATE_WIDGET_INPUT(R.layout.v2_dob_widget_chat_input);

  private final int layoutRes;

  WidgetType(int layoutRes) {
    this.layoutRes = layoutRes;
  }

  /**
   * Returns the resource id given at construction, or -1 for NONE.
   */
  public int getLayoutRes() {
    return layoutRes;
  }
}
