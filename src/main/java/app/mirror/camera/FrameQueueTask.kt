/*
 * Runs on the background handler for each new encoded frame. It appends the frame to frameList,
 * which is oldest first, picks a frame to decode, trims the list and then reports ptsOffset.
 */
package app.mirror.camera

import android.media.MediaCodec
import app.frame.MirrorBuffer

class FrameQueueTask(
    val owner: FrameSinkCallback,
    val frame: MirrorBuffer,
) : Runnable {
    override fun run() {
        val callback = owner
        callback.owner.frameList.add(frame)
        val vm = owner.owner
        if (vm.isAtStart.value == false && !vm.isStopped) {
            // pendingSeekIndex counts back from the newest frame. With 10 frames and index 2, the
            // frame at position 7 is decoded. Each call adds a frame, so the same index then
            // points at a newer one.
            if (vm.pendingSeekIndex >= 0) {
                val buffer =
                    vm.frameList[vm.frameList.size - 1 - vm.pendingSeekIndex]
                callback.frameSource.decodeUntil(buffer, -1)
                if (vm.playbackSpeed.value != buffer.rotation) {
                    vm.lastOrientation = buffer.facing
                    vm.playbackSpeed.postValue(buffer.rotation)
                }
            } else {
                // Keeps frames at least positionUs old. With ptsOffset 9000000 and position
                // 3000000, frames up to 6000000 are kept.
                val frames = vm.frameList.filter { frame ->
                    frame.time <= (callback.frameSource.ptsOffset - vm.positionUs)
                }
                if (frames.isNotEmpty()) {
                    val last = frames.last()
                    // Only a key frame fixes the index. Until one is found, later calls search
                    // again.
                    if (last.flags and MediaCodec.BUFFER_FLAG_KEY_FRAME != 0) {
                        vm.pendingSeekIndex =
                            vm.frameList.size - 1 - vm.frameList.indexOf(last)
                        callback.frameSource.decodeUntil(last, -1)
                        if (vm.playbackSpeed.value != last.rotation) {
                            vm.lastOrientation = last.facing
                            vm.playbackSpeed.postValue(last.rotation)
                        }
                    }
                }
                // This stores frames.isEmpty(), so the value is true while no frame is old enough.
                // It is posted only when it changes.
                if (vm.hasFramesBefore.value != frames.isEmpty()) {
                    vm.hasFramesBefore.postValue(frames.isEmpty())
                }
            }
        }
        // Drop the oldest frame once it falls outside the 120 second buffer
        if (vm.frameList.isNotEmpty()) {
            val first = vm.frameList.first()
            // At most one frame is dropped per call.
            if ((first.time + 120000000L) <= callback.frameSource.ptsOffset) {
                vm.frameList.remove(first)
            }
        }
        callback.onFrame(callback.frameSource.ptsOffset)
    }
}
