package app.belsania.ui;

/**
 * Empty marker class.
 */
public class EmptyTag {
}
