package app.zallavio.ui;

/**
 * Declares only the type bounds; it has no members.
 */
public interface ItemRegistry<T extends IdentifiedItem, S> {


}
