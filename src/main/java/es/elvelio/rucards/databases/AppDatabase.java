/*
 * Owns the one SQLiteOpenHelper for rucards.db that every repository asks for, and creates its
 * four tables the first time the database is opened. On creation it copies each deck entry of
 * decks.json into the decks table, with its card count as content. Flashcards are loaded later,
 * per deck, by FlashcardRepository from the same file through readDecks.
 */
package es.elvelio.rucards.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The app's SQLite database: decks, flashcards, review cards and reminders. The decks are seeded
 * from the data file assets/decks.json when the database is created.
 */
public class AppDatabase extends SQLiteOpenHelper {

    private static AppDatabase instance;

    private final Context context;

    private AppDatabase(Context context) {
        super(context, "rucards.db", null, 1);
        this.context = context;
    }

    public static synchronized AppDatabase getInstance(Context context) {
        // One instance for each application.
        if (instance == null || instance.context != context.getApplicationContext()) {
            // Closes the helper built for another context before replacing it, so two helpers do
            // not hold the database open at once.
            destroyInstance();
            instance = new AppDatabase(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Closes the database and drops the singleton; the next getInstance opens it again.
     */
    public static synchronized void destroyInstance() {
        if (instance != null) {
            // Closing the helper closes the database it handed out, so repositories fetch it again
            // through getInstance instead of keeping it.
            instance.close();
            instance = null;
        }
    }

    /**
     * The decks of the data file, each with its version and its flashcards.
     */
    public static JSONArray readDecks(Context context) {
        try (InputStream in = context.getAssets().open("decks.json")) {
            // On every call the whole file is read into memory as UTF-8 and parsed as a top-level
            // JSON array.
            return new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            // Both read and parse failures become an unchecked exception, so callers need no catch
            // and a broken file stops the caller.
            throw new IllegalStateException("Unreadable deck data", e);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // ProgressRepository reads this table with no column list and by position, so the order
        // id, number, names, duration, content, four levels, learned must stay as written.
        db.execSQL("CREATE TABLE decks (id TEXT PRIMARY KEY, number INTEGER, english_name TEXT, spanish_name TEXT, duration INTEGER, content INTEGER,"
                + " level_one INTEGER DEFAULT 0, level_two INTEGER DEFAULT 0, level_three INTEGER DEFAULT 0, level_four INTEGER DEFAULT 0, learned INTEGER DEFAULT 0)");
        // due_time starts at 0 for every loaded card, since FlashcardRepository never sets it.
        db.execSQL("CREATE TABLE flashcards (id TEXT PRIMARY KEY, deck INTEGER, text TEXT, english_text TEXT, spanish_text TEXT, due_time INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE review_cards (id INTEGER PRIMARY KEY AUTOINCREMENT, english_text TEXT, spanish_text TEXT, interval INTEGER, saved_time INTEGER)");
        db.execSQL("CREATE TABLE reminders (id INTEGER PRIMARY KEY AUTOINCREMENT, deck INTEGER, time INTEGER)");
        // SQLiteOpenHelper runs onCreate inside a transaction the first time a database is
        // requested, so a failure while seeding leaves no half-filled database.
        JSONArray decks = readDecks(context);
        for (int i = 0; i < decks.length(); i++) {
            JSONObject deck = decks.optJSONObject(i);
            ContentValues values = new ContentValues();
            values.put("id", deck.optString("id"));
            values.put("number", deck.optInt("number"));
            values.put("english_name", deck.optString("en"));
            values.put("spanish_name", deck.optString("es"));
            values.put("duration", deck.optLong("duration"));
            // Every deck entry needs a cards array; content is its length, for example 25 for a
            // deck of 25 cards.
            values.put("content", deck.optJSONArray("cards").length());
            db.insert("decks", null, values);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
