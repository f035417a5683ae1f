/*
 * Static helpers that fill views from decks, categories, lessons, flashcards and review cards, and
 * set view properties such as fonts, locale, backgrounds, flags and progress. Text that exists in
 * two languages is chosen by the saved language preference through the localized* methods. A null
 * flashcard or lesson text resets the stored flashcard version numbers. Progress helpers read
 * points from ProgressRepository, map them to one of ten background bands and mark a deck learned
 * at a threshold. The review and reminder helpers pick a due card to show and schedule a daily
 * broadcast.
 */
package app.ui;

import android.animation.ObjectAnimator;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.LocaleList;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import es.elvelio.rucards.R;
import es.elvelio.rucards.notifications.NotificationsReceiver;

import g8.Deck;
import g8.ProgressRepository;

import app.flashcards.Flashcard;
import app.flashcards.FlashcardRepository;

import i8.Lesson;

import l8.Topic;

import m8.Category;

import o8.ReviewCard;
import o8.ReviewRepository;

import v8.LessonsFragment;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Methods for setting view models data and view properties depending on the current data.
 */
public class ViewBinder {

    /*
     * Core data.
     */

    public static void showPendingWork(TextView view, Deck deck) {

        // Counts are stored per deck number, so deck 5 reads AVAILABLE_EXERCISES_DECK_5.
        int availableExercises = AppPrefs.getAvailableExercises(view.getContext(), "AVAILABLE_EXERCISES_DECK_" + deck.getNumber());
        // getQuantityString picks the plural form for the count and also formats the count into
        // it, so the number appears once and in the matching grammatical form.
        String pluralExercícios = view.getContext().getResources().getQuantityString(R.plurals.exercises_to_do, availableExercises, availableExercises);

        int availableCards = AppPrefs.getAvailableFlashcards(view.getContext(), "AVAILABLE_FLASHCARDS_DECK_" + deck.getNumber());
        String pluralTarjetas = view.getContext().getResources().getQuantityString(R.plurals.flashcards_to_do, availableCards, availableCards);

        // The combined string is parsed as HTML, so markup in the resource styles the two counts.
        view.setText(Html.fromHtml(view.getContext().getString(R.string.exercises_flashcards_to_do, pluralExercícios, pluralTarjetas), Html.FROM_HTML_MODE_LEGACY));
    }

    public static void showMotivation(TextView view, Deck deck) {

        // Hidden views are left untouched, so no message is picked for them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }

        // Decks numbered below 33 get a random congratulation; 33 and above get a fixed line.
        if (deck.getNumber() < 33) {
            view.setText(randomCongratulation(view));
        } else {
            view.setText(view.getContext().getString(R.string.english_vocabulary_has_no_secrets));
        }
    }

    public static void setHtmlText(TextView view, String text) {
        view.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
    }

    public static void setTitleText(TextView view, Category category) {
        String text = localizedTitle(view.getContext(), category);
        view.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
    }

    public static void setSubtitleText(TextView view, Deck deck) {
        String text = localizedSubtitle(view.getContext(), deck);
        view.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
    }

    public static void showLessonTime(TextView view, Deck deck) {
        long duration = deck.getDuration();
        // Each duration unit counts as 45 seconds. Duration 4 gives (120 + 60) / 60 = 3 minutes,
        // and duration 100 gives 4500 / 60 = 75 minutes, shown as 1 hour and 15 minutes. Integer
        // division drops any leftover seconds.
        long minutes = (duration * 30 + duration * 15) / 60;
        // Above 60 it shows as whole hours and minutes. For example, 150 minutes shows as 2 hours
        // and 30 minutes, while exactly 60 shows as minutes.
        if (minutes > 60) {
            // The cast applies to minutes before the remainder, so the hours are minutes / 60 and
            // the remainder feeds the minutes plural.
            int modMinutes = (int) minutes % 60;
            String pluralHoras = view.getContext().getResources().getQuantityString(R.plurals.hours, (int) minutes / 60, (int) minutes / 60);
            String pluralMinutos = view.getContext().getResources().getQuantityString(R.plurals.minutes, modMinutes, modMinutes);
            view.setText(view.getContext().getString(R.string.lesson_time_hours_and_minutes, pluralHoras, pluralMinutos));
        } else {
            view.setText(view.getContext().getResources().getQuantityString(R.plurals.minutes, (int) minutes, (int) minutes));
        }
    }


