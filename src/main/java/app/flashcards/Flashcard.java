/*
 * Holds one flashcard row: a fixed id and due time, plus three texts. Code in app.flashcards can
 * overwrite those texts in place through setTexts, which is how
 * FlashcardRepository.copyMatchingCard refreshes a card from the database.
 */
package app.flashcards;

/**
 * A flashcard of a deck: the Russian text with its English and Spanish translations.
 */
public class Flashcard {

    private final String id;
    private String text;
    private String englishText;
    private String spanishText;
    /**
     * Final and set only by the constructor, so a different due time needs a new Flashcard.
     */
    private final long dueTime;

    public Flashcard(String id, String text, String englishText, String spanishText, long dueTime) {
        this.id = id;
        this.text = text;
        this.englishText = englishText;
        this.spanishText = spanishText;
        this.dueTime = dueTime;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getEnglishText() {
        return englishText;
    }

    public String getSpanishText() {
        return spanishText;
    }

    /**
     * When the card is next due, in milliseconds since the epoch.
     */
    public long getDueTime() {
        return dueTime;
    }

    /**
     * Package-private, so only app.flashcards can change the texts; all three are replaced
     * together, and a null argument is stored as it is.
     */
    void setTexts(String text, String englishText, String spanishText) {
        this.text = text;
        this.englishText = englishText;
        this.spanishText = spanishText;
    }
}
