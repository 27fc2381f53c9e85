/*
 * Callback contracts for loading, showing and rewarded ads, and the reward data that
 * onRewardArrived receives.
 */
package callback

/**
 * 广告加载回调
 */
interface AdLoadCallback {
    fun success()
    fun onError(errCode: String, errMsg: String)
}

/**
 * 广告展示回调：onShow 带广告信息（可为空），onClose 的参数表示是否看完
 */
interface AdShowCallback {
    /**
     * adInfo defaults to null, so the ad details may be absent.
     */
    fun onShow(adInfo: String? = null)
    fun onClose(isEnd: Boolean)
    fun onError(errCode: String?, errMsg: String?)
}

/**
 * 激励视频展示回调：onClose 的参数表示本次是否得到奖励
 */
interface RewardCallback {
    fun onShow(adInfo: String? = null)
    fun onRewardArrived(info: RewardInfo)
    fun onClose(rewarded: Boolean)
    fun onError(errCode: String?, errMsg: String?)
}

/**
 * 激励信息：rewardAmount 为 ecpm，rewardName 为广告网络，extraInfo 为加密 ecpm
 */
data class RewardInfo(val rewardAmount: String, val rewardName: String, val transId: String, val extraInfo: String?)
