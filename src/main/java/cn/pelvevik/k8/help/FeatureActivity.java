package cn.pelvevik.k8.help;

import android.os.Bundle;
import android.support.v4.a.h;
import android.support.v4.view.ViewPager;

import cn.pelvevik.control.R;

import com.viewpagerindicator.CirclePageIndicator;

public class FeatureActivity extends h {

    static final int[] PAGE_IMAGES = new int[] {R.drawable.help1,
        R.drawable.help2,R.drawable.help3,R.drawable.help4,R.drawable.help5,
        R.drawable.help6,R.drawable.help7,R.drawable.help_modeedit,
        R.drawable.help_switchedit,R.drawable.help8};
    
    static final String[] PAGE_TITLES = new String[] { "help1",
        "help2","help3","help4","help5",
        "help6","help7","","","help8"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_feature);
        HelpPagerAdapter adapter = new HelpPagerAdapter(this, d());
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.a(adapter);
        CirclePageIndicator indicator = (CirclePageIndicator)findViewById(R.id.indicator);
        indicator.a(pager);
        indicator.a(new EmptyPageChangeListener(FeatureActivity.this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.a.b.a("FeatureActivity");
        com.umeng.a.b.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.a.b.b("FeatureActivity");
        com.umeng.a.b.b(this);
    }
}
