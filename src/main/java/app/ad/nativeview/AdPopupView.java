/*
 * Builds the popup's view tree in code: a white vertical card holding a close button, a media
 * container, a label row and three centred texts for title, description and action. The media,
 * title and button go into childViews. An AdViewHolder.Builder naming the same ids is stored in
 * adSource, tying the network's registration to these views. isAdReady sizes and centres the
 * popup; setLogo or addAdView then fills the media container and adds the ad labels.
 */
package app.ad.nativeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adwidget.AdContainerLayout;
import com.jh.qhdzz.vivo.R;

import ad.nativead.view.NativeAdView;
import ads.nativead.builder.AdViewHolder;
import ads.nativead.builder.NativeAdData;

/** A native ad as a popup: a card in the middle of the screen with its picture, title, text, action button and a close button. */
public class AdPopupView extends NativeAdView {
    /**
     * Must exist before addText runs, because addText appends to it.
     */
    public LinearLayout cardView;
    public AdContainerLayout mediaContainer;
    public LinearLayout labelLayout;

    public AdPopupView(Context context, NativeAdData data) {
        super(context, data);
    }

    @Override
    public void initViews() {
        cardView = new LinearLayout(getContext());
        cardView.setOrientation(LinearLayout.VERTICAL);
        cardView.setBackgroundColor(Color.WHITE);
        ImageView closeView = new ImageView(getContext());
        closeView.setImageResource(R.drawable.native_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // The size is 60 by 60 raw pixels, not dp, with weight 0. The gravity set on the next line
        // right-aligns it in the vertical card.
        cardView.addView(closeView, new LinearLayout.LayoutParams(60, 60, 0));
        ((LinearLayout.LayoutParams) closeView.getLayoutParams()).gravity = Gravity.RIGHT;
        mediaContainer = new AdContainerLayout(getContext());
        // This id is what builder.setMediaId points to below; changing one without the other
        // breaks the holder's lookup.
        mediaContainer.setId(R.id.jty);
        mediaContainer.setAspectRatio(16f / 9f);
        cardView.addView(mediaContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        labelLayout = new LinearLayout(getContext());
        labelLayout.setId(R.id.zz);
        cardView.addView(labelLayout);
        TextView titleView = addText(R.id.title_text, adConfig.getTitle(), 18);
        addText(R.id.tsj, adConfig.getDesc(), 14);
        // A null or empty button text falls back to the app's ad_action string.
        TextView buttonView = addText(R.id.xxv, TextUtils.isEmpty(adConfig.getButtonText()) ? getContext().getString(R.string.ad_action) : adConfig.getButtonText(), 16);
        buttonView.setBackgroundColor(0xFF1E88E5);
        buttonView.setTextColor(Color.WHITE);
        bindDownloadButton(buttonView);
        addView(cardView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Only the media container, title and button go into childViews; the description and close
        // button are not added.
        childViews.add(mediaContainer);
        childViews.add(titleView);
        childViews.add(buttonView);
        AdViewHolder.Builder builder = new AdViewHolder.Builder(cardView);
        builder.setMediaId(R.id.jty);
        builder.setTitleTextId(R.id.title_text);
        builder.setDescTextId(R.id.tsj);
        builder.setButtonId(R.id.xxv);
        // The holder finds views by id inside cardView, so each id passed to the builder must
        // match one set earlier in this method.
        adSource = builder;
    }

    /**
     * Appends to cardView in call order, so title, description and button stack as initViews calls
     * them. The size is in sp, TextView's default unit for setTextSize.
     */
    public final TextView addText(int id, String text, int size) {
        TextView textView = new TextView(getContext());
        textView.setId(id);
        textView.setText(text);
        textView.setTextColor(Color.DKGRAY);
        textView.setTextSize(size);
        textView.setGravity(Gravity.CENTER);
        cardView.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return textView;
    }

    @Override
    public void setLogo(Bitmap logo) {
        // Needs initViews to have run, since both mediaContainer and labelLayout are created
        // there.
        mediaContainer.addView(createImageView(getContext(), logo), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addAdLabels(labelLayout);
    }

    @Override
    public String getAdTitle() {
        return "popup";
    }

    // four fifths of the screen's width, in its middle
    @Override
    public boolean isAdReady() {
        // Uses integer arithmetic, e.g. 1080 px gives 1080*4/5 = 864, and 1079 px gives 4316/5 =
        // 863.
        int width = getResources().getDisplayMetrics().widthPixels * 4 / 5;
        setLayoutParams(new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Always true: being ready here only means the layout params have been set.
        return true;
    }

    @Override
    public void addAdView(View view) {
        mediaContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addAdLabels(labelLayout);
    }
}
