/*
 * Moves a user's all-day heart-rate and RR-interval samples between a remote service, a local
 * repository and a shared-preferences set of days still waiting to be uploaded. A download sends a
 * day and source, reads a CSV byte payload back, parses each "time,hr,rri" line into records and
 * stores them. An upload first marks the day as pending, then writes that day's records to a .txt
 * file and sends it. The pending mark is cleared only when the response reports success.
 * checkNotUploadHrRRiDate replays pending days: it downloads each one again and re-uploads any
 * local records, or drops the entry if there are none. Results arrive through LiveData observed on
 * the caller's LifecycleOwner, so every callback depends on that owner staying active.
 */
package com.peltevo.joiisports5.data.users.viewmodel

import android.app.Application
import android.content.Context
import android.os.Environment
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.healthcenter.api.user.UserRestHrRawDataApi
import com.peltevo.joiisports.apihandler.ApiHandler
import com.peltevo.joiisports.pojo.GlobalPojoFunction
import com.peltevo.joiisports.resolver.RestHeartRateResolver
import com.peltevo.joiisports.serviceMediator.PhysiologicalDateFormatter
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports5.data.users.model.UserHrRriInfo
import com.peltevo.joiisports5.data.users.repository.UserHrRriInfoRepository
import com.peltevo.joiisports5.data.users.util.HrRriSharedPreferences
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.File
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Date
import java.util.HashMap

class UserHrRriViewModel(application: Application)  : AndroidViewModel(application) {
    protected var TAG = UserHrRriViewModel::class.java.simpleName
    private val userHrRriInfoRepository: UserHrRriInfoRepository
    /**
     * Set to true on every upload response, whether or not it succeeded, so observers learn that
     * an upload finished, not how it ended.
     */
    var saveOrUpdateSuccess: MutableLiveData<Boolean> = MutableLiveData()
    init {
        userHrRriInfoRepository = UserHrRriInfoRepository(application)
    }

    /**
     * Uses the source "SLICE" with isNotUpload false, so the day is only downloaded and stored,
     * never re-uploaded.
     */
    fun getRemoteHrRriInfo(context: Context, owner: LifecycleOwner, measureDate: String){
        getRemoteHrRriInfo(context, owner, measureDate, "SLICE", false)
    }

    fun getRemoteHrRriInfo(context: Context, owner: LifecycleOwner, measureDateString: String, sourceName:String, isNotUpload:Boolean) {
        Log.d(TAG, "getRemoteHrRriInfo isNotUpload:$isNotUpload")

        // Each parameter is serialised to JSON on its own, and the map of those strings is
        // serialised again. The request body is therefore a JSON object whose values are
        // themselves JSON strings.
        val parameters: MutableMap<String, Any?> = HashMap()
        parameters["measureDate"] = AppUtils.stringToDate(measureDateString)
        parameters["sourceName"] = sourceName
        var parametersString: MutableMap<String, String?> =
            HashMap()
        for ((key, value) in parameters) {
            parametersString[key] = ApiHandler.jsonSerializer.toJson(value)
        }

        var parametersStr = ApiHandler.jsonSerializer.toJson(
            parametersString)
        Log.d(TAG, "getRemoteHrRriInfo:$parametersStr")

        userHrRriInfoRepository.getHrRiInfo(context, owner, parametersStr).observe(owner, Observer { apiResponseWithData: APIResponseWithData? ->
            if (apiResponseWithData != null && apiResponseWithData.isSuccess()) {
                Log.d(TAG, "getRRI success:$apiResponseWithData")
                // The "result" field is read reflectively as a byte array. A null skips the local
                // save, but the re-upload branch below still runs against whatever is already
                // stored.
                val byteArray: ByteArray? =  GlobalPojoFunction.getRequestHandler(getApplication()).getDataByClass(apiResponseWithData, "result", ByteArray::class.java)
                if(byteArray != null){
                    saveLocalHrRRiList(sourceName, byteArray)
                }

                // Only the pending-day replay passes true here. It re-sends the day's local
                // records if any exist, and otherwise removes the pending entry because there is
                // nothing to send.
                if(isNotUpload){
                    try{
                        var date: Date = AppUtils.stringToDate(measureDateString)
                        val hrRRiInfoList  = getHrRRi(date, sourceName)
                        if(hrRRiInfoList.size > 0){
                            Log.d(TAG, "補傳 date$measureDateString, HrRriInfo")
                            val date: Date = AppUtils.stringToDate(measureDateString)
                            uploadHrRri(
                                context, owner,
                                hrRRiInfoList, date, sourceName
                            )
                        }else{
                            removeNotUploadHrRRiDate(context,
                                measureDateString, sourceName
                            )
                        }
                    }catch (ex:Exception){
                        // Errors here are only logged, so the pending entry stays and is retried
                        // on the next check.
                        Log.e(TAG, "checkNotUploadHrRRiDate exception:", ex)
                    }
                }
            } else {
                Log.d(TAG, "getRRI failed:$apiResponseWithData")
            }
        })
    }