    /*
     * Font and flashcard text methods.
     */

    public static void applyFontStyle(TextView view, String style) {
        String font;
        // Only the three named styles map to a font asset; any other style gives an empty path.
        switch (style) {
            case "bold":
                font = "fonts/FiraSans-Bold.otf";
                break;
            case "light":
                font = "fonts/FiraSans-Light.otf";
                break;
            case "regular":
                font = "fonts/FiraSans-Regular.otf";
                break;
            default:
                font = "";
        }
        // A new Typeface is built from the asset on every call.
        view.setTypeface(Typeface.createFromAsset(view.getContext().getAssets(), font));
    }

    public static void setFlashcardHtml(TextView view, Flashcard flashcard) {
        view.setText(Html.fromHtml(flashcard.getText(), Html.FROM_HTML_MODE_LEGACY));
    }

    public static void showFlashcardLabel(TextView view, Flashcard flashcard) {
        // A null text for the saved language has already reset the stored flashcard versions
        // inside localizedFlashcardText. The repository's copyMatchingCard is then called with the
        // card and its id, and the text is read again afterwards.
        String label = localizedFlashcardText(view.getContext(), flashcard);
        if (label == null) {
            FlashcardRepository.getInstance(view.getContext()).copyMatchingCard(flashcard, flashcard.getId());
            label = localizedFlashcardText(view.getContext(), flashcard);
        }
        view.setText(Html.fromHtml(label, Html.FROM_HTML_MODE_LEGACY));
    }

    public static void showWordCount(TextView view, int wordCount) {
        // The word count both chooses the plural form and is the formatted number.
        view.setText(view.getContext().getResources().getQuantityString(R.plurals.x_palabras, wordCount, wordCount));
    }


    /*
     * Locale methods
     */

    public static ContextWrapper wrapWithLocale(Context context, Locale locale) {
        // Update locale text resource configuration.
        Configuration configuration = context.getResources().getConfiguration();
        LocaleList localeList = new LocaleList(locale);
        // Setting the process default LocaleList also changes the default locale. Code that reads
        // the default locale, such as motivationalMessages, therefore follows the chosen language
        // as well as this context's resources.
        LocaleList.setDefault(localeList);
        configuration.setLocales(localeList);
        // createConfigurationContext returns a new context whose resources use the given
        // configuration. LocalizedActivity passes the wrapper to attachBaseContext, so strings the
        // activity loads come in the saved language.
        Context wrappedContext = context.createConfigurationContext(configuration);
        return new ContextWrapper(wrappedContext);
    }


    private static String localizedReviewName(Context context, ReviewCard card) {
        // Delegates to localizedReviewText with no change.
        return localizedReviewText(context, card);
    }


    /*
     * Version methods
     *
     * A missing text resets the stored flashcard version numbers.
     */

    private static void resetFlashcardVersions(Context context, String currentCopy) {

        // Only a null text resets; an empty string does not count as missing.
        if (currentCopy != null) {
            return;
        }

        // Writes 0 to FLASHCARD_0_VERSION through FLASHCARD_32_VERSION, 33 keys in all, on every
        // call that sees a null text.
        for (int i = 0; i < 33; i++) {
            AppPrefs.setInt(context, "FLASHCARD_" + i + "_VERSION", 0);
        }
    }


    /*
     * Repetition methods
     */

    public static String pickReviewMessage(Context context) {

        List<ReviewCard> reviewCards = ReviewRepository.getInstance(context).getDueCards();

        // With no due cards the generic review message is returned and no card is saved.
        if (reviewCards.isEmpty()) {
            return context.getString(R.string.repasar_push);
        }

        // Mix options.
        Collections.shuffle(reviewCards);

        // First card with a non-empty text.
        ReviewCard shownReminder = null;
        // This stays as the generic message when no card has a text.
        String labelText = context.getString(R.string.repasar_push);
        // Null entries are skipped. A card whose text for the saved language is empty is passed
        // over in favour of the next one in shuffled order.
        for (ReviewCard card : reviewCards) {

            if (card == null) {
                continue;
            }

            String text = localizedReviewName(context, card);
            if (!text.equals("")) {
                labelText = text;
                shownReminder = card;
                break;
            }
        }

        // The chosen card is saved with an 80-day interval (6,912,000,000 ms). Nothing is saved
        // when no card had a text.
        if (shownReminder != null) {
            shownReminder.setInterval(TimeUnit.DAYS.toMillis(80));
            ReviewRepository.getInstance(context).saveCard(shownReminder);
        }
        return labelText;
    }

