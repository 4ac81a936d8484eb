/*
 * The raw reply body of the app server's Retrofit calls: BaseHelper reads it as text (inflating
 * gzip) and parses the envelope itself, so the interfaces declare Call<ApiResponse>.
 */
package network

typealias ApiResponse = okhttp3.ResponseBody
