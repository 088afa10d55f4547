package game.feedback.lifecycle;

/***
 * Ipc代理类
 */
public final class GameLifecycleHolder {

  static {
    //creates an instance as soon as the class is loaded
    new GameLifecycleHolder();
  }

}
