/*
 * Maps the device's default locale to the app's language codes and applies locale-dependent size
 * and line-break tweaks.
 */
package jp.co.torverel.sotetsulineapplication.util;

import java.util.Locale;

public class LocalizeUtils {

    public static String getLanguageCode() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();

        String code;

        // Traditional Chinese (e.g. zh-TW) and every unlisted language fall back to "ja"; zh-CN
        // maps to "cn", not "zh".
        if (language.equals("ja")) {
            code = "ja";
        } else if (language.equals("en")) {
            code = "en";
        } else if (language.equals("zh") && country.equals("CN")) {
            code = "cn";
        } else if (language.equals("ko")) {
            code = "ko";
        } else {
            code = "ja";
        }

        return code;
    }

    /**
     * Example: 12f stays 12f when the code is "ja" and becomes 0f otherwise. Unlisted languages
     * map to "ja", so they keep the size.
     */
    public static float japaneseOnlySize(float japSize) {
        if ("ja".equals(getLanguageCode())) {
            return japSize;
        } else {
            return 0f;
        }
    }

    public static String adjustLineBreaks(String str) {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        // Checks the raw locale language, not getLanguageCode. English text therefore has every
        // space turned into a line break, e.g. "Foo Bar" becomes "Foo\nBar".
        if (language.equals("en")) {
            if (str.indexOf(" ") != -1) {
                str = str.replace(" ", "\n");
            }
        } else if (language.equals("ko")) {
            if (str.equals("하자와요코하마코쿠다이")) {
                str = "하자와\n요코하마코쿠다이";
            }
        }

        return str;
    }

}
