/*
 * Maps an index to a one-letter string from one of two fixed upper-case alphabets. It holds no
 * state, so calls need no order.
 */
package a.b.a;

/**
 * Filler letters for the letter buttons of the word game.
 */
public final class Alphabet {

    private static final String LATIN = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String CYRILLIC = "АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ";


    /**
     * @param idx 0..25 for latin, else 0..32
     * @return the upper-case letter at idx of the latin or the cyrillic alphabet
     */
    public static String randomLetter(int idx, boolean latin) {
        // An idx outside the chosen alphabet makes charAt throw StringIndexOutOfBoundsException;
        // e.g. idx 30 works only for cyrillic.
        return String.valueOf((latin ? LATIN : CYRILLIC).charAt(idx));
    }
}
