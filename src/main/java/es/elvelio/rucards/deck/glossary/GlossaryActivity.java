/*
 * Shows a deck's name as the whole screen, reusing ExercisesFragment.deckNameView with the deck id
 * passed as an Intent extra.
 */
package es.elvelio.rucards.deck.glossary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import es.elvelio.rucards.deck.exercises.ExercisesFragment;

/**
 * The glossary of a deck. Its own screen is not in these sources: this shows the deck's name.
 */
public class GlossaryActivity extends AppCompatActivity {

    public static Intent newIntent(Context context, String deckId) {
        // onCreate reads this same extra key, so starting the activity without newIntent leaves
        // the deck id null.
        return new Intent(context, GlossaryActivity.class).putExtra("es.elvelio.rucards.deck.glossary.GlossaryActivity.deck_id", deckId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ExercisesFragment.deckNameView(this, getIntent().getStringExtra("es.elvelio.rucards.deck.glossary.GlossaryActivity.deck_id")));
    }
}
