/*
 * Integer IDs of the two nps layouts: the score dialog and the numeric score view.
 */
package com.meta.nps;

public final class R$layout {
    public static final int nps_dialog_score = 2131493435;
    public static final int nps_view_num_score = 2131493436;
}
