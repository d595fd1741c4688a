/*
 * Static log methods for info, warning and debug, each taking a tag and a message; every body is
 * empty, so calls have no effect.
 */
package jp.co.torverel.sotetsulineapplication.util;

public class Logger {

    public static void logInfo(String tag, String msg) {
    }

    public static void logWarning(String tag, String msg) {
    }

    public static void logDebug(String tag, String msg) {
    }

}
