/*
 * Copies each deck's cards from the bundled deck data into the flashcards table, at most once per
 * data version, and reads stored texts back onto Flashcard objects. A per-deck version counter in
 * AppPrefs decides whether track loads anything. The instance keeps only the application context,
 * and every call fetches the database from AppDatabase's shared helper.
 */
package app.flashcards;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.ui.AppPrefs;

import es.elvelio.rucards.databases.AppDatabase;

import g8.Deck;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The decks' flashcards, loaded from the data file into {@link AppDatabase}.
 */
public class FlashcardRepository {

    private static FlashcardRepository instance;

    private final Context context;

    private FlashcardRepository(Context context) {
        this.context = context;
    }

    public static synchronized FlashcardRepository getInstance(Context context) {
        // One instance for each application.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new FlashcardRepository(context.getApplicationContext());
        }
        return instance;
    }

    private SQLiteDatabase database() {
        return AppDatabase.getInstance(context).getWritableDatabase();
    }

    /**
     * Loads the deck's flashcards from the data file when the stored FLASHCARD_n_VERSION counter
     * is behind the deck's version, then stores that version.
     */
    public void track(Deck deck) {
        // Example: deck number 3 uses key FLASHCARD_3_VERSION. AppPrefs returns 0 for an unset
        // key, so an entry whose version is 0 or missing never loads.
        String key = "FLASHCARD_" + deck.getNumber() + "_VERSION";
        JSONArray decks = AppDatabase.readDecks(context);
        for (int i = 0; i < decks.length(); i++) {
            JSONObject data = decks.optJSONObject(i);
            int version = data.optInt("version");
            // Skips other decks and data already loaded: with a stored 2 and a data version of 3
            // the cards load, with a stored 3 they do not. Every entry with this deck's number is
            // checked, not just the first.
            if (data.optInt("number") != deck.getNumber() || AppPrefs.getInt(context, key) >= version) {
                continue;
            }
            SQLiteDatabase db = database();
            // Each matching entry must have a cards array; a missing one leaves cards null and the
            // loop throws.
            JSONArray cards = data.optJSONArray("cards");
            for (int j = 0; j < cards.length(); j++) {
                JSONObject card = cards.optJSONObject(j);
                ContentValues values = new ContentValues();
                values.put("id", card.optString("id"));
                values.put("deck", deck.getNumber());
                values.put("text", card.optString("ru"));
                values.put("english_text", card.optString("en"));
                values.put("spanish_text", card.optString("es"));
                // CONFLICT_REPLACE deletes an existing row with the same id and inserts a fresh
                // one. Reloading therefore adds no duplicates, but columns not set here, such as
                // due_time, go back to their defaults.
                db.insertWithOnConflict("flashcards", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            // Written only after every card is inserted, so a failure part way leaves the counter
            // behind and the next call loads the deck again.
            AppPrefs.setInt(context, key, version);
        }
    }

    /**
     * Fills the card's texts from the stored flashcard with this id.
     */
    public void copyMatchingCard(Flashcard card, String id) {
        try (Cursor c = database().query("flashcards", new String[]{"text", "english_text", "spanish_text"}, "id = ?", new String[]{id}, null, null, null)) {
            // With no row for the id the card is left unchanged; id is the primary key, so at most
            // one row matches.
            if (c.moveToFirst()) {
                card.setTexts(c.getString(0), c.getString(1), c.getString(2));
            }
        }
    }
}
