/*
 * Holds a topic's English and Spanish names, both fixed at construction and returned unchanged.
 */
package l8;

/**
 * A topic, named in English and Spanish.
 */
public class Topic {

    private final String englishName;
    private final String spanishName;

    public Topic(String englishName, String spanishName) {
        this.englishName = englishName;
        this.spanishName = spanishName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getSpanishName() {
        return spanishName;
    }
}
