/*
 * Receives the confirm, cancel, neutral and dismiss outcomes of a dialog.
 */
package app.listeners;

public interface DialogListener {
    void onConfirm();

    void onCancel();

    void onNeutral();

    void onDismiss();
}
