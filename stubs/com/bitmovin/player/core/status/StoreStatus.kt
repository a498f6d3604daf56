// Stand-in for video player SDK internals (not the real SDK) named by the SDK-internal
// PlaybackStateEmitter: whether the player store takes changes.
package com.bitmovin.player.core.status

internal enum class StoreStatus { Running, Blocked }

internal fun isStoreBlocked(status: StoreStatus): Boolean = status == StoreStatus.Blocked
