/*
 * Lists view identifiers as static final int constants, one per name, with values that rise in the
 * same order as the names and no two alike. Each constant is inlined into the reading code when
 * that code is compiled, so editing a value here does not change code already compiled against it.
 * Names and values must stay unique, since each name is meant to pick out exactly one view.
 */
package com.meta.realname;

public final class R$id {
    public static final int clCertification = 2131296568;
    public static final int etIdentifyNumber = 2131296692;
    public static final int etIdentifyRealName = 2131296693;
    public static final int flBrief = 2131296792;
    public static final int flRealNameLayout = 2131296795;
    public static final int gvRealNameRecommend = 2131296874;
    public static final int ibBack = 2131296885;
    public static final int ivRealNameGameIcon = 2131297017;
    /**
     * Two naming styles sit side by side, camelCase as in ivRealNameGameIcon and underscored as in
     * iv_close, and each is a separate constant that must be used exactly as spelled.
     */
    public static final int iv_close = 2131297042;
    public static final int layoutWarn = 2131297174;
    public static final int llRealNameContent = 2131297213;
    public static final int llRealNameHint = 2131297214;
    public static final int llRealNameRecommend = 2131297215;
    public static final int ll_root = 2131297341;
    public static final int rlTitle = 2131297663;
    public static final int sRealNameSpace = 2131297841;
    public static final int textRealNameTitle = 2131297956;
    public static final int tvContinueAgree = 2131298186;
    public static final int tvIdentifyNeedKnowledge = 2131298201;
    public static final int tvIdentifyTitle = 2131298202;
    public static final int tvIdentifyWhatIs = 2131298203;
    public static final int tvRealNameCancel = 2131298222;
    public static final int tvRealNameConfirm = 2131298223;
    public static final int tvRealNameContent = 2131298224;
    public static final int tvRealNameDetail = 2131298225;
    public static final int tvRealNameFinish = 2131298226;
    public static final int tvRealNameGameName = 2131298227;
    public static final int tvRealNameHint = 2131298228;
    /**
     * The hint rows run First, Fourth, Second, Third because entries follow alphabetical order,
     * and their values still ascend by one, from 2131298229 through 2131298232, right after
     * tvRealNameHint at 2131298228.
     */
    public static final int tvRealNameHintFirst = 2131298229;
    public static final int tvRealNameHintFourth = 2131298230;
    public static final int tvRealNameHintSecond = 2131298231;
    public static final int tvRealNameHintThird = 2131298232;
    public static final int tvRealNameLeft = 2131298233;
    public static final int tvRealNameNext = 2131298234;
    public static final int tvRealNameRight = 2131298235;
    public static final int tvRealNameSuccess = 2131298236;
    public static final int tvRealNameTitle = 2131298237;
    public static final int tvStartIdentifyCertification = 2131298254;
    public static final int tvTitle = 2131298259;
    public static final int tv_content = 2131298370;
    public static final int tv_left = 2131298507;
    public static final int tv_real_name = 2131298621;
    public static final int tv_right = 2131298635;
    public static final int tv_title = 2131298696;
    public static final int v_line = 2131298823;
    public static final int viewLine = 2131298840;
    public static final int wvWebView = 2131298936;
}
