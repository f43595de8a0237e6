/*
 * Keeps a primary and an optional secondary VideoPlayer in step under one of three modes. Primary
 * and Secondary act on that one track, while Sync acts on both, holding the secondary at the
 * primary's position plus offset. Single-track seeks recompute offset as secondary minus primary
 * position and report it through onTimeChanged. Seeks finish through completion callbacks, which
 * play, seek and step calls chain on, and these calls do nothing without a primary track.
 */
package app.codec

class PlaybackController {

    var primaryTrack: VideoPlayer? = null
    var secondaryTrack: VideoPlayer? = null
    var offset: Long = 0L
    /**
     * Snapshot taken by updateState; ResumeAction restarts play only when it holds Play.
     */
    var pendingState: VideoPlayer.PlayerState? = null
    /**
     * Called with 0 at the start of every play that finds a primary.
     */
    var onWarning: (Int) -> Unit = NoopIntListener
    var onTimeChanged: (Long) -> Unit = NoopLongListener
    var mode: PlayMode = PlayMode.Sync
    var speed: Float = 1.0f

    /**
     * Does nothing without a primary. Otherwise the secondary is always paused first. On play, the
     * active track goes back to its start and play restarts playback for the current mode.
     */
    val onPlayingChanged: (Boolean) -> Unit = { isPlaying ->
        val primary = primaryTrack
        if (primary != null) {
            secondaryTrack?.pause()
            if (isPlaying) {
                when (mode) {
                    PlayMode.Primary -> primary.seekToStart { play() }
                    PlayMode.Secondary -> secondaryTrack?.seekToStart { play() }
                    // Play runs only after both tracks have finished seeking to the primary's
                    // start.
                    PlayMode.Sync -> seekTo(primary.startTime) { play() }
                }
            }
        }
    }

    /**
     * The seek time itself is unused. In Secondary mode the offset is rebuilt from positions, so
     * secondary 12,000 and primary 10,000 give 2,000.
     */
    val onSeekTime: (Long) -> Unit = {
        if (mode == PlayMode.Secondary) {
            val primary = primaryTrack
            if (primary != null) {
                val secondary = secondaryTrack
                if (secondary != null) {
                    applyOffset(secondary.currentPosition - primary.currentPosition)
                }
            }
        }
    }

    /**
     * Records the current state, pauses both tracks, then calls startPositionTimer(100, newSpeed)
     * on the tracks the mode uses; it does not resume play itself.
     */
    fun applySpeed(newSpeed: Float) {
        updateState()
        pauseAll()
        when (mode) {
            PlayMode.Primary -> primaryTrack?.startPositionTimer(100L, newSpeed)
            PlayMode.Secondary -> {
                secondaryTrack?.startPositionTimer(100L, newSpeed)
            }
            PlayMode.Sync -> {
                secondaryTrack?.startPositionTimer(100L, newSpeed)
                primaryTrack?.startPositionTimer(100L, newSpeed)
            }
        }
    }

    /**
     * Returns the primary's durationUs, not its current position, or 0 with no primary.
     */
    fun getPosition(): Long {
        val primary = primaryTrack
        return primary?.durationUs ?: 0L
    }

    fun getRate(): Float {
        val primary = primaryTrack
        return primary?.playbackSpeed ?: 1.0f
    }

    fun pauseAll() {
        primaryTrack?.pause()
        secondaryTrack?.pause()
    }

    fun play() {
        val primary = primaryTrack
        if (primary != null) {
            onWarning(0)
            when (mode) {
                // Single-track modes call resumeAt(0) directly; only Sync seeks first.
                PlayMode.Primary -> primary.resumeAt(0L)
                PlayMode.Secondary -> secondaryTrack?.resumeAt(0L)
                PlayMode.Sync -> {
                    seekTo(primary.currentPosition) {
                        val secondary = secondaryTrack
                        if (secondary != null) {
                            // Read again because the seek finishes later; if the primary is gone
                            // by then, startAt is 0.
                            val current = primaryTrack
                            // Shift the secondary's start by the offset position, scaled by its speed
                            val startAt = if (current != null) {
                                // Example: at 1,000,000 ms, primary 4,000,000 plus offset
                                // 1,000,000 at speed 2 gives 5,000,000 / 2000 = 2500, so startAt
                                // is 997,500.
                                System.currentTimeMillis() - ((current.currentPosition + offset) / (secondary.playbackSpeed * 1000)).toLong()
                            } else {
                                0L
                            }
                            secondary.resumeAt(startAt)
                        }
                        primary.resumeAt()
                    }
                }
            }
        }
    }

    /**
     * Sync takes the primary's state as the state of the pair.
     */
    fun updateState() {
        pendingState = when (mode) {
            PlayMode.Primary -> primaryTrack?.state
            PlayMode.Secondary -> secondaryTrack?.state
            PlayMode.Sync -> primaryTrack?.state
        }
    }

