/*
 * Cuts a recorded video (the gym camera screen's, LivePreviewXActivity): keeps the durationMs that
 * end at endMs of the source and writes them to the target with the platform's MediaExtractor and
 * MediaMuxer, on a thread of its own. The listener hears the start, the progress (0..1), the end,
 * or an error with its message (a source that can't be read, a muxer that fails).
 */
package video

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaMuxer
import java.nio.ByteBuffer

object ServiceMediator {
    interface Listener {
        fun onStart()
        fun onProgress(progress: Float)
        fun onComplete()
        fun onError(message: String)
    }

    @JvmStatic
    fun process(sourcePath: String, targetPath: String, durationMs: Int, endMs: Int, listener: Listener) {
        Thread {
            listener.onStart()
            val extractor = MediaExtractor()
            var muxer: MediaMuxer? = null
            try {
                extractor.setDataSource(sourcePath)
                muxer = MediaMuxer(targetPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
                val tracks = IntArray(extractor.trackCount) { i ->
                    extractor.selectTrack(i)
                    muxer.addTrack(extractor.getTrackFormat(i))
                }
                val startUs = maxOf(0, endMs - durationMs) * 1000L
                val endUs = endMs * 1000L
                extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
                muxer.start()
                val buffer = ByteBuffer.allocate(1 shl 20)
                val info = MediaCodec.BufferInfo()
                while (true) {
                    info.size = extractor.readSampleData(buffer, 0)
                    if (info.size < 0 || extractor.sampleTime > endUs) break
                    info.offset = 0
                    info.presentationTimeUs = maxOf(0L, extractor.sampleTime - startUs)
                    info.flags = extractor.sampleFlags
                    muxer.writeSampleData(tracks[extractor.sampleTrackIndex], buffer, info)
                    if (endUs > startUs) listener.onProgress((extractor.sampleTime - startUs).toFloat() / (endUs - startUs))
                    extractor.advance()
                }
                muxer.stop()
                listener.onComplete()
            } catch (e: Exception) {
                listener.onError(e.message ?: e.toString())
            } finally {
                extractor.release()
                try {
                    muxer?.release()
                } catch (ignored: Exception) {
                }
            }
        }.start()
    }
}
