// Stand-in for LitePal (org.litepal.LitePal): holds the app's SQLite database that DataSupport models are kept in.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LitePal {

    private static Context context;
    private static SQLiteDatabase database;

    public static void initialize(Context c) {
        context = c.getApplicationContext();
        database = null;
    }

    public static SQLiteDatabase getDatabase() {
        if (database == null) {
            // Always opens litepal.db here, while LitePal takes the database name from its
            // litepal.xml configuration.
            database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        return database;
    }
}
