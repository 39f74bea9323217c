/*
 * Collects six boolean flags in a mutable Builder and turns them into an immutable RequestOptions
 * through build(), which hands the builder to the constructor. Flag A defaults to false and the
 * rest to true; reset() restores those values.
 */
package app.bootstrap;

public final class RequestOptions {

  public final boolean enabledFlagA;
  public final boolean enabledFlagF;

  /**
   * Reads every flag through the Builder's static getters but stores only A and F, so changing the
   * builder later does not affect an instance already built.
   */
  public RequestOptions(Builder builder) {
    this.enabledFlagA = Builder.getFlagA(builder);
    Builder.getFlagB(builder);
    Builder.getFlagC(builder);
    Builder.getFlagD(builder);
    Builder.getFlagE(builder);
    this.enabledFlagF = Builder.getFlagF(builder);
  }

  public boolean isEnabledFlagA() {
    return enabledFlagA;
  }

  public boolean isEnabledFlagF() {
    return enabledFlagF;
  }

  public static final class Builder {

    public boolean flagA = false;
    public boolean flagB = true;
    public boolean flagC = true;
    public boolean flagD = true;
    public boolean flagE = true;
    public boolean flagF = true;

    public static boolean getFlagA(Builder builder) {
      return builder.flagA;
    }

    public static boolean getFlagB(Builder builder) {
      return builder.flagB;
    }

    public static boolean getFlagC(Builder builder) {
      return builder.flagC;
    }

    public static boolean getFlagD(Builder builder) {
      return builder.flagD;
    }

    public static boolean getFlagE(Builder builder) {
      return builder.flagE;
    }

    public static boolean getFlagF(Builder builder) {
      return builder.flagF;
    }

    public Builder setFlagA(boolean flagA) {
      this.flagA = flagA;
      return this;
    }

    // Back to the defaults.
    public Builder reset() {
      flagA = false;
      flagB = true;
      flagC = true;
      flagD = true;
      flagE = true;
      flagF = true;
      return this;
    }

    public Builder setFlagB(boolean flagB) {
      this.flagB = flagB;
      return this;
    }

    /**
     * Same effect as setFlagB(false); like the other setters it returns the builder for chaining.
     */
    public Builder disableFlagB() {
      this.flagB = false;
      return this;
    }

    public Builder disableFlagE() {
      this.flagE = false;
      return this;
    }

    /**
     * Each call creates a new instance from the builder's current flags, so one builder can
     * produce several differing options objects.
     */
    public RequestOptions build() {
      return new RequestOptions(this);
    }

  }

}
