/*
 * Holds a lesson's English and Spanish descriptions, both fixed at construction; nothing here
 * chooses between them.
 */
package i8;

/**
 * A lesson, described in English and Spanish.
 */
public class Lesson {

    private final String englishDescription;
    private final String spanishDescription;

    public Lesson(String englishDescription, String spanishDescription) {
        this.englishDescription = englishDescription;
        this.spanishDescription = spanishDescription;
    }

    public String getEnglishDescription() {
        return englishDescription;
    }

    public String getSpanishDescription() {
        return spanishDescription;
    }
}
