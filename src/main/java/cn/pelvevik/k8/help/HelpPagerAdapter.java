package cn.pelvevik.k8.help;

import android.support.v4.a.e;
import android.support.v4.a.n;
import android.support.v4.a.u;

final class HelpPagerAdapter extends u {

    public HelpPagerAdapter(FeatureActivity featureActivity, n paramm) {
        super(paramm);
    }

    @Override
    public final int a() {
        return FeatureActivity.PAGE_IMAGES.length;
    }

    @Override
    public final e a(int position) {
        return HelpItemFragment.newInstance(
                FeatureActivity.PAGE_IMAGES[(position % FeatureActivity.PAGE_TITLES.length)],
                position == FeatureActivity.PAGE_IMAGES.length - 1);
    }

    @Override
    public final CharSequence b(int position) {
        return FeatureActivity.PAGE_TITLES[(position % FeatureActivity.PAGE_TITLES.length)];
    }
}
