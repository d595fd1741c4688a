/*
 * Static formatting helpers: Joda-Time date formatting, a line/station key builder, and a routine
 * that shrinks a TextView's font size until its text fits a measured width.
 */
package jp.co.torverel.sotetsulineapplication.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class FormatUtils {
    /**
     * 日付のフォーマット<br />
     * 例: formatDate("HH:mm", date.getTime())
     *
     * @param pattern フォーマットパターン
     * @param millis  対象の時間
     */
    public static final String formatDate(String pattern, long millis) {
        // new DateTime(millis) uses the default time zone, so a pattern such as "HH:mm" prints the
        // device's local clock time.
        DateTimeFormatter fmt = DateTimeFormat.forPattern(pattern);
        DateTime date = new DateTime(millis);
        return fmt.print(date);
    }

    public static String toLineStationKey(int lineId, int stationID) {
        return lineId + "-" + stationID;
    }

    /**
     * テキストがコンテナに収まるようにサイズを調整
     */
    public static float fitTextSize(View container, TextView target) {
        // getTextSize is in pixels, so the loop below steps down one pixel per pass.
        float originalTextSize = target.getTextSize();
        float targetTextSize = originalTextSize;
        int size;
        if (container == null) {
            // The available width comes from the container if given, else from the view itself,
            // minus horizontal padding. It is only meaningful after layout has measured the view.
            size = target.getMeasuredWidth() - target.getPaddingLeft() - target.getPaddingRight();
        } else {
            size = container.getMeasuredWidth() - container.getPaddingLeft() - container.getPaddingRight();
        }

        Paint textPaint = new Paint();
        String targetText = target.getText().toString();
        textPaint.setTextSize(targetTextSize);
        // Only the plain BOLD style turns on fake bold; BOLD_ITALIC does not match.
        boolean bold = target.getTypeface().getStyle() == Typeface.BOLD;
        if (bold) {
            textPaint.setFakeBoldText(true);
        }

        float letterSpacing = target.getLetterSpacing();
        textPaint.setLetterSpacing(letterSpacing);
        float targetTextWidth = textPaint.measureText(targetText);
        // サイズが下限に達したら縮小をやめる（未計測のビューでの無限ループ防止）
        while (size <= targetTextWidth && targetTextSize > 1) {
            // Example: with 100 px available and text measuring 120 px at size 20, the size drops
            // one pixel per pass until the text is strictly narrower than 100. A width exactly
            // equal to the space still counts as not fitting.
            targetTextSize--;
            textPaint.setTextSize(targetTextSize);
            textPaint.setLetterSpacing(letterSpacing);
            targetTextWidth = textPaint.measureText(targetText);
        }
        if (originalTextSize > targetTextSize) {
            return targetTextSize;
        } else {
            return originalTextSize;
        }
    }
}
