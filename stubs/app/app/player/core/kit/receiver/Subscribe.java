// Stand-in for the video player library's group value (PlayerBase GroupValue), under the names MyRecordControllerCover
// uses; it is the same store as player.sdk.core.base.receiver.Subscribe, so all covers of a player share one.
package app.player.core.kit.receiver;

public class Subscribe extends player.sdk.core.base.receiver.Subscribe {

    public void addValueListener(final ValueListener listener) {
        registerListener(new player.sdk.core.base.receiver.Subscribe.ValueListener() {
            @Override
            public String[] filterKeys() {
                return listener.getKeys();
            }

            @Override
            public void onValueUpdate(String key, Object value) {
                listener.onValueUpdate(key, value);
            }
        });
    }

    public void putValue(String key, Object value) {
        putObject(key, value);
    }

    public interface ValueListener {

        String[] getKeys();

        void onValueUpdate(String key, Object value);
    }
}
