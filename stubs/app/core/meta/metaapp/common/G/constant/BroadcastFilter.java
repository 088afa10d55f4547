// Stand-in for the virtual-app engine's broadcast actions (core.meta.metaapp.common.G.constant.BroadcastFilter): the engine is a whole host program and is not in this build.
package core.meta.metaapp.common.G.constant;

public final class BroadcastFilter {

    /** Tells the engine's game that the ad it asked for (AdWrapper) is over. */
    public static final String ADS_BROADCAST_FILTER = "core.meta.metaapp.ADS_CALLBACK";

    private BroadcastFilter() {
    }
}
