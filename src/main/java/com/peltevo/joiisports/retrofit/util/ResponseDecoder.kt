/*
 * Reads a response body as text: inflated when its headers say gzip, UTF-8
 * otherwise.
 */
package com.peltevo.joiisports.retrofit.util

import okhttp3.Headers
import java.io.InputStream
import java.util.zip.GZIPInputStream

object ResponseDecoder {
    fun decode(headers: Headers, inputStream: InputStream): String {
        val stream = if ("gzip".equals(headers["Content-Encoding"], ignoreCase = true)) GZIPInputStream(inputStream) else inputStream
        return stream.use { it.readBytes().toString(Charsets.UTF_8) }
    }
}
