package game.feedback.tracking;

import app.ad.api.AdManager;
import app.game.tracking.core.agent.impl.ReportAgent;

public class TrackerFactory {

  /**
   * Nothing is created or cached here. Each call returns ReportAgent.getInstance().
   */
  public static AdManager getSink(){
    return ReportAgent.getInstance();
  }

}
