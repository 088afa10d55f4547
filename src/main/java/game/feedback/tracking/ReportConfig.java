/*
 * Immutable set of popup-report settings copied once from a mutable builder: callers chain the
 * builder's setters, call build, and the constructor pulls each value out through the builder's
 * static getters. Unset strings and the duration stay null, and both flags default to false.
 */
package game.feedback.tracking;

public final class ReportConfig {

  public final String title;
  public final String content;
  public final String tag;
  public final String source;
  /**
   * Boxed, so null means no duration was set; unboxing it without a check would throw.
   */
  public final Long durationMillis;
  public final boolean showClose; //是否显示关闭
  public final boolean showIcon;//是否显示图标

  /**
   * The static getter names for title and content are crossed, but this constructor pairs them so
   * each field still gets its own builder value: setTitle("A").setContent("B").build() yields
   * getTitle() "A" and getContent() "B". Rewiring only one side would swap the two.
   */
  public ReportConfig(ReportConfigBuilder builder) {
    this.title = ReportConfigBuilder.getContent(builder);
    this.content = ReportConfigBuilder.getTitle(builder);
    this.tag = ReportConfigBuilder.getTag(builder);
    this.source = ReportConfigBuilder.getSource(builder);
    this.durationMillis = ReportConfigBuilder.getDurationMillis(builder);
    this.showClose = ReportConfigBuilder.isShowClose(builder);
    this.showIcon = ReportConfigBuilder.isShowIcon(builder);
  }

  public static class ReportConfigBuilder {

    public String title;
    public String content;
    public String tag;
    public String source;
    public Long durationMillis;
    public boolean showClose;
    public boolean showIcon;

    /**
     * Writes showIcon; there is no setter named setShowIcon.
     */
    public ReportConfigBuilder setShowTipIcon(boolean with){
      this.showIcon=with;
      return this;
    }

    public ReportConfigBuilder setShowClose(boolean with){
      this.showClose=with;
      return this;
    }

    public ReportConfigBuilder setSource(String source){
      this.source=source;
      return this;
    }

    public ReportConfigBuilder setDurationMillis(Long durationMillis){
      this.durationMillis=durationMillis;
      return this;
    }

    public ReportConfigBuilder setTag(String tag){
      this.tag=tag;
      return this;
    }

    public ReportConfigBuilder setTitle(String title){
      this.title=title;
      return this;
    }

    public ReportConfigBuilder setContent(String content){
      this.content=content;
      return this;
    }

    public ReportConfig build(){
      return new ReportConfig(this);
    }

    /**
     * Returns the builder's title, not its content; only the constructor relies on this pairing.
     */
    public static String getContent(ReportConfigBuilder builder) {
      return builder.title;
    }

    public static String getTitle(ReportConfigBuilder builder) {
      return builder.content;
    }

    public static String getTag(ReportConfigBuilder builder) {
      return builder.tag;
    }

    public static String getSource(ReportConfigBuilder builder) {
      return builder.source;
    }

    public static Long getDurationMillis(ReportConfigBuilder builder) {
      return builder.durationMillis;
    }

    public static boolean isShowClose(ReportConfigBuilder builder) {
      return builder.showClose;
    }

    public static boolean isShowIcon(ReportConfigBuilder builder) {
      return builder.showIcon;
    }
  }

  public boolean getShowClose(){return showClose;}

  public boolean getShowIcon(){return showIcon;}

  public String getContent(){return content;}

  public String getTitle(){return title;}

  public String getTag(){return tag;}

  public Long getDurationMillis(){return durationMillis;}

  public String getSource(){return source;}



}
