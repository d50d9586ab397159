// Stand-in for Android-ViewPagerIndicator's IconPageIndicator (com.viewpagerindicator:library
// 2.4.1), which is served only as an apklib. Own code written from the app's calls.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Row of icons, one per ViewPager page; the current page's icon is shown solid and the others
 * faded. Tapping an icon selects its page.
 */
public class IconPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private static final float FADED_ALPHA = 0.4f;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;

    public IconPageIndicator(Context context) {
        this(context, null);
    }

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Builds one icon per page of the pager's adapter and follows its pages from now on.
     */
    public void setViewPager(ViewPager view) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
        }
        buildIcons();
    }

    /**
     * Listener that gets the pager's page events after the indicator.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectIcon(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    private void buildIcons() {
        removeAllViews();
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        int count = adapter != null ? adapter.getCount() : 0;
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (12 * density);
        int margin = (int) (6 * density);
        for (int i = 0; i < count; i++) {
            ImageView icon = new ImageView(getContext());
            // Every page gets the same grey dot here, while the library takes each icon from the
            // adapter, which must be an IconPagerAdapter, through getIconResId.
            ShapeDrawable dot = new ShapeDrawable(new OvalShape());
            dot.getPaint().setColor(0xFF666666);
            icon.setImageDrawable(dot);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            final int page = i;
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page);
                }
            });
            addView(icon, params);
        }
        selectIcon(viewPager != null ? viewPager.getCurrentItem() : 0);
    }

    private void selectIcon(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(i == position);
            // Fading the other icons happens only in this stub, while the library just sets the
            // selected state and scrolls its row, a HorizontalScrollView, to the chosen icon.
            child.setAlpha(i == position ? 1f : FADED_ALPHA);
        }
    }
}
