package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/** The country cache table: the list getcountry returns, kept so the next sign-up needs no request. */
public class CountryDao {
    static final String TABLE = "country";
    static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE
            + " (id TEXT PRIMARY KEY, prefix TEXT, name TEXT, alias TEXT)";
    private static CountryDao instance;

    public static synchronized CountryDao getInstance() {
        if (instance == null) {
            instance = new CountryDao();
        }
        return instance;
    }

    /** Stores the country, replacing a row with the same id. */
    public void insertCountry(Country country, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("id", country.getId());
        values.put("prefix", country.getPrefix());
        values.put("name", country.getName());
        values.put("alias", country.getAlias());
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Every cached country in the order stored; empty when nothing is cached yet. */
    public List<Country> getAllCountries(SQLiteDatabase db) {
        List<Country> countries = new ArrayList<Country>();
        Cursor cursor = db.query(TABLE, new String[]{"id", "prefix", "name", "alias"}, null, null, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                countries.add(new Country(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
            }
        } finally {
            cursor.close();
        }
        return countries;
    }
}
