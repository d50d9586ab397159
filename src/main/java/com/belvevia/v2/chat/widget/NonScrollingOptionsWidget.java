/*
 * Fixed list of tappable answers. setOptions inflates one upper-cased TextView per string into a
 * bound LinearLayout, and tapping a row tells the OptionsPresenter which index was chosen.
 */
package com.belvevia.v2.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvevia.v2.chat.presenter.OptionsPresenter;
import com.belvevia.v2.chat.view.ChatOptionsView;

import java.util.List;

import javax.inject.Inject;

import rw.babyl.R;

public class NonScrollingOptionsWidget extends com.hannesdorfmann.mosby.mvp.layout.MvpFrameLayout implements ChatOptionsView {

  @BindView(R.id.non_scrolling_view_linear_layout) LinearLayout linearLayout;

  @Inject javax.inject.Provider<OptionsPresenter> presenterProvider;

  @Override public com.hannesdorfmann.mosby.mvp.MvpPresenter createPresenter() {
    return getOptionsPresenter();
  }

  public NonScrollingOptionsWidget(Context context) {
    super(context);
  }

  public NonScrollingOptionsWidget(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public NonScrollingOptionsWidget(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public OptionsPresenter getOptionsPresenter() {
    return presenterProvider.get();
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    ButterKnife.bind(this, this);
  }

  @Override public void setOptions(final List<String> options) {
    LayoutInflater inflater =
        (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Each row stores its index as its tag, so the click handler reads that row's own index
    // instead of the loop counter, which has moved on by the time a tap arrives.
    int position = 0;
    for (String option : options) {
      // Inflated against this view only for its layout params, since attachToRoot is false, and
      // then added to the inner LinearLayout.
      TextView textView = (TextView) inflater.inflate(R.layout.v2_option_text_view, this, false);
      // Only the shown text is upper-cased, in the default locale; the presenter receives the
      // index, not the string.
      textView.setText(option.toUpperCase());
      textView.setTag(position);
      textView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          // The tag was boxed as an Integer when set, so it unboxes back to the row's index.
          onOptionSelected((int) view.getTag());
        }
      });
      linearLayout.addView(textView);
      position++;
    }
  }

  private void onOptionSelected(int position) {
    ((OptionsPresenter) getPresenter()).selectOption(position);
  }
}
