// Stand-in for LitePal's static CRUD API org.litepal.LitePal (LitePal is not served here): a small ORM over
// Android's SQLite, one table per model class, columns made from its fields.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.crud.LitePalSupport;

public class LitePal {

    private static SQLiteOpenHelper helper;

    /** Each call opens the database of the given context afresh (a new Application starts anew). */
    public static synchronized void initialize(Context context) {
        if (helper != null) helper.close();
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "litepal.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        Table.clear();
    }

    static SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static int updateAll(Class<? extends LitePalSupport> modelClass, ContentValues values, String... conditions) {
        return Table.of(modelClass).update(values, conditions);
    }

    public static int deleteAll(Class<? extends LitePalSupport> modelClass, String... conditions) {
        return Table.of(modelClass).delete(conditions);
    }
}
