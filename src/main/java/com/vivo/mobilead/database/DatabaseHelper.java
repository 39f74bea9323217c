/*
 * Manages a SQLite database that holds one table. onCreate runs a CREATE statement assembled from
 * decoded string pieces around a table name. A schema version change in either direction drops a
 * table and recreates it, so stored rows are lost. The one-argument constructor passes the
 * application context and a decoded database name, and that chain of constructors ends at schema
 * version 4. SQL errors in create and drop are caught and only logged, so they never reach the
 * code that opens the database.
 */
package com.vivo.mobilead.database;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.mobilead.util.LogUtil;

public class DatabaseHelper extends SQLiteOpenHelper {
   public DatabaseHelper(Context context) {
      // The application context lives as long as the process, so the helper keeps no reference to
      // a shorter-lived Activity or Service context.
      this(context.getApplicationContext(), EncryptedStringDecoder.decryptString(new byte[]{}, 207));
   }

   private void createTables(SQLiteDatabase db) {
      try {
         // The table name is decoded here and handed to buildCreateSql; any failure in building or
         // running the statement is logged and otherwise ignored.
         String sql = buildCreateSql(StringDecoder.decode(new byte[]{}, 188));
         db.execSQL(sql);
      } catch (Exception exc) {
         String tag = EncryptedStringDecoder.decryptString(new byte[]{}, 16);
         String msg = EncryptedStringDecoder.decryptString(new byte[]{}, 217) + exc.getMessage();
         LogUtil.logInfo(tag, msg);
      }

   }

   private String buildCreateSql(String tableName) {
      // The column definitions come entirely from the decoded pieces; only tableName varies,
      // placed between the first and second piece.
      return EncryptedStringDecoder.decryptString(new byte[]{}, 205) + tableName + EncryptedStringDecoder.decryptString(new byte[]{}, 16) + EncryptedStringDecoder.decryptString(new byte[]{}, 110) + StringDecoder.decode(new byte[]{}, 103) + StringDecoder.decode(new byte[]{}, 32) + EncryptedStringDecoder.decryptString(new byte[]{}, 206) + EncryptedStringDecoder.decryptString(new byte[]{}, 23) + EncryptedStringDecoder.decryptString(new byte[]{}, 75) + EncryptedStringDecoder.decryptString(new byte[]{}, 81) + StringDecoder.decode(new byte[]{}, 197) + StringDecoder.decode(new byte[]{}, 56) + StringDecoder.decode(new byte[]{}, 54) + EncryptedStringDecoder.decryptString(new byte[]{}, 40) + StringDecoder.decode(new byte[]{}, 191) + EncryptedStringDecoder.decryptString(new byte[]{}, 110) + StringDecoder.decode(new byte[]{}, 77) + EncryptedStringDecoder.decryptString(new byte[]{}, 10) + StringDecoder.decode(new byte[]{}, 180) + StringDecoder.decode(new byte[]{}, 5) + StringDecoder.decode(new byte[]{}, 27) + EncryptedStringDecoder.decryptString(new byte[]{}, 218) + EncryptedStringDecoder.decryptString(new byte[]{}, 77) + EncryptedStringDecoder.decryptString(new byte[]{}, 168) + StringDecoder.decode(new byte[]{}, 205);
   }

   private String buildDropSql(String tableName) {
      // dropTables supplies its own separately decoded name, not the one createTables uses.
      return EncryptedStringDecoder.decryptString(new byte[]{}, 81) + tableName;
   }

   @Override
   public void onCreate(SQLiteDatabase db) {
      // createTables already catches its own SQL errors, so this outer catch only sees anything
      // thrown outside that block.
      try {
         this.createTables(db);
      } catch (Exception exc) {
         String tag = EncryptedStringDecoder.decryptString(new byte[]{}, 3);
         String msg = StringDecoder.decode(new byte[]{}, 237) + exc;
         LogUtil.logInfo(tag, msg);
      }

   }

   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      // For example, opening an existing version 3 database with version 4 drops the table and
      // recreates it empty.
      if (newVersion > oldVersion) {
         this.dropTables(db);
         this.onCreate(db);
      }

   }

   private void dropTables(SQLiteDatabase db) {
      try {
         String sql = this.buildDropSql(EncryptedStringDecoder.decryptString(new byte[]{}, 156));
         db.execSQL(sql);
      } catch (Exception exc) {
         String tag = StringDecoder.decode(new byte[]{}, 218);
         String msg = EncryptedStringDecoder.decryptString(new byte[]{}, 22) + exc.getMessage();
         LogUtil.logInfo(tag, msg);
      }

   }

   @Override
   public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      // This mirrors onUpgrade: going from version 4 back to 3 also drops and recreates the table
      // instead of failing.
      if (newVersion < oldVersion) {
         this.dropTables(db);
         this.onCreate(db);
      }

   }

   public DatabaseHelper(Context context, String name) {
      // Raising this default version makes every existing database go through onUpgrade, which
      // discards its rows.
      this(context, name, 4);
   }

   public DatabaseHelper(Context context, String name, int version) {
      // A null factory makes SQLite use its default cursor implementation.
      this(context, name, null, version);
   }

   public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
      super(context, name, factory, version);
   }
}
