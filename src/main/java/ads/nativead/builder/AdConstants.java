/*
 * Holds one native ad's material in public fields that a subclass fills, and hands it out through
 * getters, leaving the title, description, button text and media view to the subclass. The ad's
 * params supply the source label, app name, company, version and the id given to the landing page.
 * View registration goes through whichever register listener the network set: a holder-based call
 * goes to one listener and a plain container to the other. destory drops the views and callbacks
 * once the ad is done.
 */
package ads.nativead.builder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adpage.AdLandingActivity;

import java.util.ArrayList;
import java.util.List;

import ad.core.manager.AdParam;

/**
 * A native ad's material as its network hands it over (NativeAdData fills it): texts, images, a media
 * view, the network's logo, and the listeners through which the network registers the ad's views for
 * clicks. The app's name, company and version come with the ad's params.
 */
public abstract class AdConstants {
    /**
     * May be a non-activity context such as the application's, which is why onViewClick adds a
     * new-task flag.
     */
    public final Context context;
    public String mButtonText;
    public String mDesc;
    public String mTitle;
    public String mIconUrl;
    public String renderType;
    public View mediaView;
    public Bitmap mLogoBitmap;
    public Bitmap bigBitmap;
    /**
     * Serves registerView with a ViewGroup, while mRegisterViewListener serves the AdViewHolder
     * overload. Either may be null, and then the matching call does nothing.
     */
    public GroupRegisterListener mRegisterListener;
    public AdRegisterListener mRegisterViewListener;
    public MediaListener mMediaListener;
    public AppDownloadListener downloadListener;
    // the network's own ad object
    public Object data;
    public AdParam mADParam;
    /**
     * Subclasses add to this final list, and getImageList returns the same instance, so callers
     * see and can change it. AdImagePreloader reads only index 0.
     */
    public final List<String> mImageList = new ArrayList<>();

    /**
     * adParam must not be null: the source, name, company and version getters and onViewClick all
     * read it.
     */
    public AdConstants(Context context, AdParam adParam) {
        this.context = context;
        this.mADParam = adParam;
    }

    public abstract String getButtonText();

    public abstract String getDesc();

    public abstract View getMediaView();

    public abstract String getTitle();

    public AdParam getADParam() {
        return mADParam;
    }

    /**
     * Clears the big bitmap, media view, both register listeners and the download listener. The
     * logo, media listener, network object and image list are not touched. Afterwards both
     * registerView calls do nothing.
     */
    public void destory() {
        bigBitmap = null;
        mediaView = null;
        mRegisterListener = null;
        mRegisterViewListener = null;
        downloadListener = null;
    }

    public Bitmap getAdLogo() {
        return mLogoBitmap;
    }

    public Bitmap getBigBitmap() {
        return bigBitmap;
    }

    public void setBigBitmap(Bitmap bitmap) {
        bigBitmap = bitmap;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public List<String> getImageList() {
        return mImageList;
    }

    public String getRenderType() {
        return renderType;
    }

    // the label of the ad's source beside the network's logo
    public String getAdSource() {
        return mADParam.getSource();
    }

    /**
     * Looks up the "appName" entry of the ad's params. getAdCompany and getAdVersion make the same
     * lookup with "company" and "version".
     */
    public String getAdName() {
        return mADParam.getValue("appName");
    }

    public String getAdCompany() {
        return mADParam.getValue("company");
    }

    public String getAdVersion() {
        return mADParam.getValue("version");
    }

    /**
     * Passes the arguments unchanged to the network's listener. It is skipped without error when
     * no listener was set or after destory.
     */
    public void registerView(AdViewHolder holder, List<View> clickViews, FrameLayout.LayoutParams params) {
        if (mRegisterViewListener != null) {
            mRegisterViewListener.registerAd(holder, clickViews, params);
        }
    }

    public void registerView(ViewGroup container, List<View> clickViews, ViewGroup.LayoutParams params) {
        if (mRegisterListener != null) {
            mRegisterListener.registerAd(container, clickViews, params);
        }
    }

    public void setDownloadListener(AppDownloadListener listener) {
        downloadListener = listener;
    }

    /** The app's privacy, permission or introduction link was tapped: the ad's landing page opens. */
    public void onViewClick(Interaction.ClickArea area, View view) {
        // Neither the area nor the view is read, so every click area opens the same landing page,
        // which finds the ad by the id put in as an extra.
        Intent intent = new Intent(context, AdLandingActivity.class);
        intent.putExtra(AdLandingActivity.EXTRA_AD_ID, mADParam.getId());
        // Android refuses to start an activity from a non-activity context unless it runs in a new
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public interface AdRegisterListener {
        void registerAd(AdViewHolder holder, List<View> clickViews, FrameLayout.LayoutParams params);
    }

    public interface GroupRegisterListener {
        void registerAd(ViewGroup container, List<View> clickViews, ViewGroup.LayoutParams params);
    }

    public interface AppDownloadListener {
        void appInstalled();

        void downloadActive(int progress);

        void downloadFailed(int code, String msg);

        void downloadFinished();
    }

    // the listener of the ad's video
    public interface MediaListener {
        void onVideoLoad();

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onVideoAdComplete();

        void onVideoError(int code, String message);
    }

    /**
     * Only namespaces ClickArea, the three tappable links that callers pass to onViewClick.
     */
    public static class Interaction {
        public enum ClickArea {
            PRIVACY, PERMISSION, INTRODUCE
        }
    }
}
