package ui;

/**
 * Something a ClickActionListener runs when its view is clicked.
 */
public interface ClickTarget {
    void performAction();
}
