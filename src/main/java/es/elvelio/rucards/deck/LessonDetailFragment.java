/*
 * Shows one deck's progress on four levels, opens its exercises, flashcards, game and glossary,
 * and resets its progress after a two-step confirmation. onCreate loads the deck by the id passed
 * in the arguments, and onCreateView binds it to the layout, may ask for an in-app review and
 * hands the deck to the tracker. onResume reloads the deck and animates the progress bars and
 * level backgrounds. The host is cast to LessonPagerActivity throughout, and the review callbacks
 * check host because they can arrive after onDetach has cleared it.
 */
package es.elvelio.rucards.deck;

import static app.ui.ViewBinder.animateProgress;
import static app.ui.ViewBinder.setLevelBackground;
import static app.ui.ViewBinder.showPendingWork;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.ui.AppPrefs;
import app.ui.SoundPlayer;

import es.elvelio.rucards.R;
import es.elvelio.rucards.databases.AppDatabase;
import es.elvelio.rucards.deck.exercises.ExercisesActivity;
import es.elvelio.rucards.deck.flashcards.FlashcardActivity;
import es.elvelio.rucards.deck.game.GameActivity;
import es.elvelio.rucards.deck.glossary.GlossaryActivity;
import es.elvelio.rucards.decks.DecksActivity;

import g8.Deck;
import g8.ProgressRepository;

import app.flashcards.FlashcardRepository;

import q8.LessonDetailsFragmentBinding;

/**
 * Fragment showing details of a {@link Deck}.
 */
