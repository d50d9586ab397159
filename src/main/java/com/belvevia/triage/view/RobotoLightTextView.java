/*
 * Text view that, in each of its three constructors, swaps its typeface for the Roboto Light font
 * loaded from the app's assets, so it looks the same whether it is built from a layout or from
 * code.
 */
package com.belvevia.triage.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class RobotoLightTextView extends AppCompatTextView {
  public RobotoLightTextView(Context context) {
    super(context);
    setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf"));
  }

  public RobotoLightTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf"));
  }

  public RobotoLightTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf"));
  }
}
