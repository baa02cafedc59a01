/*
 * Sends an empty message with what 0 to the splash screen's handler when run.
 */
package cn.pelvevik.k8.activity;

final class SplashSendTask implements Runnable {
	private SplashActivity splashActivity;
	
	SplashSendTask(SplashActivity activity)
	{
		splashActivity = activity;
	}
	
	@Override
	public final void run() 
	{
		splashActivity.handler.sendEmptyMessage(0);
	}
}
