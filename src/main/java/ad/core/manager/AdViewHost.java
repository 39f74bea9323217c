package ad.core.manager;

import android.app.Activity;
import android.view.View;

/**
 * 抽象的广告承载接口
 * 它定义了广告视图应如何被添加到宿主中
 */
public interface AdViewHost {

    /**
     * 获取承载广告的 Activity
     */
    Activity getActivity();

    /**
     * 将广告视图添加到宿主中
     *
     * @param adView   要添加的广告视图
     * @param position 广告的预期位置
     */
    void addADView(View adView, String position);
}
