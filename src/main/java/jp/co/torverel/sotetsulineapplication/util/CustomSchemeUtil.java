/*
 * Turns an incoming custom-scheme URI into a screen launch, choosing the target by the URI's
 * authority. The coupon and launching branches build an intent and share the final startActivity
 * call. The home and train-info branches start their own activity and return early, and any other
 * authority is ignored. A launching URI can also carry a Launch model for the splash screen and
 * log an analytics event.
 */
package jp.co.torverel.sotetsulineapplication.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

import jp.co.torverel.sotetsulineapplication.App;
import jp.co.torverel.sotetsulineapplication.activity.SplashActivity;
import jp.co.torverel.sotetsulineapplication.activity.TopActivity;
import jp.co.torverel.sotetsulineapplication.activity.webview.WebViewCommonActivity;
import jp.co.torverel.sotetsulineapplication.model.Launch;
import jp.iridge.popinfo.sdk.Popinfo;

public class CustomSchemeUtil {
    public static void handleUri(Context context, Uri uri) {
        // The authority picks the branch and is compared case-sensitively.
        String host = uri.getAuthority();
        Intent intent;
        String type = "";
        if (host.equals("coupons")) {
            // The raw query string, e.g. "a=1&b=2", is appended whole after the last ampersand of
            // the coupon URL. With no query, type stays empty and the URL ends with a trailing
            // ampersand.
            if (!TextUtils.isEmpty(uri.getQuery())) {
                type = uri.getQuery();
            }
            String couponUrl = String.format("https://coupon.popinfo.jp/coupon_html/%s/1.0/?sid=%s&dtype=a&popinfoId=%s&%s", "YOUR_SITE_ID", "YOUR_SITE_ID", Popinfo.getPopinfoId(App.getInstance()), type);
            intent = new Intent(context, WebViewCommonActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", couponUrl);
        } else if (host.equals("home")) {
            intent = new Intent(context, TopActivity.class);
            // CLEAR_TASK together with NEW_TASK replaces the existing task, so the top screen
            // becomes its only activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        } else if (host.equals("traininfo")) {
            String url = "https://external-data.exampleapp.example/incidents/TrainInfo.html";
            intent = new Intent(context, WebViewCommonActivity.class);
            intent.putExtra("url", url);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        } else if (host.equals("launching")) {
            // The splash activity starts even when the path describes no launch; in that case no
            // launch_model extra is attached.
            intent = new Intent(context, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            List<String> params = uri.getPathSegments();
            if (params != null && params.size() > 0) {
                type = params.get(0);
            }
            // Needs exactly three segments, the last two non-empty. Example: path
            // /timetable/12/34?kid=7 yields type "timetable", line id "12", station id "34" and
            // kid "7", while /timetable/12 attaches nothing.
            if (("timetable".equals(type) || "tid".equals(type)) && params != null && params.size() == 3 && !TextUtils.isEmpty(params.get(1)) && !TextUtils.isEmpty(params.get(2))) {
                Launch launch = new Launch();
                launch.setType(type);
                launch.setLineId(params.get(1));
                launch.setStationId(params.get(2));
                // kid is optional. An empty value is not set on the model, but it is still passed
                // to the analytics label.
                String kId = uri.getQueryParameter("kid");
                if (!TextUtils.isEmpty(kId)) {
                    launch.setkId(kId);
                }
                intent.putExtra("launch_model", launch);
                if ("timetable".equals(type)) {
                    AnalyticsUtil.Event e = AnalyticsUtil.Event.OTHER_COMPANIES_TAP_TIMETABLE_IN;
                    e.formatLabel(params.get(1), params.get(2), kId);
                    AnalyticsUtil.logEvent(e);
                } else if ("tid".equals(type)) {
                    AnalyticsUtil.Event e = AnalyticsUtil.Event.OTHER_COMPANIES_TAP_LOCATE_TRAIN_IN;
                    e.formatLabel(params.get(1), params.get(2), kId);
                    AnalyticsUtil.logEvent(e);
                }
            }
        } else {
            return;
        }

        context.startActivity(intent);
    }
}
