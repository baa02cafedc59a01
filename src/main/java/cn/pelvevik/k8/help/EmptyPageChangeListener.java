/*
 * A page-change listener whose three callbacks do nothing. Its constructor ignores the activity it
 * is given, so paging triggers no extra work.
 */
package cn.pelvevik.k8.help;

import android.support.v4.view.ViewPager;

final class EmptyPageChangeListener implements ViewPager.OnPageChangeListener {

    EmptyPageChangeListener(FeatureActivity featureActivity) {
    }

    @Override
    public final void onPageSelected(int position) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