    private fun getRemoteNotUploadHrRriData(context: Context, owner: LifecycleOwner){
        try{
            val hrRriNotUploadDate: MutableSet<String> =  HrRriSharedPreferences.getInstance(context).getHrRriNotUploadDate()
            hrRriNotUploadDate.forEach { date: String ->
                Log.d(TAG, "getRemoteNotUploadHrRriData 尚未上傳hr,rri日期:$date")
                // Entries must have the form "day,sourceName". An entry with no comma throws, and
                // because the try wraps the whole loop, the remaining entries are skipped for this
                // check.
                val dateArray: List<String> = date.split(",")
                val dateYmd: String = dateArray[0]
                val sourceName: String = dateArray[1]
                getRemoteHrRriInfo(context, owner, dateYmd, sourceName, true)
            }
        }catch (ex: Exception){
            Log.e(TAG, "getRemoteNotUploadHrRriData exception:", ex)
        }
    }

    /**
     * The key must match what saveNotUploadHrRRiDate built, AppUtils.getDateString(day) + "," +
     * sourceName, so date must already be in that string form. The whole set is written back after
     * the removal.
     */
    private fun removeNotUploadHrRRiDate(context: Context, date: String, sourceName:String){
        Log.d(TAG, "removeNotUploadHrRRiDate date:$date")
        val hrRriNotUploadDate: MutableSet<String> =
            HrRriSharedPreferences.getInstance(context).getHrRriNotUploadDate()
        hrRriNotUploadDate.remove(date+","+sourceName)
        HrRriSharedPreferences.getInstance(context).setHrRriNotUploadDate(hrRriNotUploadDate)
        if(hrRriNotUploadDate.size == 0){
            Log.d(TAG, "沒有hr,rri沒傳的txt")
        }
    }

    /**
     * Each line must be "epochMillis,hr,rri"; for example, "1700000000000,72,830" becomes
     * measureTime Date(1700000000000), hr 72 and rri 830, tagged with sourceName. Fields after the
     * third are ignored. The list is saved only after the loop, so one malformed line means
     * nothing from the payload is stored.
     */
    private fun saveLocalHrRRiList(
        sourceName:String, byteArray: ByteArray){
        try{
            Log.d(TAG, "saveLocalHrRRiList")
            val inputStream: InputStream = ByteArrayInputStream(byteArray)
            val isr = InputStreamReader(inputStream)
            val br = BufferedReader(isr)
            var line: String? = br.readLine()
            var userHrRriInfoList = ArrayList<UserHrRriInfo>()
            while (line != null) {
                val recordArray: List<String> = line.split(",")
                val userHrRriInfo = UserHrRriInfo()
                val measureTime: Long = recordArray[0].toLong()
                userHrRriInfo.measureTime = Date(measureTime)
                userHrRriInfo.hr = recordArray[1].toInt()
                userHrRriInfo.rri = recordArray[2].toInt()
                userHrRriInfo.sourceName = sourceName
                userHrRriInfoList.add(userHrRriInfo);
                line = br.readLine()
            }
            userHrRriInfoRepository.saveHrRriInfoList(userHrRriInfoList)

        }catch (ex: Exception){
            Log.e(TAG, "saveLocalHrRRiList exception:", ex)
        }

    }



    /**
     * Starts one download per pending entry, and each download completes separately through its
     * own observer.
     */
    fun checkNotUploadHrRRiDate(context: Context, owner: LifecycleOwner){
        Log.d(TAG,"檢查未上傳的資料")
        getRemoteNotUploadHrRriData(context, owner);
    }

