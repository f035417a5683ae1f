/*
 * Stores review cards and finds those now due, using the current time as the clock both when
 * saving and when querying. A card's saved_time is reset on every save, so its interval counts
 * from the latest save.
 */
package o8;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.elvelio.rucards.databases.AppDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards to review, kept in {@link AppDatabase}.
 */
public class ReviewRepository {

    private static ReviewRepository instance;

    private final Context context;

    private ReviewRepository(Context context) {
        this.context = context;
    }

    public static synchronized ReviewRepository getInstance(Context context) {
        // One instance for each application.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ReviewRepository(context.getApplicationContext());
        }
        return instance;
    }

    private SQLiteDatabase database() {
        return AppDatabase.getInstance(context).getWritableDatabase();
    }

    /**
     * The cards whose saved time plus interval has passed.
     */
    public List<ReviewCard> getDueCards() {
        List<ReviewCard> cards = new ArrayList<>();
        // Example: a card saved at 1,000,000 with interval 60,000 is returned once now reaches
        // 1,060,000.
        String now = String.valueOf(System.currentTimeMillis());
        // Query arguments are bound as text. Without the CAST, SQLite would compare a number with
        // text, which it always orders below the number, and every card would match.
        try (Cursor c = database().query("review_cards", new String[]{"id", "english_text", "spanish_text", "interval"}, "saved_time + interval <= CAST(? AS INTEGER)", new String[]{now}, null, null, null)) {
            while (c.moveToNext()) {
                cards.add(new ReviewCard(c.getLong(0), c.getString(1), c.getString(2), c.getLong(3)));
            }
        }
        return cards;
    }

    /**
     * Stores the card, replacing the one with its id, with the time it is saved.
     */
    public void saveCard(ReviewCard card) {
        ContentValues values = new ContentValues();
        // Leaving id out lets AUTOINCREMENT assign a new one; a nonzero id replaces the row with
        // that id, or inserts one if none exists.
        if (card.getId() != 0) {
            values.put("id", card.getId());
        }
        values.put("english_text", card.getEnglishText());
        values.put("spanish_text", card.getSpanishText());
        values.put("interval", card.getInterval());
        values.put("saved_time", System.currentTimeMillis());
        // REPLACE deletes the old row and inserts the new one, so saved_time restarts from now.
        database().insertWithOnConflict("review_cards", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void clearAll() {
        database().delete("review_cards", null, null);
    }
}
