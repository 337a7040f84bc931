// Stand-in for Firebase's FirebaseApp (the real SDK is not available here). It sets up a
// firebase-components runtime holding the bundled heartbeat component and records the heartbeat.
package com.google.firebase;

import android.content.Context;
import android.util.Log;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.z.d_2;

import java.util.Collections;

public class FirebaseApp {

    private final ComponentRuntime runtime;

    private FirebaseApp(Context context) {
        runtime = new ComponentRuntime(Runnable::run, Collections.<ComponentRegistrar>emptyList(),
                Component.of(context, Context.class), com.google.firebase.z.c.b());
    }

    /** initializeApp: builds the runtime and records the "fire-core" heartbeat (at most once a day). */
    public static FirebaseApp v(Context context) {
        FirebaseApp app = new FirebaseApp(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        d_2 heartBeat = (d_2) app.runtime.get(d_2.class);
        Log.i("FirebaseApp", "heartbeat: " + heartBeat.a("fire-core"));
        return app;
    }
}
