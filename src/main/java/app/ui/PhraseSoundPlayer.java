package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import es.elvelio.rucards.R;

/**
 * Plays the raw audio resource of a phrase.
 * The resource name is built from the hash code of the phrase text.
 */
public class PhraseSoundPlayer implements SoundPlayer {

    private final Context appContext;

    private final String text;

    public PhraseSoundPlayer(Context context, String text) {
        this.appContext = context.getApplicationContext();
        // Newlines become <br /> before hashing, so the key comes from the HTML form of the
        // phrase.
        this.text = text.replaceAll("\n", "<br />");
    }

    @Override
    public void playAudio(boolean notify, String text) {

        // The key depends only on the stored text, never on the argument. It is "a" plus the hex
        // hash, so a hash of 255 gives "aff".
        String key = "a" + Integer.toHexString(this.text.hashCode());

        try {
            int resourceId = appContext.getResources().getIdentifier(key, "raw",  appContext.getPackageName());
            MediaPlayer player = MediaPlayer.create(appContext, resourceId);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // create returns the player already prepared, so playback starts at once. Each call's
            // player is released when playback completes.
            player.start();

            player.setOnCompletionListener(MediaPlayer::release);
        } catch (Resources.NotFoundException ex) {
            if (notify) {
                Toast.makeText(appContext, R.string.escribe_frase, Toast.LENGTH_LONG).show();
            } else {
                FirebaseCrashlytics.getInstance().recordException(new Resources.NotFoundException(key + " " + this.text + " = " + text));
                Toast.makeText(appContext, R.string.audio_resource_not_found, Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException ex) {
            // MediaPlayer.create returns null when the resource can't be played, so the next call
            // throws.
            FirebaseCrashlytics.getInstance().recordException(new NullPointerException("MediaPlayer is NULL: " + key + " " + this.text));
            Toast.makeText(appContext, R.string.problem_playing, Toast.LENGTH_LONG).show();
        }
    }
}
