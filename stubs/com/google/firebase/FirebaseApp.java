// Stand-in for Firebase's FirebaseApp (the real SDK is not available here). It sets up a
// firebase-components runtime holding the bundled heartbeat component and records the heartbeat.
package com.google.firebase;

import android.content.Context;
import android.util.Log;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatInfo;
import com.google.firebase.heartbeatinfo.HeartBeatInfo;

import java.util.Collections;

public class FirebaseApp {

    private final ComponentRuntime runtime;

    private FirebaseApp(Context context) {
        runtime = new ComponentRuntime(Runnable::run, Collections.<ComponentRegistrar>emptyList(),
                Component.of(context, Context.class), DefaultHeartBeatInfo.component());
    }

    /** Builds the runtime and records the "fire-core" heartbeat (at most once a day). */
    public static FirebaseApp initializeApp(Context context) {
        FirebaseApp app = new FirebaseApp(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        HeartBeatInfo heartBeat = app.runtime.get(HeartBeatInfo.class);
        Log.i("FirebaseApp", "heartbeat: " + heartBeat.getHeartBeatCode("fire-core"));
        return app;
    }
}
