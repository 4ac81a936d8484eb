/*
 * Rotates a landscape capture, recompresses the image file in place through FileManager, and
 * records the outcome in the shared AppSession compress level. On success the level resets to
 * zero; on a missing file or an I/O failure it grows by half the compress step. The finally block
 * then switches to Dispatchers.Main and runs HideLoadingCoroutine, so the camera is rebound even
 * when compression fails.
 */
package com.peltevo.joiigym

import androidx.exifinterface.media.ExifInterface
import com.peltevo.joiisports.manager.FileManager
import imaging.BitmapUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import session.AppSession
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class CompressImageCoroutine(
    val imageFile: File,
    val parentActivity: LivePreviewXActivity
) {

    suspend fun run() {
        try {
            // The EXIF header is read before the bitmap is written back below, so it reflects the
            // file as captured.
            val exifInterface = ExifInterface(imageFile.absolutePath)
            val decodeFile = BitmapFactory.decodeFile(imageFile.absolutePath)
                ?: throw IOException("Unable to decode image file")
            // Landscape captures are rotated and written back before compressing
            if (decodeFile.width > decodeFile.height) {
                val rotateBitmap = BitmapUtils.rotateBitmap(decodeFile, exifInterface.rotationDegrees)
                val fileOutputStream = FileOutputStream(imageFile)
                rotateBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream)
                fileOutputStream.close()
            }
            FileManager.getInstance().compressImage(imageFile, "jpg", 70)
            AppSession.setCompressLevel(0)
        } catch (e: FileNotFoundException) {
            val appSession = AppSession
            // Example: level 0 with step 10 becomes 5; integer division drops the remainder, so a
            // step of 1 adds nothing.
            appSession.setCompressLevel(appSession.getCompressLevel() + (appSession.getCompressStep() / 2))
        } catch (e: IOException) {
            val appSession = AppSession
            appSession.setCompressLevel(appSession.getCompressLevel() + (appSession.getCompressStep() / 2))
        } finally {
            withContext(Dispatchers.Main) {
                HideLoadingCoroutine(parentActivity).run()
            }
        }
    }
}
