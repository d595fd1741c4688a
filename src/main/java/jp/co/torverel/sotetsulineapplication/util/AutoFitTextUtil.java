package jp.co.torverel.sotetsulineapplication.util;

import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

public class AutoFitTextUtil implements TextWatcher, View.OnLayoutChangeListener {
    private final TextView textView;
    private final float originalTextSize;
    private final DisplayMetrics metrics;
    private final TextPaint paint = new TextPaint();
    /**
     * Trueかつ端末の言語が英語の場合は、複数行のテキストの最も長い行に合わせた大きさに設定されます。
     * デフォルトはFalseです。
     */
    private boolean useLongestLine = false;

    /**
     * Registers a new instance on the TextView so that its text is resized to fit
     * whenever the text or the layout changes.
     */
    public static void enable(TextView textView) {
        final AutoFitTextUtil autoFitText = new AutoFitTextUtil(textView);
        textView.addTextChangedListener(autoFitText);
        textView.addOnLayoutChangeListener(autoFitText);
    }

    /**
     * Registers a new instance on the TextView so that its text is resized to fit
     * whenever the text or the layout changes.
     *
     * @param textView       The TextView whose text should be automatically resized to fit.
     * @param useLongestLine Trueかつ端末の言語が英語の場合は、複数行のテキストの最も長い行に合わせた大きさに設定されます。
     */
    public static void enableWithLongestLine(TextView textView, boolean useLongestLine) {
        final AutoFitTextUtil autoFitText = new AutoFitTextUtil(textView);
        textView.addTextChangedListener(autoFitText);
        textView.addOnLayoutChangeListener(autoFitText);
        autoFitText.setUseLongestLine(useLongestLine);
    }

    private AutoFitTextUtil(TextView textView) {
        this.textView = textView;
        this.metrics = textView.getResources().getDisplayMetrics();
        this.originalTextSize = textView.getTextSize();
    }

    private static int countLines(String str, TextPaint paint, float textSize, float width, DisplayMetrics metrics) {
        // Setup the TextPaint with the supplied text size.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, textSize, metrics));

        @SuppressWarnings("deprecation")
        StaticLayout layout =
                new StaticLayout(str, paint, (int) width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        return layout.getLineCount();
    }

    /**
     * @param text string
     * @return the longest line in a multi-lines text
     */
    private String longestLine(String text) {
        final String[] orgStrs = text.split("\n");
        String longestStr = "";
        for (int i = 0; i < orgStrs.length; i++) {
            if (longestStr.length() < orgStrs[i].length()) {
                longestStr = orgStrs[i];
            }
        }
        return longestStr;
    }

    /**
     * Recursive binary search to find the best size for the text.
     */
    private static float findFittingTextSize(
            String text, TextPaint paint, float width, int numberOfLines, float min, float max, float precision,
            DisplayMetrics metrics) {

        // This is the current guess, in the middle of the range we have guessed.
        float size = (min + max) / 2;

        int currentLines = 1;
        android.text.StaticLayout layout = null;
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, size, metrics));
        if (numberOfLines != 1) {
            @SuppressWarnings("deprecation")
            StaticLayout newSl = new StaticLayout(text, paint, (int) width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            currentLines = newSl.getLineCount();
            layout = newSl;
        }

        // Too many lines: search smaller sizes.
        if (currentLines > numberOfLines) {
            return findFittingTextSize(text, paint, width, numberOfLines, min, size, precision, metrics);
        }

        // Too few lines: search larger sizes.
        else if (currentLines < numberOfLines) {
            return findFittingTextSize(text, paint, width, numberOfLines, size, max, precision, metrics);
        }

        // When we get here, we are using the number of lines desired, now we have to
        // find the specific size to make the line as big as possible for our width.

        // when called with 1 line, we won't be using the layout.
        float maxWidth = 0.0f;
        if (numberOfLines == 1) {
            maxWidth = paint.measureText(text);
        } else {
            // There may be multiple lines, find the longest.
            for (int i = 0; i < currentLines; i++) {
                if (layout.getLineWidth(i) > maxWidth) {
                    maxWidth = layout.getLineWidth(i);
                }
            }
        }

        // If we are close enough, lets return the best we found. We don't search forever.
        if (max - min < precision) {
            return min;
        }

        // If we are too low, raise the bottom and search more.
        if (maxWidth < width) {
            return findFittingTextSize(text, paint, width, numberOfLines, size, max, precision, metrics);
        }

        // If we are too high, lower the top and search again.
        else if (maxWidth > width) {
            return findFittingTextSize(text, paint, width, numberOfLines, min, size, precision, metrics);
        }

        // If we are here, we found exactly what we came for.
        return size;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do nothing.
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        resizeText();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Do nothing.
    }

    /**
     * Resizes this.textView to being as big as possible (size) but still keeping all the text on one line
     * if this.useLongestLine is false, otherwise if this.useLongestLine is true and the language is English,
     * make the longest line in TextView as big as possible
     */
    public void resizeText() {
        String fitText = textView.getText().toString();
        // If the width of the view is 0, we have nothing to do.
        final float targetWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        final String language = Locale.getDefault().getLanguage();
        if (useLongestLine && language.equals("en")) {
            fitText = longestLine(fitText);
        }

        if (targetWidth > 0) {
            float size = originalTextSize;
            paint.set(textView.getPaint());
            paint.setTextSize(size);
            // Shrink the text if it is too wide or wraps onto more than one line
            if (paint.measureText(fitText) > targetWidth || countLines(fitText, paint, size, targetWidth, metrics) > 1) {
                size = findFittingTextSize(fitText, paint, targetWidth, 1, 0, size, 0.5f, metrics);
            }

            if (size < 0.0f) {
                size = 0.0f;
            }

            // Use lower text size
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }

    }

    public void setUseLongestLine(boolean useLongestLine) {
        this.useLongestLine = useLongestLine;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The text size will change depending on the width (it may grow or loose lines)
        resizeText();
    }
}
