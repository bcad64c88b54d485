/*
 * Plain holder of a level's image names, credit and items. getFoundCount and isAllItemsFound
 * derive progress from each item's runtime found flag, not from saved state.
 */
package com.calravik.ftdiaa1.zallavio.storage;

import com.brirelin.template.zallavio.storage.ILevel;

import java.util.List;

/**
 * One level of a pack: its two images (file names relative to the pack directory), the author
 * credit and the differences.
 */
public class Level implements ILevel {

    public String bg;
    public String diff;
    public String author;
    public String authorLink;
    public List<LevelItem> items;

    @Override
    public String getBg() {
        return bg;
    }

    /**
     * The second image, the one with the differences.
     */
    public String getDiff() {
        return diff;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthorLink() {
        return authorLink;
    }

    public List<LevelItem> getItems() {
        return items;
    }

    public int getFoundCount() {
        int count = 0;
        // Walks every item; five items with three found give 3.
        for (LevelItem item : items) {
            if (item.isFound()) {
                count++;
            }
        }
        return count;
    }

    public boolean isAllItemsFound() {
        // An empty item list gives 0 == 0, so such a level counts as all found.
        return getFoundCount() == items.size();
    }
}
