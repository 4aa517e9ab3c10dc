/*
 * Keeps the user's recent address searches in a one-table SQLite file. Each picked place is
 * inserted as a row, read back newest first as GoogleAddressBean objects, and all rows can be
 * deleted together. Every method opens the database itself and closes it before returning, so
 * callers hold no handle between calls.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import data_object.bean.GoogleAddressBean;

/**
 * Local SQLite store of the addresses the user picked in the location search ("recent searches").
 * Cleared at logout.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "sparking.db";

    private static final String TABLE_SEARCHED_ADDRESS = "searched_address";
    private static final String KEY_ID = "id";
    private static final String KEY_PLACE_ID = "place_id";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_LAT = "lat";
    private static final String KEY_LNG = "lng";
    private static final String KEY_SECONDARY_TEXT = "secondary_text";

    public DatabaseHandler(Context context) {
        // The file and the table are made only on the first getWritableDatabase or
        // getReadableDatabase call, which is when onCreate runs.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Coordinates are stored as TEXT, matching the String lat and lng of GoogleAddressBean;
        // place_id has no unique constraint, so a repeated id makes a second row.
        db.execSQL("CREATE TABLE " + TABLE_SEARCHED_ADDRESS + " ("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_PLACE_ID + " TEXT, "
                + KEY_ADDRESS + " TEXT, "
                + KEY_LAT + " TEXT, "
                + KEY_LNG + " TEXT, "
                + KEY_SECONDARY_TEXT + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, so every saved search is lost rather than carried
        // over.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SEARCHED_ADDRESS);
        onCreate(db);
    }

    /**
     * Saves one picked address. The caller checks beforehand that the place id is not stored yet.
     */
    public void addSearchedAddress(String place_id, String address, String lat, String lng, String secondary_text) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_PLACE_ID, place_id);
        values.put(KEY_ADDRESS, address);
        values.put(KEY_LAT, lat);
        values.put(KEY_LNG, lng);
        values.put(KEY_SECONDARY_TEXT, secondary_text);
        // The value insert returns, the new row id or -1 on failure, is not checked.
        db.insert(TABLE_SEARCHED_ADDRESS, null, values);
        db.close();
    }

    /**
     * All saved addresses, newest first; an empty list when there are none, never null.
     */
    public ArrayList<GoogleAddressBean> getSearchedAddress() {
        ArrayList<GoogleAddressBean> addressList = new ArrayList<GoogleAddressBean>();
        SQLiteDatabase db = getReadableDatabase();
        // AUTOINCREMENT ids only grow, so ordering by id descending puts the last insert first:
        // rows 1, 2 and 3 come back as 3, 2, 1.
        Cursor cursor = db.query(TABLE_SEARCHED_ADDRESS,
                new String[]{KEY_PLACE_ID, KEY_ADDRESS, KEY_LAT, KEY_LNG, KEY_SECONDARY_TEXT},
                null, null, null, null, KEY_ID + " DESC");
        while (cursor.moveToNext()) {
            GoogleAddressBean googleAddressBean = new GoogleAddressBean();
            // Indexes 0 to 4 follow the projection order above, not the table's column order.
            googleAddressBean.setPlace_id(cursor.getString(0));
            googleAddressBean.setAddress(cursor.getString(1));
            googleAddressBean.setLat(cursor.getString(2));
            googleAddressBean.setLng(cursor.getString(3));
            googleAddressBean.setSecondary_text(cursor.getString(4));
            addressList.add(googleAddressBean);
        }
        cursor.close();
        db.close();
        return addressList;
    }

    /**
     * Deletes every saved address (logout).
     */
    public void deleteAddress() {
        SQLiteDatabase db = getWritableDatabase();
        // A null where clause matches every row.
        db.delete(TABLE_SEARCHED_ADDRESS, null, null);
        db.close();
    }
}
