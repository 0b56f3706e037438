package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The app's local SQLite database (the country cache). One instance per process. */
public class ChampDatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "champ.db";
    private static final int DB_VERSION = 1;
    private static ChampDatabaseHelper instance;

    private ChampDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized ChampDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ChampDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    /** The database; mode 1 (the only one the callers pass) opens it for reading and writing. */
    public SQLiteDatabase getDatabase(int mode) {
        return mode == 1 ? getWritableDatabase() : getReadableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CountryDao.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + CountryDao.TABLE);
        onCreate(db);
    }
}
