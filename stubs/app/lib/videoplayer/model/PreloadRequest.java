// Stand-in for the video player library's decoder registration (PlayerBase DecoderPlan): an id, the decoder's class
// name and a description.
package lib.videoplayer.model;

public final class PreloadRequest {

    public final int id;
    public final String className;
    public final String desc;

    public PreloadRequest(int id, String className, String desc) {
        this.id = id;
        this.className = className;
        this.desc = desc;
    }
}
