/*
 * One row of review_cards: a final id and texts, plus an interval that can change.
 * ReviewRepository adds the interval to the save time in milliseconds to find when the card is
 * due.
 */
package o8;

/**
 * A card to review, with its texts and how long after it is saved it comes due again.
 */
public class ReviewCard {

    private final long id;
    private final String englishText;
    private final String spanishText;
    private long interval;

    public ReviewCard() {
        // Id 0, empty texts and a zero interval, so once saved the card is due at once.
        this(0, "", "", 0);
    }

    /**
     * An id of 0 makes a new card when saved.
     */
    public ReviewCard(long id, String englishText, String spanishText, long interval) {
        this.id = id;
        this.englishText = englishText;
        this.spanishText = spanishText;
        this.interval = interval;
    }

    public long getId() {
        return id;
    }

    public String getEnglishText() {
        return englishText;
    }

    public String getSpanishText() {
        return spanishText;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }
}
