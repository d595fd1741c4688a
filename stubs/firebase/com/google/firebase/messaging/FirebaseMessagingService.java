// Stand-in for Firebase Cloud Messaging's service base class, which no registry here serves.
// Nothing connects to a push server; whoever holds a RemoteMessage or token hands it to the hooks.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
