/*
 * Supplies the help pager with one HelpItemFragment per entry of FeatureActivity.PAGE_IMAGES,
 * marking the final position as the last page. The activity passed to the constructor is not kept.
 */
package cn.pelvevik.k8.help;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

final class HelpPagerAdapter extends FragmentPagerAdapter {

    public HelpPagerAdapter(FeatureActivity featureActivity, FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public final int getCount() {
        return FeatureActivity.PAGE_IMAGES.length;
    }

    @Override
    public final Fragment getItem(int position) {
        // With ten images, position 9 gets help8 with the last-page flag set to true. Positions 0
        // to 8 get false.
        return HelpItemFragment.newInstance(
                FeatureActivity.PAGE_IMAGES[(position % FeatureActivity.PAGE_TITLES.length)],
                position == FeatureActivity.PAGE_IMAGES.length - 1);
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return FeatureActivity.PAGE_TITLES[(position % FeatureActivity.PAGE_TITLES.length)];
    }
}
