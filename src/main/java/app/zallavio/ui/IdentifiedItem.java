package app.zallavio.ui;

/**
 * An item that has both a list position and an identifier.
 */
public interface IdentifiedItem {


    /**
     * item position in the list
     */
    int getPosition();

    String getId();

}
