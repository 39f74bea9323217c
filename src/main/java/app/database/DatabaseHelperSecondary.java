package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** The tracker's queue store: events kept to be sent in batches of their own. */
public class DatabaseHelperSecondary extends DatabaseHelper {

    public DatabaseHelperSecondary(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
