/*
 * Shows the decks as swipeable pages of LessonDetailFragment and opens the page of the deck named
 * in the intent. The deck id from the intent gives its number, and number minus one is the
 * starting page. There is one page for each deck when all decks are unlocked, and two pages
 * otherwise. The activity also plays phrase audio for its fragments.
 */
package es.elvelio.rucards.deck;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.ui.AppPrefs;
import app.ui.PhraseSoundPlayer;
import app.ui.SoundPlayer;

import es.elvelio.rucards.databases.AppDatabase;

import g8.Deck;
import g8.ProgressRepository;

import java.util.List;

import q8.ActivityLessonPagerBinding;

/**
 * Activity which hosts a pager of {@link LessonDetailFragment}s.
 */

public class LessonPagerActivity extends AppCompatActivity implements SoundPlayer {

    public static Intent newIntent(Context context, String deckId) {

        Intent intent = new Intent(context, LessonPagerActivity.class);
        // The fragment's newInstance uses this same key for its argument.
        intent.putExtra("es.elvelio.rucards.deck.LessonPagerActivity.deck_id", deckId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        ActivityLessonPagerBinding binding = ActivityLessonPagerBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        binding.setActivity(this);
        setContentView(view);
        String deckId = (String) getIntent()
                .getSerializableExtra("es.elvelio.rucards.deck.LessonPagerActivity.deck_id");
        // Deck numbers start at 1, pager positions at 0.
        int lessonIdx = ProgressRepository.getInstance(this).getDeck(deckId).getNumber() - 1;
        List<Deck> decks = ProgressRepository.getInstance(this).getDecks();
        // For example, with decks still locked the pager holds two pages, whatever the size of
        // decks.
        int count = AppPrefs.areAllDecksUnlocked(this) ? decks.size() : 2;
        FragmentStateAdapter pagerAdapter = new FragmentStateAdapter(this) {
            @Override
            public int getItemCount() {
                return count;
            }

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // The page position indexes decks directly, so the pages match lessonIdx only if
                // getDecks lists the decks in number order.
                return LessonDetailFragment.newInstance(decks.get(position).getId());
            }
        };
        binding.pager.setAdapter(pagerAdapter);
        // false jumps straight to the page instead of scrolling to it.
        binding.pager.setCurrentItem(lessonIdx, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppDatabase.destroyInstance();
    }

    @Override
    public void playAudio(boolean notify, String text) {
        // Each call creates a new PhraseSoundPlayer for the given text.
        new PhraseSoundPlayer(this, text).playAudio(notify, text);
    }
}
