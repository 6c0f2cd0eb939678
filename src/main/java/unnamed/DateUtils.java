/*
 * Static date helpers: shared format patterns, the current time as a Calendar or Timestamp, and
 * conversion from Timestamp to Calendar or Date in the default time zone.
 */
package unnamed;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    public static SimpleDateFormat timeFormat
             = new SimpleDateFormat("HH:mm:ss");
    public static SimpleDateFormat dateFormat
             = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat compactDateFormat
             = new SimpleDateFormat("yyyyMMdd");
    public static SimpleDateFormat dateTimeFormat
             = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static SimpleDateFormat compactDateTimeFormat
            = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * Index 0 is empty so Calendar.DAY_OF_WEEK values, Sunday = 1 through Saturday = 7, index the
     * array directly.
     */
    private static String[] weekdayNames= {
            "", "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六",
    };

    public static Calendar now(){
        return Calendar.getInstance();
    }

    public static Timestamp nowTimestamp(){
        return new Timestamp(DateUtils.now().getTimeInMillis());
    }

    public static Calendar toCalendar(Timestamp timestamp){
        // A null timestamp yields null rather than the current time.
        if (timestamp==null) return null;

        long millis =timestamp.getTime();

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        return cal;
    }

    public static Date toDate(Timestamp t) {
        // toCalendar returns null for a null argument, so calling getTime on it throws a
        // NullPointerException here.
        return toCalendar(t).getTime();
    }
}
