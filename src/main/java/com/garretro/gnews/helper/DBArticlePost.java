/*
 * Stores article posts in a local SQLite table and reads them back in the order they were added.
 * Each post becomes one row under an auto-increment key. Its two flags are stored as 0 or 1 and
 * turned back into booleans on read. Any version change, up or down, drops the table and recreates
 * it empty, so stored posts can be lost and must be refetchable. The insert and delete-all methods
 * open and close the database on each call.
 */
package com.garretro.gnews.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garretro.gnews.model.api.ArticlePost;

import java.util.ArrayList;
import java.util.List;

public class DBArticlePost extends SQLiteOpenHelper{
    /**
     * Raising or lowering this runs onUpgrade or onDowngrade, and both discard every stored post.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "articlePostInfo";
    private static final String TABLE_ARTICLEPOST = "articlePost";

    /**
     * Internal row key. getAllArticlePosts sorts by it to return posts in insertion order.
     */
    private static final String KEY_IDAUTO = "idauto";
    private static final String KEY_ID = "id";
    private static final String KEY_PERMALINK = "permalink";
    private static final String KEY_TITLE = "title";
    private static final String KEY_PREFEREDIMAGE = "preferedImage";
    private static final String KEY_SNIPPET = "snippet";
    private static final String KEY_LABEL = "label";
    private static final String KEY_PUBLISHDATE = "publishDate";
    private static final String KEY_KEYWORDID = "keywordId";
    private static final String KEY_KEYWORD  = "keyword";
    private static final String KEY_KEYWORDFILTER = "keywordFilter";
    private static final String KEY_READCOUNT = "readCount";
    private static final String KEY_FAVORITECOUNT = "favoriteCount";
    private static final String KEY_USERREAD = "userRead";
    private static final String KEY_USERFAVORITE = "userFavorite";

    public DBArticlePost(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order here fixes the indexes read in getAllArticlePosts: idauto is 0, id is 1,
        // and so on up to userFavorite at 14. Adding or moving a column means updating those
        // indexes too.
        String CREATE_ARTICLEPOST_TABLE = "CREATE TABLE " + TABLE_ARTICLEPOST + "("
                + KEY_IDAUTO + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_ID + " TEXT,"
                + KEY_PERMALINK + " TEXT,"+ KEY_TITLE + " TEXT,"
                + KEY_PREFEREDIMAGE + " TEXT," + KEY_SNIPPET + " TEXT,"
                + KEY_LABEL + " TEXT,"+ KEY_PUBLISHDATE + " TEXT,"
                + KEY_KEYWORDID + " INTEGER," + KEY_KEYWORD + " TEXT,"
                + KEY_KEYWORDFILTER + " TEXT," + KEY_READCOUNT + " INTEGER,"
                + KEY_FAVORITECOUNT + " INTEGER," + KEY_USERREAD + " INTEGER DEFAULT 0,"
                + KEY_USERFAVORITE + " INTEGER DEFAULT 0" + ")";
        db.execSQL(CREATE_ARTICLEPOST_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ARTICLEPOST);
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Without this override a downgrade would throw when the database is opened. It wipes the
        // table the same way as an upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ARTICLEPOST);
        onCreate(db);
    }

    //crud
    public void addArticlePost(ArticlePost articlePost) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ID, articlePost.getId());
        values.put(KEY_PERMALINK, articlePost.getPermalink());
        values.put(KEY_TITLE, articlePost.getTitle());
        values.put(KEY_PREFEREDIMAGE, articlePost.getPreferedImage());
        values.put(KEY_SNIPPET, articlePost.getSnippet());
        values.put(KEY_LABEL, articlePost.getLabel());
        values.put(KEY_PUBLISHDATE, articlePost.getPusblishDate());
        values.put(KEY_KEYWORDID,articlePost.getKeywordId());
        values.put(KEY_KEYWORD,articlePost.getKeyword());
        values.put(KEY_KEYWORDFILTER,articlePost.getKeywordFilter());
        values.put(KEY_READCOUNT, articlePost.getReadCount());
        values.put(KEY_FAVORITECOUNT, articlePost.getFavoriteCount());
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        values.put(KEY_USERREAD, (articlePost.getUserRead()) ? 1 : 0);
        values.put(KEY_USERFAVORITE, (articlePost.getUserFavorite()) ? 1 : 0);

        // insert reports failure by returning -1 instead of throwing. There is no duplicate check,
        // so adding the same post twice gives two rows.
        db.insert(TABLE_ARTICLEPOST, null, values);
        db.close(); // Closing database connection
    }

    public List<ArticlePost> getAllArticlePosts(){
        List<ArticlePost> articlePostList = new ArrayList<ArticlePost>();
        // Select All Query
        String selectQuery = "SELECT * FROM " + TABLE_ARTICLEPOST + " ORDER BY " + KEY_IDAUTO;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // moveToFirst is false for an empty table, so an empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                ArticlePost articlePost = new ArticlePost();
                articlePost.setId(cursor.getLong(1));
                articlePost.setPermalink(cursor.getString(2));
                articlePost.setTitle(cursor.getString(3));
                articlePost.setPreferedImage(cursor.getString(4));
                articlePost.setSnippet(cursor.getString(5));
                articlePost.setLabel(cursor.getString(6));
                articlePost.setPusblishDate(cursor.getString(7));
                articlePost.setKeywordId(cursor.getLong(8));
                articlePost.setKeyword(cursor.getString(9));
                articlePost.setKeywordFilter(cursor.getString(10));
                articlePost.setReadCount(cursor.getLong(11));
                articlePost.setFavoriteCount(cursor.getLong(12));
                // Any non-zero value reads back as true, matching the 1 or 0 written by
                // addArticlePost.
                articlePost.setUserRead(cursor.getLong(13) != 0);
                articlePost.setUserFavorite(cursor.getLong(14) != 0);

                articlePostList.add(articlePost);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return articlePostList;
    }

    public void deleteAllArticlePost() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every row. SQLite's AUTOINCREMENT does not reuse old keys,
        // so new rows continue numbering after the deleted ones.
        db.delete(TABLE_ARTICLEPOST, null, null);
        db.close();
    }
}
