/*
 * Immutable pair of ints and pair of strings copied from ViewParamsBuilder through its static
 * getters, the same builder-then-copy pattern as ReportConfig.
 */
package game.feedback.tracking;

public final class ViewParams {

  public final int level;
  public final int count;
  public final String label;
  public final String hint;

  public ViewParams(ViewParamsBuilder builder) {
    this.level = ViewParamsBuilder.getCount(builder);
    this.count = ViewParamsBuilder.getLevel(builder);
    this.label = ViewParamsBuilder.getLabel(builder);
    this.hint = ViewParamsBuilder.getHint(builder);
  }

  public static class ViewParamsBuilder {

    /**
     * Starts at 1, and since setLevel only accepts larger values, no builder can hold a level
     * below 1.
     */
    public int level = 1;
    public int count;
    public String label;
    public String hint;

    /**
     * Chains to the empty constructor first, so level keeps its initial 1 while count is set.
     */
    public ViewParamsBuilder(int count) {
      this();
      this.count = count;
    }

    public ViewParamsBuilder() {
    }

    /**
     * Level goes through setLevel, so new ViewParamsBuilder(5, 0) keeps level 1 while (5, 3)
     * raises it to 3.
     */
    public ViewParamsBuilder(int count,int level) {
      this(count);
      setLevel(level);
    }

    public ViewParamsBuilder setHint(String hint) {
      this.hint = hint;
      return this;
    }

    //only raises the level, never lowers it
    public ViewParamsBuilder setLevel(int level) {
      // Strictly greater check: setLevel(4) then setLevel(2) leaves 4, and passing the current
      // value changes nothing.
      if (level > this.level){
        this.level = level;
      }
      return this;
    }

    public ViewParamsBuilder setLabel(String label){
      this.label=label;
      return this;
    }

    public ViewParams build() {
      return new ViewParams(this);
    }

    public static String getHint(ViewParamsBuilder builder) {
      return builder.hint;
    }

    public static String getLabel(ViewParamsBuilder builder) {
      return builder.label;
    }

    public static int getLevel(ViewParamsBuilder builder) {
      return builder.level;
    }

    public static int getCount(ViewParamsBuilder builder) {
      return builder.count;
    }
  }

  public int getLevel() {
    return level;
  }

  public String getHint() {
    return hint;
  }

  public int getCount() {
    return count;
  }

  public String getLabel() {
    return label;
  }
}
