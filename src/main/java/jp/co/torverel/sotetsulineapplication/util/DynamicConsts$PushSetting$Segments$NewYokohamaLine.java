package jp.co.torverel.sotetsulineapplication.util;

/**
 * Each getIds builds a new array on every call, so callers may modify it. The three ids here are
 * also the last three of DayOfWeek.
 */
public final class DynamicConsts$PushSetting$Segments$NewYokohamaLine {
  public static final String[] getIds() {
    return new String[] {"15642", "15643", "15819"};
  }

  public static final class DayOfWeek {
    public static final String[] getIds() {
      return new String[] {
        "15637", "15638", "15639", "15640", "15641", "15642", "15643", "15819"
      };
    }
  }

  public static final class Time {
    public static final String[] getIds() {
      return new String[] {
        "15644", "15645", "15646", "15647", "15648", "15649", "15650", "15651", "15652", "15653", "15654", "15655", "15656", "15657", "15658", "15659", "15660", "15661", "15662", "15663"
      };
    }
  }
}
