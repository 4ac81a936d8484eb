/*
 * Turns team and game-trip responses from the server into local data and in-memory lists. Each
 * public get or set method starts one TeamApi request. setDataObserver watches getResult() and
 * routes each successful result by its apiName to a private handler on an IO coroutine. The
 * handlers parse JSON strings from the response's dataMap, write rows through TeamInfoResolver or
 * GameTripViewModel, and refresh the two shared trip lists in the companion object. After each
 * handled list response, and after any failure, uiCallback fires so the screen can reload.
 */
package com.peltevo.joiisports.viewmodel

import androidx.lifecycle.LifecycleOwner
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.healthcenter.api.Constants
import com.peltevo.healthcenter.api.game.trip.GameTripContextApi
import com.peltevo.healthcenter.api.joiisport.MyTeamInvitationApi
import com.peltevo.healthcenter.enums.api.ActivityStatus
import com.peltevo.healthcenter.enums.game.GameDisplayType
import com.peltevo.joiisports.pojo.GameTripWithAchievedStatus
import com.peltevo.joiisports.pojo.TeamInfo
import com.peltevo.joiisports.resolver.CityResolver
import com.peltevo.joiisports.resolver.TeamInfoResolver
import com.peltevo.joiisports.retrofit.api.TeamApi
import com.peltevo.joiisports.retrofit.util.Resource
import com.peltevo.joiisports5.data.GameTrip.viewmodel.GameTripViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import status.ResourceStatus

class TeamViewModel : BaseViewModel() {

    /**
     * Both lists are shared by every TeamViewModel instance. handleTeamListAndGameTrip replaces
     * each list with a new object rather than changing it in place, so a caller that kept the old
     * reference still sees the old contents.
     */
    companion object {
        @JvmStatic
        var shownAttendedEventList: ArrayList<GameTripWithAchievedStatus> = ArrayList()
        @JvmStatic
        var shownCanJoinEventList: ArrayList<GameTripWithAchievedStatus> = ArrayList()
    }

    var context: Context? = null
    /**
     * Carries no data and only signals that a response was handled or failed. Callers must re-read
     * the companion lists or the resolver tables themselves.
     */
    val uiCallback: MutableLiveData<Unit> = MutableLiveData()

    /**
     * Builds the shown trip list from the active trips that the server says the user is linked to.
     * Active trips with no match are dropped, and a null server list gives an empty result. The
     * status fields are written onto the active-trip objects themselves, so the input list's items
     * and the returned items are the same objects.
     */
    private fun getGameTripStatus(
        activeGuideTourList: ArrayList<GameTripWithAchievedStatus>,
        participatedGameTripList: List<GameTripContextApi>?,
        participant: Boolean
    ): ArrayList<GameTripWithAchievedStatus> {
        val participatedList: ArrayList<GameTripWithAchievedStatus> = ArrayList()

        if (participatedGameTripList != null) {
            val iterator = activeGuideTourList.iterator()
            while (iterator.hasNext()) {
                val contextWithStatus = iterator.next()
                // Each active trip is checked against the whole server list. If two server entries
                // share its id, the trip is added twice.
                for (gameTrip in participatedGameTripList) {
                    // Without this skip, two null ids would compare equal and pair unrelated
                    // trips.
                    if (gameTrip.gameTripContextId == null || contextWithStatus.gameTripContextId == null) {
                        continue
                    }

                    if (gameTrip.gameTripContextId == contextWithStatus.gameTripContextId) {
                        contextWithStatus.isParticipant = participant
                        contextWithStatus.isPinned = gameTrip.isPinned
                        contextWithStatus.pinnedTime = gameTrip.pinnedTime
                        contextWithStatus.isGroupNotification = gameTrip.isGroupNotification
                        // Example: with participant false and a trip whose gameDisplayType is
                        // PARTICIPANT_ONLY, the fields are still copied but the trip is left out
                        // of the can-join list. With participant true, every match is kept.
                        if (participant || gameTrip.gameDisplayType != GameDisplayType.PARTICIPANT_ONLY) {
                            participatedList.add(contextWithStatus)
                        }
                    }
                }
            }

            return participatedList
        }

        return ArrayList()
    }

