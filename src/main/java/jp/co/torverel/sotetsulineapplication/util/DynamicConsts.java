/*
 * Groups fixed segment id strings under PushSetting.Segments: one nested class per line (MainLine,
 * IzuminoLine, NewYokohamaLine), each with a DayOfWeek and a Time list, plus a Push group that
 * belongs to no line. Each getIds builds and returns a new array on every call, so a caller that
 * changes the returned array does not change what later calls return. No state is shared and the
 * methods can be called in any order.
 */
package jp.co.torverel.sotetsulineapplication.util;

/**
 * Popinfo segment codes of the push settings, by line.
 */
public final class DynamicConsts {
    public static final class PushSetting {
        public static final class Segments {

            /**
             * The three ids of this getIds are also the last three entries of DayOfWeek.getIds.
             * The same holds for IzuminoLine and NewYokohamaLine, so any code that handles both
             * lists of a line sees these ids twice.
             */
            public static final class MainLine {
                public static final String[] getIds() {
                    return new String[] {"15586", "15587", "15820"};
                }

                /**
                 * Eight ids: five consecutive ones (15581 to 15585) followed by the three from
                 * MainLine.getIds.
                 */
                public static final class DayOfWeek {
                    public static final String[] getIds() {
                        return new String[] {
                                "15581", "15582", "15583", "15584", "15585", "15586", "15587", "15820"
                        };
                    }
                }

                /**
                 * Twenty consecutive ids, 15588 through 15607. The Time lists of the other two
                 * lines also hold twenty consecutive ids each.
                 */
                public static final class Time {
                    public static final String[] getIds() {
                        return new String[] {
                                "15588", "15589", "15590", "15591", "15592", "15593", "15594", "15595", "15596", "15597", "15598", "15599", "15600", "15601", "15602", "15603", "15604", "15605", "15606", "15607"
                        };
                    }
                }
            }

            public static final class IzuminoLine {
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

            public static final class NewYokohamaLine {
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

            /**
             * These four ids (15577 to 15580) appear in none of the per-line lists above.
             */
            public static final class Push {
                public static final String[] getIds() {
                    return new String[] {"15577", "15578", "15579", "15580"};
                }
            }
        }
    }
}
