/*
 * get reads the public list directly, so an out-of-range index throws IndexOutOfBoundsException.
 */
package app.levels.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The levels of the game screen, in play order.
 */
public class LevelLoader<T> {

    public List<T> items = new ArrayList<T>();

    public T get(int index) {
        return items.get(index);
    }
}
