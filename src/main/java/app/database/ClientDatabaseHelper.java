/*
 * Manages the local SQLite database that stores complaints kept on the device, in one table with
 * an auto-increment id and ten text columns. onCreate builds the table. onUpgrade drops and
 * rebuilds it, so every stored complaint is lost when the version rises. countComplaints returns
 * the number of stored rows, and clearComplaints deletes them all.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ClientDatabaseHelper extends SQLiteOpenHelper {

    /*
     * if a new table is added to set of tables
     * update the value of database version
     */
    private final static int DATABASE_VERSION=2;

    /**
     * Queries must use these constants, because some column names differ from the constant names;
     * for example, OFFLINE_COMPLAINS_CLIENT_ID names the column OFFLINE_COMPLAINS_CLIENT_NAME, and
     * OFFLINE_COMPLAINS_IMAGE_URL names OFFLINE_COMPLAINS_ATTACHMENT.
     */
    private final static String
            //Database name
            DATABASE_NAME="clientmanagement.db",

            //offline complains table name
            OFFLINE_COMPLAINS_TABLE="OFFLINE_COMPLAINS_TABLE",
            OFFLINE_COMPLAINS_ID="id",

            //offline complain table columns
            OFFLINE_COMPLAINS_USERID="OFFLINE_COMPLAINS_USER_ID",
            OFFLINE_COMPLAINS_SUB_ID="OFFLINE_COMPLAINS_SUB_ID",
            OFFLINE_COMPLAINS_REFNUM="OFFLINE_COMPLAINS_REFERANCE_NUM",
            OFFLINE_COMPLAINS_CLIENT_ID="OFFLINE_COMPLAINS_CLIENT_NAME",
            OFFLINE_COMPLAINS_MOBILE="OFFLINE_COMPLAINS_MOBILE",
            OFFLINE_COMPLAINS_DESCRIPTION="OFFLINE_COMPLAINS_DECSRIPTION",
            OFFLINE_COMPLAINS_TYPE="OFFLINE_COMPLAINS_TYPE",
            OFFLINE_COMPLAINS_IMAGE_URL="OFFLINE_COMPLAINS_ATTACHMENT",
            OFFLINE_COMPLAINS_PRODUCT_ID="OFFLINE_COMPLAINS_PRODUCT_ID",
            OFFLINE_COMPLAINS_FULL_NAME="OFFLINE_COMPLAINS_FULL_NAME";

    /**
     * With version 2, SQLiteOpenHelper calls onCreate on a new database and onUpgrade on one
     * stored with a lower version, on first access.
     */
    public ClientDatabaseHelper(Context context){
        super(context, DATABASE_NAME , null, DATABASE_VERSION);
    }

    /**
     * IF NOT EXISTS keeps this harmless if the table is already present, which lets onUpgrade
     * reuse it after the drop.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        /*
         * Query to create table
         */
        String offlineComplainsTable = "CREATE TABLE IF NOT EXISTS " + OFFLINE_COMPLAINS_TABLE + "(" +
                OFFLINE_COMPLAINS_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                OFFLINE_COMPLAINS_USERID + " TEXT," +
                OFFLINE_COMPLAINS_SUB_ID + " TEXT," +
                OFFLINE_COMPLAINS_REFNUM + " TEXT," +
                OFFLINE_COMPLAINS_CLIENT_ID + " TEXT," +
                OFFLINE_COMPLAINS_MOBILE + " TEXT," +
                OFFLINE_COMPLAINS_DESCRIPTION + " TEXT," +
                OFFLINE_COMPLAINS_TYPE + " TEXT," +
                OFFLINE_COMPLAINS_IMAGE_URL + " TEXT," +
                OFFLINE_COMPLAINS_PRODUCT_ID + " TEXT," +
                OFFLINE_COMPLAINS_FULL_NAME + " TEXT);";
        /*
         * Query execution
         */
        db.execSQL(offlineComplainsTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table is dropped before being recreated, so any complaints not yet sent are
        // discarded.
        db.execSQL("DROP TABLE IF EXISTS "+OFFLINE_COMPLAINS_TABLE);
        this.onCreate(db);
    }

    public int countComplaints() {
        SQLiteDatabase db = this.getReadableDatabase();
        // The count is taken by selecting every row and reading the cursor's size.
        Cursor c = db.rawQuery("SELECT * FROM " + OFFLINE_COMPLAINS_TABLE, null);
        int count = c.getCount();
        // The cursor is closed before returning so it does not hold database resources.
        c.close();
        return count;
    }

    public void clearComplaints() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every row; the id sequence from AUTOINCREMENT is not reset.
        db.delete(OFFLINE_COMPLAINS_TABLE, null, null);

    }
}
