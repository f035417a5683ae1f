/*
 * Opens LessonPagerActivity for a deck id and inspects the current page's fragment view. open
 * builds the activity from the pager's own intent and idles one simulated second so pending work
 * settles. page finds the visible fragment, and text and shows read its views. saveFamily stores a
 * family deck with the given level one points.
 */
package es.elvelio.rucards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import app.ui.AppPrefs;

import es.elvelio.rucards.deck.LessonPagerActivity;
import es.elvelio.rucards.decks.DecksActivity;

import g8.Deck;
import g8.ProgressRepository;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The lesson pager, a deck's details, its reset, its activities and the review.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private ActivityController<LessonPagerActivity> open(String deckId) {
        ActivityController<LessonPagerActivity> controller = Robolectric.buildActivity(LessonPagerActivity.class, LessonPagerActivity.newIntent(context, deckId)).setup();
        idle();
        return controller;
    }

    private static void idle() {
        // One second of simulated time lets delayed posts on the main thread run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static View page(LessonPagerActivity activity) {
        ViewPager2 pager = activity.findViewById(R.id.pager);
        // ViewPager2's fragment adapter tags each page fragment with f followed by its item id,
        // which matches the position here.
        return activity.getSupportFragmentManager().findFragmentByTag("f" + pager.getCurrentItem()).getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole view tree depth first for a TextView whose text is exactly this string.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private void saveFamily(int levelOne) {
        // Deck number 2 with 8 as its fifth argument; only level one gets points.
        ProgressRepository.getInstance(context).saveDeck(new Deck("family", 2, "Family", "Familia", 8, 2, new int[]{levelOne, 0, 0, 0}, false));
    }

    @Test
    public void pagerHasTwoPagesUnlessPremiumAndOpensAtTheDeck() {
        ViewPager2 pager = open("family").get().findViewById(R.id.pager);
        // Without premium the pager holds two pages, and the family deck sits at position 1.
        assertEquals(2, pager.getAdapter().getItemCount());
        assertEquals(1, pager.getCurrentItem());
        AppPrefs.setPremium(context, true);
        pager = open("numbers").get().findViewById(R.id.pager);
        // With premium ten pages are available, and numbers opens at position 2.
        assertEquals(10, pager.getAdapter().getItemCount());
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void detailsShowTheDeckAndReReadItOnResume() {
        saveFamily(2500);
        ActivityController<LessonPagerActivity> controller = open("family");
        View page = page(controller.get());
        assertEquals("Familia", text(page, R.id.nameText));
        // 8 units at 45 seconds each give 6 minutes.
        assertEquals("6 minutes", text(page, R.id.timeText));
        assertEquals(2500, ((ProgressBar) page.findViewById(R.id.levelOneProgressBar)).getProgress());
        // 2500 points fall in the 2000 to 2999 band, which is the third background.
        assertEquals(R.drawable.background_lesson_level_three, shadowOf(page.findViewById(R.id.levelOneView).getBackground()).getCreatedFromResId());
        assertEquals("0 exercises and 0 flashcards left", text(page, R.id.pendingWorkText));
        saveFamily(9000);
        // Pausing and resuming makes the page reread the stored deck, so the saved 9000 appears in
        // the same bar.
        controller.pause().resume();
        idle();
        assertEquals(9000, ((ProgressBar) page.findViewById(R.id.levelOneProgressBar)).getProgress());
    }

    @Test
    public void resetAsksThenCancelKeepsAndConfirmResetsTheDeck() {
        saveFamily(2500);
        LessonPagerActivity activity = open("family").get();
        View page = page(activity);
        // The first tap turns the prompt into a confirmation question.
        page.findViewById(R.id.deleteProgressText).performClick();
        idle();
        assertEquals("Are you sure?", text(page, R.id.deleteProgressText));
        assertEquals(View.VISIBLE, page.findViewById(R.id.confirmResetButton).getVisibility());
        page.findViewById(R.id.cancelResetButton).performClick();
        idle();
        // Cancel restores the prompt with the deck number and leaves the points untouched.
        assertEquals("Delete the progress of lesson 2", text(page, R.id.deleteProgressText));
        assertEquals(2500, ProgressRepository.getInstance(context).getDeck("family").getLevelOneProgress());
        page.findViewById(R.id.deleteProgressText).performClick();
        page.findViewById(R.id.confirmResetButton).performClick();
        idle();
        assertEquals(0, ProgressRepository.getInstance(context).getDeck("family").getLevelOneProgress());
        // Resetting zeroes the points and stores 2 available exercises for deck 2. The pending
        // work line and a snackbar then show the result.
        assertEquals(2, AppPrefs.getAvailableExercises(context, "AVAILABLE_EXERCISES_DECK_2"));
        assertEquals("2 exercises and 2 flashcards left", text(page, R.id.pendingWorkText));
        assertTrue(shows(activity.getWindow().getDecorView(), "Progress reset"));
    }

    @Test
    public void eachActivityOpensForTheDeckAndBackReturnsToDecks() throws ClassNotFoundException {
        LessonPagerActivity activity = open("family").get();
        View page = page(activity);
        for (int button : new int[]{R.id.exercisesButton, R.id.flashcardsButton, R.id.gameButton, R.id.glossaryButton}) {
            page.findViewById(button).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            // Each started intent is built into its activity, whose screen must show the deck's
            // Spanish name. The class name serves as the failure message.
            View screen = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(android.app.Activity.class), started).setup().get().getWindow().getDecorView();
            assertTrue(started.getComponent().getClassName(), shows(screen, "Familia"));
        }
        page.findViewById(R.id.backButton).performClick();
        assertTrue(activity.isFinishing());
        // Back finishes the pager and starts DecksActivity.
        assertEquals(DecksActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deckTenAsksForAReviewUntilAFlowFinishes() {
        AppPrefs.setPremium(context, true);
        open("body");
        // Opening body logs nothing under the tag. Opening weather logs one failure, whose message
        // is checked.
        assertEquals(0, ShadowLog.getLogsForTag("Crashlytics").size());
        open("weather");
        assertEquals("Error al mostrar el cuadro de valoración", ShadowLog.getLogsForTag("Crashlytics").get(0).throwable.getMessage());
        // Once a review is recorded as requested, opening weather adds no further log entry.
        AppPrefs.setReviewRequested(context);
        open("weather");
        assertEquals(1, ShadowLog.getLogsForTag("Crashlytics").size());
    }
}