    fun clear() {
        Log.d(TAG, "clear user records")
        userHrRriInfoRepository.deleteAllData()
    }

    /**
     * The query runs from the start of the given day to the end of that same day for one source. A
     * null from the repository becomes an empty list, so callers can always check size.
     */
    fun getHrRRi(date : Date, sourceName:String) : List<UserHrRriInfo>{
        val start = AppUtils.getStartOfDay(date)
        val end = AppUtils.getEndOfDay(start)
        val hrRRiInfoList = userHrRriInfoRepository.getHrRRiInfoByDate(start, end, sourceName)
        if (hrRRiInfoList != null) {
            return hrRRiInfoList
        }

        return java.util.ArrayList<UserHrRriInfo>()
    }

    fun loadTodayHrRRiData(context:Context, owner: LifecycleOwner, force: Boolean){
        // The last load time is cut back to the start of its day, so the 86,400,000 ms test counts
        // from that midnight. For example, a load yesterday at 23:00 gives yesterday 00:00, and at
        // 00:30 today checkTime is 24.5 hours, so the day is loaded again.
        val prevLoadTime: Date = AppUtils.getStartOfDay(
            Date(
                HrRriSharedPreferences.getInstance(context)
                    .getHrRRiInfoTodayLoadTime()
            )
        )
        val checkTime: Long = System.currentTimeMillis() - prevLoadTime.time
        val isOverOneDay: Boolean = checkTime > (24 * 3600000)
        Log.d(TAG, "下載當日的全天心率 force:$force isOverOneDay:$isOverOneDay,checkTime:$checkTime")
        if (force || isOverOneDay) {
            val dateString: String = AppUtils.getDateString(Date())
            getRemoteHrRriInfo(context, owner, dateString)
            // The time is stamped when the request is sent, not when it succeeds, so a failed
            // download is not repeated that day unless force is true.
            HrRriSharedPreferences.getInstance(context)
                .setHrRRiInfoTodayLoadTime(System.currentTimeMillis())
        }

    }

    /**
     * Old records are pruned only when no day is pending. Records that a pending upload still
     * needs therefore stay; the cutoff comes from AppUtils.getDateBefore7Days.
     */
    fun removeBefore7DaysHrRriInfo(context: Context){
        val hrRriNotUploadDate: Set<String> =
            HrRriSharedPreferences.getInstance(context).getHrRriNotUploadDate()
        if(hrRriNotUploadDate.size == 0){
            val date = AppUtils.getDateBefore7Days(Date())
            Log.d(TAG, "removeBefore7DaysHrRriInfo, time:" + date)
            userHrRriInfoRepository.deleteDataByDate(date)
        }
    }

    /**
     * Sends one userHRV item holding the formatted measure time, device name, age and SDNN as a
     * double. RestHeartRateResolver runs on that same item before it is serialised. Only success
     * is logged; a failed response is silently ignored.
     */
    fun saveHRV(context:Context, owner: LifecycleOwner, age:Int, sdnn: Int, measureDate: Date, sourceName: String){
        var parameters: MutableMap<String, Any> =
            HashMap()
        val apiItem = UserRestHrRawDataApi()
        apiItem.setMeasureTime(PhysiologicalDateFormatter.format(measureDate))
        apiItem.setMeasureDeviceName(sourceName)
        apiItem.setAge(age)
        apiItem.setSDNN(sdnn.toDouble())
        parameters["userHRV"] = listOf(apiItem)

        RestHeartRateResolver().resolve(context, apiItem)

        var parametersString: MutableMap<String, String?> =
            HashMap()
        for ((key, value) in parameters) {
            parametersString[key] = ApiHandler.jsonSerializer.toJson(value)
        }
        var parametersStr = ApiHandler.jsonSerializer.toJson(
            parametersString)
        userHrRriInfoRepository.uploadHRV(context, owner, parametersStr).observe(owner, Observer { apiResponseWithData: APIResponseWithData? ->
            if (apiResponseWithData != null && apiResponseWithData.isSuccess()) {
                Log.d(TAG, "sdnn上傳成功:$apiResponseWithData")
            }
        })

    }

