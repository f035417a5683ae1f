/*
 * Lets screens ask for a phrase to be played without knowing the player.
 */
package app.ui;

/**
 * Plays the audio of a phrase.
 */
public interface SoundPlayer {

    void playAudio(boolean notify, String text);
}
