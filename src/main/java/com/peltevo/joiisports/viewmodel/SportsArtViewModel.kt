/*
 * Presents device-binding, realtime-data and company-list requests to the UI as observable state.
 * Each public request method first marks the screen as loading, then collects the repository's
 * flow in viewModelScope and turns every emitted resource into three outputs: the view state, an
 * error text and a loading flag. All methods write the same three LiveData holders, so when
 * requests overlap, the last emission from any of them wins. Error codes that carry a known device
 * problem get a fixed message. Other failures fall back to the resource's own message or a
 * per-method default. retry re-runs one of the requests, chosen by an operation string.
 */
package com.peltevo.joiisports.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.peltevo.healthcenter.exception.ErrorCode
import com.peltevo.joiisports.data.sportsart.SportsArtCompany
import com.peltevo.joiisports.data.sportsart.SportsArtRealTimeData
import com.peltevo.joiisports.util.CrashApplication
import com.peltevo.joiisports.util.UserPreferences
import javax.inject.Inject
import repository.SportsArtRepository
import status.ResourceStatus
import kotlinx.coroutines.launch

/**
 * Built by javax.inject constructor injection. All network work goes through the injected
 * repository. Coroutines started here are tied to viewModelScope, so they are cancelled when the
 * ViewModel is cleared.
 */
