/*
 * Declares TabSwitchMap with no fields, methods or behavior.
 */
package app.home.scroll;

public class TabSwitchMap {
}
