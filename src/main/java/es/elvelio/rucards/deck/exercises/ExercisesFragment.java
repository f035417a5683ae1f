/*
 * Builds a plain TextView holding a deck's name. The same view serves as this fragment's view and,
 * through deckNameView, as the whole content of the flashcard, game and glossary activities. The
 * deck is read fresh from the database by id each time, and ViewBinder fills in the text.
 */
package es.elvelio.rucards.deck.exercises;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.ui.ViewBinder;

import g8.ProgressRepository;

/**
 * The exercises of a deck. The exercises' own screen is not in these sources: this shows the
 * deck's name.
 */
public class ExercisesFragment extends Fragment {

    public static ExercisesFragment newInstance(String deckId) {
        Bundle args = new Bundle();
        // The key says exercise_id but holds the deck id, and onCreateView must read back the same
        // key.
        args.putString("es.elvelio.rucards.deck.exercises.ExercisesFragment.exercise_id", deckId);
        ExercisesFragment fragment = new ExercisesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A view showing the name of the deck with this id.
     */
    public static TextView deckNameView(Context context, String deckId) {
        TextView view = new TextView(context);
        // getDeck reads the database and throws when no deck has this id.
        ViewBinder.setSubtitleText(view, ProgressRepository.getInstance(context).getDeck(deckId));
        return view;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return deckNameView(inflater.getContext(), requireArguments().getString("es.elvelio.rucards.deck.exercises.ExercisesFragment.exercise_id"));
    }
}
