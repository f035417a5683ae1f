/*
 * Binds one row of the lessons list to a Deck. setDeck shows the deck's name and estimated time,
 * and keeps the deck so getDeck can hand it back to code that holds only the binding, such as the
 * list's view holder.
 */
package q8;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.ui.ViewBinder;

import es.elvelio.rucards.R;

import g8.Deck;

/**
 * Binding of layout lesson_item: a deck of the lessons list.
 */
public class LessonItemBinding extends ViewDataBinding {

    public final View levelIndicator;
    public final ImageView timeIcon;
    private final TextView nameText;
    private final TextView timeText;
    /**
     * Null until setDeck runs; each rebind of a recycled row replaces it.
     */
    private Deck deck;

    public LessonItemBinding(View root) {
        super(root);
        levelIndicator = root.findViewById(R.id.levelIndicator);
        timeIcon = root.findViewById(R.id.timeIcon);
        nameText = root.findViewById(R.id.nameText);
        timeText = root.findViewById(R.id.timeText);
    }

    public Deck getDeck() {
        return deck;
    }

    /**
     * Shows the deck's name and time.
     */
    public void setDeck(Deck deck) {
        this.deck = deck;
        ViewBinder.setSubtitleText(nameText, deck);
        ViewBinder.showLessonTime(timeText, deck);
    }
}
