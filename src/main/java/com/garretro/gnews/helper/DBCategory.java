/*
 * Keeps a local SQLite copy of categories, one row per category under an auto-increment key,
 * returned in insertion order. addCategory stores the filters as their toString text, but
 * getAllCategories does not read that column and sets filters to null on every category it
 * returns. A version change drops and recreates the table, losing all rows.
 */
package com.garretro.gnews.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.garretro.gnews.model.api.Category;

import java.util.ArrayList;
import java.util.List;

public class DBCategory extends SQLiteOpenHelper {

    private static final String TAG = "DBCategory";

    // categories table name
    private static final String DATABASE_NAME = "categoriesInfo";
    private static final String TABLE_CATEGORIES = "categories";

    // categories Table Columns names
    private static final String KEY_IDAUTO = "idauto";
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_SLUG = "slug";
    private static final String KEY_COLOR = "color";
    private static final String KEY_FILTERS = "filters";
    private static final String KEY_IMAGE  = "image";

    /**
     * Opening a database stored at a lower version runs onUpgrade, which empties the table.
     */
    private static final int DATABASE_VERSION = 2;

    public DBCategory(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column positions here match the reads in getAllCategories: id is 1, name 2, slug 3,
        // color 4, filters 5 and image 6.
        String CREATE_CATEGORIES_TABLE = "CREATE TABLE " + TABLE_CATEGORIES + "("
                + KEY_IDAUTO + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_ID + " TEXT," + KEY_NAME + " TEXT,"
                + KEY_SLUG + " TEXT," + KEY_COLOR + " TEXT," + KEY_FILTERS + " TEXT," + KEY_IMAGE + " TEXT"+ ")";
        db.execSQL(CREATE_CATEGORIES_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        //delete if categories table exists
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORIES);

        //create categories table again
        onCreate(sqLiteDatabase);
    }

    public void addCategory(Category category) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ID, category.getId());
        values.put(KEY_NAME, category.getName());
        values.put(KEY_SLUG, category.getSlug());
        values.put(KEY_COLOR,category.getColor());
        // Filters are saved as text through toString, so a category with null filters throws here
        // before anything is inserted.
        values.put(KEY_FILTERS,category.getFilters().toString());
        values.put(KEY_IMAGE,category.getImage());

        db.insert(TABLE_CATEGORIES, null, values);
        //2nd argument is String containing nullColumnHack

        Log.i(TAG,db.toString());
        db.close(); // Closing database connection
    }

    public List<Category> getAllCategories() {
        List<Category> categoryList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT * FROM " + TABLE_CATEGORIES + " ORDER BY " + KEY_IDAUTO;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Category category = new Category();
                category.setId(cursor.getLong(1));
                category.setName(cursor.getString(2));
                category.setSlug(cursor.getString(3));
                category.setColor(cursor.getString(4));
                // Column 5 is skipped, so every category read from here has null filters.
                category.setFilters(null);
                category.setImage(cursor.getString(6));

                categoryList.add(category);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return categoryList;
    }

    public void deleteAllCategories() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row but keeps the table, so addCategory can be used straight away
        // afterwards.
        db.delete(TABLE_CATEGORIES, null, null);
        db.close();
    }
}
