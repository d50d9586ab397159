/*
 * Hosts the promo-code flow. On first creation it adds a PromoCodeFragment seeded with the
 * EXTRA_PROMO_CODE intent extra. showPromoCodeInfo then replaces that fragment with a
 * PromoCodeInfoFragment on the back stack. finishWithResult hands the PromoCodeData back to the
 * caller with RESULT_OK. The fragments switch the toolbar's navigation icon as they attach, and
 * the onboarding component is either built fresh or taken from the retained provider, then exposed
 * through getComponent for the fragments to inject from.
 */
package com.belvevia.v2.onboarding.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvevia.core.di.ComponentProvider;
import com.belvevia.core.ui.BaseActivity2;
import com.belvevia.v2.di.DependencyGraph;
import com.belvevia.v2.onboarding.di.DaggerOnboardingComponent;
import com.belvevia.v2.onboarding.di.OnboardingComponent;
import com.belvevia.v2.retrofit.general.PromoCodeData;
import com.belvevia.v2.ui.base.App;
import com.belvevia.v2.util.KeyboardUtils;

import rw.babyl.R;

public class PromoCodeActivity extends BaseActivity2 implements ComponentProvider {

  private final String promoCodeFragmentTag = "promo_code_fragment_tag";
  private final String promoCodeInfoFragmentTag = "promo_code_info_fragment_tag";

  @BindView(R.id.toolbar) Toolbar toolbar;

  private OnboardingComponent onboardingComponent;

  @Override public Object getComponent() {
    return getOnboardingComponent();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ButterKnife.bind(this);
    initToolbar();

    // Skipped on recreation because the fragment manager restores the existing fragment; adding
    // again would stack a second copy in the container.
    if (savedInstanceState == null) {
      showPromoCodeFragment();
    }
  }

  private void initToolbar() {
    toolbar.setTitle(R.string.onboarding_code_title);
    toolbar.setNavigationIcon(R.drawable.ic_close_white);
    toolbar.setNavigationOnClickListener(PromoCodeActivityClickListener.create(this));
  }

  void onBackClicked(View view) {
    onBackPressed();
  }

  private String getPromoCodeExtra() {
    String promoCode = getIntent().getStringExtra("EXTRA_PROMO_CODE");
    // A missing extra becomes an empty string, so the fragment argument and the pre-filled text
    // are never null.
    return promoCode == null ? "" : promoCode;
  }

  @Override protected void initComponent() {
    onboardingComponent = (OnboardingComponent) getRetainedComponentProvider().getComponent();
  }

  @Override protected int getLayoutId() {
    return R.layout.v2_activity_promo_code;
  }

  @Override protected void buildComponent() {
    onboardingComponent = DaggerOnboardingComponent.builder()
        .appComponent(App.getAppComponent())
        .coreComponent(DependencyGraph.coreComponent(this))
        .build();
  }

  @Override protected void injectComponent() {
    onboardingComponent.inject(this);
  }

  public OnboardingComponent getOnboardingComponent() {
    return onboardingComponent;
  }

  private void showPromoCodeFragment() {
    PromoCodeFragment fragment = new PromoCodeFragment();
    Bundle arguments = new Bundle();
    arguments.putString("EXTRA_PROMO_CODE", getPromoCodeExtra());
    fragment.setArguments(arguments);

    getSupportFragmentManager().beginTransaction()
        .add(R.id.fragment_container, fragment, promoCodeFragmentTag)
        .commit();
  }

  public void showPromoCodeInfo(PromoCodeData promoCodeData) {
    showBackArrow();

    PromoCodeInfoFragment promoCodeInfoFragment = new PromoCodeInfoFragment();
    Bundle arguments = new Bundle();
    arguments.putParcelable("EXTRA_PROMO_CODE_INFO", promoCodeData);
    promoCodeInfoFragment.setArguments(arguments);

    // Adding to the back stack makes a back press pop to the code entry screen instead of
    // finishing the activity; the slide-in animates the new fragment and the fade-out the old one.
    getSupportFragmentManager().beginTransaction()
        .setCustomAnimations(R.anim.right_to_left_slide_in, android.R.anim.fade_out)
        .replace(R.id.fragment_container, promoCodeInfoFragment, promoCodeInfoFragmentTag)
        .addToBackStack(promoCodeInfoFragmentTag)
        .commit();
  }

  public void showBackArrow() {
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
  }

  public void showCloseIcon() {
    toolbar.setNavigationIcon(R.drawable.ic_close_white);
    toolbar.setNavigationOnClickListener(PromoCodeActivityDelegateListener.create(this));
  }

  /**
   * The keyboard is hidden before backing out so it does not stay open over the previous screen.
   */
  void onCloseClicked(View view) {
    KeyboardUtils.hideKeyboard(this);
    onBackPressed();
  }

  /**
   * Uses the same EXTRA_PROMO_CODE_INFO key as the info fragment's arguments; the caller reads the
   * data from this result intent.
   */
  public void finishWithResult(PromoCodeData promoCodeData) {
    Intent returnIntent = new Intent();
    returnIntent.putExtra("EXTRA_PROMO_CODE_INFO", promoCodeData);

    setResult(Activity.RESULT_OK, returnIntent);
    finish();
  }
}
