// Stand-in for the video player SDK's download service (not the real SDK): an Android Service
// that does nothing itself. The stand-in OfflineContentManager starts the class set with
// OfflineContentManager.setDownloadServiceClass while it downloads and stops it afterwards.
package com.bitmovin.player.offline.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class BitmovinDownloadService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
