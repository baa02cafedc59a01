/*
 * Listens for the app's common broadcast action and rereads every control value when the "Msg"
 * extra is 12. A missing extra reads as 0 and, like every other type, is ignored. refreshControls
 * itself does nothing while the controller is connecting.
 */
package cn.pelvevik.k8.dj;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class MsgReceiver extends BroadcastReceiver {
  private DjActivity activity;

  MsgReceiver(DjActivity theActivity) {
    this.activity = theActivity;
  }

  @Override
  public final void onReceive(final Context context, final Intent intent) {
    if (intent.getAction().equals("Pelvevik.Kcontrol.Common.RECEIVER")) {
      final int msgtype = intent.getIntExtra("Msg", 0);
      switch (msgtype) {
        case 12:
          Log.e(DjActivity.class.getSimpleName(), "MESSAGE_K1080ENDSYN");
          this.activity.refreshControls();
          break;
        default:
          break;
      }
    }
  }
}
