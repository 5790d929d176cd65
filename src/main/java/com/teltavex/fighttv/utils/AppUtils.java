package com.teltavex.fighttv.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Build;
import android.os.ResultReceiver;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.teltavex.fighttv.R;
import com.teltavex.fighttv.model.events.LiveEventModel;
import com.teltavex.fighttv.parser.InitParser;
import com.teltavex.fighttv.parser.LanguageParser;
import com.teltavex.fighttv.receivers.AlarmReceiver;
import com.teltavex.fighttv.services.GoogleAddressService;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Static helpers shared by the screens: alert dialogs, location state, dates and time zones,
 * reminder alarms, file cache, permissions and small text utilities.
 *
 * Server dates are in UTC. The "TZ" helpers parse them as UTC and show them in the device's time
 * zone.
 */
public class AppUtils {

    /**
     * Country code of the device, as detected or as mapped to the server's geography list. Empty
     * until something sets it.
     */
    public static String countryCode = "";
    /**
     * Cleared when a detected country is missing from the server's geography list.
     */
    public static boolean countryIsInServerList = true;
    /**
     * Set when the user refuses the location permission. While true, no location prompt is shown.
     */
    public static boolean locationDeniedByUser = false;
    /**
     * Set once a location fix has been handed to the geocoder.
     */
    public static boolean locationGotFromGPS = false;

