package game.feedback.tracking;

import app.ad.api.AdManager;
import ad.core.JerryAgent;

public class TrackerFactory {

  /**
   * Nothing is created or cached here. Each call returns JerryAgent.getInstance().
   */
  public static AdManager getSink(){
    return JerryAgent.getInstance();
  }

}
