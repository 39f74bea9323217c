package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** The tracker's retry store: events recorded on another network or carrier than the current one. */
public class DatabaseHelperTertiary extends DatabaseHelper {

    public DatabaseHelperTertiary(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