    /**
     * Only successful results reach the handlers. A failure posts uiCallback at once, so observers
     * hear about failures too.
     */
    fun setDataObserver(viewLifecycleOwner: LifecycleOwner, context: Context) {
        getResult().observe(viewLifecycleOwner) {
            val isSuccess = it.status == ResourceStatus.SUCCESS

            if (isSuccess) {
                // The work runs off the main thread, so every signal uses postValue instead of
                // setValue. An apiName not listed here is ignored and posts nothing.
                CoroutineScope(Dispatchers.IO).launch {
                    when (it.apiName) {
                        "pinned" -> {
                            // Pin and toggle results post no signal here. The refreshed attended
                            // list posts it once its own response is handled.
                            getAllAttendedTeamListAndGameTrip() //refresh team list
                        }
                        "toggle" -> {
                            getAllAttendedTeamListAndGameTrip() //refresh team list
                        }
                        "GetMyFinishedTeamList" -> {
                            handleMyFinishedTeamList(context, it)
                            uiCallback.postValue(Unit)
                        }
                        "GetMyFinishedGameList" -> {
                            handleMyFinishedGameList(context, it)
                            uiCallback.postValue(Unit)
                        }
                        "GetAllAttendedTeamListAndGameTrip", "GetAllCanJoinTeamListAndGameTrip" -> {
                            handleTeamListAndGameTrip(context, it)
                            uiCallback.postValue(Unit)
                        }
                    }
                }
            } else {
                uiCallback.postValue(Unit)
            }
        }
    }

    /**
     * Each starter makes a fresh TeamApi, picks the request, and starts it with a callback built
     * from its apiName, the same key setDataObserver switches on. It then returns ApiData pairing
     * that name with the api object.
     */
    fun getAllAttendedTeamListAndGameTrip() = TeamApi().run {
        selectAttendedTeamList()
        execute(callback(this.apiName))
        ApiData(this.apiName, this)
    }

    fun getAllCanJoinTeamListAndGameTrip() = TeamApi().run {
        selectJoinableTeamList()
        execute(callback(this.apiName))
        ApiData(this.apiName, this)
    }

    fun getMyFinishedGameList() = TeamApi().run {
        selectFinishedGameList()
        executeWithoutParams(callback(this.apiName))
        ApiData(this.apiName, this)
    }

    fun getMyFinishedTeamList() = TeamApi().run {
        selectFinishedTeamList()
        execute(callback(this.apiName))
        ApiData(this.apiName, this)
    }

    fun setGroupNotification(teamUuid: String) = TeamApi().run {
        setTeamNotification(teamUuid)
        enqueueCall(callback(this.apiName))
        ApiData(this.apiName, this)
    }

    fun setPinnedTeam(teamUuid: String) = TeamApi().run {
        pinTeam(teamUuid)
        resendCall(callback(this.apiName))
        ApiData(this.apiName, this)
    }

    /**
     * Expects a successful result whose data holds a JSON string under "list". A missing entry or
     * a non-string value throws here.
     */
    private fun handleMyFinishedGameList(context: Context, resource: Resource<out APIResponseWithData>) {
        val typeToken = object : TypeToken<List<GameTripContextApi>>() {}.type

        val finishedGameList: List<GameTripContextApi> = Constants.GSON.fromJson(
            resource.data!!.dataMap["list"] as String,
            typeToken
        )

        if (finishedGameList.isNotEmpty()) {
            // The context must be an Activity, because its application is needed to build
            // GameTripViewModel. An empty list skips the save.
            GameTripViewModel((context as Activity).application).save(finishedGameList)
        }
    }

