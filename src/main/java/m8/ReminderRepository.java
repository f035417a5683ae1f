/*
 * Gives access to the reminders table of the shared database; the only operation here empties it.
 */
package m8;

import android.content.Context;

import es.elvelio.rucards.databases.AppDatabase;

/**
 * The reminders cached in {@link AppDatabase}.
 */
public class ReminderRepository {

    private static ReminderRepository instance;

    private final Context context;

    private ReminderRepository(Context context) {
        this.context = context;
    }

    public static synchronized ReminderRepository getInstance(Context context) {
        // One instance for each application.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ReminderRepository(context.getApplicationContext());
        }
        return instance;
    }

    public void clearAll() {
        // A null where clause deletes every row, for every deck, and the instance keeps no cache
        // to update.
        AppDatabase.getInstance(context).getWritableDatabase().delete("reminders", null, null);
    }
}
