/*
 * The activity the review notification opens. It hands LessonsFragment to its MainActivity base
 * through createFragment and plays phrases on request.
 */
package es.elvelio.rucards.decks;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.ui.MainActivity;
import app.ui.PhraseSoundPlayer;

import v8.LessonsFragment;

/**
 * The launcher activity: the drawer's main screen, opening on the lessons list.
 */
public class DecksActivity extends MainActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, DecksActivity.class);
    }

    @Override
    protected Fragment createFragment() {
        return LessonsFragment.newInstance();
    }

    @Override
    public void playAudio(boolean notify, String text) {
        // A new player is made for each request, with the text given both to its constructor and
        // to playAudio.
        new PhraseSoundPlayer(this, text).playAudio(notify, text);
    }
}
