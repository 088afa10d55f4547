/*
 * Listener interface with a single callback that takes no arguments and returns nothing.
 */
package app.home.voucher.module;

public interface DismissListener {
    void onDismiss();
}
