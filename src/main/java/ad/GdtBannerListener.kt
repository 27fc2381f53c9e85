/*
 * Relays GDT unified banner events to an AdShowCallback. Exposure reports onShow, a missing ad
 * reports its code and message as text, and a close empties the container, destroys the manager's
 * banner view and reports onClose(true); other events are ignored.
 */
package ad

import android.view.ViewGroup
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.comm.util.AdError
import callback.AdShowCallback

class GdtBannerListener(
    private val mADShowCallback: AdShowCallback,
    private val mAdLayout: ViewGroup,
    private val mBannerAdManager: BannerAdManager
) : UnifiedBannerADListener {
    override fun onNoAD(error: AdError?) {
        mADShowCallback.onError(error?.errorCode.toString(), error?.errorMsg.toString())
    }

    override fun onADReceive() {

    }

    override fun onADExposure() {
        mADShowCallback.onShow()
    }

    override fun onADClosed() {
        mAdLayout.removeAllViews()
        mBannerAdManager.gdtBanner?.destroy()
        mADShowCallback.onClose(true)
    }

    override fun onADClicked() {

    }

    override fun onADLeftApplication() {
    }
}
