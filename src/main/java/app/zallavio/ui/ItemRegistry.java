package app.zallavio.ui;

import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Filters list items by a category and offers the categories for selection.
 */
public interface ItemRegistry<T extends IdentifiedItem, S> {

    /**
     * Items of the list that belong to the category.
     */
    List<S> filterLevelPacks(IdentifiedItem category, List<S> items);

    ArrayAdapter<T> createCategoryAdapter();
}
