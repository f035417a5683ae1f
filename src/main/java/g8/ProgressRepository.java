/*
 * Reads decks from the decks table into Deck objects and writes their progress back. A cached
 * list, loaded when the instance is made and after each save, serves getDecks and getTotalPoints,
 * while getDeck always reads fresh. Changes other code makes to the table reach the cache only
 * when refresh runs.
 */
package g8;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.elvelio.rucards.databases.AppDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The decks and their progress, kept in {@link AppDatabase}.
 */
public class ProgressRepository {

    private static ProgressRepository instance;

    private final Context context;
    private List<Deck> decks;

    private ProgressRepository(Context context) {
        this.context = context;
        // Reads the database at construction, so the first getInstance call does disk work.
        refresh();
    }

    public static synchronized ProgressRepository getInstance(Context context) {
        // One instance for each application.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ProgressRepository(context.getApplicationContext());
        }
        return instance;
    }

    private SQLiteDatabase database() {
        return AppDatabase.getInstance(context).getWritableDatabase();
    }

    private List<Deck> query(String selection, String... args) {
        List<Deck> result = new ArrayList<>();
        // A null column list returns every column in table order, which the positional reads below
        // depend on; rows come sorted by deck number.
        try (Cursor c = database().query("decks", null, selection, args, null, null, "number")) {
            while (c.moveToNext()) {
                int[] levels = {c.getInt(6), c.getInt(7), c.getInt(8), c.getInt(9)};
                // learned is stored as 1 or 0; any other value reads as false.
                result.add(new Deck(c.getString(0), c.getInt(1), c.getString(2), c.getString(3), c.getLong(4), c.getInt(5), levels, c.getInt(10) == 1));
            }
        }
        return result;
    }

    /**
     * Re-reads the decks from the database.
     */
    public void refresh() {
        decks = query(null);
    }

    public List<Deck> getDecks() {
        return decks;
    }

    /**
     * Reads the deck with this id from the database, with its latest saved progress.
     */
    public Deck getDeck(String id) {
        // Throws IndexOutOfBoundsException when no deck has this id.
        return query("id = ?", id).get(0);
    }

    public void saveDeck(Deck deck) {
        ContentValues values = new ContentValues();
        values.put("level_one", deck.getLevelOneProgress());
        values.put("level_two", deck.getLevelTwoProgress());
        values.put("level_three", deck.getLevelThreeProgress());
        values.put("level_four", deck.getLevelFourProgress());
        // ContentValues stores the boolean as 1 or 0, matching the == 1 test in query.
        values.put("learned", deck.isLearned());
        // Only the levels and learned are written; names, duration and content stay as created.
        database().update("decks", values, "id = ?", new String[]{deck.getId()});
        refresh();
    }

    /**
     * Sets the deck's four levels to 0, saves it and returns it as saved.
     */
    public Deck resetProgress(Deck deck) {
        // learned keeps its old value, while the four levels become new zeros.
        Deck reset = new Deck(deck.getId(), deck.getNumber(), deck.getEnglishName(), deck.getSpanishName(), deck.getDuration(), deck.getContent(), new int[4], deck.isLearned());
        saveDeck(reset);
        return reset;
    }

    /**
     * The deck's points, the mean of its four levels, on the same 0 to 10000 scale.
     */
    public int getPoints(Deck deck) {
        // Integer division drops the remainder: levels 10000, 10000, 10000 and 9999 give 39999 / 4
        // = 9999.
        return (deck.getLevelOneProgress() + deck.getLevelTwoProgress() + deck.getLevelThreeProgress() + deck.getLevelFourProgress()) / 4;
    }

    public int getTotalPoints() {
        int total = 0;
        // Sums over the cached list, so the total reflects the last refresh.
        for (Deck deck : decks) {
            total += getPoints(deck);
        }
        return total;
    }
}
