/*
 * Reads a UTF-8 JSON stream into an instance of the given class with Gson; try-with-resources
 * closes the reader, and with it the stream, even when parsing throws.
 */
package jp.co.torverel.sotetsulineapplication.util;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * ファイル読み込み
 */
public final class FileUtils {

    /**
     * UTF-8のJSONを読み込んでclazzに変換する。ストリームは閉じる。
     */
    public static <T> T readJson(Class<T> clazz, InputStream in) throws IOException {
        try (Reader reader = new InputStreamReader(in, "UTF-8")) {
            return new Gson().fromJson(reader, clazz);
        }
    }
}
