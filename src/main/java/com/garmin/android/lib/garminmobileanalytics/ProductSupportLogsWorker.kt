/*
 * Uploads a support log file as a WorkManager task. doWork reads the server URL, reference code,
 * file name, client name and a JSON ClientInfo from the input data, and rejects the work if any
 * required value is missing. It reads the named file from the app's external "gcm_folder" into
 * unsigned byte values, passes them to Analytics.buildUploadCall and runs that call synchronously.
 * Every failure path returns Result.failure rather than retry.
 */
package com.garmin.android.lib.garminmobileanalytics

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.garmin.android.lib.garminmobileanalytics.dto.ClientInfo
import com.garmin.android.lib.garminmobileanalytics.dto.LogsInfo
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import org.slf4j.LoggerFactory

class ProductSupportLogsWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    /**
     * Maps a signed byte to the range 0..255. For example, byte 0xFF (-1) becomes 255.
     */
    private fun Byte.unsignedByte(): Int = (this.toInt() and 0xFF)

    /**
     * Loads the whole file into memory in 4096-byte chunks and returns one unsigned value per
     * byte. On any IOException, including a missing file, it returns null.
     */
    private fun readLogFile(srcFile: File): IntArray? {
        var fin: FileInputStream? = null
        var baos: ByteArrayOutputStream? = null
        val byteArray = try {
            fin = FileInputStream(srcFile)
            baos = ByteArrayOutputStream()
            val buffer = ByteArray(4096)
            var readBytes: Int
            // read returns how many bytes it filled, so only that many are copied and a partial
            // final chunk is handled. A result of -1 ends the loop.
            while ((fin.read(buffer).also { readBytes = it }) != -1) {
                baos.write(buffer, 0, readBytes)
            }
            baos.flush()
            baos.toByteArray()
        } catch (fnfe1: IOException) {
            log.error("ProductSupportLogsWorker - $fnfe1")
            null
        } finally {
            // Both streams are closed whether or not reading succeeded. A close error on the input
            // stream is ignored.
            if (fin != null) {
                try {
                    fin.close()
                } catch (ioe: IOException) {
                    // do nothing.
                }
            }

            try {
                baos?.close()
            } catch (ioe: IOException) {
                log.error("ProductSupportLogsWorker - $ioe")
            }
        }
        return byteArray?.map { it.unsignedByte() }?.toIntArray()
    }

    override fun doWork(): Result {
        val omtUrl = inputData.getString("key_omt_url")
        // A missing or empty client name falls back to "ConnectMobile".
        val clientName =
            inputData.getString("key_client_name").takeUnless { it.isNullOrEmpty() }
                ?: "ConnectMobile"
        val referenceId = inputData.getString("key_reference_code")
        val logsFileName = inputData.getString("key_logs_file_name")

        // The checks run in order, so only the first missing value is logged.
        when {
            omtUrl.isNullOrEmpty() -> {
                log.error("ProductSupportLogsWorker - OMT server URL is NULL!")
                return Result.failure()
            }
            referenceId.isNullOrEmpty() -> {
                log.error("ProductSupportLogsWorker - referenceCode is empty!")
                return Result.failure()
            }
            logsFileName.isNullOrEmpty() -> {
                log.error("ProductSupportLogsWorker - logsFileName is empty!")
                return Result.failure()
            }
        }

        // Only malformed JSON is caught here. A null result from a missing value is rejected
        // below.
        val clientInfo = try {
            Gson().fromJson(
                inputData.getString("key_client_info"),
                ClientInfo::class.java
            )
        } catch (e: JsonSyntaxException) {
            log.error("ProductSupportLogsWorker - Error parsing clientInfo: $e")
            null
        }

        if (clientInfo == null) {
            log.error("ProductSupportLogsWorker - NULL clientInfo")
            return Result.failure()
        }

        val gcmDirPath =
            File(applicationContext.getExternalFilesDir(null), "gcm_folder")
        val logsFile = File(gcmDirPath, logsFileName)
        // A missing file uploads the bytes of a placeholder text instead. An unreadable file
        // yields null logsData, which is passed to LogsInfo as is.
        val logsData = if (logsFile.exists()) readLogFile(logsFile) else "No logs available".toByteArray().map { it.unsignedByte() }.toIntArray()

        if (omtUrl != null && referenceId != null) {
            val call = Analytics.buildUploadCall(
                omtUrl,
                referenceId,
                LogsInfo(logsData),
                clientName,
                clientInfo,
                applicationContext
            )

            // The call blocks the worker thread. A non-successful HTTP status and an IOException
            // both end as failure.
            return try {
                val response = call.execute()
                if (response.isSuccessful) {
                    log.info("ProductSupportLogsWorker - Analytics file uploaded successfully")
                    Result.success()
                } else {
                    log.error("ProductSupportLogsWorker - Analytics upload failed: ${response.code()}")
                    Result.failure()
                }
            } catch (e: IOException) {
                log.error("ProductSupportLogsWorker - Analytics upload failed: ", e)
                Result.failure()
            }
        }

        log.error("ProductSupportLogsWorker - Analytics missing parameters: ")
        return Result.failure()
    }

    companion object {
        private val log = LoggerFactory.getLogger("OMT#ProductSupportLogsWorker")
    }
}
