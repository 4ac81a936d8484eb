/*
 * The gym camera's frame analyser (LivePreviewXActivity binds it to the camera): it runs from the
 * first frame the camera hands it on. The pose detector that would classify the frames (ML Kit's)
 * is not served: this stand-in only marks the processor running and releases each frame.
 */
package com.peltevo.joiigym.posedetector

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy

class PoseProcessor : ImageAnalysis.Analyzer {
    @Volatile
    var isRunning = false
        private set

    override fun analyze(image: ImageProxy) {
        isRunning = true
        image.close()
    }
}
