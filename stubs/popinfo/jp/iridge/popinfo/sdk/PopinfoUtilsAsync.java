// Stand-in for the popinfo push SDK's asynchronous utilities, which no registry here serves.
// Answers come on the main looper.
package jp.iridge.popinfo.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import jp.iridge.popinfo.sdk.callback.PopinfoAsyncCallback;

public final class PopinfoUtilsAsync {

    /** Profile questions: category, label, then value and label of each answer. */
    private static final String[][] PROFILE = {
            {"gender", "性別", "male", "男性", "female", "女性"},
            {"age", "年代", "10", "10代", "20", "20代", "30", "30代", "40", "40代", "50", "50代", "60", "60代以上"},
    };

    /**
     * Messages are stored as their pushes arrive, so there is nothing to fetch: answers true once
     * the stored messages can be read.
     */
    public static void updateMessages(Context context, final PopinfoAsyncCallback<Boolean> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResponse(true));
    }

    /**
     * An HTML form of the stored profile. Sending it stores each answer as the segment of its
     * question (through the page's "popinfo" interface, see PopinfoBaseSegment.loadData) and
     * goes on to end.html.
     */
    public static void getSegmentForm(Context context, final PopinfoAsyncCallback<String> callback) {
        Set<String> stored = new HashSet<>();
        for (HashMap<String, String> s : PopinfoUtils.getSegments(context)) {
            stored.add(s.get("key_id") + "=" + s.get("value_id"));
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"></head><body>"
                + "<form action=\"end.html\" onsubmit=\"for (var i = 0; i < this.elements.length; i++) { var e = this.elements[i]; if (e.checked) popinfo.setSegment(e.name, e.value); }\">");
        for (String[] q : PROFILE) {
            html.append("<p>").append(q[1]).append("</p>");
            for (int i = 2; i < q.length; i += 2) {
                html.append("<label><input type=\"radio\" name=\"").append(q[0]).append("\" value=\"").append(q[i]).append('"')
                        .append(stored.contains(q[0] + "=" + q[i]) ? " checked" : "").append('>').append(q[i + 1]).append("</label><br>");
            }
        }
        html.append("<p><input type=\"submit\" value=\"送信\"></p></form></body></html>");
        final String form = html.toString();
        new Handler(Looper.getMainLooper()).post(() -> callback.onResponse(form));
    }
}
