/*
 * Keeps the grocery items in one SQLite table behind static methods that all share one writable
 * database, so init must run before any other call. Each read goes through query, which turns rows
 * into DataModel objects in display order. updateAllPosition writes a list's order back as
 * positions, and the remaining methods insert, tick, delete by id or done flag, empty the table
 * and reset its id counter.
 */
package com.zalvania.ar_grocerylist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The items' table. Items added since the last updateAllPosition have no position yet and are
 * read first, newest on top, as addItem shows them.
 */
public class DBHandler extends SQLiteOpenHelper {

    private static final String TABLE = "items";
    /**
     * Null until init runs; every static method uses it.
     */
    private static SQLiteDatabase db;

    private DBHandler(Context context) {
        super(context, "grocerylist.db", null, 1);
    }

    public static void init(Context context) {
        db = new DBHandler(context).getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Inserted rows get done 0 and a null position until updateAllPosition numbers them.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, date TEXT, done INTEGER DEFAULT 0, position INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns the new row's _id, or -1 if the insert fails.
     */
    public static int insertData(String content, String date) {
        ContentValues values = new ContentValues();
        values.put("content", content);
        values.put("date", date);
        return (int) db.insert(TABLE, null, values);
    }

    public static DataModel getDataById(int id) {
        ArrayList<DataModel> list = query("_id = ?", new String[]{String.valueOf(id)});
        return list.isEmpty() ? null : list.get(0);
    }

    public static ArrayList<DataModel> getAllData() {
        return query(null, null);
    }

    private static ArrayList<DataModel> query(String selection, String[] args) {
        ArrayList<DataModel> list = new ArrayList<>();
        // position IS NOT NULL is 0 for unpositioned rows, so they sort first, by _id descending;
        // e.g. a(1, pos 0), b(2, pos 1), c(3), d(4) read as d, c, a, b.
        Cursor cursor = db.query(TABLE, new String[]{"_id", "content", "done"}, selection, args, null, null, "position IS NOT NULL, position, _id DESC");
        while (cursor.moveToNext()) {
            list.add(new DataModel(cursor.getInt(0), cursor.getString(1), cursor.getInt(2) != 0));
        }
        cursor.close();
        return list;
    }

    public static long countChecked() {
        return DatabaseUtils.queryNumEntries(db, TABLE, "done = 1");
    }

    public static void updateData(int id, boolean done) {
        ContentValues values = new ContentValues();
        // The boolean is stored as 1 or 0, which is what countChecked and clearSelectedItems match
        // on.
        values.put("done", done);
        db.update(TABLE, values, "_id = ?", new String[]{String.valueOf(id)});
    }

    public static void deleteData(int id) {
        db.delete(TABLE, "_id = ?", new String[]{String.valueOf(id)});
    }

    public static void updateAllPosition(ArrayList<DataModel> list) {
        db.beginTransaction();
        for (int i = 0; i < list.size(); i++) {
            ContentValues values = new ContentValues();
            // Rows absent from the list keep their old position.
            values.put("position", i);
            db.update(TABLE, values, "_id = ?", new String[]{String.valueOf(list.get(i).getId())});
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public static void clearSelectedItems() {
        db.delete(TABLE, "done = 1", null);
    }

    public static void clearAllItem() {
        db.delete(TABLE, null, null);
    }

    public static void resetListAutoIncrementId() {
        // With the table's sqlite_sequence row gone, AUTOINCREMENT starts again from the largest
        // _id still present, so an empty table next hands out _id 1.
        db.delete("sqlite_sequence", "name = ?", new String[]{TABLE});
    }
}
