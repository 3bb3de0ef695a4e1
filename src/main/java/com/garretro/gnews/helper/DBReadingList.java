/*
 * Stores articles in one local SQLite table and reads them back in the order they were inserted.
 * addReadingList turns an Article into one row, storing its three boolean flags as 0/1 integers.
 * getAllReadingList rebuilds Articles by reading columns by position, so the column order in
 * onCreate and the cursor indices must stay in step. deleteAllReadingList empties the table. Any
 * schema change needs DATABASE_VERSION raised, which makes onUpgrade drop and recreate the table,
 * losing the saved rows.
 */
package com.garretro.gnews.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.garretro.gnews.model.api.Article;

import java.util.ArrayList;
import java.util.List;

public class DBReadingList extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, and
     * onUpgrade here discards every stored row.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "readingListInfo";
    private static final String TABLE_READINGLIST = "readingList";

    /**
     * SQLite assigns this surrogate key, and addReadingList never writes it; it gives the
     * insertion order used when reading back. The article's own id goes separately into KEY_ID as
     * text with no unique constraint, so the same article can be stored in several rows.
     */
    private static final String KEY_IDAUTO = "idauto";
    private static final String KEY_ID = "id";
    private static final String KEY_URL = "url";
    private static final String KEY_HOST = "host";
    private static final String KEY_TWITTERUSERNAME = "twitterUsername";
    private static final String KEY_TITLE = "title";
    private static final String KEY_IMAGE = "image";
    private static final String KEY_FAVICON = "favicon";
    private static final String KEY_DATE = "date";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_TOTALFAVORITE = "totalFavorite";
    private static final String KEY_TOTALREAD = "totalRead";
    private static final String KEY_USERLIKED = "userLiked";
    private static final String KEY_USERARCHIVED = "userArchived";
    private static final String KEY_USERREAD = "userRead";

    public DBReadingList(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order here fixes positions 0 to 14, which getAllReadingList reads by index. A
        // new column must go at the end, or every index after it must shift too. The three flag
        // columns default to 0, which reads back as false.
        String CREATE_READINGLIST_TABLE = "CREATE TABLE " + TABLE_READINGLIST + "("
                + KEY_IDAUTO + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_ID + " TEXT,"
                + KEY_URL + " TEXT,"
                + KEY_HOST + " TEXT,"
                + KEY_TWITTERUSERNAME + " TEXT,"
                + KEY_TITLE + " TEXT,"
                + KEY_IMAGE + " TEXT,"
                + KEY_FAVICON + " TEXT,"
                + KEY_DATE + " TEXT,"
                + KEY_CONTENT + " TEXT,"
                + KEY_TOTALFAVORITE + " INTEGER,"
                + KEY_TOTALREAD + " INTEGER,"
                + KEY_USERLIKED + " INTEGER DEFAULT 0,"
                + KEY_USERARCHIVED + " INTEGER DEFAULT 0,"
                + KEY_USERREAD + " INTEGER DEFAULT 0"
                + ")";
        db.execSQL(CREATE_READINGLIST_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_READINGLIST);

        // Create tables again
        onCreate(db);
    }

    /**
     * Each call inserts a new row with no check for an existing one with the same id. The result
     * of insert, a row id or -1 on failure, is ignored.
     */
    public void addReadingList(Article article) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ID, article.getId());
        values.put(KEY_URL, article.getUrl());
        values.put(KEY_HOST, article.getHost());
        values.put(KEY_TWITTERUSERNAME, article.getTwitterUsername());
        values.put(KEY_TITLE, article.getTitle());
        values.put(KEY_IMAGE, article.getImage());
        values.put(KEY_FAVICON, article.getFavicon());
        values.put(KEY_DATE, article.getDate());
        values.put(KEY_CONTENT, article.getContent());
        values.put(KEY_TOTALFAVORITE, article.getTotalFavorite());
        values.put(KEY_TOTALREAD, article.getTotalRead());
        // SQLite has no boolean type, so true is stored as 1 and false as 0; getAllReadingList
        // treats any nonzero value as true.
        values.put(KEY_USERLIKED,  article.getUserLiked() ? 1 : 0);
        values.put(KEY_USERARCHIVED,  article.getUserArchived() ? 1 : 0);
        values.put(KEY_USERREAD,  article.getUserRead() ? 1 : 0);

        // Inserting Row
        db.insert(TABLE_READINGLIST, null, values);
        db.close(); // Closing database connection

    }

    // Getting All
    public List<Article> getAllReadingList() {
        // When the table has no rows, moveToFirst returns false and this empty list is returned,
        // never null.
        List<Article> articleList = new ArrayList<Article>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_READINGLIST + " ORDER BY " + KEY_IDAUTO;

        // SELECT * returns columns in table-definition order, so cursor index 1 is KEY_ID and
        // index 14 is KEY_USERREAD. Index 0, idauto, is only logged.
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Article article = new Article();
                article.setId(cursor.getString(1));
                article.setUrl(cursor.getString(2));
                article.setHost(cursor.getString(3));
                article.setTwitterUsername(cursor.getString(4));
                article.setTitle(cursor.getString(5));
                article.setImage(cursor.getString(6));
                article.setFavicon(cursor.getString(7));
                article.setDate(cursor.getString(8));
                article.setContent(cursor.getString(9));
                // The count columns are read as long; a row whose count is NULL reads back as 0.
                article.setTotalFavorite(cursor.getLong(10));
                article.setTotalRead(cursor.getLong(11));
                article.setUserLiked(cursor.getLong(12) != 0);
                article.setUserArchived(cursor.getLong(13) != 0);
                article.setUserRead(cursor.getLong(14) != 0);

                Log.i(getClass().getName(), "IDAUTO: " + cursor.getString(0));
                Log.i(getClass().getName(), "TITLE: " + cursor.getString(5));


                articleList.add(article);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return articleList;
    }

    /**
     * Removes every row but keeps the table. AUTOINCREMENT keeps its counter in sqlite_sequence,
     * so rows inserted later get idauto values above the deleted ones.
     */
    public void deleteAllReadingList() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_READINGLIST, null, null);
        db.close();
    }
}
