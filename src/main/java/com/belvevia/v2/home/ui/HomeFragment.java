/*
 * Home tab fragment implementing HomeView: the ChatHomePresenter drives the salutation text, the
 * text animation and the pulsing heart through its methods. Tapping the question field or pressing
 * the keyboard search action asks the presenter to showSpeaker. openChat then starts ChatActivity
 * with the ReplyRepository's state. The same repository is written to the saved-instance bundle
 * and restored from it when the activity is recreated.
 */
package com.belvevia.v2.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvevia.core.ui.BaseMvpFragment;
import com.belvevia.widget.validation.FieldValidationListener;
import com.belvevia.v2.chat.repository.ReplyRepository;
import com.belvevia.v2.chat.ui.ChatActivity;
import com.belvevia.v2.chat.di.ScreenComponent;
import com.belvevia.v2.home.contract.HomeView;
import com.belvevia.v2.home.presenter.ChatHomePresenter;

import rw.babyl.R;

public class HomeFragment
    extends BaseMvpFragment<HomeView, ChatHomePresenter, FieldValidationListener<HomeView>>
    implements HomeView {

  /**
   * Shared chat state, saved into the instance bundle and into the chat intent; it must be set
   * before onActivityCreated, which dereferences it.
   */
  ReplyRepository chatStateStore;
  @BindView(R.id.home_screen_text)
  LinearLayout homeScreenTextLayout;
  @BindView(R.id.home_screen_logo)
  PulsingHeartView pulsingHeartView;
  @BindView(R.id.home_screen_text_view)
  TextView salutationTextView;
  @BindView(R.id.home_screen_edit_text)
  TextView questionEditText;

  public static HomeFragment newInstance() {
    HomeFragment homeFragment = new HomeFragment();
    Bundle args = new Bundle();
    homeFragment.setArguments(args);
    return homeFragment;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    // Restored before the base call, so anything that call triggers sees the repository's earlier
    // state; a null bundle means a fresh start with nothing to restore.
    if (savedInstanceState != null) {
      chatStateStore.restoreState(savedInstanceState);
    }
    super.onActivityCreated(savedInstanceState);
    questionEditText.setOnEditorActionListener(this::onEditorAction);
  }

  /**
   * Handles only the search action; returning false leaves the event unconsumed, so the TextView's
   * default handling still runs.
   */
  final boolean onEditorAction(View view, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      getPresenter().showSpeaker();
    }
    return false;
  }

  static boolean noOpEditorAction(TextView v, int actionId, KeyEvent event) {
    return false;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.v2_fragment_home;
  }

  @Override
  protected void injectDependencies() {
    getComponent(ScreenComponent.class).inject(this);
  }

  @Override
  public void animateTextIn() {
    // Slides the text block up 150 px into place while fading it from 0 to 1, both over 600 ms;
    // passing true makes the set share one interpolator.
    TranslateAnimation moveUp = new TranslateAnimation(0, 0, 150, 0);
    moveUp.setDuration(600);
    AlphaAnimation appear = new AlphaAnimation(0, 1);
    appear.setDuration(600);
    AnimationSet animationSet = new AnimationSet(true);
    animationSet.addAnimation(moveUp);
    animationSet.addAnimation(appear);
    homeScreenTextLayout.startAnimation(animationSet);
    // Made visible after the animation starts so the view ends up shown; hideText uses INVISIBLE,
    // which keeps the view's layout space.
    homeScreenTextLayout.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideText() {
    homeScreenTextLayout.setVisibility(View.INVISIBLE);
  }

  @Override
  public void showDefaultSalutation() {
    showSalutation(getContext().getString(R.string.home_screen_default_salutation));
  }

  @Override
  public void startHeartPulse() {
    pulsingHeartView.startPulsing();
  }

  @Override
  public void stopHeartPulse() {
    pulsingHeartView.stopPulsing();
  }

  @Override
  public void showSalutation(String salutation) {
    salutationTextView.setText(salutation);
  }

  @Override
  public void openChat(String search) {
    Intent intent = new Intent(getActivity(), ChatActivity.class);
    // SINGLE_TOP reuses a ChatActivity already at the top of the task instead of stacking a second
    // one.
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.putExtra("REPLY_REPOSITORY_SAVED", true);
    chatStateStore.saveToIntent(intent);
    // The question field is the shared element, matched to the chat screen by the transition name
    // string.
    ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), questionEditText,
        getContext().getString(R.string.home_fragment_text_shared_transition_name));
    startActivity(intent, activityOptionsCompat.toBundle());
  }

  @OnClick(R.id.home_screen_edit_text)
  public void onEditTextClicked(View view) {
    getPresenter().showSpeaker();
  }

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    super.onSaveInstanceState(savedInstanceState);
    chatStateStore.saveState(savedInstanceState);
  }
}
