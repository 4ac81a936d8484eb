/*
 * Relays ApiManager results to the UI. Each public method asks the repository for a LiveData of
 * Resource and copies every emitted Resource into a matching private MutableLiveData, which
 * screens read through its read-only property. The MPHR fetches observe forever. The OAuth
 * callback, revoke and MindUp fetches observe only through the supplied lifecycleOwner. The
 * last-7-days helpers build a day-aligned date window and then delegate to the explicit-range
 * methods. onCleared cancels any repository requests still pending.
 */
package com.peltevo.joiisports.viewmodel

import android.content.Context
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.peltevo.joiisports.retrofit.util.Resource
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import repository.ApiManager

/**
 * OAuth流程的ViewModel
 */
class ThirdOAuthViewModel : BaseViewModel() {
    
    // API管理器
    private val repository = ApiManager()
    
    // Taina Care OAuth回调结果LiveData
    private val _oauthCallbackResult = MutableLiveData<Resource<*>>()
    /**
     * Only this class can post to the backing field; it is fed solely by
     * handleTainaCareOAuthCallback.
     */
    val oauthCallbackResult: LiveData<Resource<*>> = _oauthCallbackResult
    
    // MindUp OAuth回调结果LiveData
    private val _mindUpOauthCallbackResult = MutableLiveData<Resource<*>>()
    val mindUpOauthCallbackResult: LiveData<Resource<*>> = _mindUpOauthCallbackResult
    
    // MindUp OAuth撤销结果LiveData
    private val _mindUpRevokeResult = MutableLiveData<Resource<*>>()
    val mindUpRevokeResult: LiveData<Resource<*>> = _mindUpRevokeResult
    
    // MindUp数据获取结果LiveData
    private val _mindUpDataResult = MutableLiveData<Resource<*>>()
    val mindUpDataResult: LiveData<Resource<*>> = _mindUpDataResult
    
    // MPHR数据LiveData
    private val _mphrData = MutableLiveData<Resource<*>>()
    val mphrData: LiveData<Resource<*>> = _mphrData
    
    // MPHR更新数据LiveData
    private val _mphrUpdateData = MutableLiveData<Resource<*>>()
    /**
     * Fed by fetchMphrUpdateData, either called directly or through fetchMphrUpdateDataLast7Days.
     */
    val mphrUpdateData: LiveData<Resource<*>> = _mphrUpdateData


    /**
     * 获取MPHR数据
     * @param startAt 开始时间
     * @param endAt 结束时间
     */
    fun getMphrData(startAt: String, endAt: String) {
        Log.d("ThirdOAuthViewModel", "getMphrData: startAt=$startAt, endAt=$endAt")
        
        
        // Every call creates a new repository LiveData and a new observer, so calling twice relays
        // both requests' emissions into mphrData.
        val liveData = repository.getMphrData(startAt, endAt)
        // LiveData calls observers on the main thread, so assigning value directly is allowed
        // here.
        val observer = Observer<Resource<*>> { resource ->
            
            _mphrData.value = resource
            
            
        }
        // observeForever keeps relaying results whatever state any screen's lifecycle is in.
        liveData.observeForever(observer)
    }


    /**
     * 取消所有请求
     */
    fun cancelAllRequests() {
        repository.cancelAllRequests()
    }
    /**
     * 获取MindUp OAuth数据
     */
    fun fetchMindUpData(lifecycleOwner: LifecycleOwner) {
        val liveData = repository.fetchMindUpData()
        // Emissions are held while lifecycleOwner is inactive, and relaying stops once that owner
        // is destroyed.
        liveData.observe(lifecycleOwner) { resource ->
            _mindUpDataResult.value = resource
        }
    }

    /**
     * 获取MPHR更新数据
     */
    fun fetchMphrUpdateData(startAt: String, endAt: String) {
        Log.d("ThirdOAuthViewModel", "fetchMphrUpdateData: startAt=$startAt, endAt=$endAt")
        
        val liveData = repository.fetchMphrUpdateData(
            startAt,
            endAt
        )
        val observer = Observer<Resource<*>> { resource ->
            
            _mphrUpdateData.value = resource
            
            
        }
        liveData.observeForever(observer)
    }

