/*
 * Feeds a ViewPager one page per OnboardingSlide. Each page is inflated from a layout, filled with
 * the slide's title and message resources, added to the container and returned as its own key.
 * isViewFromObject then matches that key by identity, and destroyItem removes the same view.
 */
package com.belvevia.v2.onboarding.view.getstarted;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvevia.v2.onboarding.domain.OnboardingSlide;

import rw.babyl.R;

public class OnboardingPagerAdapter extends PagerAdapter {

    private OnboardingSlide[] pages;

    public OnboardingPagerAdapter(OnboardingSlide[] pages) {
        this.pages = pages;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The pager asks only for positions below getCount, so the array index stays in range.
        final OnboardingSlide item = pages[position];
        final ViewGroup slideView = (ViewGroup) LayoutInflater.from(container.getContext())
                                             .inflate(R.layout.v2_item_welcome_pager_adapter, container, false);

        final TextView title = (TextView) slideView.findViewById(R.id.text_view_item_welcome_pager_title);
        final TextView message = (TextView) slideView.findViewById(R.id.text_view_item_welcome_pager_message);
        title.setText(item.getTitleRes());
        message.setText(item.getMessageRes());
        // inflate was called with attachToRoot false, so the page appears only once it is added
        // here; the adapter must do this itself.
        container.addView(slideView);
        return slideView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null array gives zero pages instead of throwing.
        return pages != null ? pages.length : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as the key object.
        return view == object;
    }
}
