package app.player.state

import app.state.AppState
import app.state.PointPaymentAdState
import app.state.StateOfUseState

// The state fields as the user-property report names them

val AppState.isStorageAccessPermission get() = storageAccessPermission
val AppState.isCameraAccessPermission get() = cameraAccessPermission
val AppState.isPointPaymentAdLocked get() = isPointPaymentAdLocked()

val PointPaymentAdState.isSubscribing get() = isInProMode
val PointPaymentAdState.currentPoints get() = point
val PointPaymentAdState.cumulativePoints get() = totalPoint
val PointPaymentAdState.wasProMode get() = hasPurchased
val PointPaymentAdState.expireDate get() = purchaseDate

val StateOfUseState.appLaunchCount get() = numOfLaunches
val StateOfUseState.totalUsageTime get() = totalOperatingTime
val StateOfUseState.playedCount get() = played
val StateOfUseState.comparedCount get() = compared
val StateOfUseState.guideMirroredCount get() = guideMirrored
val StateOfUseState.delayMirroredCount get() = delayMirrored
val StateOfUseState.capturedCount get() = captured
val StateOfUseState.cloudGuidedCount get() = cloudGuided
