/*
 * A single callback for a chosen popup option, keyed by its label.
 */
package app.popup;

/** Receives the label of the option the user picked. */
public interface OptionListener {
    void onOptionSelected(String label);
}
