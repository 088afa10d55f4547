/*
 * Integer view IDs for the nps score dialog: the title, content, yes and no, confirm and close
 * controls, a scroll container, a head view, a current-score pair, and one tvScore and one vScore
 * view per score value. Every value is distinct, and the block is sorted by name rather than by
 * score.
 */
package com.meta.nps;

public final class R$id {
    /**
     * clScoreCurrent and tvScoreCurrent are the only IDs for the current score, apart from the
     * per-value views.
     */
    public static final int clScoreCurrent = 2131296570;
    public static final int flNPSScoreConfirm = 2131296793;
    public static final int ivNPScoreClose = 2131297016;
    public static final int llScoreContent = 2131297216;
    public static final int nsvNPSScore = 2131297480;
    public static final int tvNPSScoreConfirm = 2131298209;
    public static final int tvNPSScoreContent = 2131298210;
    public static final int tvNPSScoreNo = 2131298211;
    public static final int tvNPSScoreTitle = 2131298212;
    public static final int tvNPSScoreYes = 2131298213;
    public static final int tvScoreCurrent = 2131298240;
    /**
     * tvScore IDs cover zero through ten, eleven in all, in alphabetical rather than numeric
     * order, so their values cannot be used to compute a score.
     */
    public static final int tvScoreEight = 2131298241;
    public static final int tvScoreFive = 2131298242;
    public static final int tvScoreFour = 2131298243;
    public static final int tvScoreNine = 2131298244;
    public static final int tvScoreOne = 2131298245;
    public static final int tvScoreSeven = 2131298246;
    public static final int tvScoreSix = 2131298247;
    public static final int tvScoreTen = 2131298248;
    public static final int tvScoreThree = 2131298249;
    public static final int tvScoreTwo = 2131298250;
    public static final int tvScoreZero = 2131298251;
    public static final int vNPSScoreHead = 2131298807;
    /**
     * vScore IDs cover zero through nine only, ten in all; there is no vScoreTen to match
     * tvScoreTen.
     */
    public static final int vScoreEight = 2131298808;
    public static final int vScoreFive = 2131298809;
    public static final int vScoreFour = 2131298810;
    public static final int vScoreNine = 2131298811;
    public static final int vScoreOne = 2131298812;
    public static final int vScoreSeven = 2131298813;
    public static final int vScoreSix = 2131298814;
    public static final int vScoreThree = 2131298815;
    public static final int vScoreTwo = 2131298816;
    public static final int vScoreZero = 2131298817;
}
