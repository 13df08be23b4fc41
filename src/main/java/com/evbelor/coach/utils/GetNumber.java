package com.evbelor.coach.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.evbelor.coach.model.PhoneData;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone numbers of the device's contacts (READ_CONTACTS) into lists, each with the
 * name's initial and subject 10 (科目一) as the import default.
 */
public class GetNumber {

    /**
     * Holds the result of the last getNumber call. Each call clears it first.
     */
    public static List<PhoneData> lists = new ArrayList<>();

    public static void getNumber(Context context) {
        lists.clear();
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (cursor == null) {
            return;
        }
        // There is one row per phone number, so a contact with two numbers gives two entries.
        while (cursor.moveToNext()) {
            String name = cursor.getString(0);
            String number = cursor.getString(1);
            if (number == null) {
                continue;
            }
            // Numbers are stored as typed, e.g. "139 1234-5678".
            number = number.replace(" ", "").replace("-", "");
            if (name == null) {
                // Such an entry gets the initial "#", since getLetter gives "#" for a leading
                // digit.
                name = number;
            }
            lists.add(new PhoneData(name, number, UIUtils.getLetter(name), 10));
        }
        cursor.close();
    }
}
