package com.sdgl.wdxy

import com.common.module.ui.activity.SplashActivity
import com.common.module.ui.dialog.PrivacyDialog
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Test
    fun firstRunShowsPrivacyDialog() {
        Backend.server
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitUntil { activity.shownDialog<PrivacyDialog>() != null }
        assertNotNull(activity.shownDialog<PrivacyDialog>())
    }
}
