/*
 * Single-method callback that hands implementers a package name through noMorePop.
 */
package game.feedback;

public interface PopupListener {
  void noMorePop(String packageName);
}
