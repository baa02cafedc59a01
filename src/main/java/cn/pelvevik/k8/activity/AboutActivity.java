/*
 * Shows a screen with a fixed title and the app's installed version name, and closes when the back
 * view is tapped. onCreate looks up the version for this app's own package through the package
 * manager. onResume and onPause bracket page and session tracking with the analytics agent under
 * the page name "AboutActivity".
 */
package cn.pelvevik.k8.activity;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.pelvevik.control.R;

public class AboutActivity extends Activity implements View.OnClickListener{
    private TextView backButton;
    private TextView titleView;
    private TextView versionView;

    @Override
    public void onClick(View v) {
        // Only the back view is handled, so a click from any other view registered here does
        // nothing.
        switch(v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c_activity_about);
        titleView = (TextView)findViewById(R.id.title);
        titleView.setText("关于");
        backButton = (TextView)findViewById(R.id.back);
        backButton.setOnClickListener(this);

        PackageInfo info;
        try {
            // Flags 0 request no extra package data, since only versionName is read. If the lookup
            // fails, the stack trace goes to standard error and the version view keeps its layout
            // text.
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionView = (TextView)findViewById(R.id.about_version);
            versionView.setText("版本："+info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("AboutActivity");
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("AboutActivity");
        com.umeng.analytics.MobclickAgent.onResume(this);
    }
}
