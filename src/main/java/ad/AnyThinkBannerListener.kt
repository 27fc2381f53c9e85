/*
 * Relays AnyThink banner events to an AdShowCallback: automatic refreshes and shows both report
 * onShow with the ad info as text, a close releases the manager's current banner view and empties
 * the container, and load, click and refresh-failure events are ignored.
 */
package ad

import android.view.ViewGroup
import callback.AdShowCallback

class AnyThinkBannerListener(
    private val mADShowCallback: AdShowCallback,
    private val mBannerAdManager: BannerAdManager,
    private val mAdLayout: ViewGroup
) : com.anythink.banner.api.ATBannerListener {
    override fun onBannerAutoRefreshed(adInfo: com.anythink.core.api.ATAdInfo?) {
        mADShowCallback.onShow(adInfo.toString())
    }

    override fun onBannerAutoRefreshFail(adError: com.anythink.core.api.AdError?) {

    }

    override fun onBannerLoaded() {

    }

    override fun onBannerShow(adInfo: com.anythink.core.api.ATAdInfo?) {
        mADShowCallback.onShow(adInfo.toString())
    }

    override fun onBannerClicked(adInfo: com.anythink.core.api.ATAdInfo?) {

    }

    override fun onBannerClose(adInfo: com.anythink.core.api.ATAdInfo?) {
        mBannerAdManager.anyThinkBanner?.destroy()
        mAdLayout.removeAllViews()
        mADShowCallback.onClose(true)
    }

    override fun onBannerFailed(adError: com.anythink.core.api.AdError?) {
        // The code falls back to "404" when the error or its code is null, and any null desc or
        // platform field appears as the text "null" in the message.
        mADShowCallback.onError(adError?.code ?: "404", "desc===" + adError?.desc + ",platformCode===" + adError?.platformCode + ",platformMSG===" + adError?.platformMSG)
    }

}
