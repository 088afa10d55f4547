/*
 * ProviderBinding ties this callback to provider H, with GameLifecycleHolder named as its
 * implementing class.
 */
package game.feedback.lifecycle;

import com.meta.ipc.annotation.ProviderUri;
import app.game.ipc.annotation.ProviderBinding;

@ProviderBinding(provider = ProviderUri.H, implClazz = GameLifecycleHolder.class)
public interface GameLifecycleListener {

  /**
   * 在游戏中处于activity生命周期变化状态
   */
  void onGameActivityLifeChange(String packageName);
}
