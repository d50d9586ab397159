/*
 * Shows the welcome screen: a pager of onboarding slides over a slowly pulsing background that
 * cross-fades for each slide, with buttons leading to registration and to login. onCreate must run
 * ButterKnife.bind before setupViewPager, because that method uses the bound pager and dot
 * indicator. onStart starts the pulse and onStop clears it. onPageSelected keeps the dot indicator
 * and the background in step with the pager. Both the pulse and the cross-fade are skipped while
 * instrumentation runs.
 */
package com.belvevia.v2.onboarding.view.getstarted;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvevia.core.ui.BaseActivity2;
import com.belvevia.v2.onboarding.domain.OnboardingSlide;
import com.belvevia.v2.onboarding.view.login.LoginActivity;
import com.belvevia.v2.onboarding.view.registration.RegistrationActivity;
import com.belvevia.v2.util.InstrumentationDetector;
import com.belvevia.v2.util.customview.DotPageIndicator;
import com.belvevia.v2.util.customview.SlowScrollViewPager;

import rw.babyl.R;

public class WelcomeActivity extends BaseActivity2 implements ViewPager.OnPageChangeListener {

    @BindView(R.id.cross_fade_image_view_onboarding_background)
    CrossFadeImageView crossFadeImageViewOnboardingBackground;
    @BindView(R.id.view_pager_onboarding)
    SlowScrollViewPager viewPager;
    @BindView(R.id.linear_layout_onboarding_dot_page_indicator)
    DotPageIndicator dotPageIndicator;

    /**
     * Created once in onCreate and reused on every onStart, so it must exist before the first
     * onStart.
     */
    private ScaleAnimation backgroundAnimation;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        makeStatusBarTranslucent();
        createBackgroundAnimation();
        setupViewPager();
    }

    private void createBackgroundAnimation() {
        // Scales from full size to 105% on both axes. No pivot is given, so it scales around the
        // view's top-left corner.
        backgroundAnimation = new ScaleAnimation(1.0F, 1.05F, 1.0F, 1.05F);
        backgroundAnimation.setDuration(10000L);
        backgroundAnimation.setFillAfter(true);
        // A repeat count of -1 (Animation.INFINITE) with REVERSE mode makes the image grow for 10
        // seconds, then shrink for 10, with no end until onStop clears it.
        backgroundAnimation.setRepeatCount(-1);
        backgroundAnimation.setRepeatMode(Animation.REVERSE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Under instrumentation the background stays still. The same check guards the cross-fade
        // in onPageSelected.
        if (!InstrumentationDetector.isRunningInstrumentation()) {
            crossFadeImageViewOnboardingBackground.startAnimation(backgroundAnimation);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing here pairs with onStart, so the pulse starts again from full size each time the
        // activity becomes visible.
        crossFadeImageViewOnboardingBackground.clearAnimation();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.v2_activity_welcome;
    }

    @Override
    protected void injectComponent() {

    }

    @Override
    protected void buildComponent() {

    }

    @Override
    protected void initComponent() {

    }

    private void makeStatusBarTranslucent() {
        // FLAG_TRANSLUCENT_STATUS exists from API 19 (KitKat), so older devices keep an opaque
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private void setupViewPager() {
        final OnboardingPagerAdapter adapter = new OnboardingPagerAdapter(OnboardingSlide.values());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // One dot per slide, taken from the same values() array the adapter gets. The first dot is
        // selected to match the pager's starting page 0.
        dotPageIndicator.addDots(OnboardingSlide.values().length);
        dotPageIndicator.selectDot(0);
    }

    @OnClick(R.id.button_onboarding_action_get_started)
    public void getStartedClicked(final View view) {
        startActivity(new Intent(this, RegistrationActivity.class));
        // Slides the new screen in from the right while this one fades out. The call has to come
        // right after startActivity to affect that transition.
        overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
    }

    @OnClick(R.id.button_onboarding_action_login)
    public void loginButtonClicked(final View view) {
        startActivity(new Intent(this, LoginActivity.class));
        overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(final int position) {
        // The dot always follows the page. Only the background change is skipped under
        // instrumentation.
        dotPageIndicator.selectDot(position);
        if (!InstrumentationDetector.isRunningInstrumentation()) {
            showBackgroundForPage(position);
        }
    }

    private void showBackgroundForPage(final int position) {
        // Positions 0 to 2 map to three backgrounds, each faded in over 600 ms. Any other position
        // falls to default and leaves the background as it is.
        switch (position) {
            case 0:
                crossFadeImageViewOnboardingBackground.crossFadeTo(R.drawable.onboarding_welcome_appointment_background, 600);
                break;
            case 1:
                crossFadeImageViewOnboardingBackground.crossFadeTo(R.drawable.onboarding_welcome_ask_background, 600);
                break;
            case 2:
                crossFadeImageViewOnboardingBackground.crossFadeTo(R.drawable.onboarding_welcome_monitor_background, 600);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
        // no-op
    }
}
