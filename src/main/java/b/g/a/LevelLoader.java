/*
 * Holds the question list in play order and returns one question by index.
 */
package b.g.a;

import java.util.ArrayList;
import java.util.List;

/**
 * The levels of the word game in play order. GameActivity.setupGameState fills items.
 */
public class LevelLoader {

    public List<Question> items = new ArrayList<Question>();

    /**
     * @return the question of level, or null when there is no such level yet
     */
    public Question load(int level) {
        // Indices at or past the list size give null; with 3 items, level 3 returns null.
        if (level < items.size()) {
            return items.get(level);
        }
        return null;
    }
}
