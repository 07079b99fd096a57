/*
 * Keeps a ViewPager looping over an adapter that pads the real pages with a fake copy at each end,
 * as BaseCircularViewPagerAdapter does. When a fake end page is selected, a delayed task jumps
 * without animation to the real page that the fake one copies. Selection and scroll events go to
 * an optional listener with positions shifted down by one, so the listener sees real-item indexes.
 */
package com.dalrovex.custom_circularpager;

import android.support.v4.view.ViewPager;

/**
 * Use this class to handle the pagination of the CircularViewPager
 */
public class CircularViewPagerHandler implements ViewPager.OnPageChangeListener {

    public static final int SET_ITEM_DELAY = 300;
    private ViewPager mViewPager;
    private android.support.v4.view.ViewPager.OnPageChangeListener mListener;

    public CircularViewPagerHandler(ViewPager viewPager) {
        mViewPager = viewPager;
        // Index 0 is the fake copy of the last item, so index 1 shows the first real item; false
        // skips the scroll animation.
        mViewPager.setCurrentItem(1, false);
    }

    public void setOnPageChangeListener(android.support.v4.view.ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageSelected(final int position) {
        handleSetCurrentItemWithDelay(position);
        invokeOnPageSelected(position);
    }

    private void handleSetCurrentItemWithDelay(final int position) {
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                handleSetCurrentItem(position);
            }
        }, SET_ITEM_DELAY);
    }

    private void handleSetCurrentItem(int position) {
        // With 3 items the adapter reports 5 pages, so lastPosition is 4. Selecting 0 jumps to 3,
        // the last real item, and selecting 4 jumps to 1, the first real item; any other position
        // is left alone.
        int lastPosition = (mViewPager.getAdapter().getCount() - 1);
        if (position == 0) {
            mViewPager.setCurrentItem(lastPosition - 1, false);
        } else if (position == lastPosition) {
            mViewPager.setCurrentItem(1, false);
        }
    }

    private void invokeOnPageSelected(int position) {
        if (mListener != null) {
            // A fake end page therefore arrives here as -1 or as the real item count.
            mListener.onPageSelected(position - 1);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        invokeOnPageScrollStateChanged(state);
    }

    private void invokeOnPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        invokeOnPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    private void invokeOnPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position - 1, positionOffset, positionOffsetPixels);
        }
    }
}
