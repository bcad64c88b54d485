/*
 * Immutable pair of an upper-cased answer and an alphabet flag. LetterClickListener and
 * QuestionClickListener read the answer through getAnswer to size and fill the slots.
 */
package b.g.a;

/**
 * One level of the word game: the answer to guess and the alphabet its filler letters come from.
 */
public class Question {
    public final String answer;
    public final boolean latin;

    /**
     * The answer is kept upper-case, as the letter buttons show it, since checkAnswer compares
     * case-sensitively.
     */
    public Question(String answer, boolean latin) {
        // A null answer throws here; "cat" is stored as "CAT".
        this.answer = answer.toUpperCase();
        this.latin = latin;
    }

    public String getAnswer() {
        return answer;
    }

    /**
     * @return true for a latin answer (26 filler letters), false for a cyrillic one (33)
     */
    public boolean isLatin() {
        return latin;
    }
}
