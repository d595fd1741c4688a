/*
 * Hands Firebase Cloud Messaging traffic to the Popinfo SDK: each received message goes to its FCM
 * handler, and each newly issued registration token is passed on through setToken.
 */
package jp.co.torverel.sotetsulineapplication.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import jp.iridge.popinfo.sdk.Popinfo;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // 受信したメッセージをポップインフォに渡す
        super.onMessageReceived(remoteMessage);
        Popinfo.fcmMessageHandler(this, remoteMessage);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Popinfo.setToken(this, token);
    }
}
