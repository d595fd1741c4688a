package jp.co.torverel.sotetsulineapplication.popinfo;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

import jp.co.torverel.sotetsulineapplication.activity.TopActivity;
import jp.iridge.popinfo.sdk.PopinfoUiUtils;
import jp.iridge.popinfo.sdk.callback.PopinfoBaseCallback;
import jp.iridge.popinfo.sdk.data.PopinfoEventItem;

/**
 * ポップインフォ SDK のコールバック
 */
public class PopinfoCallback extends PopinfoBaseCallback {
    /**
     * オプトイン開始時にコールされます
     *
     * @param context Any type of context is acceptable.
     */
    @Override
    public void onOptInStarted(Context context) {
    }

    /**
     * オプトイン終了時にコールされます
     *
     * @param context Any type of context is acceptable.
     * @param optIn   optIn
     * @param empty   empty
     */
    @Override
    public void onOptInEnded(Context context, boolean optIn, boolean empty) {

    }

    /**
     * Notification 表示時にコールされます
     *
     * @param context Any type of context is acceptable.
     * @param title The notification title
     * @param message The notification message
     * @param icon The notification icon
     * @param intent The PendingIntent
     */
    @Override
    public Notification onNotificaitonAppeared(Context context, String title, String message, Bitmap icon, PendingIntent intent) {
        return super.onNotificaitonAppeared(context, title, message, icon, intent);
    }

    /**
     * Notification タップ時にコールされます
     *
     * @param context Any type of context is acceptable.
     * @param informationId The information id
     * @param title The information title
     * @param intent The intent
     */
    @Override
    public boolean onInfoTapAction(Context context, long informationId, String title, Intent intent) {
        final boolean hasDetail = Boolean.valueOf(intent.getStringExtra("has_detail"));
        final String url = intent.getStringExtra("link_url");
        if (hasDetail) {
            // 詳細があるメッセージはポップインフォ側の処理に任せる
            return super.onInfoTapAction(context, informationId, title, intent);
        } else {
            // リンクURLがあればそのURLを開き、なければトップ画面を開く
            Intent open = TextUtils.isEmpty(url)
                    ? new Intent(context, TopActivity.class)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(open);
            // 通知をキャンセルする
            PopinfoUiUtils.clearNotification(context, informationId);
            return false;
        }
    }

    /**
     * ポップアップ表示のタイミングにコールされます
     *
     * @param context Any type of context is acceptable.
     * @param notificationId The id of a notification.
     */
    @Override
    public boolean onPopupViewAppeared(Context context, String notificationId) {
        return super.onPopupViewAppeared(context, notificationId);
    }

    /**
     * 送信するイベントの取得
     *
     * @param context A context
     */
    @Override
    public List<PopinfoEventItem> onPrepareSendingEvents(Context context) {
        return super.onPrepareSendingEvents(context);
    }

    @Override
    public Class<?> updatePopupActivity(Context context) {
        return super.updatePopupActivity(context);
    }

    @Override
    public Class<?> updateMessageActivity(Context context) {
        return super.updateMessageActivity(context);
    }

    /**
     * プッシュメッセージを受け取ったときのhookメソッド
     * @param context Context
     * @param intent Intent
     */
    @Override
    public void onReceivedPushMessage(Context context, Intent intent) {

    }

    /**
     * トークンが登録されたときのhookメソッド
     *
     * @param context Context
     * @param token   Token
     */
    @Override
    public void onTokenRegistered(Context context, String token) {

    }

    /**
     * ポップインフォIDを取得したときのhookメソッド
     *
     * @param context Context
     * @param id      ポップインフォID
     */
    @Override
    public void onGotPopinfoId(Context context, String id) {

    }

    /**
     * iBeacon デバイスを検出したときのhookメソッド
     *
     * @param context Context
     * @param orgId   パラメータ1
     * @param dstId   パラメータ2
     * @param minor   パラメータ3
     * @param major   パラメータ4
     */
    @Override
    public void onFindIBeaconDeviceIn(Context context, String orgId, int dstId, int minor, int major) {

    }

    /**
     * 位置情報が更新されたときのhookメソッド.
     *
     * @param context  Context
     * @param location Location
     */
    @Override
    public void onUpdateLocation(Context context, Location location) {

    }
}
