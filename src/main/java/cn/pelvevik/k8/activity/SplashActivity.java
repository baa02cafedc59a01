/*
 * Startup screen that shows the app version, plays the loading animation with
 * SplashAnimationListener attached, creates a SplashHandler and loads AppSettings from storage. It
 * then asks the launcher's favorites provider whether a shortcut titled with the app name exists.
 * If none is found, it broadcasts an install-shortcut request that points back to this activity.
 */
package cn.pelvevik.k8.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelvevik.control.AppSettings;
import cn.pelvevik.control.R;

public class SplashActivity extends Activity{

	Handler handler;
	private ImageView loadingImage = null;
	
	public SplashActivity() {
		new SplashHandler(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    this.setContentView(R.layout.c_activity_splash);
	    this.getApplication();
        try {
            // If the package lookup fails, the version text keeps its layout value and only the
            // stack trace is printed.
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            TextView appversion = (TextView) findViewById(R.id.about_version);
            appversion.setText("版本："+pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }

	    loadingImage = (ImageView) findViewById(R.id.splash_loading_item);
	    Animation animation = AnimationUtils.loadAnimation(this, R.anim.c_splash_loading);
	    animation.setAnimationListener(new SplashAnimationListener(this));
	    loadingImage.setAnimation(animation);
	    
	    handler = new SplashHandler(this);
	    
	    AppSettings.loadSettings(this);
	    
	    String AUTHORITY = "com.android.launcher.settings";
	    // FROYO is API level 8; from that level on, the launcher2 settings authority is queried
	    // instead of the older launcher one.
	    if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.FROYO){
	        AUTHORITY = "com.android.launcher2.settings";
	    }
	    
	    //判断桌面是否已有该快捷方式
	    boolean installedShortcut = false;
	    final String CONTENT_URL = "content://" + AUTHORITY + "/favorites?notify=true";
	    // Looks for rows whose title equals app_name. A null cursor, as when the provider is
	    // absent, counts as no shortcut, so the install broadcast is still sent.
	    Cursor cursor = getContentResolver().query(Uri.parse(CONTENT_URL),
	            new String[] { "title", "iconResource" }, "title=?", new String[] { getString(R.string.app_name) }, null);
	    if (cursor != null && cursor.getCount() > 0) {
	        installedShortcut = true;
	    }
	    if (cursor != null) {
	        cursor.close();
	    }

	    if (!installedShortcut) {//安装快捷方式
	        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
	        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.app_name));
	        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, Intent.ShortcutIconResource.fromContext(this.getApplicationContext(), R.drawable.c_logo));
	        // Setting duplicate to false asks the launcher not to add a second shortcut with the
	        // same name.
	        shortcutIntent.putExtra("duplicate", false);
	        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this,R.drawable.c_logo));

	        // The shortcut launches this activity through a MAIN intent in the LAUNCHER category,
	        // so tapping it starts the app the same way as its launcher entry.
	        Intent component = new Intent(Intent.ACTION_MAIN);
	        component.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	        component.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
	        component.addCategory(Intent.CATEGORY_LAUNCHER);

	        component.setClass(this, SplashActivity.class);
	        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, component);
	        sendBroadcast(shortcutIntent);
	    }
	}
	
	@Override
	protected void onPause() {
	    super.onPause();
	    com.umeng.analytics.MobclickAgent.onPageEnd("SplashActivity");
	    com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
	    super.onResume();
	    com.umeng.analytics.MobclickAgent.onPageStart("SplashActivity");
	    com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
