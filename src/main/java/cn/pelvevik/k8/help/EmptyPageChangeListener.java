package cn.pelvevik.k8.help;

import android.support.v4.view.ViewPager;

final class EmptyPageChangeListener implements ViewPager.OnPageChangeListener {

    EmptyPageChangeListener(FeatureActivity featureActivity) {
    }

    @Override
    public final void onPageSelected(int paramInt) {
    }

    @Override
    public final void onPageScrolled(int paramInt1, float paramFloat,
            int paramInt2) {
    }

    @Override
    public final void onPageScrollStateChanged(int paramInt) {
    }
}