    /**
     * 获取最近7天的MPHR更新数据
     * 自动计算当前时间到7天前的时间范围
     */
    fun fetchMphrUpdateDataLast7Days() {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

        val calendar = Calendar.getInstance()
        // Truncating to local midnight makes both bounds whole days, whatever time of day the call
        // happens.
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        calendar.time

        // 结束时间 + 1天
        calendar.add(Calendar.DAY_OF_YEAR, 1)

        // Example: when called on day D, endAt is D+1.
        val endAtFormatted = dateFormat.format(calendar.time)
        
        // 开始时间为7天前（确保包含整整7天的数据）
        calendar.add(Calendar.DAY_OF_YEAR, -7)

        // Moving back 7 days from D+1 gives D-6, so the window from D-6 to D+1 covers seven full
        // days including today.
        val startAtFormatted = dateFormat.format(calendar.time)
        
        // 调用现有的更新方法
        fetchMphrUpdateData(startAtFormatted, endAtFormatted)
    }

    /**
     * 获取最近7天的MPHR数据
     * 自动计算当前时间到7天前的时间范围
     */
    fun getMphrDataLast7Days() {
        
        // Builds the same window as fetchMphrUpdateDataLast7Days, but the result goes to
        // getMphrData and mphrData.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        
        val currentTime = Calendar.getInstance()
        currentTime.set(Calendar.HOUR_OF_DAY, 0)  // 时
        currentTime.set(Calendar.MINUTE, 0)       // 分
        currentTime.set(Calendar.SECOND, 0)       // 秒
        currentTime.set(Calendar.MILLISECOND, 0)  // 毫秒

        currentTime.time

        // 结束时间 + 1天
        currentTime.add(Calendar.DAY_OF_YEAR, 1)

        val endAtFormatted = dateFormat.format(currentTime.time)
        
        // 开始时间为7天前（确保包含整整7天的数据）
        currentTime.add(Calendar.DAY_OF_YEAR, -7)

        val startAtFormatted = dateFormat.format(currentTime.time)

        // 调用现有的获取方法
        getMphrData(startAtFormatted, endAtFormatted)
    }
    
    /**
     * 处理MindUp OAuth回调
     */
    fun handleMindUpOAuthCallback(context: Context, lifecycleOwner: LifecycleOwner, code: String, scope: String, state: String) {
        // context and the callback's code, scope and state are passed unchanged to the repository.
        val liveData = repository.handleMindUpOAuthCallback(context, code, scope, state)
        val observer = Observer<Resource<*>> { resource ->
            _mindUpOauthCallbackResult.value = resource
        }
        // The observer is bound to lifecycleOwner, so a result that arrives after that owner is
        // destroyed never reaches mindUpOauthCallbackResult.
        liveData.observe(lifecycleOwner, observer)
    }
    
    /**
     * 处理Taina Care OAuth回调
     */
    fun handleTainaCareOAuthCallback(context: Context, lifecycleOwner: LifecycleOwner, code: String, scope: String, state: String) {
        val liveData = repository.handleTainaCareOAuthCallback(context, code, scope, state)
        val observer = Observer<Resource<*>> { resource ->
            _oauthCallbackResult.value = resource
        }
        liveData.observe(lifecycleOwner, observer)
    }
    
    
    /**
     * ViewModel清理时取消所有请求
     */
    override fun onCleared() {
        super.onCleared()
        // Runs after super so that pending repository requests stop once this ViewModel is
        // discarded.
        cancelAllRequests()
    }
    
    /**
     * 撤销MindUp OAuth授权
     */
    fun revokeMindUpOAuth(context: Context, lifecycleOwner: LifecycleOwner) {
        val liveData = repository.revokeMindUpOAuth(context)
        val observer = Observer<Resource<*>> { resource ->
            _mindUpRevokeResult.value = resource
        }
        // The revoke outcome reaches mindUpRevokeResult only while lifecycleOwner is active.
        liveData.observe(lifecycleOwner, observer)
    }


}
