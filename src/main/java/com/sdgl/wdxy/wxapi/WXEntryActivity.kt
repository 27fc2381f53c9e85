/*
 * Entry screen inside the wxapi package; inherits all behaviour from WechatEntryActivity.
 */
package com.sdgl.wdxy.wxapi

import com.common.module.ui.activity.WechatEntryActivity

class WXEntryActivity : WechatEntryActivity()
