/*
 * The body type that BaseViewModel's callback takes from a Retrofit call: the server's envelope as
 * Gson reads it into no particular class, which is what the request objects' execute methods
 * (Callback<Any>) hand on. ResourceHelper turns it into a Resource.
 */
package mc

typealias ApiResponse = Any
