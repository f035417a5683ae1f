/*
 * Robolectric tests run DecksActivity through its first start and its lessons list, idling the
 * main looper after setup so that posted work runs before views are checked. The first test seeds
 * a review card and expects the first start to clear it; the second clicks a deck row and inspects
 * the intent that click starts.
 */
package es.elvelio.rucards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import es.elvelio.rucards.deck.LessonPagerActivity;
import es.elvelio.rucards.decks.DecksActivity;

import o8.ReviewCard;
import o8.ReviewRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start and the lessons list.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartAsksLanguageShowsDrawerScreenAndClearsReviews() throws InterruptedException {
        ReviewRepository reviews = ReviewRepository.getInstance(RuntimeEnvironment.getApplication());
        // Seeds a card so that the final check shows reviews were cleared, not merely never
        // present.
        reviews.saveCard(new ReviewCard(0, "Hello", "Hola", 0));
        DecksActivity activity = Robolectric.setupActivity(DecksActivity.class);
        // Without this idle, the dialog and other posted work would not exist yet when the asserts
        // below run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.premiumText).getVisibility());
        assertEquals("Versión RU-22.12.25", ((TextView) activity.findViewById(R.id.versionText)).getText().toString());
        // Waits for the clearing, which may finish after the looper idle: at most 100 sleeps of 20
        // ms, about 2 seconds, after which the assert below fails if cards remain.
        for (int i = 0; i < 100 && !reviews.getDueCards().isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertTrue(reviews.getDueCards().isEmpty());
    }

    @Test
    public void lessonsListBlocksDecksPastTheSecondAndOpensTheTappedDeck() {
        DecksActivity activity = Robolectric.setupActivity(DecksActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the list as the container's first child; the child indexes below are laid-out
        // rows, so at least three rows must be on screen.
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) activity.findViewById(R.id.fragment_container)).getChildAt(0);
        assertEquals(10, list.getAdapter().getItemCount());
        View second = list.getChildAt(1);
        View third = list.getChildAt(2);
        assertEquals("Familia", ((TextView) second.findViewById(R.id.nameText)).getText().toString());
        // Row backgrounds are checked by the drawable resource they were built from: the second
        // row is open, the third is blocked.
        assertEquals(R.drawable.background_lesson_level_one, shadowOf(second.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.background_lesson_blocked, shadowOf(third.getBackground()).getCreatedFromResId());
        assertEquals(0x7f0801f6, shadowOf(((ImageView) third.findViewById(R.id.timeIcon)).getDrawable()).getCreatedFromResId());
        second.performClick();
        // Robolectric records started intents instead of launching them, so the intent from the
        // click is read back from the shadow.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LessonPagerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("family", started.getStringExtra("es.elvelio.rucards.deck.LessonPagerActivity.deck_id"));
    }
}
