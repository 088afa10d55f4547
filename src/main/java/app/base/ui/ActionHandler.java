/*
 * Base handler where selection does nothing by default and subclasses must implement both refresh
 * methods.
 */
package app.base.ui;

public abstract class ActionHandler {
    public void onSelect(int position) {
    }

    public abstract void refresh();

    public abstract void refreshAt(int position);
}