class SportsArtViewModel @Inject constructor(
    private val repository: SportsArtRepository
) : ViewModel() {

    private val TAG = SportsArtViewModel::class.java.simpleName

    /**
     * Main output for the screen. It holds Loading, one success variant per request kind, or Error
     * with a code and message. It is exposed read-only through getViewState.
     */
    private val _viewState = MutableLiveData<SportsArtViewState>()

    /**
     * Last user-facing error text. Success paths never reset it. Only clearError sets it back to
     * null, so a stale message survives a later successful request until the UI clears it.
     */
    private val _error = MutableLiveData<String?>()

    /**
     * True between a request's start and its first non-LOADING emission. Each emission first sets
     * it to false, and a LOADING emission sets it back to true.
     */
    private val _isLoading = MutableLiveData<Boolean>()

    fun bindUser(macAddress: String) {
        // These values are set synchronously, before the coroutine starts, so observers see the
        // loading state even if the repository flow emits nothing. setValue is main-thread only,
        // so callers must invoke these methods from the main thread.
        _isLoading.value = true
        _viewState.value = SportsArtViewState.Loading

        // viewModelScope runs on the main dispatcher, which is why the collect block below may use
        // value= rather than postValue.
        viewModelScope.launch {
            repository.bindUser(macAddress).collect { resource ->
                _isLoading.value = false

                // A SUCCESS whose data is null changes neither the view state nor the stored MAC.
                // Only the loading flag is cleared.
                when (resource.status) {
                    ResourceStatus.SUCCESS -> {
                        if (resource.data != null) {
                            // setValue notifies active observers synchronously. Observers reacting
                            // to BindUserSuccess therefore run before the preference write on the
                            // next line.
                            _viewState.value = SportsArtViewState.BindUserSuccess(macAddress)
                            // Remember the bound device's MAC address
                            UserPreferences.getInstance(CrashApplication.instance).setBoundMacAddress(macAddress)
                            Log.d(TAG, "使用者綁定成功")
                        }
                    }

                    ResourceStatus.ERROR -> {
                        // On ERROR the repository may still supply a response body. Its errorCode
                        // drives the mapping below. When the body or its code is null, the else
                        // branch handles it.
                        val apiResp = resource.data
                        val code = apiResp?.errorCode?.code
                        val errorCode = apiResp?.errorCode
                        val msg = resource.message

                        Log.e(TAG, "bindUser 錯誤: code=$code enum=$errorCode msg=$msg")

                        // Each recognised device or binding code writes the same fixed text to
                        // both _error and the view state. For example, an ERROR carrying
                        // BIND_DEVICE_FAILED yields Error(BIND_DEVICE_FAILED, that retry hint) no
                        // matter what resource.message says.
                        when (apiResp?.errorCode) {
                            ErrorCode.USER_NOT_BIND_TO_DEVICE -> {
                                _error.value = "未綁定此設備"
                                _viewState.value =
                                    SportsArtViewState.Error(
                                        ErrorCode.USER_NOT_BIND_TO_DEVICE,
                                        "未綁定此設備"
                                    )
                            }

                            ErrorCode.POWRPLUS_DEVICE_ERROR -> {
                                _error.value = "設備有誤"
                                _viewState.value =
                                    SportsArtViewState.Error(
                                        ErrorCode.POWRPLUS_DEVICE_ERROR,
                                        "設備有誤"
                                    )
                            }

                            ErrorCode.POWRPLUS_DEVICE_OFFLINE -> {
                                _error.value = "設備離線"
                                _viewState.value =
                                    SportsArtViewState.Error(
                                        ErrorCode.POWRPLUS_DEVICE_OFFLINE,
                                        "設備離線"
                                    )
                            }

                            ErrorCode.POWRPLUS_DEVICE_NOT_IN_USE -> {
                                _error.value = "設備已上線但尚未啟動"
                                _viewState.value =
                                    SportsArtViewState.Error(
                                        ErrorCode.POWRPLUS_DEVICE_NOT_IN_USE,
                                        "設備已上線但尚未啟動"
                                    )
                            }

                            ErrorCode.POWRPLUS_DEVICE_IN_USE -> {
                                _error.value = "設備使用中"
                                _viewState.value =
                                    SportsArtViewState.Error(
                                        ErrorCode.POWRPLUS_DEVICE_IN_USE,
                                        "設備使用中"
                                    )
                            }

                            ErrorCode.POWRPLUS_DEVICE_STATUS_UNKNOWN -> {
                                _error.value = "未知的設備狀態"
                                _viewState.value =
                                    SportsArtViewState.Error(
                                        ErrorCode.POWRPLUS_DEVICE_STATUS_UNKNOWN,
                                        "未知的設備狀態"
                                    )
                            }

                            ErrorCode.BIND_DEVICE_FAILED -> {
                                _error.value = "裝置綁定失敗，請確認機台或再次嘗試"
                                _viewState.value =
                                    SportsArtViewState.Error(
                                        ErrorCode.BIND_DEVICE_FAILED,
                                        "裝置綁定失敗，請確認機台或再次嘗試"
                                    )
                            }

                            else -> {
                                // Example: ERROR with data = null and message = null gives
                                // errorCode null. The view state becomes Error(UNKNOWN_ERR,
                                // "綁定失敗"). A message from the server, when present, takes
                                // precedence over the default.
                                val message = resource.message ?: "綁定失敗"
                                _error.value = message
                                _viewState.value =
                                    SportsArtViewState.Error(
                                        apiResp?.errorCode ?: ErrorCode.UNKNOWN_ERR, message
                                    )
                            }
                        }
                    }

                    // Repositories may emit LOADING after the first emission. The flag and state
                    // are restored, since the line above the when had just cleared them.
                    ResourceStatus.LOADING -> {
                        _isLoading.value = true
                        _viewState.value = SportsArtViewState.Loading
                    }

                    else -> {
                        // Reached only for a status value other than SUCCESS, ERROR or LOADING.
                        _error.value = "未知錯誤"
                        _viewState.value =
                            SportsArtViewState.Error(
                                ErrorCode.UNKNOWN_ERR,
                                "未知錯誤"
                            )
                        Log.e(TAG, "未知錯誤")
                    }
                }
            }
        }
    }

    /**
     * Unlike the other requests, this method handles every non-SUCCESS status in one failure
     * branch.
     */
    fun getRealtimeData(macAddress: String) {
        _isLoading.value = true
        _viewState.value = SportsArtViewState.Loading
        Log.d(TAG, "getRealtimeData，MAC位址: $macAddress")
        viewModelScope.launch {
            repository.getRealtimeData(macAddress).collect { resource ->
                _isLoading.value = false

                Log.d(TAG, "getRealtimeData 收到資源狀態: $resource")
                when (resource.status) {
                    ResourceStatus.SUCCESS -> {
                        Log.d(TAG, "data:" + resource.data)
                        Log.d(TAG, "dataString:" + resource.data?.dataString)
                        // The payload arrives as a JSON array encoded in dataString. The anonymous
                        // TypeToken subclass keeps the generic List element type at runtime, which
                        // Gson needs to build SportsArtRealTimeData items instead of untyped maps.
                        val result =
                            Gson().fromJson<List<SportsArtRealTimeData>>(
                                resource.data!!.dataString,
                                object : TypeToken<List<SportsArtRealTimeData>>() {}.type
                            )
                        _viewState.value = SportsArtViewState.RealtimeData(result)
                    }
                    else -> {
                        val apiResp = resource.data
                        val code = apiResp?.errorCode?.code
                        val errorCode = apiResp?.errorCode
                        val msg = resource.message

                        Log.e(TAG, "Realtime error: code=$code enum=$errorCode msg=$msg")

                        // Uses the same code-to-message table as bindUser. Only the default text
                        // in the else branch differs.
                        when (apiResp?.errorCode) {
                            ErrorCode.USER_NOT_BIND_TO_DEVICE -> {
                                _error.value = "未綁定此設備"
                                _viewState.value =
                                    SportsArtViewState.Error(
                                        ErrorCode.USER_NOT_BIND_TO_DEVICE,
                                        "未綁定此設備"
                                    )
                            }

                            ErrorCode.POWRPLUS_DEVICE_ERROR -> {
                                _error.value = "設備有誤"
                                _viewState.value =
                                    SportsArtViewState.Error(
                                        ErrorCode.POWRPLUS_DEVICE_ERROR,
                                        "設備有誤"
                                    )
                            }

                            ErrorCode.POWRPLUS_DEVICE_OFFLINE -> {
                                _error.value = "設備離線"
                                _viewState.value =
                                    SportsArtViewState.Error(
                                        ErrorCode.POWRPLUS_DEVICE_OFFLINE,
                                        "設備離線"
                                    )
                            }

                            ErrorCode.POWRPLUS_DEVICE_NOT_IN_USE -> {
                                _error.value = "設備已上線但尚未啟動"
                                _viewState.value =
                                    SportsArtViewState.Error(
                                        ErrorCode.POWRPLUS_DEVICE_NOT_IN_USE,
                                        "設備已上線但尚未啟動"
                                    )
                            }

                            ErrorCode.POWRPLUS_DEVICE_IN_USE -> {
                                _error.value = "設備使用中"
                                _viewState.value =
                                    SportsArtViewState.Error(
                                        ErrorCode.POWRPLUS_DEVICE_IN_USE,
                                        "設備使用中"
                                    )
                            }

                            ErrorCode.POWRPLUS_DEVICE_STATUS_UNKNOWN -> {
                                _error.value = "未知的設備狀態"
                                _viewState.value =
                                    SportsArtViewState.Error(
                                        ErrorCode.POWRPLUS_DEVICE_STATUS_UNKNOWN,
                                        "未知的設備狀態"
                                    )
                            }

                            ErrorCode.BIND_DEVICE_FAILED -> {
                                _error.value = "裝置綁定失敗，請確認機台或再次嘗試"
                                _viewState.value =
                                    SportsArtViewState.Error(
                                        ErrorCode.BIND_DEVICE_FAILED,
                                        "裝置綁定失敗，請確認機台或再次嘗試"
                                    )
                            }

                            else -> {
                                // When neither a server message nor a known code is present, the
                                // state becomes Error(UNKNOWN_ERR, default realtime-failure text).
                                val message = resource.message ?: "取得即時資料失敗"
                                _error.value = message
                                _viewState.value =
                                    SportsArtViewState.Error(
                                        apiResp?.errorCode ?: ErrorCode.UNKNOWN_ERR, message
                                    )
                            }
                        }

                        // Logs the failure a second time, after the state has been published. It
                        // uses the code number and enum name when a code exists, and only the
                        // resource message otherwise.
                        resource.data?.errorCode?.let { errorCode ->
                            Log.e(
                                TAG,
                                "即時資料錯誤 (${errorCode.code}) ${errorCode.name}: ${resource.message}"
                            )
                        } ?: run {
                            Log.e(TAG, "即時資料未知錯誤: ${resource.message}")
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes no MAC address. Its ERROR branch ignores any error code in the response and always
     * reports UNKNOWN_ERR, with the server message or a default.
     */
    fun getCompanyList() {
        _isLoading.value = true
        _viewState.value = SportsArtViewState.Loading

        viewModelScope.launch {
            repository.getCompanyList().collect { resource ->
                _isLoading.value = false

                when (resource.status) {
                    ResourceStatus.SUCCESS -> {
                        Log.d(TAG, "即時資料獲取成功:" + resource.data?.dataString)
                        // Same TypeToken approach as realtime data, here producing a list of
                        // SportsArtCompany. Its size is logged after publishing, e.g. a
                        // three-element array logs a count of 3.
                        val result =
                            Gson().fromJson<List<SportsArtCompany>>(
                                resource.data!!.dataString,
                                object : TypeToken<List<SportsArtCompany>>() {}.type
                            )
                        _viewState.value = SportsArtViewState.CompanyList(result)
                        Log.d(TAG, "公司列表獲取成功，共 ${result.size} 家公司")
                    }

                    ResourceStatus.ERROR -> {
                        val message = resource.message ?: "獲取公司列表失敗"
                        _error.value = message
                        _viewState.value = SportsArtViewState.Error(ErrorCode.UNKNOWN_ERR, message)
                        Log.e(TAG, "公司列表錯誤: $message")
                    }

                    ResourceStatus.LOADING -> {
                        _isLoading.value = true
                        _viewState.value = SportsArtViewState.Loading
                    }

                    else -> {
                        // For this fallback, _error and the view state carry different fixed
                        // texts.
                        _error.value = "未知錯誤"
                        _viewState.value =
                            SportsArtViewState.Error(
                                ErrorCode.UNKNOWN_ERR,
                                "發生錯誤"
                            )
                        Log.e(TAG, "未知錯誤")
                    }

                }
            }
        }
    }


    /**
     * Passes the bind information on as a raw JSON string without parsing it. Interpreting it is
     * left to whoever observes BindInfo.
     */
    fun getBindInfo(macAddress: String) {
        _isLoading.value = true
        _viewState.value = SportsArtViewState.Loading

        viewModelScope.launch {
            repository.getBindInfo(macAddress).collect { resource ->
                _isLoading.value = false

                when (resource.status) {
                    ResourceStatus.SUCCESS -> {
                        // A SUCCESS with null data publishes nothing. When data exists but
                        // dataString is null, an empty string is substituted so BindInfo always
                        // receives a non-null value.
                        resource.data?.let { data ->
                            val json = data.dataString ?: ""
                            _viewState.value = SportsArtViewState.BindInfo(json)
                            Log.d(TAG, "獲取綁定資訊成功")
                        }
                    }

                    ResourceStatus.ERROR -> {
                        val apiResp = resource.data
                        val code = apiResp?.errorCode?.code
                        val errorCode = apiResp?.errorCode
                        val msg = resource.message

                        Log.e(TAG, "getBindInfo 錯誤: code=$code enum=$errorCode msg=$msg")

                        // No per-code message table here. The response's error code is kept in the
                        // state when present, otherwise UNKNOWN_ERR, and the text is the server
                        // message or a default.
                        val message = resource.message ?: "獲取綁定資訊失敗"
                        _error.value = message
                        _viewState.value =
                            SportsArtViewState.Error(
                                apiResp?.errorCode ?: ErrorCode.UNKNOWN_ERR,
                                message
                            )
                    }

                    ResourceStatus.LOADING -> {
                        _isLoading.value = true
                        _viewState.value = SportsArtViewState.Loading
                    }

                    else -> {
                        _error.value = "未知錯誤"
                        _viewState.value =
                            SportsArtViewState.Error(
                                ErrorCode.UNKNOWN_ERR,
                                "未知錯誤"
                            )
                        Log.e(TAG, "未知錯誤")
                    }
                }
            }
        }
    }

    /**
     * Mirrors bindUser's flow but clears nothing from UserPreferences. The MAC saved by a
     * successful bind stays stored after a successful unbind.
     */
    fun unbindUser(macAddress: String) {
        _isLoading.value = true
        _viewState.value = SportsArtViewState.Loading

        viewModelScope.launch {
            repository.unbindUser(macAddress).collect { resource ->
                _isLoading.value = false

                when (resource.status) {
                    ResourceStatus.SUCCESS -> {
                        // Success is published only when a response body exists. Its content is
                        // not inspected, and the state carries only the MAC that was passed in.
                        resource.data?.let { response ->
                            _viewState.value = SportsArtViewState.UnbindUserSuccess(macAddress)
                            Log.d(TAG, "使用者解除綁定成功")
                        }
                    }

                    ResourceStatus.ERROR -> {
                        val apiResp = resource.data
                        val code = apiResp?.errorCode?.code
                        val errorCode = apiResp?.errorCode
                        val msg = resource.message

                        Log.e(TAG, "unbindUser 錯誤: code=$code enum=$errorCode msg=$msg")

                        // Error handling matches getBindInfo: keep the server's code if any,
                        // otherwise UNKNOWN_ERR, with the server message or a default.
                        val message = resource.message ?: "解除綁定失敗"
                        _error.value = message
                        _viewState.value =
                            SportsArtViewState.Error(
                                apiResp?.errorCode ?: ErrorCode.UNKNOWN_ERR,
                                message
                            )
                    }

                    ResourceStatus.LOADING -> {
                        _isLoading.value = true
                        _viewState.value = SportsArtViewState.Loading
                    }

                    else -> {
                        _error.value = "未知錯誤"
                        _viewState.value =
                            SportsArtViewState.Error(
                                ErrorCode.UNKNOWN_ERR,
                                "未知錯誤"
                            )
                        Log.e(TAG, "未知錯誤")
                    }
                }
            }
        }
    }

    /**
     * The read-only getters below expose the same holders the request methods write, so the UI
     * cannot set state directly.
     */
    fun getViewState(): LiveData<SportsArtViewState> = _viewState

    fun getError(): LiveData<String?> = _error

    fun isLoading(): LiveData<Boolean> = _isLoading

    /**
     * Call this after showing an error. Otherwise the old text stays in _error, and a newly
     * attached observer would receive it again.
     */
    fun clearError() {
        _error.value = null
    }

    /**
     * The operation string is matched exactly against the five names below. An unknown name does
     * nothing. For operations that need a device, a null macAddress also does nothing, while
     * "company" ignores macAddress entirely.
     */
    fun retry(macAddress: String? = null, operation: String) {
        when (operation) {
            "bindinfo" -> macAddress?.let { getBindInfo(it) }
            "bind" -> macAddress?.let { bindUser(it) }
            "company" -> getCompanyList()
            "unbind" -> macAddress?.let { unbindUser(it) }
            "realtime" -> macAddress?.let { getRealtimeData(it) }
        }
    }
}
