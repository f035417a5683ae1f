/*
 * Holds a category's English and Spanish titles, both fixed at construction and returned unchanged
 * by the getters.
 */
package m8;

/**
 * A category of decks, titled in English and Spanish.
 */
public class Category {

    private final String englishTitle;
    private final String spanishTitle;

    public Category(String englishTitle, String spanishTitle) {
        this.englishTitle = englishTitle;
        this.spanishTitle = spanishTitle;
    }

    public String getEnglishTitle() {
        return englishTitle;
    }

    public String getSpanishTitle() {
        return spanishTitle;
    }
}
