/*
 * Integer IDs of the nps dialog's string resources: title, content, affirm, continue, and the
 * willing and unwilling choices.
 */
package com.meta.nps;

public final class R$string {
    public static final int nps_dialog_affirm = 2131821396;
    public static final int nps_dialog_content = 2131821397;
    public static final int nps_dialog_continue = 2131821398;
    public static final int nps_dialog_title = 2131821399;
    public static final int nps_dialog_un_willing = 2131821400;
    public static final int nps_dialog_willing = 2131821401;
}