    private static List<String> motivationalMessages(TextView view) {
        List<String> options;
        // The language here comes from the default locale, which wrapWithLocale sets, not from the
        // saved preference that the localized* methods read.
        if ("en".equals(Locale.getDefault().getLanguage())) {
            options = Arrays.asList(view.getContext().getResources().getStringArray(R.array.motivadores_en));
        } else {
            options = Arrays.asList(view.getContext().getResources().getStringArray(R.array.motivadores_es));
        }
        // Arrays.asList gives a fixed-size list backed by the array, which still allows shuffle
        // because shuffle only swaps elements.
        Collections.shuffle(options);
        return options;
    }


    /*
     * Application feedback methods
     */

    private static String randomCongratulation(TextView view) {
        List<String> congratulations = Arrays.asList(view.getContext().getResources().getString(R.string.genial),
                view.getContext().getResources().getString(R.string.muy_bien),
                view.getContext().getResources().getString(R.string.pan_comido));
        // Shuffling and then taking the first entry makes each of the three strings equally likely
        // on every call.
        Collections.shuffle(congratulations);
        return congratulations.get(0);
    }


    /*
     * Localized text methods
     */

    public static String localizedTitle(Context context, Category model) {
        // Only "en" selects the English text. Any other saved value, including an empty one, falls
        // back to Spanish, as in every localized* method below.
        if (AppPrefs.getLanguage(context).equals("en")) {
            return model.getEnglishTitle();
        } else {
            return model.getSpanishTitle();
        }
    }

    public static String localizedDescription(Context context, Lesson model) {
        String copy;
        if (AppPrefs.getLanguage(context).equals("en")) {
            copy = model.getEnglishDescription();
        } else {
            copy = model.getSpanishDescription();
        }
        // The version reset acts only when the chosen description is null, and that null is still
        // returned to the caller.
        resetFlashcardVersions(context, copy);
        return copy;
    }

    public static String localizedFlashcardText(Context context, Flashcard model) {
        String text;
        if (AppPrefs.getLanguage(context).equals("en")) {
            text = model.getEnglishText();
        } else {
            text = model.getSpanishText();
        }
        // Same check for flashcard text; showFlashcardLabel relies on this null return to decide
        // whether to call copyMatchingCard.
        resetFlashcardVersions(context, text);
        return text;
    }

    public static String localizedTopicName(Context context, Topic model) {
        if (AppPrefs.getLanguage(context).equals("en")) {
            return model.getEnglishName();
        } else {
            return model.getSpanishName();
        }
    }

    public static String localizedReviewText(Context context, ReviewCard card) {
        if (AppPrefs.getLanguage(context).equals("en")) {
            return card.getEnglishText();
        } else {
            return card.getSpanishText();
        }
    }

    public static String localizedSubtitle(Context context, Deck deck) {
        if (AppPrefs.getLanguage(context).equals("en")) {
            return deck.getEnglishName();
        } else {
            return deck.getSpanishName();
        }
    }


    /*
     * Background methods
     */

    public static void setLevelBackground(LinearLayout layout, int level) {
        // The value is mapped through the same 1000-wide bands that levelBackground applies to
        // deck points.
        int color = levelBackground(level);
        layout.setBackground(ContextCompat.getDrawable(layout.getContext(), color));
    }

