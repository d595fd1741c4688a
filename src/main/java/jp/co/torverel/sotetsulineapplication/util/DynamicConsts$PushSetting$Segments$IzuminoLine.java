package jp.co.torverel.sotetsulineapplication.util;

/**
 * Each getIds builds a new array on every call, so callers may modify it. The three ids here are
 * also the last three of DayOfWeek.
 */
public final class DynamicConsts$PushSetting$Segments$IzuminoLine {
  public static final String[] getIds() {
    return new String[] {"15613", "15614", "15818"};
  }

  public static final class DayOfWeek {
    public static final String[] getIds() {
      return new String[] {
        "15608", "15609", "15610", "15611", "15612", "15613", "15614", "15818"
      };
    }
  }

  public static final class Time {
    public static final String[] getIds() {
      return new String[] {
        "15615", "15616", "15617", "15618", "15619", "15620", "15621", "15622", "15623", "15624", "15625", "15626", "15627", "15628", "15629", "15630", "15631", "15632", "15633", "15634"
      };
    }
  }
}
