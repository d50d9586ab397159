/*
 * Hosts three attachment pages in a ViewPager with an icon indicator. The pages array is shared
 * between the adapter and the public methods: the adapter records each page it creates or
 * restores, getPhotoFragment can create the photo page ahead of the pager, and setAudioAvailable
 * reaches the audio page if it exists. The audio flag is also kept in a field so a page created
 * later starts with the right state.
 */
package com.belvevia.fragment.ask;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.viewpagerindicator.IconPageIndicator;

import rw.babyl.R;

/**
 * The attachment panel of the Ask screen: a pager with the camera photo page (0), the gallery page
 * (1) and the voice recording page (2), with an indicator below it.
 */
public class AttachmentFragment extends Fragment {

    /**
     * Positions double as indexes into pages and as the pager positions in the restore tag.
     */
    private static final int PHOTO_PAGE = 0;
    private static final int SOURCE_PAGE = 1;
    private static final int AUDIO_PAGE = 2;

    /**
     * The pages the pager shows, kept as it creates or restores them.
     */
    private final Fragment[] pages = new Fragment[3];
    private ViewPager viewPager;
    /**
     * Kept so the audio page, whenever it is created or restored, receives the current flag.
     */
    private boolean audioAvailable = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_attachments, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        // All three pages stay alive, so the host can reach the photo page at any time.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new PagesAdapter(getChildFragmentManager()));
        IconPageIndicator indicator = (IconPageIndicator) view.findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
    }

    /**
     * The camera photo page. It is created here if the pager has not built it yet, and the pager
     * then shows this same instance.
     */
    public PhotoAttachmentFragment getPhotoFragment() {
        PhotoAttachmentFragment fragment = (PhotoAttachmentFragment) findPage(PHOTO_PAGE);
        if (fragment == null) {
            fragment = new PhotoAttachmentFragment();
            pages[PHOTO_PAGE] = fragment;
        }
        return fragment;
    }

    /**
     * Turns voice recording on or off, e.g. off once the question already holds a recording.
     */
    public void setAudioAvailable(boolean available) {
        audioAvailable = available;
        AudioAttachmentFragment audioFragment = (AudioAttachmentFragment) findPage(AUDIO_PAGE);
        if (audioFragment != null) {
            audioFragment.setRecordEnabled(available);
        }
    }

    private Fragment findPage(int position) {
        // Only looks in the manager once the view exists and the fragment is attached, since the
        // tag needs the pager's id and getChildFragmentManager needs a host; otherwise the cached
        // entry, possibly null, is returned.
        if (pages[position] == null && viewPager != null && isAdded()) {
            // Pages restored after a restart are found under the tag FragmentPagerAdapter gives
            // them.
            pages[position] = getChildFragmentManager()
                    .findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + position);
        }
        return pages[position];
    }

    private class PagesAdapter extends FragmentPagerAdapter {

        PagesAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns an instance getPhotoFragment made in advance, so the page the host already
            // holds is the one displayed.
            if (pages[position] != null) {
                return pages[position];
            }
            switch (position) {
                case PHOTO_PAGE:
                    return new PhotoAttachmentFragment();
                case SOURCE_PAGE:
                    return new PhotoSourceFragment();
                default:
                    AudioAttachmentFragment audioFragment = new AudioAttachmentFragment();
                    audioFragment.setRecordEnabled(audioAvailable);
                    return audioFragment;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns either the fragment the manager restored under its tag or the one
            // getItem built; either way it is recorded so findPage sees it.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            pages[position] = fragment;
            // A restored audio page skips getItem, so the flag is applied here too.
            if (position == AUDIO_PAGE) {
                ((AudioAttachmentFragment) fragment).setRecordEnabled(audioAvailable);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Always three, the length of pages.
            return pages.length;
        }
    }
}