    /**
     * Reads a JSON string under "dataList" and inserts one team row per entry. No rows are cleared
     * first.
     */
    private fun handleMyFinishedTeamList(context: Context, resource: Resource<out APIResponseWithData>) {
        val typeToken = object : TypeToken<List<MyTeamInvitationApi>>() {}.type

        val myFinishedTeamList: List<MyTeamInvitationApi> = Constants.GSON.fromJson(
            resource.data!!.dataMap["dataList"] as String,
            typeToken
        )

        val teamInfoResolver = TeamInfoResolver().apply {
            // init must run before toContentValues and insertAll use the resolver.
            init(context)
        }

        val dataList: ArrayList<ContentValues> = ArrayList()
        var teamInfo: TeamInfo
        for (i in myFinishedTeamList.indices) {
            teamInfo = TeamInfo().apply {
                teamName = myFinishedTeamList[i].teamName
                startTimeLong = myFinishedTeamList[i].startTimeLong
                endTimeLong = myFinishedTeamList[i].endTimeLong
                timeZone = myFinishedTeamList[i].timeZone
                leaderName = myFinishedTeamList[i].leaderName
                leaderUserUuid = myFinishedTeamList[i].leaderUserUuid
                teamType = myFinishedTeamList[i].teamType
                teamUuid = myFinishedTeamList[i].teamUuid
                coverPhotoFileName = myFinishedTeamList[i].coverPhotoFileName
                privacyLevel = myFinishedTeamList[i].privacyLevel
                scoreItemId = myFinishedTeamList[i].scoreItemId
                goalValue = myFinishedTeamList[i].goalValue
                evalCycle = myFinishedTeamList[i].evalCycle
                userRank = myFinishedTeamList[i].rank
                userSuccessWeeks = myFinishedTeamList[i].successWeeks
                userProgress = myFinishedTeamList[i].progress
                ttlWeeks = myFinishedTeamList[i].ttlWeeks
                activityStatus = myFinishedTeamList[i].activityStatus
                refTeamEventUuid = myFinishedTeamList[i].eventUuid
                // Nullable server flags default here: hasJoin and isPinned become false, and
                // pinnedTime becomes an empty string.
                isJoin = myFinishedTeamList[i].hasJoin ?: false

                isPinned = myFinishedTeamList[i].isPinned ?: false
                pinnedTime = myFinishedTeamList[i].pinnedTime ?: ""
                isGroupNotification = myFinishedTeamList[i].isGroupNotification

                // A null preference leaves the default of the new TeamInfo in place instead of
                // overwriting it.
                if (myFinishedTeamList[i].teamPreference != null)
                    teamPreference = myFinishedTeamList[i].teamPreference
            }

            dataList.add(teamInfoResolver.toContentValues(teamInfo))
        }

        // An empty response inserts nothing.
        if (dataList.size != 0) {
            teamInfoResolver.insertAll(context, dataList.toTypedArray())
        }
    }

