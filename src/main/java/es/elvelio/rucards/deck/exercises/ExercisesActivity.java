/*
 * Opens a screen holding one fragment with the exercises of a deck. newIntent stores the deck id
 * under a key, and createFragment reads that id back from the same key and passes it to
 * ExercisesFragment.newInstance.
 */
package es.elvelio.rucards.deck.exercises;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import r8.SingleFragmentActivity;

public class ExercisesActivity extends SingleFragmentActivity {

    public static Intent newIntent(Context context, String deckId) {

        Intent intent = new Intent(context, ExercisesActivity.class);
        intent.putExtra("es.elvelio.rucards.deck.exercises.ExercisesFragment.exercise_id", deckId);
        return intent;
    }

    @Override
    protected Fragment createFragment() {

        String lessonId = (String) getIntent()
                .getSerializableExtra("es.elvelio.rucards.deck.exercises.ExercisesFragment.exercise_id");
        return ExercisesFragment.newInstance(lessonId);
    }
}
