/*
 * What a remote data source's LiveData carries (CallbackFactory posts it): the call's name, its
 * status, the server's envelope and a message.
 */
package http

import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.joiisports.retrofit.util.Resource

typealias ApiResponse = Resource<APIResponseWithData>
