package cn.pelvevik.control;

import android.support.v4.a.e;
import android.support.v4.a.n;
import android.support.v4.a.u;

import java.util.ArrayList;
import java.util.List;

/**
 * Titles and fragments are parallel lists. addTab keeps their indexes in step, so position i gives
 * tab i.
 */
final public class TabPagerAdapter extends u {
	private List<String> titles = new ArrayList<String>();
	private List<e> fragments = new ArrayList<e>();

	public TabPagerAdapter(n fm) {
		super(fm);
	}

	@Override
	public int a() {
		return fragments != null ? fragments.size() : 0;
	}

	@Override
	public e a(int position) {
		return fragments.get(position);
	}

	@Override
	public CharSequence b(int position) {
		return titles.get(position);
	}

	/**
	 * Tabs appear in the order they are added.
	 */
	public void addTab(String tabTitle, e fragment) {
		titles.add(tabTitle);
		fragments.add(fragment);
	}

}
