package jp.co.torverel.sotetsulineapplication.util;

/**
 * Each getIds builds a new array on every call, so callers may modify it. The three ids here are
 * also the last three of DayOfWeek.
 */
public final class DynamicConsts$PushSetting$Segments$MainLine {
  public static final String[] getIds() {
    return new String[] {"15586", "15587", "15820"};
  }

  public static final class DayOfWeek {
    public static final String[] getIds() {
      return new String[] {
        "15581", "15582", "15583", "15584", "15585", "15586", "15587", "15820"
      };
    }
  }

  public static final class Time {
    public static final String[] getIds() {
      return new String[] {
        "15588", "15589", "15590", "15591", "15592", "15593", "15594", "15595", "15596", "15597", "15598", "15599", "15600", "15601", "15602", "15603", "15604", "15605", "15606", "15607"
      };
    }
  }
}
