/*
 * A chained Builder collects a root view and layout resource ids, and build() hands the Builder to
 * the private AdViewHolder constructor. The holder keeps only the root view, exposed through the
 * public view field and getView(). The ids remain readable on the Builder, either through its
 * static getters or its public fields.
 */
package ads.nativead.builder;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Collections;

// 广告视图的持有者，由 Builder 构建
public class AdViewHolder {

  /**
   * Set once by the constructor from the Builder's root view; being public, it can be reassigned,
   * and getView() then returns the new value.
   */
  public View view;

  //提供view 外部获取广告View
  public View getView() {
    return view;
  }

  // 各 id 只读取不保存，只保留根视图
  private AdViewHolder(@NonNull Builder builder) {
    Builder.getLayoutType(builder);
    Builder.getButtonId(builder);
    Builder.getAdChoicesId(builder);
    Builder.getTitleTextId(builder);
    Builder.getIconId(builder);
    Builder.getMediaId(builder);
    Builder.getDescTextId(builder);
    Builder.getLogoId(builder);
    this.view = Builder.getRootView(builder);
  }


  /**
   * Each setter assigns one field and returns this, so calls chain before build(); static getters
   * read the same public fields.
   */
  public static final class Builder {

    /**
     * Final and assigned 0 by the only constructor, so getLayoutType returns 0 for every Builder.
     */
    public final int layoutType;
    public int titleTextId;
    public int descTextId;
    public int iconId;
    public int buttonId;
    public int mediaId;
    public int adChoicesId;
    public int logoId;
    public View rootView;

    /**
     * Root is not checked, so a null root gives a holder whose getView() returns null.
     */
    public Builder(View root) {
      Collections.emptyMap();
      this.layoutType = 0;
      this.rootView = root;
    }

    public static int getAdChoicesId(Builder builder) {
      return builder.adChoicesId;
    }

    public static int getDescTextId(Builder builder) {
      return builder.descTextId;
    }

    public static int getTitleTextId(Builder builder) {
      return builder.titleTextId;
    }

    public static int getButtonId(Builder builder) {
      return builder.buttonId;
    }

    public static int getMediaId(Builder builder) {
      return builder.mediaId;
    }

    public static int getLayoutType(Builder builder) {
      return builder.layoutType;
    }

    public static int getIconId(Builder builder) {
      return builder.iconId;
    }

    public static View getRootView(Builder builder) {
      return builder.rootView;
    }

    public static int getLogoId(Builder builder) {
      return builder.logoId;
    }

    @NonNull
    public final Builder setAdChoicesId(int adChoicesId) {
      this.adChoicesId = adChoicesId;
      return this;
    }

    @NonNull
    public final Builder setTitleTextId(int id) {
      titleTextId = id;
      return this;
    }
    @NonNull
    public final Builder setDescTextId(int id) {
      descTextId = id;
      return this;
    }
    @NonNull
    public final Builder setButtonId(int id) {
      buttonId = id;
      return this;
    }
    @NonNull
    public final AdViewHolder build() {
      return new AdViewHolder(this);
    }

    @NonNull
    public final Builder setMediaId(int id) {
      mediaId= id;
      return this;
    }

    @NonNull
    public final Builder setIconId( int id) {
      iconId= id;
      return this;
    }

  }
}
