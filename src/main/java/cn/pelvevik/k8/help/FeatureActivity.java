/*
 * Shows the help screens in a swipeable pager with a dot indicator, and reports page start, page
 * end, resume and pause to the Umeng analytics agent. The two static arrays are read by
 * HelpPagerAdapter: the image array sets the page count and each page's picture, and the last
 * position gets the end button.
 */
package cn.pelvevik.k8.help;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import cn.pelvevik.control.R;

import com.viewpagerindicator.CirclePageIndicator;

public class FeatureActivity extends FragmentActivity {

    /**
     * There are ten entries. Their order is the page order, and only the final entry's page shows
     * the end button.
     */
    static final int[] PAGE_IMAGES = new int[] {R.drawable.help1,
        R.drawable.help2,R.drawable.help3,R.drawable.help4,R.drawable.help5,
        R.drawable.help6,R.drawable.help7,R.drawable.help_modeedit,
        R.drawable.help_switchedit,R.drawable.help8};
    
    /**
     * Keep the same length as PAGE_IMAGES, because the adapter indexes images modulo this array's
     * length. The two empty strings give blank titles to the mode-edit and switch-edit pages.
     */
    static final String[] PAGE_TITLES = new String[] { "help1",
        "help2","help3","help4","help5",
        "help6","help7","","","help8"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_feature);
        HelpPagerAdapter adapter = new HelpPagerAdapter(this, getSupportFragmentManager());
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        CirclePageIndicator indicator = (CirclePageIndicator)findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        // The listener goes on the indicator, which is now bound to the pager and forwards page
        // changes to it.
        indicator.setOnPageChangeListener(new EmptyPageChangeListener(FeatureActivity.this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("FeatureActivity");
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("FeatureActivity");
        com.umeng.analytics.MobclickAgent.onResume(this);
    }
}
