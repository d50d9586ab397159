package com.lanrenix.babylon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.viewpagerindicator.CirclePageIndicator;

import rw.babyl.R;

/**
 * Connects a HomePageActivity to its layout: the constructor looks up each view by id inside
 * source and stores it in the target's fields, and wires a click on the check image to the
 * target's StartCheck method. unbind reverses this by clearing every field and detaching that
 * click listener, and it may run only once.
 */
public class HomePageActivity_ViewBinding<T extends HomePageActivity> implements Unbinder {
  protected T target;

  /**
   * Held so unbind can remove the listener it installed, since the target's field is cleared
   * before that step.
   */
  private View checkImageClickView;

  @UiThread
  public HomePageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The required lookups throw when the id is missing or the view has another type, and the
    // quoted field description goes into that error message.
    target.askButtonLayout = Utils.findRequiredViewAsType(source, R.id.activity_home_ask_layout, "field 'askButtonLayout'", ViewGroup.class);
    target.monitorButtonLayout = Utils.findRequiredViewAsType(source, R.id.activity_home_monitor_layout, "field 'monitorButtonLayout'", ViewGroup.class);
    target.testsAndKitsButtonLayout = Utils.findRequiredViewAsType(source, R.id.activity_home_tests_and_kits_layout, "field 'testsAndKitsButtonLayout'", ViewGroup.class);
    // The check image is looked up once and used twice: cast into checkImageView and given the
    // click handler.
    View view = Utils.findRequiredView(source, R.id.activity_home_check_image, "field 'checkImageView' and method 'StartCheck'");
    target.checkImageView = Utils.castView(view, R.id.activity_home_check_image, "field 'checkImageView'", ImageView.class);
    checkImageClickView = view;
    // DebouncingOnClickListener suppresses clicks that arrive in quick succession, so a rapid
    // double tap calls StartCheck once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.StartCheck(v);
      }
    });
    target.checkButtonLayout = Utils.findRequiredViewAsType(source, R.id.activity_home_check_layout, "field 'checkButtonLayout'", LinearLayout.class);
    target.mBtnAskAQuestion = Utils.findRequiredViewAsType(source, R.id.activity_home_ask_image, "field 'mBtnAskAQuestion'", ImageView.class);
    target.mBtnBookConsultation = Utils.findRequiredViewAsType(source, R.id.activity_home_consultation_image, "field 'mBtnBookConsultation'", ImageView.class);
    target.mBtnMonitorHealth = Utils.findRequiredViewAsType(source, R.id.activity_home_monitor_image, "field 'mBtnMonitorHealth'", ImageView.class);
    target.mBtnClinicalRecords = Utils.findRequiredViewAsType(source, R.id.activity_home_clinical_records_image, "field 'mBtnClinicalRecords'", ImageView.class);
    target.mBtnTestsAndKits = Utils.findRequiredViewAsType(source, R.id.activity_home_tests_and_kits_image, "field 'mBtnTestsAndKits'", ImageView.class);
    target.mBtnSettings = Utils.findRequiredViewAsType(source, R.id.activity_home_settings, "field 'mBtnSettings'", ImageView.class);
    target.mBtnFaqs = Utils.findRequiredViewAsType(source, R.id.activity_home_faq, "field 'mBtnFaqs'", ImageView.class);
    target.notificationsViewPager = Utils.findRequiredViewAsType(source, R.id.activity_home_notifications_view_pager, "field 'notificationsViewPager'", ViewPager.class);
    target.notificationsRelativeLayout = Utils.findRequiredViewAsType(source, R.id.activity_home_notifications_layout, "field 'notificationsRelativeLayout'", RelativeLayout.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.activity_home_notifications_page_indicator, "field 'indicator'", CirclePageIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.askButtonLayout = null;
    target.monitorButtonLayout = null;
    target.testsAndKitsButtonLayout = null;
    target.checkImageView = null;
    target.checkButtonLayout = null;
    target.mBtnAskAQuestion = null;
    target.mBtnBookConsultation = null;
    target.mBtnMonitorHealth = null;
    target.mBtnClinicalRecords = null;
    target.mBtnTestsAndKits = null;
    target.mBtnSettings = null;
    target.mBtnFaqs = null;
    target.notificationsViewPager = null;
    target.notificationsRelativeLayout = null;
    target.indicator = null;

    // Detaching the listener drops its captured reference to target, so the view no longer keeps
    // the activity reachable.
    checkImageClickView.setOnClickListener(null);
    checkImageClickView = null;

    this.target = null;
  }
}
