// Stand-in for a video player SDK internal (not the real SDK): something that can be released.
package com.bitmovin.player.base.internal

interface Disposable {
    fun dispose()
}
