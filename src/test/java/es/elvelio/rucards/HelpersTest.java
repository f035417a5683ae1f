/*
 * Calls the helpers directly against the Robolectric application context and checks what they
 * show. A single TextView receives each text helper's output, and shown reads it back. deck builds
 * a deck with a given number and the same points on all four levels. The tests cover phrase sound,
 * the daily reminder and its notification, level bands, lesson time, pending work, motivation, the
 * stored language and the flashcard helpers.
 */
package es.elvelio.rucards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.flashcards.Flashcard;
import app.flashcards.FlashcardRepository;
import app.ui.AppPrefs;
import app.ui.PhraseSoundPlayer;
import app.ui.ViewBinder;

import es.elvelio.rucards.notifications.NotificationsReceiver;

import g8.Deck;
import g8.ProgressRepository;

import o8.ReviewCard;
import o8.ReviewRepository;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Phrase audio, the daily reminder and ViewBinder's display helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final TextView view = new TextView(context);
    private final ProgressRepository repository = ProgressRepository.getInstance(context);

    private String shown() {
        return view.getText().toString();
    }

    private Deck deck(int number, int level) {
        // The points fill all four levels, and the fifth and sixth arguments are 4 and 2 for every
        // deck built here.
        return new Deck("d" + number, number, "Deck", "Mazo", 4, 2, new int[]{level, level, level, level}, false);
    }

    @Test
    public void phraseAudioPlaysTheShippedToneOrToastsWhenItCannot() {
        // Before any media info is provided, the player cannot play this phrase, and a toast
        // reports it instead of a failure.
        new PhraseSoundPlayer(context, "Пока").playAudio(false, "");
        assertEquals("The audio could not be played", ShadowToast.getTextOfLatestToast());
        // Giving every source a 500 ms duration and no preparation delay lets the shadow player
        // start. The create listener captures the shadow of the next player built.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer[] created = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0] = shadow);
        new PhraseSoundPlayer(context, "Привет").playAudio(false, "");
        // The player for this phrase is created from a raw resource and reaches STARTED.
        assertEquals(R.raw.a4627d2a8, created[0].getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, created[0].getState());
    }

    @Test
    public void dailyReminderIsSetAndCancelledAndNotifiesADueCardOnce() {
        ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
        // Enabling registers a repeating alarm and records the on state. The alarm's pending
        // intent is reused below to deliver the broadcast by hand.
        ViewBinder.scheduleReminder(context, true);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(TimeUnit.DAYS.toMillis(1), alarm.getIntervalMs());
        assertEquals(2, AppPrefs.getInt(context, "NOTIFICATION_STATE"));
        // Only the card whose last argument is 0 is named in the first notification; the other
        // card carries a value one day later.
        ReviewRepository.getInstance(context).saveCard(new ReviewCard(0, "Bread", "Pan", 0));
        ReviewRepository.getInstance(context).saveCard(new ReviewCard(0, "Water", "Agua", TimeUnit.DAYS.toMillis(1)));
        NotificationsReceiver receiver = new NotificationsReceiver();
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        receiver.onReceive(context, shadowOf(alarm.operation).getSavedIntent());
        assertEquals("Pan", shadowOf(notifications.getActiveNotifications()[0].getNotification()).getContentText());
        // A second delivery with the same due card falls back to the generic reminder, so a card
        // is named only once.
        receiver.onReceive(context, shadowOf(alarm.operation).getSavedIntent());
        assertEquals("Time to review your cards", shadowOf(notifications.getActiveNotifications()[0].getNotification()).getContentText());
        // A due card whose second text is empty is not named either, and the generic text stays.
        ReviewRepository.getInstance(context).saveCard(new ReviewCard(0, "Milk", "", 0));
        receiver.onReceive(context, shadowOf(alarm.operation).getSavedIntent());
        assertEquals("Time to review your cards", shadowOf(notifications.getActiveNotifications()[0].getNotification()).getContentText());
        ViewBinder.scheduleReminder(context, false);
        assertNull(alarms.getNextScheduledAlarm());
        assertEquals(1, AppPrefs.getInt(context, "NOTIFICATION_STATE"));
    }

    @Test
    public void levelBandsAreThousandPointsWide() {
        LinearLayout layout = new LinearLayout(context);
        // Each pair is points and the expected drawable. Bands are 1000 points wide, so 999 stays
        // in level one and 1000 moves to level two. 7999 falls in the eighth band, 9000 in the
        // tenth, and negative points in level one.
        int[][] bands = {{-5, R.drawable.background_lesson_level_one}, {999, R.drawable.background_lesson_level_one},
                {1000, R.drawable.background_lesson_level_two}, {7999, R.drawable.background_lesson_level_eigth}, {9000, R.drawable.background_lesson_level_ten}};
        for (int[] band : bands) {
            ViewBinder.setLevelBackground(layout, band[0]);
            assertEquals(band[1], shadowOf(layout.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void lessonTimeCountsFortyFiveMinutesAUnit() {
        // The shown time fits 45 seconds per unit of the fifth argument: 4 units give 180 s, or 3
        // minutes; 80 give 60 minutes; 100 give 75 minutes, shown as hours and minutes.
        ViewBinder.showLessonTime(view, deck(1, 0));
        assertEquals("3 minutes", shown());
        ViewBinder.showLessonTime(view, new Deck("d", 1, "", "", 80, 0, new int[4], false));
        assertEquals("60 minutes", shown());
        ViewBinder.showLessonTime(view, new Deck("d", 1, "", "", 100, 0, new int[4], false));
        assertEquals("1 hour and 15 minutes", shown());
    }

    @Test
    public void deckProgressHelpersReadTheDeckNumberAndItsPoints() {
        // Pending exercises are read from a preference key built from the deck number, here 3. No
        // flashcards are stored, hence 0.
        AppPrefs.saveAvailableExercises(context, 5, "AVAILABLE_EXERCISES_DECK_3");
        ViewBinder.showPendingWork(view, deck(3, 0));
        assertEquals("5 exercises and 0 flashcards left", shown());
        ViewBinder.showMotivation(view, deck(3, 0));
        assertTrue(Arrays.asList("Great!", "Very good!", "Piece of cake!").contains(shown()));
        // Deck 33 gets a fixed line instead of the random choice made for deck 3.
        ViewBinder.showMotivation(view, deck(33, 0));
        assertEquals("Vocabulary has no secrets for you!", shown());
        Deck greetings = repository.getDeck("greetings");
        // 9900 points on every level reach the progress bar unchanged and make the deck count as
        // learned.
        repository.saveDeck(new Deck("greetings", 1, "", "", 4, 2, new int[]{9900, 9900, 9900, 9900}, false));
        ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(10000);
        ViewBinder.updateProgress(bar, repository.getDeck("greetings"));
        assertEquals(9900, bar.getProgress());
        assertTrue(repository.getDeck("greetings").isLearned());
        ImageView progress = new ImageView(context);
        progress.setBackground(context.getDrawable(R.drawable.background_level_green));
        ViewBinder.setProgressLevel(progress, 3);
        // The drawable level is 990 per step, so step 3 gives 2970.
        assertEquals(990 * 3, progress.getBackground().getLevel());
    }

    @Test
    public void textsFollowTheStoredLanguageAndAMissingCardTextIsCopied() {
        // With no stored language, subtitles use the Spanish name.
        ViewBinder.setSubtitleText(view, deck(1, 0));
        assertEquals("Mazo", shown());
        AppPrefs.setLanguage(context, "en");
        ViewBinder.setSubtitleText(view, deck(1, 0));
        assertEquals("Deck", shown());
        // Tracking the greetings deck sets its flashcard version to 1. Showing a card with null
        // translations then fills in the English text, and the version drops back to 0.
        FlashcardRepository.getInstance(context).track(repository.getDeck("greetings"));
        assertEquals(1, AppPrefs.getInt(context, "FLASHCARD_1_VERSION"));
        ViewBinder.showFlashcardLabel(view, new Flashcard("c2", "Спасибо", null, null, 0));
        assertEquals("Thank you", shown());
        assertEquals(0, AppPrefs.getInt(context, "FLASHCARD_1_VERSION"));
    }

    @Test
    public void flashcardDisplayHelpers() {
        ViewBinder.showDueDate(view, new Flashcard("c1", "Привет", "Hello", "Hola", 0));
        assertEquals("Today", shown());
        ViewBinder.showWordCount(view, 1);
        assertEquals("1 word", shown());
        ViewBinder.showDaysUntil(view, 3);
        assertEquals("Easy: in 3 days", shown());
        ViewBinder.showRandomReminder(view, 2);
        assertTrue(shown().startsWith("Remember: "));
        ViewBinder.applyFontStyle(view, "bold");
        assertNotNull(view.getTypeface());
        ImageView image = new ImageView(context);
        ViewBinder.setImageByName(image, "ic_spanish_flag");
        assertEquals(R.drawable.ic_spanish_flag, shadowOf(image.getDrawable()).getCreatedFromResId());
        ViewBinder.setImageByName(image, "missing");
        assertEquals("Image not found", ShadowToast.getTextOfLatestToast());
        AppPrefs.setLanguage(context, "es");
        ViewBinder.setFlagImage(image, "es");
        // Only the flag of the stored language is drawn without a color filter.
        assertNull(image.getDrawable().getColorFilter());
        ViewBinder.setFlagImage(image, "en");
        assertNotNull(image.getDrawable().getColorFilter());
    }
}