    public static void setProgressBackground(LinearLayout layout, LessonsFragment.LessonViewHolder holder) {
        int points;
        int color;
        // Without premium, decks numbered above 2 show as blocked with zero points. Decks up to
        // number 2 always show progress.
        if (!AppPrefs.isPremium(layout.getContext()) && holder.getBinding().getDeck().getNumber() > 2) {
            // In the blocked branch the points are set to 0 only for the error message below; the
            // background is the fixed blocked drawable.
            points = 0;
            color = R.drawable.background_lesson_blocked;
            holder.getBinding().levelIndicator.setBackground(ContextCompat.getDrawable(layout.getContext(), R.drawable.background_level_gray));
            holder.getBinding().timeIcon.setImageDrawable(ContextCompat.getDrawable(layout.getContext(), R.drawable.ic_icon_time_blocked));
        } else {
            // Points for an unlocked deck choose its background band through levelBackground.
            points = ProgressRepository.getInstance(layout.getContext()).getPoints(holder.getBinding().getDeck());
            color = levelBackground(points);
            holder.getBinding().levelIndicator.setBackground(ContextCompat.getDrawable(layout.getContext(), R.drawable.background_level_green));
            holder.getBinding().timeIcon.setImageDrawable(ContextCompat.getDrawable(layout.getContext(), R.drawable.ic_icon_time_2));
        }

        // A missing drawable is reported to Crashlytics with the deck's points in the message, and
        // the layout keeps its previous background.
        try {
            layout.setBackground(ContextCompat.getDrawable(layout.getContext(), color));
        } catch (Resources.NotFoundException e) {
            String message = "Background color not found - Progress deck: " + points;
            FirebaseCrashlytics.getInstance().recordException(new Resources.NotFoundException(message));
        }
    }

    private static int levelBackground(int points) {
        // Negative points are clamped to 0 and so fall into the first band.
        if (points < 0) {
            points = 0;
        }
        // Each band is 1000 points wide and is checked in ascending order. 2500 fails < 1000 and <
        // 2000 and returns level three, 8999 returns level nine, and 9000 or more gives level ten.
        if (points < 1000) {
            return R.drawable.background_lesson_level_one;
        }
        if (points < 2000) {
            return R.drawable.background_lesson_level_two;
        }
        if (points < 3000) {
            return R.drawable.background_lesson_level_three;
        }
        if (points < 4000) {
            return R.drawable.background_lesson_level_four;
        }
        if (points < 5000) {
            return R.drawable.background_lesson_level_five;
        }
        if (points < 6000) {
            return R.drawable.background_lesson_level_six;
        }
        if (points < 7000) {
            return R.drawable.background_lesson_level_seven;
        }
        if (points < 8000) {
            return R.drawable.background_lesson_level_eigth;
        }
        if (points < 9000) {
            return R.drawable.background_lesson_level_nine;
        }
        return R.drawable.background_lesson_level_ten;
    }

    public static void markLearnedIfReady(Deck deck, Context context) {

        // The threshold is inclusive: 9900 points marks the deck learned, while 9899 does not. The
        // deck is saved on every call that meets the threshold. Below it nothing changes, so this
        // method never unmarks a learned deck.
        if (ProgressRepository.getInstance(context).getPoints(deck) >= 9900) {
            deck.setLearned(true);
            ProgressRepository.getInstance(context).saveDeck(deck);
        }
    }


    /*
     * Internal utilities.
     */

    private static void setFlagIcon(ImageView btn, String language, String currentLanguage) {

        Drawable d = null;
        // Only "es" and "en" have a flag; any other language leaves d null, which clears the
        // image.
        if ("es".equals(language)) {
            d = ContextCompat.getDrawable(btn.getContext(), R.drawable.ic_spanish_flag);
        } else if ("en".equals(language)) {
            d = ContextCompat.getDrawable(btn.getContext(), R.drawable.ic_united_states_of_america);
        }

        // A flag for a language other than the saved one is greyed out, so only the current
        // language's flag stays coloured.
        if (!currentLanguage.equals(language) && d != null) {
            desaturate(d);
        }

        btn.setImageDrawable(d);
    }

    static void desaturate(Drawable d) {
        ColorMatrix grayScale = new ColorMatrix();
        grayScale.setSaturation(0);
        ColorMatrixColorFilter grayScaleFilter = new ColorMatrixColorFilter(grayScale);
        // mutate gives this drawable its own state, so the grey filter does not reach other
        // drawables loaded from the same resource, such as the coloured flag shown elsewhere.
        d.mutate();
        d.setColorFilter(grayScaleFilter);
    }

    /**
     * Sets the given string as HTML text.
     */
    public static void setHtml(TextView view, String html) {
        view.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
    }

    public static void showDaysUntil(TextView textView, long daysDifference) {
        // The day count is narrowed to int both to pick the plural form and to format the number.
        String days = textView.getContext().getResources().getQuantityString(R.plurals.more_days, (int) daysDifference, (int) daysDifference);
        textView.setText(Html.fromHtml(textView.getContext().getString(R.string.easy, days), Html.FROM_HTML_MODE_LEGACY));
    }

