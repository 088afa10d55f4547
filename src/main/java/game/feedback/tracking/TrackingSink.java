/*
 * Single reporting hook taking an event name, a type string and a parameter map.
 */
package game.feedback.tracking;

import java.util.Map;

public interface TrackingSink {

  void report(String event, String type, Map<String, Object> map);

}
