/*
 * Describes one deck: fixed identity and four level scores, plus a learned flag that can change.
 * ProgressRepository builds it from a decks row and writes it back through saveDeck.
 */
package g8;

/**
 * A deck of the course and the learner's progress in it. Each level's progress runs from 0 to
 * 10000.
 */
public class Deck {

    private final String id;
    private final int number;
    private final String englishName;
    private final String spanishName;
    private final long duration;
    private final int content;
    /**
     * Kept by reference, not copied, so a caller changing the array changes this deck; it needs at
     * least four entries, read as levels one to four.
     */
    private final int[] levels;
    private boolean learned;

    public Deck(String id, int number, String englishName, String spanishName, long duration, int content, int[] levels, boolean learned) {
        this.id = id;
        this.number = number;
        this.englishName = englishName;
        this.spanishName = spanishName;
        this.duration = duration;
        this.content = content;
        this.levels = levels;
        this.learned = learned;
    }

    public String getId() {
        return id;
    }

    public int getNumber() {
        return number;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getSpanishName() {
        return spanishName;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * How many exercises, and flashcards, the deck holds.
     */
    public int getContent() {
        // Set from the length of the deck's cards array in the data file when the database is
        // created.
        return content;
    }

    public int getLevelOneProgress() {
        return levels[0];
    }

    public int getLevelTwoProgress() {
        return levels[1];
    }

    public int getLevelThreeProgress() {
        return levels[2];
    }

    public int getLevelFourProgress() {
        return levels[3];
    }

    public boolean isLearned() {
        return learned;
    }

    public void setLearned(boolean learned) {
        // The only field that changes after construction; it reaches the database only through
        // ProgressRepository.saveDeck.
        this.learned = learned;
    }
}
