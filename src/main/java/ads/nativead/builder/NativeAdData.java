/*
 * Holds one native ad's content for an ad source to fill through setters and renderers to read
 * back through getters. The content covers title, description, button text, icon URL, logo bitmap,
 * media view, image URLs, render type, listeners and an opaque data object. The fields are
 * inherited from AdConstants, whose constructor receives the context and ad parameters.
 */
package ads.nativead.builder;

import ad.core.manager.AdParam;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

// 原生广告数据，由各渠道填充素材
public class NativeAdData extends AdConstants {


  public NativeAdData(Context context, AdParam adParam) {
    super(context,adParam);
  }

  @Override
  public String getButtonText() {
    return mButtonText;
  }
  @Override
  public String getDesc() {
    return mDesc;
  }

  @Override
  public View getMediaView() {
    return mediaView;
  }
  @Override
  public String getTitle() {
    return mTitle;
  }




  public void setButtonText(String mButtonText) {
    this.mButtonText = mButtonText;
  }
  public void setTitle(String mTitle) {
    this.mTitle = mTitle;
  }


  public void setDesc(String mDesc) {
    this.mDesc = mDesc;
  }
  public void setLogoBitmap(Bitmap logoBitmap){

     this.mLogoBitmap = logoBitmap;
  }


  public void setIconUrl(String mIconUrl) {
    this.mIconUrl = mIconUrl;
  }
  public  void setMediaView(View view){
    this.mediaView = view;
  }

  public void setRegisterListener(AdConstants.GroupRegisterListener registerListener) {
    mRegisterListener = registerListener;
  }

  public  void setRegisterViewListener(AdConstants.AdRegisterListener registerViewListener) {
    this.mRegisterViewListener = registerViewListener;
  }


  public MediaListener getMediaListener() {
    return mMediaListener;
  }

  public Object getData() {
    return data;
  }
  public void setData(Object data){
    this.data = data;
  }

  /**
   * Only returns the stored mADParam and changes no state here.
   */
  public AdParam close() {
    return mADParam;
  }


  /**
   * Appends to the inherited list, so repeated calls accumulate URLs instead of replacing earlier
   * ones.
   */
  public void addImages( List<String> images) {
    mImageList.addAll(images);
  }

  public void setRenderType(String renderType) {
    this.renderType = renderType;
  }
}
