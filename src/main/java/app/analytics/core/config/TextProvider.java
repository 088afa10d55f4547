/*
 * Declares one getText accessor and holds no state.
 */
package app.analytics.core.config;

public class TextProvider {
    public String getText(){
        throw null;
    }
}