    /**
     * Serves both the attended and the can-join request, told apart by apiName. Both responses
     * carry "teamList" and "gameTripList" as JSON strings.
     */
    private fun handleTeamListAndGameTrip(context: Context, resource: Resource<out APIResponseWithData>) {
        // The active trips are read from local data. The server's trip list only marks which of
        // them apply.
        val activeGameTripList = CityResolver().resolveActiveGameTrips(context)

        val teamListTypeToken = object : TypeToken<List<MyTeamInvitationApi>>() {}.type
        val teamListApiResponse: List<MyTeamInvitationApi> = Constants.GSON.fromJson(
            resource.data!!.dataMap["teamList"] as String,
            teamListTypeToken
        )

        val gameTripListTypeToken = object : TypeToken<List<GameTripContextApi>>() {}.type
        val gameTripListApiResponse: List<GameTripContextApi> = Constants.GSON.fromJson(
            resource.data!!.dataMap["gameTripList"] as String,
            gameTripListTypeToken
        )

        val teamInfoResolver = TeamInfoResolver()

        // The matching table is cleared and its change is notified before the new rows are built.
        // Teams missing from this response therefore disappear, and an empty teamList leaves the
        // table empty.
        when (resource.apiName) {
            "GetAllAttendedTeamListAndGameTrip" -> {
                // participant true keeps every matched trip, including participant-only ones.
                shownAttendedEventList = getGameTripStatus(activeGameTripList!!, gameTripListApiResponse, true)

                teamInfoResolver.clearAttendedTeams(context)
                teamInfoResolver.notifyAttendedChanged(context)
            }
            "GetAllCanJoinTeamListAndGameTrip" -> {
                // participant false leaves out matched trips whose display type is
                // PARTICIPANT_ONLY.
                shownCanJoinEventList = getGameTripStatus(activeGameTripList!!, gameTripListApiResponse, false)

                teamInfoResolver.clearCanJoinTeams(context)
                teamInfoResolver.notifyCanJoinChanged(context)
            }
        }

        val dataList: ArrayList<ContentValues> = ArrayList()
        var teamInfo: TeamInfo
        for (i in teamListApiResponse.indices) {
            teamInfo = TeamInfo().apply {
                teamName = teamListApiResponse[i].teamName
                startTimeLong = teamListApiResponse[i].startTimeLong
                endTimeLong = teamListApiResponse[i].endTimeLong
                timeZone = teamListApiResponse[i].timeZone
                leaderName = teamListApiResponse[i].leaderName
                leaderUserUuid = teamListApiResponse[i].leaderUserUuid
                teamType = teamListApiResponse[i].teamType
                teamUuid = teamListApiResponse[i].teamUuid
                coverPhotoFileName = teamListApiResponse[i].coverPhotoFileName
                privacyLevel = teamListApiResponse[i].privacyLevel
                scoreItemId = teamListApiResponse[i].scoreItemId
                goalValue = teamListApiResponse[i].goalValue
                evalCycle = teamListApiResponse[i].evalCycle
                userRank = teamListApiResponse[i].rank
                userSuccessWeeks = teamListApiResponse[i].successWeeks
                userProgress = teamListApiResponse[i].progress
                ttlWeeks = teamListApiResponse[i].ttlWeeks
                activityStatus = teamListApiResponse[i].activityStatus
                refTeamEventUuid = teamListApiResponse[i].eventUuid
                isJoin = teamListApiResponse[i].hasJoin ?: false

                // teamPreference is set only when present, as in the finished-team handler.
                if (teamListApiResponse[i].teamPreference != null)
                    teamPreference = teamListApiResponse[i].teamPreference

                isPinned = teamListApiResponse[i].isPinned ?: false
                pinnedTime = teamListApiResponse[i].pinnedTime ?: ""
                isGroupNotification = teamListApiResponse[i].isGroupNotification
            }

            // The response type and each team's own fields decide which kind of row it becomes.
            when (resource.apiName) {
                "GetAllAttendedTeamListAndGameTrip" -> {
                    // Attended example: IN_APPROVAL gives an approval row, IN_PROGRESS gives an
                    // in-progress row, and any other status, null included, gives a plain attended
                    // row.
                    if (teamListApiResponse[i].activityStatus == ActivityStatus.IN_APPROVAL) {
                        dataList.add(teamInfoResolver.toApprovalValues(teamInfo))
                    } else if (teamListApiResponse[i].activityStatus == ActivityStatus.IN_PROGRESS) {
                        dataList.add(teamInfoResolver.toInProgressValues(teamInfo))
                    } else {
                        dataList.add(teamInfoResolver.toAttendedValues(teamInfo))
                    }
                }
                "GetAllCanJoinTeamListAndGameTrip" -> {
                    // A joinable team counts as an invitation only when teamRefNum is exactly 1
                    // and refId is present. Any other team becomes a joinable row.
                    if (teamListApiResponse[i].teamRefNum != null && teamListApiResponse[i].teamRefNum == 1 &&
                            teamListApiResponse[i].refId != null
                    ) {
                        teamInfo.apply {
                            // refId is converted with toLong into the invitation id stored on the
                            // row, and the inviter alias is copied with it.
                            teamInvitationId = teamListApiResponse[i].refId!!.toLong()
                            inviterName = teamListApiResponse[i].inviterUserAlias
                        }
                        dataList.add(teamInfoResolver.toInvitationValues(teamInfo))
                    } else {
                        // Unlike the other row builders, the joinable one also receives the
                        // context.
                        dataList.add(teamInfoResolver.toJoinableValues(context, teamInfo))
                    }
                }
            }
        }

        // Rows of every kind go into one insertAll call, and nothing is inserted when the team
        // list was empty.
        if (dataList.size != 0) {
            teamInfoResolver.insertAll(context, dataList.toTypedArray())
        }
    }

}
