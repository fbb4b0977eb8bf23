/*
 * Starts TimerService whenever this receiver gets a broadcast, whatever its action, so event
 * checks run without the app being opened.
 */
package com.zenrovan.easyremember.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyStartUpReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent(context, TimerService.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startService(i);
    }
}
