/*
 * Gives a deck's details screen typed access to its views and connects them to a
 * LessonDetailFragment and a Deck. Views that other code updates are public fields, looked up once
 * in the constructor. The name and time texts stay private and change only through setDeck.
 * Buttons that are only tapped are not kept as fields; setFragment wires them by id.
 */
package q8;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.ui.ViewBinder;

import es.elvelio.rucards.R;
import es.elvelio.rucards.deck.LessonDetailFragment;

import g8.Deck;

/**
 * Binding of layout lesson_details_fragment: a deck's levels, pending work and activities.
 */
public class LessonDetailsFragmentBinding extends ViewDataBinding {

    public final ProgressBar levelOneProgressBar;
    public final ProgressBar levelTwoProgressBar;
    public final ProgressBar levelThreeProgressBar;
    public final ProgressBar levelFourProgressBar;
    public final LinearLayout levelOneView;
    public final LinearLayout levelTwoView;
    public final LinearLayout levelThreeView;
    public final LinearLayout levelFourView;
    public final TextView pendingWorkText;
    public final TextView deleteProgressText;
    public final Button confirmResetButton;
    public final Button cancelResetButton;
    public final View snackbarAnchor;
    private final TextView nameText;
    private final TextView timeText;

    public LessonDetailsFragmentBinding(View root) {
        super(root);
        levelOneProgressBar = root.findViewById(R.id.levelOneProgressBar);
        levelTwoProgressBar = root.findViewById(R.id.levelTwoProgressBar);
        levelThreeProgressBar = root.findViewById(R.id.levelThreeProgressBar);
        levelFourProgressBar = root.findViewById(R.id.levelFourProgressBar);
        levelOneView = root.findViewById(R.id.levelOneView);
        levelTwoView = root.findViewById(R.id.levelTwoView);
        levelThreeView = root.findViewById(R.id.levelThreeView);
        levelFourView = root.findViewById(R.id.levelFourView);
        pendingWorkText = root.findViewById(R.id.pendingWorkText);
        deleteProgressText = root.findViewById(R.id.deleteProgressText);
        confirmResetButton = root.findViewById(R.id.confirmResetButton);
        cancelResetButton = root.findViewById(R.id.cancelResetButton);
        snackbarAnchor = root.findViewById(R.id.snackbarAnchor);
        nameText = root.findViewById(R.id.nameText);
        timeText = root.findViewById(R.id.timeText);
    }

    /**
     * Looks the id up under the root on every call. The layout must contain the id, because a
     * missing id yields null and calling setOnClickListener on it throws.
     */
    private void onClick(int id, View.OnClickListener listener) {
        getRoot().findViewById(id).setOnClickListener(listener);
    }

    /**
     * Wires each tap to the fragment's handler.
     */
    public void setFragment(LessonDetailFragment fragment) {
        // The three reset controls form one flow. In LessonTest, tapping the prompt makes it read
        // "Are you sure?" and shows the confirm button. Confirm then resets the deck's progress,
        // and cancel restores the prompt.
        deleteProgressText.setOnClickListener(fragment::onConfirmDeleteClick);
        confirmResetButton.setOnClickListener(fragment::resetProgress);
        cancelResetButton.setOnClickListener(fragment::onDeleteProgressClick);
        onClick(R.id.backButton, fragment::onBackToDecksClick);
        onClick(R.id.exercisesButton, fragment::onExercisesClick);
        onClick(R.id.flashcardsButton, fragment::onFlashcardsClick);
        onClick(R.id.gameButton, fragment::onGameClick);
        onClick(R.id.glossaryButton, fragment::onGlossaryClick);
    }

    /**
     * Shows the deck's name, time and delete prompt.
     */
    public void setDeck(Deck deck) {
        ViewBinder.setSubtitleText(nameText, deck);
        ViewBinder.showLessonTime(timeText, deck);
        // The prompt comes from a formatted string resource, filled with the deck number as text
        // and rendered as HTML. For deck 2 in English, LessonTest reads "Delete the progress of
        // lesson 2".
        ViewBinder.setHtml(deleteProgressText, getRoot().getContext().getString(R.string.borrar_progreso, String.valueOf(deck.getNumber())));
    }
}
