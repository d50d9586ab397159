/*
 * Supplies a fixed set of attachment pages to a ViewPager. FragmentPagerAdapter calls getItem only
 * when no fragment for that position is already attached, so each page is created once and then
 * reused.
 */
package com.belvevia.adapter.attachment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belvevia.fragment.attachment.AudioAttachmentFragment;
import com.belvevia.fragment.attachment.CameraPhotoAttachmentFragment;
import com.belvevia.fragment.attachment.GalleryAttachmentFragment;

/**
 * The three attachment pages: 0 camera photo, 1 gallery, 2 audio recording. Item ids are the
 * positions, so AttachmentsFragment finds each page by its pager tag.
 */
public class AttachmentsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Must equal the number of distinct pages that getItem builds.
     */
    private static final int PAGE_COUNT = 3;

    public AttachmentsPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new CameraPhotoAttachmentFragment();
            case 1:
                return new GalleryAttachmentFragment();
            // Every position other than 0 and 1 gets the audio page; with a count of 3, only
            // position 2 reaches it.
            default:
                return new AudioAttachmentFragment();
        }
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
