/*
 * Appends each push message as one row, stamped with the time it is stored, through one lazily
 * created shared instance.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Stores push messages in the notifications table, which it creates on first use.
 */
public class NotificationDao {
    public static final String TABLE = "notifications";
    private static NotificationDao instance;

    public static synchronized NotificationDao getInstance() {
        if (instance == null) {
            instance = new NotificationDao();
        }
        return instance;
    }

    public void insertNotification(NotificationItem item, SQLiteDatabase db) {
        // Runs before every insert, so the first insert on a fresh database creates the table and
        // later ones skip it.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " type TEXT, url TEXT, message TEXT, title TEXT, received INTEGER)");
        // Fields are bound as arguments, not spliced into the SQL text; received is the current
        // time in epoch milliseconds.
        db.execSQL("INSERT INTO " + TABLE + " (type, url, message, title, received) VALUES (?, ?, ?, ?, ?)",
                new Object[]{item.getType(), item.getUrl(), item.getMessage(), item.getTitle(),
                        System.currentTimeMillis()});
    }
}
