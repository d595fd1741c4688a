package jp.co.torverel.sotetsulineapplication.util;

/**
 * Four ids, returned in a new array on each call.
 */
public final class DynamicConsts$PushSetting$Segments$Push {
  public static final String[] getIds() {
    return new String[] {"15577", "15578", "15579", "15580"};
  }
}
