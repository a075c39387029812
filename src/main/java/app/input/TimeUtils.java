/*
 * Converts between server time strings, second and millisecond counts, and the relative labels the
 * UI shows. Every formatter and calendar here uses the device's default time zone, and formatting
 * uses the Chinese locale. Day-based labels go through morningMillis and daysAgo, which compare
 * local midnights rather than raw differences. Parse failures surface as IllegalArgumentException
 * from getNowMillisecondNumber, which the string-based helpers call.
 */
package app.input;

import com.ellara.light.mainpage.bean.TimeCount;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 时间工具。服务器的时间字符串(created_at、publish_at)是 "yyyy-MM-dd HH:mm:ss"，
 * read_time 之类的是秒数
 */
public class TimeUtils {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1, since Sunday is 1 and Saturday is 7.
     */
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * A new SimpleDateFormat per call keeps concurrent callers from sharing formatter state.
     */
    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 当天0点的毫秒数
     */
    private static long morningMillis(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 与今天相差的天数，今天为0，昨天为1
     */
    private static int daysAgo(long millis) {
        // The rounding absorbs days that are 23 or 25 hours long across a daylight-saving change:
        // 23 h / 24 h = 0.958, plus 0.5, floors to 1. Future times give negative values.
        return (int) Math.floor((morningMillis(System.currentTimeMillis()) - morningMillis(millis)) / (double) DAY + 0.5);
    }

    /**
     * 当前秒数
     */
    public static long getNowSecondNumber() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 当前毫秒数
     */
    public static long getNowSecondNumberTwo() {
        return System.currentTimeMillis();
    }

    /**
     * 搜索记录的时间，秒
     */
    public static long getSecondTime() {
        return getNowSecondNumber();
    }

    /**
     * 秒数的字符串转成秒数
     */
    public static long getSecondNumber(String seconds) {
        // Throws NumberFormatException for non-numeric text such as 12.5.
        return Long.parseLong(seconds.trim());
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 转成毫秒数；格式不对时抛出 IllegalArgumentException
     */
    public static long getNowMillisecondNumber(String time) {
        try {
            // Parsed in the default time zone. Text after a complete seconds field is ignored
            // rather than rejected.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(time, e);
        }
    }

    /**
     * 今天0点的秒数
     */
    public static long getTimesmorning() {
        return morningMillis(System.currentTimeMillis()) / 1000;
    }

    public static String formatDate_yyyy_MM_dd(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    public static String dateToString(Date date) {
        return formatDate_yyyy_MM_dd(date.getTime());
    }

    /**
     * 阅读页的时钟
     */
    public static String prettyTime() {
        return format("HH:mm", System.currentTimeMillis());
    }

    /**
     * 发布时间：刚刚、N分钟前、N小时前、N天前，一个月以上显示日期
     */
    public static String prettyDeltaTime(long millis) {
        // A future time gives a negative delta and shows as just now. Integer division floors, so
        // a time 90 minutes ago reads as 1 hour ago.
        long delta = System.currentTimeMillis() - millis;
        if (delta < MINUTE) {
            return "刚刚";
        } else if (delta < HOUR) {
            return delta / MINUTE + "分钟前";
        } else if (delta < DAY) {
            return delta / HOUR + "小时前";
        } else if (delta < 30 * DAY) {
            // Covers 1 to 29 full days. From 30 days on, the plain date is shown instead.
            return delta / DAY + "天前";
        }
        return formatDate_yyyy_MM_dd(millis);
    }

    public static String prettySystemTime(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    /**
     * 私信时间：今天只显示时分，昨天加"昨天"，更早显示月日
     */
    public static String prettyMineMessageTime(long millis) {
        int days = daysAgo(millis);
        if (days == 0) {
            return format("HH:mm", millis);
        } else if (days == 1) {
            return "昨天 " + format("HH:mm", millis);
        }
        return format("MM-dd HH:mm", millis);
    }

    /**
     * 帖子时间，同一天的帖子显示相同的文字
     */
    public static String prettyMineUniverseBiderTime(long millis) {
        int days = daysAgo(millis);
        if (days == 0) {
            return "今天";
        } else if (days == 1) {
            return "昨天";
        }
        return format("MM月dd日", millis);
    }

    /**
     * 投票截止前剩下的时间
     */
    public static String universeTPTime(long endMillis) {
        // Clamped so that a past deadline counts as zero time left.
        long left = Math.max(0, endMillis - System.currentTimeMillis());
        if (left >= DAY) {
            return left / DAY + "天";
        } else if (left >= HOUR) {
            return left / HOUR + "小时";
        }
        // Anything under a minute, including an expired vote, shows as one minute. For example, 90
        // seconds gives 1.
        return Math.max(1, left / MINUTE) + "分钟";
    }

    /**
     * 阅读历史的分组标题
     */
    public static String showDiscoverTop(long millis) {
        int days = daysAgo(millis);
        if (days == 0) {
            return "今天";
        } else if (days == 1) {
            return "昨天";
        }
        return formatDate_yyyy_MM_dd(millis);
    }

    public static String showDiscoverBottom(long millis) {
        return format("HH:mm", millis);
    }

    public static String getRankingTime(long millis) {
        return format("MM月dd日 HH:mm", millis) + "更新";
    }

    /**
     * 没有时间(如列表的汇总行)时为空
     */
    public static String getShowTime(String time) {
        if (time == null || time.isEmpty()) {
            return "";
        }
        // Only null and empty are special here. Malformed text still throws from
        // getNowMillisecondNumber.
        return formatDate_yyyy_MM_dd(getNowMillisecondNumber(time));
    }

    /**
     * Unlike getShowTime, this method does not handle null or empty text.
     */
    public static String getShowTimes(String time) {
        return format("yyyy-MM-dd HH:mm", getNowMillisecondNumber(time));
    }

    /**
     * 去掉时分秒，只留日期
     */
    public static String getDelEndDate(String time) {
        int space = time.indexOf(' ');
        // A space at index 0 is not treated as a separator, so the text is returned whole.
        return space > 0 ? time.substring(0, space) : time;
    }

    /**
     * 离上次开屏广告超过30分钟
     */
    public static boolean getAD(long lastMillis) {
        return System.currentTimeMillis() - lastMillis >= 30 * MINUTE;
    }

    /**
     * 上次开屏不在今天
     */
    public static boolean getADTwo(long lastMillis) {
        // Also true for a time in the future, since daysAgo is then negative.
        return daysAgo(lastMillis) != 0;
    }

    /**
     * 到 day(秒，0为今天)为止的 count 天，从早到晚；time 为 "yyyy-MM-dd"，num 为标签
     */
    public static List<TimeCount> pastDaysAndWeekList(int count, long day) {
        // Labels are relative to end, so for a past day the last entry is still labeled today.
        // Example: count 3 gives the weekday of two days back, then yesterday, then today.
        long end = day == 0 ? System.currentTimeMillis() : day * 1000;
        Calendar calendar = Calendar.getInstance();
        List<TimeCount> list = new ArrayList<>();
        for (int i = count - 1; i >= 0; i--) {
            calendar.setTimeInMillis(end - i * DAY);
            String name = i == 0 ? "今天" : i == 1 ? "昨天" : WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
            list.add(new TimeCount(formatDate_yyyy_MM_dd(calendar.getTimeInMillis()), name));
        }
        return list;
    }
}
