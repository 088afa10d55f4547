// Stand-in for com.meta.anti.DAUtil, the anti-addiction module's message receiver, which no file of the
// tree holds and no served library offers: AntiInit registers it at the start for
// "meta.intent.action.msg". Nothing in the tree says what a message asks for, so it takes them and
// does nothing with them.
package com.meta.anti;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class DAUtil extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
  }
}
