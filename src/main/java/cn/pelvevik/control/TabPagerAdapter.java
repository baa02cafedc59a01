/*
 * Supplies a ViewPager with fragments and tab titles kept in two parallel lists filled by addTab,
 * where index i of each list belongs to the same tab.
 */
package cn.pelvevik.control;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

final public class TabPagerAdapter extends FragmentPagerAdapter {
	private List<String> titles = new ArrayList<String>();
	private List<Fragment> fragments = new ArrayList<Fragment>();

	public TabPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		return fragments != null ? fragments.size() : 0;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls getItem only when it has no fragment for the position yet; an
		// index outside the list throws IndexOutOfBoundsException.
		return fragments.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

	public void addTab(String tabTitle, Fragment fragment) {
		titles.add(tabTitle);
		fragments.add(fragment);
	}

}
