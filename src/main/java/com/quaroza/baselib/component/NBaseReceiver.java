/*
 * Splits broadcast handling into a fast part run on the delivering thread and a slow part handed
 * to LowPriorityWorkThread. onReceive is final so each subclass gets the same timing checks and
 * hand-off.
 */
package com.quaroza.baselib.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.device.core.log.LogNameProvider;

public abstract class NBaseReceiver extends BroadcastReceiver { 
	private static final String TAG = "NBaseReceiver";

	public abstract void onReceiveInternal(Context context, Intent intent);
	public abstract void onReceiveBackground(final Context context, final Intent intent);
	
	@Override 
	public final void onReceive(final Context context, final Intent intent) { 
	    long time = System.currentTimeMillis();
	    onReceiveInternal(context, intent);
	    if (LogNameProvider.isDebug()) {
	        long onReceiveInterTime = System.currentTimeMillis() - time;
	        // When LogNameProvider.isDebug() is true, a fast part taking 500 ms or more throws,
	        // and the background part is then never posted.
	        if (onReceiveInterTime >= 500) {
	            throw new RuntimeException(getClass().getName()+".onReceiveInter() takes "+ onReceiveInterTime +"ms !");
	        }
	    }
        // Elapsed time is read again here, so a 150 ms run logs its class, time and action.
        if ((System.currentTimeMillis() - time) > 100 && intent!=null) {
            Log.d(TAG, getClass().getName()+" "+ (System.currentTimeMillis()-time) +"ms, "+ intent.getAction());
        }
	    LowPriorityWorkThread.post(new Runnable(){
			@Override
			public void run() {
				onReceiveBackground(context, intent);
			}
	    });
	}
}
