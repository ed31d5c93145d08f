/*
 * Stores the shopping cart in one local SQLite table through SQLiteOpenHelper. Writers pass a
 * product's fields, packed into ContentValues by a single shared builder, and either add a new row
 * or overwrite one by its row id. Readers return raw cursors, which the caller owns and must
 * close. Every method gets the database from getWritableDatabase, which runs onCreate the first
 * time the file is made.
 */
package melsatix.honammahart.ir.melsatix.utility;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local cart: one table whose columns, by position, are row id, product id, title, price,
 * count, image and off (a percent).
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "cart.db";
    private static final String TABLE_NAME = "cart";
    private static final String COL_ID = "id";
    private static final String COL_PRODUCT_ID = "product_id";
    private static final String COL_TITLE = "title";
    private static final String COL_PRICE = "price";
    private static final String COL_COUNT = "count";
    private static final String COL_IMAGE = "image";
    private static final String COL_OFF = "off";

    public DatabaseHelper(Context context) {
        // Schema version 1; raising it runs onUpgrade, which drops the table and so empties the
        // cart.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The row id is separate from the product id, so nothing stops one product from filling
        // several rows; AUTOINCREMENT keeps ids of deleted rows from being handed out again.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_PRODUCT_ID + " INTEGER, " + COL_TITLE + " TEXT, " + COL_PRICE + " INTEGER, "
                + COL_COUNT + " INTEGER, " + COL_IMAGE + " TEXT, " + COL_OFF + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Leaves out the row id, so SQLite assigns it on insert and update keeps the existing one.
     */
    private ContentValues values(int productId, String title, int price, int count, String image, int off) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_PRODUCT_ID, productId);
        contentValues.put(COL_TITLE, title);
        contentValues.put(COL_PRICE, price);
        contentValues.put(COL_COUNT, count);
        contentValues.put(COL_IMAGE, image);
        contentValues.put(COL_OFF, off);
        return contentValues;
    }

    public void insertToDatabase(int productId, String title, int price, int count, String image, int off) {
        getWritableDatabase().insert(TABLE_NAME, null, values(productId, title, price, count, image, off));
    }

    /**
     * Matches on the row id, not the product id, and rewrites every other column; an id with no
     * row changes nothing.
     */
    public void updateCard(int id, int productId, String title, int price, int count, String image, int off) {
        getWritableDatabase().update(TABLE_NAME, values(productId, title, price, count, image, off),
                COL_ID + " = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Returns every row for this product; an empty cursor means the product is not in the cart.
     */
    public Cursor getProduct(int productId) {
        return getWritableDatabase().rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COL_PRODUCT_ID + " = ?",
                new String[]{String.valueOf(productId)});
    }

    public Cursor getAllCard() {
        return getWritableDatabase().rawQuery("SELECT * FROM " + TABLE_NAME, null);
    }

    /**
     * A one-row cursor whose first column is the number of cart rows.
     */
    public Cursor getCount() {
        return getWritableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE_NAME, null);
    }

    /**
     * Empties the whole cart; the one-argument overload below removes a single row by its row id.
     */
    public void delete() {
        getWritableDatabase().delete(TABLE_NAME, null, null);
    }

    public void delete(int id) {
        getWritableDatabase().delete(TABLE_NAME, COL_ID + " = ?", new String[]{String.valueOf(id)});
    }
}