    /**
     * Does nothing and never calls completion without a primary track, or in Secondary mode
     * without a secondary.
     */
    fun seekFrames(frames: Int, completion: () -> Unit = {}) {
        val primary = primaryTrack ?: return
        when (mode) {
            PlayMode.Primary -> {
                primary.seekToFrame(frames, true) {
                    val secondary = secondaryTrack
                    if (secondary != null) {
                        applyOffset(secondary.currentPosition - primary.currentPosition)
                    }
                    completion()
                }
            }
            PlayMode.Secondary -> {
                val secondary = secondaryTrack ?: return
                secondary.seekToFrame(frames, true) {
                    applyOffset(secondary.currentPosition - primary.currentPosition)
                    completion()
                }
            }
            PlayMode.Sync -> {
                primary.seekToFrame(frames, true) {
                    val secondary = secondaryTrack
                    if (secondary != null) {
                        // In Sync the secondary follows the stepped primary to its position plus
                        // offset, and completion waits for it.
                        secondary.seekToPosition(primary.currentPosition + offset, true) {
                            completion()
                        }
                    } else {
                        completion()
                    }
                }
            }
        }
    }

    fun seekTo(time: Long, resume: Boolean = true, completion: () -> Unit = {}) {
        val primary = primaryTrack ?: return
        when (mode) {
            PlayMode.Primary -> {
                primary.seekToPosition(time, resume) {
                    val secondary = secondaryTrack
                    if (secondary != null) {
                        applyOffset(secondary.currentPosition - primary.currentPosition)
                    }
                    completion()
                }
            }
            PlayMode.Secondary -> {
                val secondary = secondaryTrack ?: return
                secondary.seekToPosition(time, resume) {
                    applyOffset(secondary.currentPosition - primary.currentPosition)
                    completion()
                }
            }
            PlayMode.Sync -> {
                // Completion runs once both tracks have finished seeking
                var primaryDone = false
                // Starts as done when there is no secondary, so the primary's callback alone
                // finishes the call.
                var secondaryDone = secondaryTrack == null
                primary.seekToPosition(time, resume) {
                    primaryDone = true
                    if (secondaryDone) {
                        completion()
                    }
                }
                // The secondary seeks to the same time shifted by offset, so 10,000 with offset
                // 2,000 goes to 12,000.
                secondaryTrack?.seekToPosition(time + offset, resume) {
                    secondaryDone = true
                    if (primaryDone) {
                        completion()
                    }
                }
            }
        }
    }

    fun applyOffset(newOffset: Long) {
        // Without a secondary the offset is kept and no listener is called.
        if (secondaryTrack != null) {
            offset = newOffset
            onTimeChanged(newOffset)
        }
    }

    // The player screen's names for the calls above
    fun pause() = pauseAll()
    fun saveStatus() = updateState()
    fun updateOffset(newOffset: Long) = applyOffset(newOffset)
    fun stepFrame(frames: Int, completion: () -> Unit) = seekFrames(frames, completion)
    /**
     * Alias for pendingState under the player screen's naming.
     */
    var resumeState: VideoPlayer.PlayerState?
        get() = pendingState
        set(value) {
            pendingState = value
        }

    /** Moves the track that the current mode scrubs by the given µs. */
    fun seekBy(deltaUs: Long) {
        val track = (if (mode == PlayMode.Secondary) secondaryTrack else primaryTrack) ?: return
        // Seeks without resuming; in Sync the secondary follows at the new position plus offset.
        seekTo(track.currentPosition + deltaUs, false)
    }

    enum class PlayMode {
        Primary,
        Secondary,
        Sync
    }

    private object NoopLongListener : (Long) -> Unit {
        override fun invoke(value: Long) {}
    }

    private object NoopIntListener : (Int) -> Unit {
        override fun invoke(value: Int) {}
    }

    companion object {
        /**
         * Ascending steps from 0.1 to 4.0, each including 1.0; coarse has 14 entries, medium 17
         * and fine 33.
         */
        val coarseSpeeds = arrayOf(0.1f, 0.2f, 0.3f, 0.4f, 0.5f, 0.8f, 1.0f, 1.2f, 1.5f, 2.0f, 2.5f, 3.0f, 3.5f, 4.0f)
        val mediumSpeeds = arrayOf(0.1f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.2f, 1.5f, 2.0f, 2.5f, 3.0f, 3.5f, 4.0f)
        val fineSpeeds = arrayOf(0.1f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.1f, 1.2f, 1.3f, 1.4f, 1.5f, 1.6f, 1.7f, 1.8f, 1.9f, 2.0f, 2.1f, 2.2f, 2.3f, 2.4f, 2.5f, 2.6f, 2.7f, 2.8f, 2.9f, 3.0f, 3.2f, 3.5f, 4.0f)
    }
}
