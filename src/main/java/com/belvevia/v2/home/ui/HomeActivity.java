/*
 * Hosts the home screen: a ViewPager whose tabs, icons and toolbar titles come from
 * HomePagerAdapter, under an AppBarLayout whose scrolling fades the toolbar's children. onCreate
 * binds views through ButterKnife and then runs setupViews, so the Lazy adapter must already be
 * injected by then. The activity keeps the ScreenComponent it builds or reuses and hands it out
 * through getComponent. It forwards onStart, onResume, onPause and onStop to the lazily provided
 * DebugDrawer.
 */
package com.belvevia.v2.home.ui;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvevia.core.di.ComponentProvider;
import com.belvevia.core.ui.BaseActivity2;
import com.belvevia.v2.di.DependencyGraph;
import com.belvevia.v2.chat.di.DaggerHomeComponent;
import com.belvevia.v2.chat.di.ScreenComponent;
import com.belvevia.v2.chat.di2.ChatScope;
import com.belvevia.v2.home.adapter.HomePagerAdapter;
import com.belvevia.v2.ui.base.App;

import java.util.ArrayList;
import java.util.List;

import rw.babyl.R;

public class HomeActivity extends BaseActivity2 implements ComponentProvider {

  private ScreenComponent component;
  /**
   * Dagger Lazy: the first get() creates the instance and later calls return the same one, so
   * setupViews and PageChangeListener share one adapter.
   */
  dagger.Lazy<HomePagerAdapter> adapterProvider;
  dagger.Lazy<io.palaima.debugdrawer.DebugDrawer> presenterProvider;
  @BindView(R.id.tab_layout)
  TabLayout tabLayout;
  @BindView(R.id.view_pager)
  ViewPager viewPager;
  @BindView(R.id.app_bar)
  AppBarLayout appBarLayout;
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  /**
   * Toolbar children are captured once in setupViews; views added to the toolbar afterwards are
   * not faded.
   */
  private List<View> toolbarViews = new ArrayList<>();

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
    setupViews();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Because Lazy returns one cached instance, the null check and the call act on the same
    // DebugDrawer.
    if (presenterProvider.get() != null) {
      presenterProvider.get().onStart();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (presenterProvider.get() != null) {
      presenterProvider.get().onResume();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (presenterProvider.get() != null) {
      presenterProvider.get().onPause();
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    if (presenterProvider.get() != null) {
      presenterProvider.get().onStop();
    }
  }

  /**
   * ComponentProvider entry point; returns the same ScreenComponent that injectComponent used,
   * which the fragments in this package request to inject themselves.
   */
  @Override public Object getComponent() {
    return getScreenComponent();
  }

  public ScreenComponent getScreenComponent() {
    return component;
  }

  private void setupViews() {
    final HomePagerAdapter pagerAdapter = adapterProvider.get();
    viewPager.setAdapter(pagerAdapter);
    // Tabs are created from the adapter's pages here, so the icon loop below must run after this
    // call.
    tabLayout.setupWithViewPager(viewPager);
    for (int i = 0; i < tabLayout.getTabCount(); i++) {
      tabLayout.getTabAt(i).setIcon(pagerAdapter.getIconResId(i));
    }
    viewPager.addOnPageChangeListener(new PageChangeListener());
    // Page 0's title is set directly; PageChangeListener sets it only on later page selections.
    TabLayout.Tab tabAt = tabLayout.getTabAt(0);
    toolbar.setTitle(pagerAdapter.getTitleResId(0));
    tabAt.select();
    int childCount = toolbar.getChildCount();
    for (int i = 0; i < childCount; i++) {
      toolbarViews.add(toolbar.getChildAt(i));
    }

    appBarLayout.addOnOffsetChangedListener(this::onOffsetChanged);
  }

  /**
   * Fades the toolbar children as the app bar collapses: percentage is the scrolled fraction, and
   * alpha falls 1.4 times faster than it. Example: a range of 200 and an offset of -100 give 0.5
   * and an alpha of 0.3. Alpha reaches 0 at about 71 percent of the range.
   */
  final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    final int maxScroll = appBarLayout.getTotalScrollRange();
    final float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;
    float alpha = 1 - percentage * 1.4f;
    for (View view : toolbarViews) {
      view.setAlpha(alpha);
    }
  }

  @Override
  protected void initComponent() {
    component = (ScreenComponent) getRetainedComponentProvider().getComponent();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.v2_activity_home;
  }

  @Override
  protected void injectComponent() {
    component.inject(this);
  }

  /**
   * All three parent pieces are wired in here. initComponent instead reuses a component from the
   * holder.
   */
  @Override
  protected void buildComponent() {
    component = DaggerHomeComponent.builder()
        .applicationComponent(App.getAppComponent())
        .activityComponent(DependencyGraph.coreComponent(this))
        .homePageModule(new ChatScope())
        .build();
  }

  private class PageChangeListener implements ViewPager.OnPageChangeListener {
    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override public void onPageSelected(int position) {
      HomePagerAdapter pagerAdapter = adapterProvider.get();
      toolbar.setTitle(pagerAdapter.getTitleResId(position));
      // Re-expands the app bar on every page change, which brings the offset back to 0 and so
      // restores toolbar alpha through onOffsetChanged.
      appBarLayout.setExpanded(true, true);
    }

    @Override public void onPageScrollStateChanged(int state) {

    }
  }
}
