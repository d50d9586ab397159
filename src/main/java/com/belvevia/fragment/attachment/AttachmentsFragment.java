/*
 * Hosts the attachment pages in a ViewPager with an icon page indicator. It also gives the host
 * access to the camera page and the audio page by looking up their fragments under pager-assigned
 * tags.
 */
package com.belvevia.fragment.attachment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvevia.adapter.attachment.AttachmentsPagerAdapter;
import com.viewpagerindicator.IconPageIndicator;

import rw.babyl.R;

public class AttachmentsFragment
  extends Fragment
{
  public static final String TAG = AttachmentsFragment.class.getSimpleName();
  private AttachmentsPagerAdapter adapter;

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return inflater.inflate(R.layout.fragment_attachments, container, false);
  }

  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    final ViewPager viewPager = (ViewPager)view.findViewById(R.id.pager);
    // Keeps pages up to two positions away from the current one created. The lookups for items 0
    // and 2 below only succeed while those page fragments exist.
    viewPager.setOffscreenPageLimit(2);
    this.adapter = new AttachmentsPagerAdapter(getFragmentManager());
    viewPager.setAdapter(this.adapter);
    IconPageIndicator pageIndicator = (IconPageIndicator)view.findViewById(R.id.indicator);
    pageIndicator.setViewPager(viewPager);
    // Selections reported by the indicator are forwarded to the pager.
    pageIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
    {
      public void onPageSelected(int position)
      {
        viewPager.setCurrentItem(position);
      }
    });
  }

  // Pages are looked up by the tag the pager adapter assigns to them
  public CameraPhotoAttachmentFragment getCameraPhotoFragment()
  {
    // Returns null if the camera page has not been created yet. The adapter is set in
    // onViewCreated, so calling this earlier fails on the null adapter.
    return (CameraPhotoAttachmentFragment)getFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + this.adapter.getItemId(0));
  }

  public void setAudioEnabled(boolean enabled)
  {
    // Item 2 is the audio page. If that page does not exist, the call does nothing.
    AudioAttachmentFragment audioFragment = (AudioAttachmentFragment)getFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + this.adapter.getItemId(2));
    if (audioFragment != null)
      audioFragment.setRecordButtonEnabled(enabled);
  }
}
