/*
 * Stores keywords in a local SQLite table keyed by the keyword's own id, with name, image and
 * filter columns. It offers insert, lookup by id, list, count, update and delete. Because the id
 * column is itself the primary key, each id can appear in only one row. A version change drops the
 * table and recreates it empty.
 */
package com.garretro.gnews.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garretro.gnews.model.api.Keyword;

import java.util.ArrayList;
import java.util.List;

public class DBKeyword extends SQLiteOpenHelper {

    // keywords table name
    private static final String TABLE_KEYWORDS = "keywords";

    // keywords Table Columns names
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_IMAGE = "preferedImage";
    private static final String KEY_FILTER = "filter";

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "keywordsInfo";

    public DBKeyword(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is INTEGER PRIMARY KEY, so it serves as the SQLite row id and inserting an existing
        // id fails. The read methods rely on this column order, positions 0 to 3.
        String CREATE_KEYWORDS_TABLE = "CREATE TABLE " + TABLE_KEYWORDS + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT,"
                + KEY_IMAGE + " TEXT," + KEY_FILTER + " TEXT" + ")";
        db.execSQL(CREATE_KEYWORDS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        //delete if keyword table exists
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_KEYWORDS);

        //create keyword table again
        onCreate(sqLiteDatabase);
    }

    public void addKeyword(Keyword keyword) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ID, keyword.getId()); // Keyword ID
        values.put(KEY_NAME, keyword.getName()); // Keyword Name
        values.put(KEY_IMAGE, keyword.getPreferedImage()); // Keyword Image
        values.put(KEY_FILTER,keyword.getFilter()); // Keyword Filter

        // A duplicate id makes insert return -1 instead of throwing, and the stored row stays
        // unchanged. Changing an existing keyword goes through updateKeyword.
        db.insert(TABLE_KEYWORDS, null, values);
        //2nd argument is String containing nullColumnHack
        db.close(); // Closing database connection
    }

    public Keyword getKeyword(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_KEYWORDS, new String[]{
                        KEY_ID, KEY_NAME, KEY_IMAGE, KEY_FILTER},
                KEY_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);

        // With no row for this id the cursor is empty, and reading column 0 below throws, so
        // callers must pass an id that is stored.
        if (cursor != null)
            cursor.moveToFirst();

        // The id is read as text, parsed as an int and widened to Long, so a stored 42 becomes
        // 42L.
        Keyword keyword = new Keyword(Long.valueOf(Integer.parseInt(cursor.getString(0))),cursor.getString(1),
                cursor.getString(2),cursor.getString(3));
        cursor.close();

        // return keyword
        return keyword;
    }

    public List<Keyword> getAllKeywords() {
        List<Keyword> keywordList = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT * FROM " + TABLE_KEYWORDS;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Keyword keyword = new Keyword();
                // Rows come back in the table's own order, because this query has no ORDER BY.
                keyword.setId((long) Integer.parseInt(cursor.getString(0)));
                keyword.setName(cursor.getString(1));
                keyword.setPreferedImage(cursor.getString(2));
                keyword.setFilter(cursor.getString(3));

                keywordList.add(keyword);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return keyword list
        return keywordList;
    }

    public int getKeywordCount() {
        // Counts by fetching every row and asking the cursor for its row count. An empty table
        // gives 0.
        String countQuery = "SELECT  * FROM " + TABLE_KEYWORDS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        return count;
    }

    /**
     * Changes the name, image and filter of the row whose id matches. It returns the number of
     * rows changed, which is 0 when the id is not stored.
     */
    public int updateKeyword(Keyword keyword) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NAME, keyword.getName());
        values.put(KEY_IMAGE, keyword.getPreferedImage());
        values.put(KEY_FILTER, keyword.getFilter());

        // updating row
        return db.update(TABLE_KEYWORDS, values, KEY_ID + " = ?",
                new String[]{String.valueOf(keyword.getId())});
    }

    public void deleteKeyword(Keyword keyword) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Only the id of the passed keyword is used to choose the row to delete.
        db.delete(TABLE_KEYWORDS, KEY_ID + " = ?",
                new String[]{String.valueOf(keyword.getId())});
        db.close();
    }

    public void deleteAllKeyword() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_KEYWORDS, null, null);
        db.close();
    }

}
