/*
 * Holds the app's settings as static fields shared by all classes, with defaults set at class
 * load, and copies them to and from one private SharedPreferences file. The fields only reflect
 * stored values after loadSettings has run, and saveSettings writes every field back in one
 * commit.
 */
package cn.pelvevik.control;

import android.content.Context;
import android.content.SharedPreferences;

final public class AppSettings {
	/**
	 * Stays true until loadSettings runs, and after that it is forced true whenever no password is
	 * stored.
	 */
	public static boolean managerMode = true;

	public static boolean vibratorEnabled;
	public static boolean autoConnect;
	public static boolean exitBtOff;

	public static boolean firstHelp;
	public static boolean maskHelp = false;

	public static String btAddress;
	public static String password;

	private static String prefsName = "cn.pelvevik.controlcenter";

	static {
		vibratorEnabled = true;
		firstHelp = true;
		
		btAddress = ""; 
		autoConnect = true; 
		exitBtOff = false;
		
		password = "";
	}
	
	final public static void loadSettings(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				prefsName, Context.MODE_PRIVATE);
		
		vibratorEnabled = prefs.getBoolean("mbVibrator", true);
		firstHelp = prefs.getBoolean("mbFirstHelp", true);
		btAddress = prefs.getString("mBTAddress", ""); 
		autoConnect = prefs.getBoolean("mbAutoConn", true); 
		password = prefs.getString("mPassword", "");
		exitBtOff = prefs.getBoolean("mbExitBTOff", false);
		// When the key is missing, maskHelp becomes true, unlike its initial value of false.
		maskHelp = prefs.getBoolean("mbMaskHelp", true);
		
		// With an empty password, manager mode is always on, so a stored false flag only takes
		// effect once a password is set.
		if (password.isEmpty())
			managerMode = true;
		else
			managerMode = prefs.getBoolean("mbManager", true);
	}
	
	final public static void saveSettings(Context context) {
		SharedPreferences.Editor prefsEditor = context.getSharedPreferences(
				prefsName, Context.MODE_PRIVATE).edit();
		prefsEditor.putString("mBTAddress", btAddress); 
		prefsEditor.putBoolean("mbVibrator", vibratorEnabled);
		prefsEditor.putBoolean("mbFirstHelp", firstHelp);
		prefsEditor.putBoolean("mbAutoConn", autoConnect);
		prefsEditor.putString("mPassword", password);
		prefsEditor.putBoolean("mbExitBTOff", exitBtOff);
		prefsEditor.putBoolean("mbManager", managerMode);
		prefsEditor.putBoolean("mbMaskHelp", maskHelp);
		
		// commit writes synchronously on the calling thread and returns whether the write
		// succeeded.
		prefsEditor.commit();
	}	
}
