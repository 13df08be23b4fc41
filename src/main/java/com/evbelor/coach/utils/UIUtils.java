package com.evbelor.coach.utils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.List;

/**
 * Small UI helpers shared by screens, dialogs and adapters.
 */
public class UIUtils {

    // GB2312 level-1 section/position codes where each pinyin initial starts (no I, U, V).
    private static final int[] LETTER_CODES = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787,
            3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    /**
     * Letter i covers codes from LETTER_CODES[i] up to, but not including, LETTER_CODES[i + 1].
     * That is why the table has one entry more than LETTERS.
     */
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    /**
     * Puts the dialog window at gravity with a width of the screen width times widthRatio.
     */
    public static void dialogSet(Dialog dialog, Context context, int gravity, double widthRatio) {
        Window window = dialog.getWindow();
        window.setGravity(gravity);
        WindowManager.LayoutParams lp = window.getAttributes();
        // e.g. a ratio of 0.8 on a 1080 px wide screen gives 864 px.
        lp.width = (int) (getScreenWidth(context) * widthRatio);
        window.setAttributes(lp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Joins the items with separator; an empty list gives "".
     */
    public static String listToString(List<String> list, String separator) {
        return TextUtils.join(separator, list);
    }

    /**
     * Upper-case initial of the name: the letter itself, the pinyin initial of a common
     * (GB2312 level-1) Chinese character, or "#" for anything else.
     */
    public static String getLetter(String name) {
        if (TextUtils.isEmpty(name)) {
            return "#";
        }
        char c = name.charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(Character.toUpperCase(c));
        }
        try {
            // A GB2312 character encodes to 2 bytes. Digits, symbols and characters GB2312 lacks
            // (which are replaced by a single '?') do not, so they end up as "#".
            byte[] bytes = String.valueOf(c).getBytes("GB2312");
            if (bytes.length == 2) {
                // Each byte minus 160 gives the section and position, e.g. bytes 0xB0, 0xA1 give
                // 16 * 100 + 1 = 1601, the first entry.
                int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
                for (int i = 0; i < LETTERS.length(); i++) {
                    // Codes below 1601 or from 5590 up fall in no range and give "#".
                    if (code >= LETTER_CODES[i] && code < LETTER_CODES[i + 1]) {
                        return String.valueOf(LETTERS.charAt(i));
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "#";
    }

    /**
     * Date picker writing yyyy-MM-dd into dateView. A reminder set after the picked day is
     * cleared.
     */
    public static void dayDialog(Context context, final TextView dateView, final TextView reminderView) {
        // The picker opens on today. The month is zero-based in both the picker and Calendar, so
        // it passes straight through.
        final Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // calendar keeps the current time of day, but only the date is formatted.
                calendar.set(year, month, dayOfMonth);
                String day = TimeUtils.DATEFORMAT_YMD.format(calendar.getTime());
                dateView.setText(day);
                String reminder = reminderView.getText().toString().trim();
                if (!TextUtils.isEmpty(reminder) && TimeUtils.timeCompareTo(reminder, day) > 0) {
                    reminderView.setText("");
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Date then time picker writing yyyy-MM-dd HH:mm into reminderView.
     */
    public static void timeDialog(final Context context, final TextView reminderView) {
        final Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(year, month, dayOfMonth);
                // Opens only after a date is picked. It starts at the current time and uses the
                // 24-hour clock.
                new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        reminderView.setText(TimeUtils.DATEFORMAT_YMDHMS.format(calendar.getTime()));
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL only fills in the number, so no CALL_PHONE permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