    /**
     * Used when a caller passes no format, and tried in turn when the given format does not
     * match. All are read as UTC.
     */
    private static final String[] SERVER_DATE_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss"
    };
    private static final String UTC_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    /**
     * Reminder alarms take request codes 0, 1, 2, ... The next free code is kept here, so that
     * cancelAllAlarms can rebuild and cancel every PendingIntent that was set.
     */
    private static final String ALARM_PREFS = "OTTPrefAlarms";
    private static final String ALARM_COUNT = "alarm_count";

    /**
     * Title app_name and an OK button that closes the dialog.
     */
    public static void showAppCompactAlertDialog(Context context, String message) {
        showAppCompactAlertDialog(context, message,
                LanguageParser.getLanguageSpecificLabel(context, context.getString(android.R.string.ok)),
                null, null, null);
    }

    /**
     * As above, but OK also runs the listener, and the dialog can only be left through OK.
     */
    public static void showAppCompactAlertDialog(Context context, String message, DialogInterface.OnClickListener okListener) {
        showAppCompactAlertDialog(context, message,
                LanguageParser.getLanguageSpecificLabel(context, context.getString(android.R.string.ok)),
                okListener, null, null);
    }

    /**
     * A null negative text leaves out the second button. When any listener is given the dialog
     * cannot be cancelled with back or an outside tap, so the flow always goes through a button.
     * A dialog for a finishing activity is not shown.
     */
    public static void showAppCompactAlertDialog(Context context, String message,
                                                 String positiveText, DialogInterface.OnClickListener positiveListener,
                                                 String negativeText, DialogInterface.OnClickListener negativeListener) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        builder.setTitle(context.getString(R.string.app_name));
        builder.setMessage(LanguageParser.getLanguageSpecificLabel(context, message));
        builder.setPositiveButton(positiveText, positiveListener);
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        builder.setCancelable(positiveListener == null && negativeListener == null);
        builder.show();
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidthInPixels(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static void hideSoftKeypad(Activity activity, View view) {
        View focused = view != null ? view : activity.getCurrentFocus();
        if (focused != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    /**
     * Lowercase hex of SHA-256 over the UTF-8 bytes, the form in which the server keeps passwords.
     */
    public static String encryptPasswordSHA256(String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(password.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // Dates and time zones

    /**
     * Reads a server date as UTC with the given format, or with SERVER_DATE_FORMATS when the
     * format is null or does not match. Null when nothing matches.
     */
    private static Date parseServerDate(String date, String format) {
        if (date == null || date.trim().isEmpty()) {
            return null;
        }
        if (format != null) {
            Date parsed = parse(date, format, TimeZone.getTimeZone("UTC"));
            if (parsed != null) {
                return parsed;
            }
        }
        for (String serverFormat : SERVER_DATE_FORMATS) {
            Date parsed = parse(date, serverFormat, TimeZone.getTimeZone("UTC"));
            if (parsed != null) {
                return parsed;
            }
        }
        return null;
    }

    private static Date parse(String date, String format, TimeZone timeZone) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
            sdf.setTimeZone(timeZone);
            return sdf.parse(date);
        } catch (ParseException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Epoch milliseconds of a UTC server date; 0 when it cannot be read. A null format means the
     * server's usual forms (see SERVER_DATE_FORMATS).
     */
    public static long getTimeStampFromDateTZ(String date, String format) {
        Date parsed = parseServerDate(date, format);
        return parsed != null ? parsed.getTime() : 0;
    }

    /**
     * Converts a UTC server date into outputFormat in the device's time zone. Text that cannot be
     * read is returned unchanged (null as "").
     */
    public static String changeTimeFormatTZ(String date, String inputFormat, String outputFormat) {
        Date parsed = parseServerDate(date, inputFormat);
        if (parsed == null) {
            return date != null ? date : "";
        }
        return new SimpleDateFormat(outputFormat, Locale.getDefault()).format(parsed);
    }

    /**
     * Reformats a date without any time zone shift. Text that cannot be read is returned
     * unchanged (null as "").
     */
    public static String changeTimeFormatRegularFormat(String date, String inputFormat, String outputFormat) {
        Date parsed = date != null ? parse(date, inputFormat, TimeZone.getDefault()) : null;
        if (parsed == null) {
            return date != null ? date : "";
        }
        return new SimpleDateFormat(outputFormat, Locale.getDefault()).format(parsed);
    }

    public static String convertDate(String date, String inputFormat, String outputFormat) {
        return changeTimeFormatRegularFormat(date, inputFormat, outputFormat);
    }

    /**
     * True when the text is a UTC date of the form yyyy-MM-dd'T'HH:mm:ss'Z'.
     */
    public static boolean isValidUTCFormat(String date) {
        if (date == null) {
            return false;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(UTC_FORMAT, Locale.US);
        sdf.setLenient(false);
        try {
            sdf.parse(date);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Both dates are yyyy-MM-dd (the billing date pickers); the range is valid when the start is
     * not after the end.
     */
    public static boolean isValidDateRange(String fromDate, String toDate) {
        Date from = parse(fromDate, "yyyy-MM-dd", TimeZone.getDefault());
        Date to = parse(toDate, "yyyy-MM-dd", TimeZone.getDefault());
        return from != null && to != null && !from.after(to);
    }

    public static Calendar getCalendarFromTimestamp(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return calendar;
    }

    public static String getDateFromTimestamp(long timestamp, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(timestamp));
    }

    /**
     * Short day name (for example "Mon") in the activity's locale.
     */
    public static String getDayNameFromDate(Activity activity, long timestamp) {
        Locale locale = activity.getResources().getConfiguration().locale;
        return new SimpleDateFormat("EEE", locale).format(new Date(timestamp));
    }

    /**
     * Midnight, device time, of the day holding the timestamp.
     */
    public static long getStartingDateTimestamp(long timestamp) {
        Calendar calendar = getCalendarFromTimestamp(timestamp);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The EPG day of the timestamp as yyyy-MM-dd, device time.
     */
    public static String getSystemDateEPG(long timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(timestamp));
    }

    /**
     * Start of the guide day as yyyy-MM-dd'T'HH:mm:ssZ with the device's offset.
     */
    public static String getSystemDateGuide(long timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(new Date(getStartingDateTimestamp(timestamp)));
    }

    /**
     * A duration in minutes as text, for example "90" gives "1h 30m" and "45" gives "45m". Text
     * that is not a number is returned unchanged.
     */
    public static String getDurationInTextForm(Context context, String minutes) {
        if (minutes == null) {
            return "";
        }
        int total;
        try {
            total = Integer.parseInt(minutes.trim());
        } catch (NumberFormatException e) {
            return minutes;
        }
        int hours = total / 60;
        int mins = total % 60;
        if (hours == 0) {
            return mins + "m";
        }
        return mins == 0 ? hours + "h" : hours + "h " + mins + "m";
    }

    /**
     * The device's time zone id, for example "Europe/London".
     */
    public static String getDeviceTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /**
     * The device's short time zone name, for example "GMT" or "EST", daylight time included.
     */
    public static String getTimeZoneShortName() {
        TimeZone timeZone = TimeZone.getDefault();
        return timeZone.getDisplayName(timeZone.inDaylightTime(new Date()), TimeZone.SHORT);
    }

    /**
     * The abbreviation from the init time zone list for the device's current UTC offset, in
     * minutes, and the user's country; the device's short name when none matches.
     */
    public static String getTimeZoneFromTimeZoneList(Context context) {
        int offsetMinutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        return InitParser.getTimeZoneFromList(context, offsetMinutes);
    }

    // Location

    /**
     * Hands the location (possibly null) to GoogleAddressService, which answers on the receiver
     * with the country code.
     */
    public static void getDeviceGeography(Context context, ResultReceiver resultReceiver, Location location) {
        Intent intent = new Intent(context, GoogleAddressService.class);
        intent.putExtra("address_receiver", resultReceiver);
        intent.putExtra("location_data_extra", location);
        context.startService(intent);
    }

    /**
     * The country known at once, without a location fix: the mobile network's country, else the
     * SIM's, else the device locale's. It is upper-cased, stored in countryCode and returned.
     */
    public static String getInstantCountryDetails(Context context) {
        String code = null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            code = telephonyManager.getNetworkCountryIso();
            if (code == null || code.isEmpty()) {
                code = telephonyManager.getSimCountryIso();
            }
        }
        if (code == null || code.isEmpty()) {
            code = Locale.getDefault().getCountry();
        }
        countryCode = code == null ? "" : code.toUpperCase(Locale.US);
        return countryCode;
    }

    // Reminder alarms

    /**
     * Sets a reminder for a show at the given epoch milliseconds. The notification shows the
     * default reminder text. A time that has passed sets nothing.
     */
    public static void setAlarmForShow(Context context, long timeInMillis, String showId) {
        setAlarm(context, timeInMillis, null);
    }

    /**
     * Sets a reminder for a live event at the given epoch milliseconds. With an event, its name is
     * the notification text; with null, the default reminder text. A time that has passed sets
     * nothing.
     */
    public static void setAlarmForLiveEvent(Context context, long timeInMillis, LiveEventModel liveEvent) {
        setAlarm(context, timeInMillis, liveEvent != null ? liveEvent.getEventName() : null);
    }

    private static void setAlarm(Context context, long timeInMillis, String programmeName) {
        if (timeInMillis <= System.currentTimeMillis()) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences(ALARM_PREFS, Context.MODE_PRIVATE);
        int requestCode = pref.getInt(ALARM_COUNT, 0);
        pref.edit().putInt(ALARM_COUNT, requestCode + 1).commit();

        Intent intent = new Intent(context, AlarmReceiver.class);
        if (programmeName != null) {
            intent.putExtra("programmeName", programmeName);
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);
    }

    /**
     * Cancels every reminder set through this class and frees their request codes.
     */
    public static void cancelAllAlarms(Context context) {
        SharedPreferences pref = context.getSharedPreferences(ALARM_PREFS, Context.MODE_PRIVATE);
        int count = pref.getInt(ALARM_COUNT, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (int requestCode = 0; requestCode < count; requestCode++) {
            Intent intent = new Intent(context, AlarmReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_NO_CREATE);
            if (pendingIntent != null) {
                alarmManager.cancel(pendingIntent);
                pendingIntent.cancel();
            }
        }
        pref.edit().putInt(ALARM_COUNT, 0).commit();
    }

    // Files

    /**
     * Writes the text to a private file of that name; false when it cannot be written. How long
     * the copy stays valid is up to the caller.
     */
    public static boolean saveFile(Context context, String content, String fileName) {
        FileOutputStream out = null;
        try {
            out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            out.write(content.getBytes(Charset.forName("UTF-8")));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The text of a file written by saveFile; null when there is none.
     */
    public static String loadFile(Context context, String fileName) {
        InputStreamReader reader = null;
        try {
            FileInputStream in = context.openFileInput(fileName);
            reader = new InputStreamReader(in, Charset.forName("UTF-8"));
            StringBuilder content = new StringBuilder();
            char[] buffer = new char[4096];
            int read;
            while ((read = reader.read(buffer)) != -1) {
                content.append(buffer, 0, read);
            }
            return content.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Permissions

    /**
     * Permissions are asked for at run time from Android 6.0 (API 23).
     */
    public static boolean allowRuntimePermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * The permissions of the list that are not granted, in the same order.
     */
    public static List<String> checkForPermissions(Activity activity, String[] permissions) {
        List<String> revoked = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                revoked.add(permission);
            }
        }
        return revoked;
    }

    /**
     * The answer comes to the activity's onRequestPermissionsResult with the request code.
     */
    public static void requestPermission(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    // Text

    public static boolean isValidEmail(String email) {
        return Validator.isValidEmailAddress(email);
    }

    /**
     * Upper-cases the first letter of each word and lower-cases the rest.
     */
    public static String toTitleCase(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder result = new StringBuilder(text.length());
        boolean startOfWord = true;
        for (char c : text.toCharArray()) {
            if (Character.isWhitespace(c)) {
                startOfWord = true;
                result.append(c);
            } else if (startOfWord) {
                result.append(Character.toTitleCase(c));
                startOfWord = false;
            } else {
                result.append(Character.toLowerCase(c));
            }
        }
        return result.toString();
    }

    /**
     * Sets the text, with every case-insensitive match of the search text in bold and in the given
     * colour. An empty search text sets the plain text.
     */
    public static void setFilterText(TextView textView, String text, String searchText, int highlightColor) {
        if (text == null) {
            textView.setText("");
            return;
        }
        if (searchText == null || searchText.isEmpty()) {
            textView.setText(text);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        String lowerText = text.toLowerCase(Locale.getDefault());
        String lowerSearch = searchText.toLowerCase(Locale.getDefault());
        int start = lowerText.indexOf(lowerSearch);
        // Lower-casing can change the length in some locales; a match past the text is dropped.
        while (start >= 0 && start + lowerSearch.length() <= text.length()) {
            int end = start + lowerSearch.length();
            spannable.setSpan(new ForegroundColorSpan(highlightColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = lowerText.indexOf(lowerSearch, end);
        }
        textView.setText(spannable);
    }
}