    fun saveLocalHrRRi(hr:Int, rri:Int, measureTimeLong: Long, sourceName:String){
        val userHrRriInfo: UserHrRriInfo = UserHrRriInfo()
        userHrRriInfo.hr = hr
        userHrRriInfo.rri = rri
        // The incoming time passes through AppUtils.getLocalMillis before it is stored. Downloaded
        // records keep their timestamps exactly as received.
        userHrRriInfo.measureTime = Date(AppUtils.getLocalMillis(measureTimeLong))
        userHrRriInfo.sourceName = sourceName;
        Log.d(TAG, "save time:" + userHrRriInfo.measureTime + " hr:" + hr + ", rri:" + rri+ ", sourceName:" + sourceName)
        userHrRriInfoRepository.saveHrRriInfo(userHrRriInfo)
    }

    fun saveNotUploadHrRRiDate(context: Context, measureDate: Date, sourceName: String){
        Log.d(
            TAG, "saveNotUploadHrRRiDate 記錄尚未上傳的全天Hr, Rri date:" + measureDate + ",sourceName:" + sourceName)
        val hrRriNotUploadDate: MutableSet<String> =
            HrRriSharedPreferences.getInstance(context).getHrRriNotUploadDate()
        // Entries live in a set, so marking the same day and source twice keeps only one entry.
        hrRriNotUploadDate.add(AppUtils.getDateString(measureDate) + "," + sourceName)
        HrRriSharedPreferences.getInstance(context).setHrRriNotUploadDate(hrRriNotUploadDate)
    }

    public fun uploadHrRri(context: Context, owner: LifecycleOwner, measureList: List<UserHrRriInfo>, measureDate: Date, sourceName: String){
        // The day is marked pending before any file or network work. If anything below throws, the
        // entry remains and a later check retries it.
        saveNotUploadHrRRiDate(context, measureDate, sourceName)

        Log.d(TAG, "uploadHrRri measureDate:" + measureDate + ", sourceName:" + sourceName)
        // All upload files share one folder under the app's external documents directory. mkdir
        // creates only the last segment of that path.
        val path: String = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)!!
            .getPath() + "/com.peltevo.joiisports/"
        val dir: File = File(path)
        if (!dir.exists()) {
            dir.mkdir()
        }

        try{

            //Find files
            val files: Array<File> = dir.listFiles()
            val pendingDays: List<String> = HrRriSharedPreferences.getInstance(context)
                .getHrRriNotUploadDate().map { it.split(",")[0] }
            for (file in files) {
                //Get file name
                val fileName: String = file.getName()

                //Delete previously written .txt files of days no longer pending
                if (fileName.contains(".txt") && !pendingDays.contains(fileName.removeSuffix(".txt"))) {
                    file.delete()
                }

            }
        }catch (ex: Exception){
            Log.e(TAG, "exception:", ex)
        }

        val dateString = AppUtils.getDateString(measureDate)

        // The file is named after the day string and rebuilt from measureList alone, because any
        // existing copy is deleted first.
        val file: File = File(path, dateString + ".txt")
        if(file.exists()){
            file.delete()
        }

        if (!file.exists()) {
            file.createNewFile()

            val stringBuilder = StringBuilder()
            measureList.forEach{ items: UserHrRriInfo ->
                stringBuilder.append(String.format("%s,%s,%s", items.measureTime.time, items.hr, items.rri))
                stringBuilder.append('\n')
            }

            Log.d(TAG, "file data:$stringBuilder")
            file.appendText(stringBuilder.toString())
        }

        userHrRriInfoRepository.uploadHrRriInfo(context, owner, dateString, sourceName, file)
            .observe(
            owner,
            Observer { apiResponseWithData: APIResponseWithData? ->
                saveOrUpdateSuccess.setValue(true)
                // On success the pending entry and the file are both removed. On failure both
                // stay, so a later replay can send the day again.
                if (apiResponseWithData != null && apiResponseWithData.isSuccess()) {
                    Log.d(TAG, "uploadRRI success:$apiResponseWithData")
                    removeNotUploadHrRRiDate(context,
                        dateString, sourceName)
                    if (file.exists()) {
                        file.delete()
                    }
                } else {
                    Log.d(TAG, "uploadRRI failed:$apiResponseWithData")
                }
            })
    }

}