public class LessonDetailFragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach. It is cast to LessonPagerActivity in several places, so
     * this fragment expects that activity as its host.
     */
    private SoundPlayer host;
    /**
     * Obtained in onCreate and set to null in onDestroy.
     */
    private ProgressRepository repository;
    private FlashcardRepository tracker;
    /**
     * Loaded in onCreate and replaced in onResume and resetProgress; it stays null when the
     * arguments hold no id, and onCreateView and onResume read it without a check, so newInstance
     * must be given an id.
     */
    private Deck lesson;
    /**
     * Created in onCreateView; the fade, snackbar and reset methods all use it, so they must run
     * only after the view exists.
     */
    private LessonDetailsFragmentBinding binding;

    /**
     * The deck number is compared as a string, so only deck number 10 asks for a review. The
     * preference is written only in onReviewFlowFinished, so if the flow never finishes, the
     * request is made again the next time this view is created.
     */
    private void requestReviewIfNeeded(String deckNumber) {
        // The && stops the preference from being read for any deck but number 10; for example,
        // getNumber() returning 10 gives "10" and passes the first test.
        if (deckNumber.equals(String.valueOf(10)) && !AppPrefs.isReviewRequested((LessonPagerActivity) host)) {
            ReviewManager reviewManager = ReviewManagerFactory.create((LessonPagerActivity) host);
            // The request completes asynchronously, so the result is handled in launchReviewFlow,
            // possibly after this fragment is gone.
            reviewManager.requestReviewFlow().addOnCompleteListener(task -> launchReviewFlow(reviewManager, task));
        }
    }

    private void fadeViews(boolean isShow) {
        // Each button gets its own post to the main looper, so both animations start on the UI
        // thread and run side by side.
        new Handler(Looper.getMainLooper()).post(() -> fadeConfirmButton(isShow));
        new Handler(Looper.getMainLooper()).post(() -> fadeCancelButton(isShow));
    }

    private void onReviewFlowFinished(Task<Void> task) {
        // The result of the flow is not checked.
        if (host == null) {
            return;
        }
        // Once this is stored, requestReviewIfNeeded skips the review for deck 10 on later visits.
        AppPrefs.setReviewRequested((LessonPagerActivity) host);
    }

    /**
     * Only the first branch launches the flow, unless the fragment was detached before the request
     * completed. The other branch reports to Crashlytics and leaves the preference unset.
     */
    private void launchReviewFlow(ReviewManager reviewManager, Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            // The callback can arrive after onDetach has set host to null, and the cast below
            // needs the activity.
            if (host == null) {
                return;
            }
            ReviewInfo reviewInfo = task.getResult();
            reviewManager.launchReviewFlow((LessonPagerActivity) host, reviewInfo)
                    .addOnCompleteListener(this::onReviewFlowFinished);
        } else {
            FirebaseCrashlytics.getInstance().recordException(new Resources.NotFoundException("Error al mostrar el cuadro de valoraci\u00f3n"));
        }
    }

    private void fadeConfirmButton(boolean isShow) {
        // isShow selects the fade-in or the fade-out animation resource.
        int animType = isShow ? R.anim.fade_in_view : R.anim.fade_out_view;
        Animation animFade = AnimationUtils.loadAnimation(getContext(), animType);
        binding.confirmResetButton.startAnimation(animFade);
        animFade.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // A fade-in makes the button visible when it starts, so the fade can be seen.
                if (isShow) {
                    binding.confirmResetButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A fade-out removes the button from the layout only when it ends, so the fade
                // plays first.
                if (!isShow) {
                    binding.confirmResetButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Same fade rule as fadeConfirmButton, applied to the cancel button.
     */
    private void fadeCancelButton(boolean isShow) {
        int animType = isShow ? R.anim.fade_in_view : R.anim.fade_out_view;
        Animation animFade = AnimationUtils.loadAnimation(getContext(), animType);
        binding.cancelResetButton.startAnimation(animFade);
        animFade.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (isShow) {
                    binding.cancelResetButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!isShow) {
                    binding.cancelResetButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Creates a {@link LessonDetailFragment} to show the specified lesson.
     */
    static LessonDetailFragment newInstance(String deckId) {

        Bundle args = new Bundle();
        // This key must match the one onCreate reads the deck id from.
        args.putSerializable("es.elvelio.rucards.deck.LessonPagerActivity.deck_id", deckId);
        LessonDetailFragment fragment = new LessonDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void showResetSnackbar(View view) {

        Snackbar snackbar = Snackbar.make(view, R.string.progreso_reiniciado, BaseTransientBottomBar.LENGTH_SHORT);
        // Anchoring places the snackbar above the snackbarAnchor view instead of at the bottom of
        // the parent.
        snackbar.setAnchorView(binding.snackbarAnchor);
        snackbar.setTextColor(ContextCompat.getColor(view.getContext(), android.R.color.white));
        snackbar.setBackgroundTint(ContextCompat.getColor(view.getContext(), R.color.colorPrimaryDark));
        snackbar.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The deck is fetched again by its id so that progress saved while another screen was in
        // front is shown.
        String lessonId = lesson.getId();
        lesson = repository.getDeck(lessonId);
        // Each bar animates to the value of its own level; the level backgrounds below are chosen
        // from the same four values.
        animateProgress(binding.levelOneProgressBar, lesson.getLevelOneProgress());
        animateProgress(binding.levelTwoProgressBar, lesson.getLevelTwoProgress());
        animateProgress(binding.levelThreeProgressBar, lesson.getLevelThreeProgress());
        animateProgress(binding.levelFourProgressBar, lesson.getLevelFourProgress());
        setLevelBackground(binding.levelOneView, lesson.getLevelOneProgress());
        setLevelBackground(binding.levelTwoView, lesson.getLevelTwoProgress());
        setLevelBackground(binding.levelThreeView, lesson.getLevelThreeProgress());
        setLevelBackground(binding.levelFourView, lesson.getLevelFourProgress());
        // The pending-work text is built from the reloaded deck.
        showPendingWork(binding.pendingWorkText, lesson);
    }

    /*
    Click handlers bound from the layout.
    */
    public void onBackToDecksClick(View view) {
        ((LessonPagerActivity) host).finish();
        // finish() only schedules the activity to close, so this line still runs and opens the
        // deck list.
        startActivity(DecksActivity.newIntent(view.getContext()));
    }

    public void onExercisesClick(View view) {
        // Each screen gets only the deck id and looks the deck up itself.
        startActivity(ExercisesActivity.newIntent(view.getContext(), lesson.getId()));
    }

    public void onFlashcardsClick(View view) {
        startActivity(FlashcardActivity.newIntent(view.getContext(), lesson.getId()));
    }

    public void onGameClick(View view) {
        startActivity(GameActivity.newIntent(view.getContext(), lesson.getId()));
    }

    public void onGlossaryClick(View view) {
        startActivity(GlossaryActivity.newIntent(view.getContext(), lesson.getId()));
    }

    public void onDeleteProgressClick(View view) {
        // This shows the first step of the reset: both confirmation buttons fade out, and the
        // prompt text shows the deck number, which fills the string's placeholder before the HTML
        // in the string is parsed.
        fadeViews(false);
        String deckNumber = String.valueOf(lesson.getNumber());
        binding.deleteProgressText.setText(Html.fromHtml(view.getContext().getString(R.string.borrar_progreso, deckNumber), Html.FROM_HTML_MODE_LEGACY));
    }

    public void onConfirmDeleteClick(View view) {
        // The clicked view must be a TextView; its text is changed to the confirmation question
        // and the confirm and cancel buttons fade in.
        TextView deleteLessonBt = (TextView) view;
        deleteLessonBt.setText(R.string.estas_seguro);
        fadeViews(true);
    }

    public void resetProgress(View view) {
        // Reset the progress of this lesson.
        lesson = repository.resetProgress(lesson);
        // Animate the progress bars back to zero.
        animateProgress(binding.levelOneProgressBar, 0);
        animateProgress(binding.levelTwoProgressBar, 0);
        animateProgress(binding.levelThreeProgressBar, 0);
        animateProgress(binding.levelFourProgressBar, 0);
        // Update level backgrounds.
        setLevelBackground(binding.levelOneView, 0);
        setLevelBackground(binding.levelTwoView, 0);
        setLevelBackground(binding.levelThreeView, 0);
        setLevelBackground(binding.levelFourView, 0);
        // Update the pending work summary.
        showPendingWork(binding.pendingWorkText, lesson);
        // The lists are stored under keys that end with the deck number; for example, deck 3 uses
        // "AVAILABLE_EXERCISES_DECK_3", and they are built from the content of the reset deck.
        AppPrefs.saveAvailableExercises(view.getContext(), lesson.getContent(), "AVAILABLE_EXERCISES_DECK_" + lesson.getNumber());
        AppPrefs.saveAvailableFlashcards(view.getContext(), lesson.getContent(), "AVAILABLE_FLASHCARDS_DECK_" + lesson.getNumber());
        showPendingWork(binding.pendingWorkText, lesson);
        // This returns the screen to the first reset step: the buttons fade out and the prompt
        // text is set again.
        onDeleteProgressClick(view);
        showResetSnackbar(view);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must implement SoundPlayer, or this cast throws when the fragment is attached.
        this.host = (SoundPlayer) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        repository = ProgressRepository.getInstance(getContext());
        tracker = FlashcardRepository.getInstance(getContext());

        if (getArguments() != null) {
            // getArguments was just checked to be non-null, so requireArguments returns the same
            // bundle; the key matches the one written in newInstance.
            String deckId = (String) requireArguments().getSerializable("es.elvelio.rucards.deck.LessonPagerActivity.deck_id");
            if (deckId != null) {
                lesson = repository.getDeck(deckId);
            }
        } else { // Without lesson id the fragment won't show anything
            ((LessonPagerActivity) host).finish();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToParent is false because the fragment system adds the returned view to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.lesson_details_fragment, container, false);
        // The layout's click bindings call the public handlers of this fragment through this
        // variable.
        binding.setFragment(this);
        binding.setDeck(lesson);
        String deckNumber = String.valueOf(lesson.getNumber());
        // requestReviewIfNeeded dereferences host. A NullPointerException is reported to
        // Crashlytics, and the view is still returned.
        try {
            requestReviewIfNeeded(deckNumber);
        } catch (NullPointerException e) {
            FirebaseCrashlytics.getInstance().recordException(new NullPointerException("Context is NULL!"));
        }
        // This runs every time the view is created, including when the pager rebuilds the page.
        tracker.track(lesson);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls the same AppDatabase teardown that LessonPagerActivity runs in its own onDestroy.
        AppDatabase.destroyInstance();
        repository = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // From here on the review callbacks see null and stop early.
        host = null;
    }
}