    public static void setImageByName(ImageView view, String imageName) {
        try {
            // getIdentifier returns 0 for an unknown name, and ContextCompat.getDrawable then
            // throws Resources.NotFoundException. That exception is reported with the image name
            // and shown as a toast.
            int drawableRes = view.getContext().getResources().getIdentifier(imageName, "drawable", view.getContext().getPackageName());
            view.setImageDrawable(ContextCompat.getDrawable(view.getContext(), drawableRes));
        } catch (Resources.NotFoundException ex) {
            FirebaseCrashlytics.getInstance().recordException(new Resources.NotFoundException(imageName));
            Toast.makeText(view.getContext(), R.string.image_resource_not_found, Toast.LENGTH_LONG).show();
        } catch (NullPointerException ex) {
            Toast.makeText(view.getContext(), R.string.ha_habido_un_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sets the flag depending on the current language.
     */
    public static void setFlagImage(ImageView btn, String language) {
        // The saved preference, not the default locale, decides which flag counts as current.
        final String currentLanguage = AppPrefs.getLanguage(btn.getContext());
        setFlagIcon(btn, language, currentLanguage);
    }

    public static void showRandomReminder(TextView view, int aleatorio) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // aleatorio indexes the shuffled list, so it must be below the number of messages in the
        // array. Because the list is shuffled first, any valid index gives a random message.
        String remember = motivationalMessages(view).get(aleatorio);
        view.setText(Html.fromHtml(view.getContext().getString(R.string.recuerda, remember), Html.FROM_HTML_MODE_LEGACY));
    }

    public static void showDueDate(TextView textView, Flashcard card) {

        long dueTime = card.getDueTime();
        long dueRemainedTime = dueTime - System.currentTimeMillis();
        String text;
        // A due time now or in the past shows the "today" text in the accent colour. A future one
        // shows the date and time in the primary colour.
        if (dueRemainedTime <= 0) {
            text = textView.getContext().getString(R.string.today);
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.colorAccent));
        } else {
            // Locale.forLanguageTag turns the saved "en" or "es" into the locale whose medium date
            // and short time formats are used.
            Locale locale = Locale.forLanguageTag(AppPrefs.getLanguage(textView.getContext()));
            Date date = new Date(dueTime);
            DateFormat mediumDf = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, locale);
            text = mediumDf.format(date);
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.colorPrimary));
        }

        textView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
    }

    public static void scheduleReminder(Context context, boolean enabled) {

        Intent intent = new Intent(context, NotificationsReceiver.class);
        intent.putExtra("es.elvelio.rucards.SHOW_NOTIFICATION", 1000);
        // The same request code and target give back the same PendingIntent. A later call with
        // enabled false therefore cancels the alarm set by an earlier call with true, and
        // FLAG_UPDATE_CURRENT refreshes the extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (enabled) {
            // The first broadcast is due at once and then repeats every 24 hours (86,400,000 ms),
            // waking the device if it is asleep.
            am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), TimeUnit.DAYS.toMillis(1),
                    pendingIntent);
            // The stored notification state is 2 after enabling and 1 after cancelling.
            AppPrefs.setNotificationState(context, 2);
        } else {
            am.cancel(pendingIntent);
            AppPrefs.setNotificationState(context, 1);
        }
    }

    public static void setProgressLevel(ImageView progress, int level) {
        progress.invalidate();
        // The average points per deck are multiplied by level before truncating to int. For
        // example, 5000 total points over 10 decks at level 2 gives 500 × 2 = 1000 as the drawable
        // level.
        int step = (int) ((double) ProgressRepository.getInstance(progress.getContext()).getTotalPoints() / ProgressRepository.getInstance(progress.getContext()).getDecks().size() * level);
        progress.getBackground().setLevel(step);
    }

    public static void animateProgress(ProgressBar view, int newLevel) {
        // Animates the bar's progress property from its current value to the new one over 100 ms,
        // calling setProgress on each frame.
        ObjectAnimator animator = ObjectAnimator.ofInt(view, "progress", view.getProgress(), newLevel);
        animator.setDuration(100L);
        animator.start();
    }

    public static void updateProgress(ProgressBar view, Deck deck) {
        // The learned check runs first, so a deck that reaches the threshold is saved as learned
        // before the bar shows its points.
        markLearnedIfReady(deck, view.getContext());
        view.setProgress(ProgressRepository.getInstance(view.getContext()).getPoints(deck));
    }

}
