/*
 * Runs the main screen: a bottom bar built at runtime from MainMenuHelper, one fragment back stack
 * per tab in tabStacks, and routing of deep links, activity results and permission results to
 * pages. Tab taps go through onMainTabSelected, which reuses a tab's top fragment or builds a root
 * one. Every page change ends in navigateToFragment, which keeps tabStacks and the fragment
 * manager in step. onCreate binds the layout, then builds the menu, then starts view models; each
 * onResume refreshes data, then handles the pending deep link, exercise extra and invite in that
 * order. Whether an exercise runs, per isRunning, gates badges, syncing and back handling.
 */
package com.peltevo.joiisports.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.compose.runtime.State
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.BuildCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import dc.BadgeHelper
import base.ActivityResultHandler
import measure.MeasureType2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.peltevo.chatgpt.ChatRoomActivity
import com.peltevo.gymsystem.views.GymSelect50Fragment
import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.healthcenter.enums.CExerciseValueApi
import com.peltevo.healthcenter.exception.ErrorCode
import com.peltevo.healthconnect.data.HealthConnectManager
import com.peltevo.healthconnect.viewmodel.DifferentialChangesViewModel
import com.peltevo.healthconnect.viewmodel.RequestPermissionViewModel
import com.peltevo.joiifood.StillImageActivity
import com.peltevo.joiifood.viewmodel.JoiiFoodViewModel
import com.peltevo.joiiplan.views.PlanFragment
import com.peltevo.joiisports.R
import com.peltevo.joiisports.bodydashboard.activity.CollectionBodyInfoActivity
import com.peltevo.joiisports.bodydashboard.activity.HeartDiseaseCheckListActivity
import com.peltevo.joiisports.bodydashboard.hra.viewmodel.UserHRAViewModel
import com.peltevo.joiisports.data.Users.database.UserWaterDatabase
import com.peltevo.joiisports.data.Users.datasource.UserWaterDaoProviderImpl
import com.peltevo.joiisports.data.Users.datasource.UserWaterLocalDataSource
import com.peltevo.joiisports.data.Users.datasource.UserWaterRemoteDataSource
import com.peltevo.joiisports.data.Users.viewmodel.UserDailyCheckInViewModel
import com.peltevo.joiisports.data.Users.viewmodel.UserStepsViewModel
import com.peltevo.joiisports.fragment.CheckInMapFragment
import com.peltevo.joiisports.fragment.DeviceFragment
import com.peltevo.joiisports.fragment.ExerciseLauncher
import com.peltevo.joiisports.fragment.HomeFragment
import com.peltevo.joiisports.fragment.JoiiGymFragment
import com.peltevo.joiisports.fragment.MoreFragment
import com.peltevo.joiisports.fragment.StartExerciseFragment
import com.peltevo.joiisports.fragment.StartWorkoutFragment
import com.peltevo.joiisports.manager.AccountManager2
import com.peltevo.joiisports.manager.AppManager
import com.peltevo.joiisports.manager.BackgroundPermissionRequester
import com.peltevo.joiisports.manager.BodyDataSyncManager
import com.peltevo.joiisports.manager.ExerciseRecordFactory
import com.peltevo.joiisports.manager.FoodManager
import com.peltevo.joiisports.manager.InvitationManager
import com.peltevo.joiisports.manager.PowerSaveChecker
import com.peltevo.joiisports.manager.SyncManager
import com.peltevo.joiisports.manager.TeamBadgeManager
import com.peltevo.joiisports.pojo.apiresponse.SetInvitationTokenResp
import com.peltevo.joiisports.resolver.ResolverHelper
import com.peltevo.joiisports.resolver.SportTypeResolver
import com.peltevo.joiisports.retrofit.util.Resource
import com.peltevo.joiisports.serviceMediator.PhysiologicalDateFormatter
import com.peltevo.joiisports.services.BackgroundServices
import com.peltevo.joiisports.services.UsbDetectionService
import com.peltevo.joiisports.stepcounter.StepCounterJobService
import com.peltevo.joiisports.thirdparty.besta.BestaHelper
import com.peltevo.joiisports.util.UserPreferences
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.BroadcastNotifier
import com.peltevo.joiisports.util.ConfirmCallback
import com.peltevo.joiisports.util.CrashApplication
import com.peltevo.joiisports.util.OnUpdateListener
import com.peltevo.joiisports.util.WhitelistChecker
import com.peltevo.joiisports.viewmodel.TeamViewModel
import com.peltevo.joiisports.viewmodel.UserWaterViewModel
import com.peltevo.joiisports5.activity.FriendsFragment
import com.peltevo.joiisports5.activity.MedalFragment
import com.peltevo.joiisports5.activity.PersonalFragment
import com.peltevo.joiisports5.activity.RecordFragment
import com.peltevo.joiisports5.activity.SettingsFragment
import com.peltevo.joiisports5.activity.TeamDetailInfoActivity
import com.peltevo.joiisports5.activity.TeamFragment
import com.peltevo.joiisports5.activity.WebViewFragment
import com.peltevo.joiisports5.activity.base.SimpleFragmentActivity
import com.peltevo.joiisports5.activity.user.UserPageFragment
import com.peltevo.joiisports5.data.Message.viewmodel.MessageViewModel
import com.peltevo.joiisports5.inapp_purchase.room.database.InAppPurchaseDatabase
import com.peltevo.joiisports5.model.exercise_record.ExerciseRecordCache
import com.peltevo.joiisports5.pojo.MainMenuItemType
import com.peltevo.joiisports5.subscriptions.viewmodel.PremiumViewModel
import com.peltevo.joiisports5.subscriptions.views.PurchaseSubscriptionActivity
import com.peltevo.joiisports5.subscriptions.views.SubscriptionContent
import com.peltevo.workmanager.GetUnreadMessageWorker
import dagger.hilt.android.AndroidEntryPoint
import dashboard.BodyDashboardFragment
import databinding.ActivityMainWithDynamicTabBinding
import helper.BleDeviceHelper
import feature.MainMenuHelper
import food.FoodRepository
import habit.HabitFragment
import healthsource.HealthSourceConnector
import helper.ToastHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import medal.MedalNotifier
import presenter.ActivityBinding
import com.peltevo.joiisports5.inapp_purchase.room.entity.InAppPurchaseHistory
import repositories.PremiumRepository
import repository.UserWaterRepository
import usb.UsbDeviceMonitor
import wearable.WearableHelper
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Stack
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Main tabbed activity. Every key in tabStacks must match a menu item id set in
 * populateBottomMenu, because most methods look up the current stack by
 * bottomNavigationView.selectedItemId. When binding is null they fall back to the home tab id.
 */
@AndroidEntryPoint
class MainWithDynamicTabActivity : Hilt_MainWithDynamicTabActivity<ActivityBinding>() {

    /**
     * Set by handleInvitation after a successful friend or team token and cleared by
     * callPendingInvite, which opens the inviter's page once. inviteType, inviterUuid and inviteId
     * carry what that page needs.
     */
    private var hasPendingInvite = false
    /**
     * Created on the first medal notification and reused for later ones; onDestroy dismisses it.
     */
    private var medalDialog: MedalNotifier? = null
    /**
     * Built once by getNavigationListener, so repeated populateBottomMenu calls attach the same
     * listener instance.
     */
    private var navigationListener: BottomNavigationView.OnNavigationItemSelectedListener? = null
    /**
     * Created lazily by getMessageReceiver and handed to BackgroundServices.register on every
     * resume.
     */
    private var messageReceiver: BroadcastReceiver? = null
    /**
     * Registered with LocalBroadcastManager during onCreate through setupViewModels and
     * unregistered in onDestroy.
     */
    private var uploadResultReceiver: UploadResultBroadcastReceiver? = null
    /**
     * Intent last used to start StepCounterJobService. It carries the Messenger through which the
     * service reaches ActivityHandler.
     */
    private var stepCounterIntent: Intent? = null
    /**
     * healthConnectFlag and healthConnectSource are passed to HealthSourceConnector.onSetupResult
     * when request 5143 returns.
     */
    private var healthConnectFlag = 0
    /**
     * Replaced on every populateBottomMenu call; its menu infos decide which tabs exist.
     */
    private var mainMenuHelper: MainMenuHelper? = null
    /**
     * Null until bindLayout runs. Every access uses a safe call, so early callbacks fall back to
     * defaults such as the home tab id.
     */
    internal var binding: ActivityMainWithDynamicTabBinding? = null
    /**
     * Holds the executor from the latest startStepTimer call, so the polling task can shut itself
     * down.
     */
    private var scheduler: ScheduledExecutorService? = null
    /**
     * Created in setupViewModels; until then loadDailySteps does nothing.
     */
    private var userStepsViewModel: UserStepsViewModel? = null
    private var userWaterViewModel: UserWaterViewModel? = null

    // the view models the activity's tasks (StepsSaveTask, InitialLoadTask) use
    internal fun getUserStepsViewModel(): UserStepsViewModel? = userStepsViewModel

    internal fun getUserWaterViewModel(): UserWaterViewModel? = userWaterViewModel
    /**
     * Last item handled by onMainTabSelected, used to tell a reselect of the same tab from a
     * switch to another tab.
     */
    private var selectedMenuItem: MenuItem? = null
    private var inviteType: String? = null
    private var inviterUuid: String? = null
    private var inviteId: Long? = null

    // One back stack of fragments per bottom navigation tab, keyed by menu item id
    private var tabStacks: HashMap<Int, Stack<Fragment>> = HashMap()
    /**
     * Extra key read by handleExerciseTypeExtra to start an exercise from an incoming intent.
     */
    private val exerciseTypeKey = "exerciseType"
    /**
     * A value of -1 means no health source chain is waiting on request 5143. A non-negative value
     * makes that result continue the chain at the next index.
     */
    private var healthConnectIndex = -1
    private var healthConnectSource = ""

    /**
     * Registered through UsbDeviceMonitor only when USB host mode is supported, from
     * startUsbDetection in onResume until stopUsbDetection in onDestroy.
     */
    private val usbDetachedReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            UsbDeviceMonitor.onUsbDetached(this@MainWithDynamicTabActivity)
        }
    }

    /**
     * Starts CollectionBodyInfoActivity for one body data group. Exactly one of the sync or
     * manual-input flags is added, so isSync false always means manual entry. The dashboard deep
     * links use it; a second path segment of Sync, as in /BloodPressure/Sync, selects sync.
     */
    private fun openBodyInfoActivity(isSync: Boolean, shownGroupType: Int) {
        val bodyInfoIntent = Intent()
        bodyInfoIntent.setClass(this, CollectionBodyInfoActivity::class.java)
        bodyInfoIntent.putExtra(BodyDashboardFragment.EXTRA_SHOWN_GROUP_TYPE, shownGroupType)
        if (isSync) {
            bodyInfoIntent.putExtra(BodyDashboardFragment.EXTRA_SYNC, true)
        } else {
            bodyInfoIntent.putExtra(BodyDashboardFragment.EXTRA_MANUAL_INPUT, true)
        }
        startActivityForResult(bodyInfoIntent, BodyDashboardFragment.REQUEST_BODY_INFO)
    }

    /**
     * Undoes startUsbDetection under the same USB host check: it stops the detection service and
     * removes the detach receiver.
     */
    private fun stopUsbDetection() {
        if (ToastHelper.isUsbHostSupported(getContext())) {
            stopService(Intent(applicationContext, UsbDetectionService::class.java))
            UsbDeviceMonitor.unregister(this, usbDetachedReceiver)
        }
    }

    /**
     * Opens the breathing page in a web view through AccountManager2. Both the breathing deep link
     * and the breathing tab call it, so that tab never gets a fragment of its own.
     */
    private fun openBreathingPage() {
        AccountManager2.getInstance().openWebPage(this, getString(2131952148), "https://www.company.example/Breathing")
    }

    /**
     * Does nothing when registerUploadReceiver never ran, because the field is still null.
     */
    private fun unregisterUploadReceiver() {
        uploadResultReceiver?.let {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(it)
        }
    }

    /**
     * Pushes a PlanFragment onto the current tab with the schedule id in its arguments, keeping
     * any arguments newInstance already set. The exercise_schedule deep link passes 0 when its id
     * is missing or not a number: id=abc gives 0.
     */
    private fun openExerciseSchedule(planId: Int) {
        val fragment = PlanFragment.newInstance()
        val args = fragment.arguments ?: Bundle()
        args.putInt("ExerciseScheduleId", planId)
        fragment.arguments = args
        showFragment(fragment)
    }

    /**
     * Rebuilds the bottom menu from MainMenuHelper. Each item gets the id of its MainMenuItemType,
     * so onMainTabSelected can map the id back to a type. tabStacks is replaced with one empty
     * stack per tab, so every tab starts again from a fresh root fragment. Selecting the home item
     * last makes the navigation listener open the home page, so the listener has to be attached
     * before that line.
     */
    private fun populateBottomMenu() {
        val menuView = binding?.bottomNavigationView
        // A null tint list makes the icons draw in their own colours instead of one tint colour.
        menuView?.itemIconTintList = null
        val menu = menuView?.menu
        menu?.clear()
        mainMenuHelper = MainMenuHelper(this)
        val mainMenuInfos = mainMenuHelper!!.getMenuInfos()
        tabStacks = HashMap()
        for (mainMenuInfo in mainMenuInfos) {
            // The item id equals itemType.value. All items share order 0, so they keep the order
            // MainMenuHelper returns them in.
            val menuItem = menu?.add(0, mainMenuInfo.itemType.value, 0, mainMenuInfo.tabNameStringId)
            menuItem?.setIcon(mainMenuInfo.tabIconSelectorId)
            tabStacks[mainMenuInfo.itemType.value] = Stack()
        }
        menuView?.setOnNavigationItemSelectedListener(getNavigationListener())
        menuView?.selectedItemId = MainMenuItemType.ID_MAIN_TAB_HOME.value
    }

    /**
     * Uses request code 9999, the same as openHeartDiseaseCheck, so in onActivityResult both
     * refresh records and return to the home tab.
     */
    private fun openFoodCamera() {
        startActivityForResult(Intent(getContext(), StillImageActivity::class.java), 9999)
    }

    /**
     * Listener for bottom navigation taps. Returning true lets the view mark the item selected;
     * false keeps the old selection. A tab whose stack has fragments reopens its top fragment
     * without pushing, and an empty stack gets a new root fragment that is pushed. For example,
     * the first Record tap builds a RecordFragment, logs function=record and pushes it. A later
     * tap back to Record reuses that fragment and logs nothing.
     */
    private fun onMainTabSelected(activity: MainWithDynamicTabActivity, menuItem: MenuItem): Boolean {
        val lastSelectedItem = activity.selectedMenuItem
        // Same tab tapped again: instead of navigating, the home and event tabs click their root
        // buttons, which pop the stack back to its root.
        if (lastSelectedItem != null && lastSelectedItem.itemId == menuItem.itemId) {
            // Reselecting the home or event tab acts like tapping its root button
            if (menuItem.itemId == MainMenuItemType.ID_MAIN_TAB_HOME.value) {
                activity.binding?.homeTabButton?.performClick()
            } else if (menuItem.itemId == MainMenuItemType.ID_MAIN_TAB_EVENT.value) {
                activity.binding?.eventTabButton?.performClick()
            }
            return true
        }
        // Updated before the type lookup and the class-tab check; a tap that builds no fragment
        // restores the previous value before returning false.
        activity.selectedMenuItem = menuItem
        // An id with no MainMenuItemType returns false and the tap is ignored.
        val itemType = MainMenuItemType.getEnumByValue(menuItem.itemId) ?: return false
        // While an exercise runs, the class tab shows an alert instead of opening. The selected
        // item id at that moment is stored under lastSelectItemId in the callback data, and
        // returning true still accepts the tap; the alert's button returns the bar to that tab.
        if (itemType == MainMenuItemType.ID_MAIN_TAB_CLASS && activity.isRunning()) {
            val callback = RestoreTabSelectionClickListener(activity)
            val selectedItemId: Int =
                activity.binding?.bottomNavigationView?.selectedItemId ?: MainMenuItemType.ID_MAIN_TAB_HOME.value
            val callbackData: MutableMap<String, Any> = HashMap()
            callbackData["lastSelectItemId"] = selectedItemId
            callback.setData(callbackData)
            AppUtils.showMessageDialog(activity, activity.getString(2131952956), activity.getString(2131951806), callback)
            return true
        }
        val eventData: MutableMap<String, Any> = HashMap()
        val fragment: Fragment?
        val needAddBackStack: Boolean
        // !! holds because populateBottomMenu created a stack for every menu item id, and this id
        // came from a menu item.
        if (activity.tabStacks[itemType.value]!!.size > 0) {
            fragment = activity.tabStacks[itemType.value]!!.lastElement()
            needAddBackStack = false
        } else {
            needAddBackStack = true
            // Each newly built fragment records its analytics name in eventData. Types that yield
            // null make the method return false, so the tap does not change the selection: coin,
            // articles, store, post wall, breathing, and besta without a URL.
            fragment = when (itemType) {
                MainMenuItemType.ID_MAIN_TAB_HOME -> {
                    eventData["function"] = "home"
                    HomeFragment.newInstance()
                }

                MainMenuItemType.ID_MAIN_TAB_START_WORKOUT -> {
                    eventData["function"] = "workout"
                    StartWorkoutFragment.newInstance()
                }

                MainMenuItemType.ID_MAIN_TAB_RECORD -> {
                    eventData["function"] = "record"
                    RecordFragment.newInstance()
                }

                MainMenuItemType.ID_MAIN_TAB_EVENT -> {
                    eventData["function"] = "event"
                    TeamFragment.newInstance()
                }

                MainMenuItemType.ID_MAIN_TAB_PERSONAL -> {
                    eventData["function"] = "more"
                    PersonalFragment.newInstance()
                }

                MainMenuItemType.ID_MAIN_TAB_SETTINGS -> {
                    eventData["function"] = "setting"
                    SettingsFragment.newInstance()
                }

                MainMenuItemType.ID_MAIN_TAB_BODY_DASHBOARD -> {
                    eventData["function"] = "dashboard"
                    // The dashboard tab always starts with every body data group shown.
                    val dashboardFragment = BodyDashboardFragment.newInstance()!!
                    val arguments = dashboardFragment.arguments!!
                    arguments.putInt(BodyDashboardFragment.EXTRA_SHOWN_GROUP_TYPE, BodyDashboardFragment.SHOWN_GROUP_ALL)
                    dashboardFragment.arguments = arguments
                    dashboardFragment
                }

                MainMenuItemType.ID_MAIN_TAB_ACHIEVEMENT -> {
                    eventData["function"] = "medal"
                    MedalFragment.newInstance()
                }

                MainMenuItemType.ID_MAIN_TAB_FRIENDS -> {
                    eventData["function"] = "friend"
                    FriendsFragment.newInstance()
                }

                MainMenuItemType.ID_MAIN_TAB_EXPERT -> {
                    eventData["function"] = "expert"
                    val webViewFragment = WebViewFragment.newInstance()
                    val arguments = webViewFragment.arguments!!
                    // The expert and besta tabs both reuse WebViewFragment, titled with the tab
                    // name and flagged as shown inside the main layout.
                    arguments.putString("EXTRA_PAGE_TITLE", activity.getString(itemType.menuItemInfo.tabNameStringId))
                    arguments.putBoolean("EXTRA_IS_IN_MAIN_LAYOUT", true)
                    arguments.putString("EXTRA_WEBVIEW_URL", AccountManager2.getInstance().getExpertUrl(activity))
                    webViewFragment.arguments = arguments
                    webViewFragment
                }

                MainMenuItemType.ID_MAIN_TAB_CLASS -> {
                    eventData["function"] = "joiifit"
                    GymSelect50Fragment.getInstance()
                }

                MainMenuItemType.ID_MAIN_TAB_BESTA -> {
                    eventData["function"] = "besta"
                    // When BestaHelper returns no URL for this user, the tab stays unselected.
                    val bestaUrl = BestaHelper.getInstance().getUrl(activity)
                    if (bestaUrl != null) {
                        val webViewFragment = WebViewFragment.newInstance()
                        val arguments = webViewFragment.arguments!!
                        arguments.putString("EXTRA_PAGE_TITLE", activity.getString(itemType.menuItemInfo.tabNameStringId))
                        arguments.putBoolean("EXTRA_IS_IN_MAIN_LAYOUT", true)
                        arguments.putString("EXTRA_WEBVIEW_URL", bestaUrl)
                        webViewFragment.arguments = arguments
                        webViewFragment
                    } else {
                        null
                    }
                }

                MainMenuItemType.ID_MAIN_TAB_JOII_HABIT -> {
                    eventData["function"] = "habit"
                    HabitFragment.newInstance()
                }

                MainMenuItemType.ID_MAIN_TAB_JOII_COIN -> {
                    eventData["function"] = "joiicoin"
                    null
                }

                MainMenuItemType.ID_MAIN_TAB_ARTICLES -> {
                    eventData["function"] = "knowledge"
                    null
                }

                MainMenuItemType.ID_MAIN_TAB_JOII_STORE -> {
                    eventData["function"] = "joiistore"
                    null
                }

                MainMenuItemType.ID_MAIN_TAB_POST_WALL -> {
                    eventData["function"] = "postwall"
                    null
                }

                MainMenuItemType.ID_MAIN_TAB_JOIIGYM -> {
                    eventData["function"] = "joiigym"
                    JoiiGymFragment.newInstance()
                }

                MainMenuItemType.ID_MAIN_TAB_JOII_PLAN -> {
                    eventData["function"] = "joiiplan"
                    PlanFragment.newInstance()
                }

                MainMenuItemType.ID_MAIN_TAB_BREATHING -> {
                    eventData["function"] = "breathing"
                    // Breathing opens a web page and adds no fragment, so the tab is never marked
                    // selected.
                    activity.openBreathingPage()
                    null
                }

                else -> null
            }
        }
        // The layout change runs before the null check, so a tap that builds no fragment still
        // connects the content bottom to the top of RG_ConstraintLayout. Only workout and JoiiGym
        // pages connect it to that view's bottom edge.
        if (fragment !is StartWorkoutFragment && fragment !is JoiiGymFragment) {
            val rootLayout: ConstraintLayout = activity.findViewById<ConstraintLayout>(R.id.MainContentConstraintLayout)!!
            val constraintSet = ConstraintSet()
            constraintSet.clone(rootLayout)
            constraintSet.connect(R.id.content_container, ConstraintSet.BOTTOM, R.id.RG_ConstraintLayout, ConstraintSet.TOP)
            constraintSet.applyTo(rootLayout)
        } else {
            val rootLayout: ConstraintLayout = activity.findViewById<ConstraintLayout>(R.id.MainContentConstraintLayout)!!
            val constraintSet = ConstraintSet()
            constraintSet.clone(rootLayout)
            constraintSet.connect(R.id.content_container, ConstraintSet.BOTTOM, R.id.RG_ConstraintLayout, ConstraintSet.BOTTOM)
            constraintSet.applyTo(rootLayout)
        }
        if (fragment != null) {
            // eventData is only filled for newly built fragments, so reopening a tab's existing
            // page logs nothing.
            if (eventData.isNotEmpty()) {
                AppUtils.logEvent("Tap Function", eventData)
            }
            // The last selected tab is saved only when a page is actually opened.
            UserPreferences.getInstance(activity).setLastSelectedTab(itemType.value)
            activity.navigateToFragment(fragment, itemType.value, needAddBackStack)
            return true
        }
        activity.selectedMenuItem = lastSelectedItem
        return false
    }

    /**
     * Shares request code 9999 with the food camera, so this result also sends the user back to
     * the home tab.
     */
    private fun openHeartDiseaseCheck() {
        val checkIntent = Intent()
        checkIntent.setClass(getContext(), HeartDiseaseCheckListActivity::class.java)
        startActivityForResult(checkIntent, 9999)
    }

    /**
     * Pushes a new JoiiGymFragment onto whichever tab is selected; the joiigym deep link calls it.
     * navigateToFragment then lets the content reach down to the bottom bar for this type.
     */
    private fun openJoiiGymFragment() {
        showFragment(JoiiGymFragment.newInstance())
    }

    /**
     * Started without a request code, so no result comes back to onActivityResult.
     */
    private fun openRestingHeartRate() {
        startActivity(Intent(getContext(), RestingHeartrateMeasureActivity::class.java))
    }

    /**
     * Switched on after step permissions or certain results allow it, and switched off in
     * onDestroy.
     */
    private fun setBackgroundSyncEnabled(enable: Boolean) {
        SyncManager.getInstance(this).setSyncEnabled(enable)
    }

    /**
     * Hands the intent's data Uri to a DeviceFragment on top of the current tab, through its sync,
     * bind and open handlers in that order. With an empty current stack, lastElement throws; the
     * exception is caught and logged, and the Uri is dropped.
     */
    private fun handleSyncIntent(intent: Intent) {
        try {
            val selectedItemId: Int =
                binding?.bottomNavigationView?.selectedItemId ?: MainMenuItemType.ID_MAIN_TAB_HOME.value
            val stack = tabStacks[selectedItemId]
            val lastElement: Fragment? = stack?.lastElement()
            if (lastElement is DeviceFragment) {
                val uri = intent.data
                lastElement.handleSyncUri(uri)
                lastElement.handleBindUri(uri)
                lastElement.handleOpenUri(uri)
            }
        } catch (e: Exception) {
            Log.e("MainTabActivity", "handleDataSync error: " + e.message)
        }
    }

    /**
     * Any exception while opening the event game page is logged, not rethrown, so deep link
     * handling continues.
     */
    private fun handleEventGameUrl(url: String) {
        try {
            openEventGameWebView(url)
        } catch (e: Exception) {
            Log.e("MainTabActivity", "handleEventGameInfo error: " + e.message)
        }
    }

    /**
     * Starts the exercise named in the exerciseType extra, matched as a lower-cased substring in
     * the order run, walk, bik, climb, box, jump, squat, lunge, push. The first match wins: "Bike
     * run" becomes "bike run" and starts Run. Outdoor types are saved as the sports id. Box, jump,
     * squat, lunge and push are saved as the JoiiGym id and started with the JoiiGym flag. The id
     * is read back from AppPreferences before the exercise starts.
     */
    internal fun handleExerciseTypeExtra() {
        val exerciseType: String? = intent?.extras?.getString(exerciseTypeKey)?.lowercase(Locale.ROOT)
        if (exerciseType != null && exerciseType.contains("run")) {
            UserPreferences.getInstance(this).setSportsId(CExerciseValueApi.Run.code.toString())
            val sportId = Integer.parseInt(UserPreferences.getInstance(this).getSportsId())
            ExerciseLauncher.startExercise(this, sportId)
        } else if (exerciseType != null && exerciseType.contains("walk")) {
            UserPreferences.getInstance(this).setSportsId(CExerciseValueApi.Hike.code.toString())
            val sportId = Integer.parseInt(UserPreferences.getInstance(this).getSportsId())
            ExerciseLauncher.startExercise(this, sportId)
        } else if (exerciseType != null && exerciseType.contains("bik")) {
            UserPreferences.getInstance(this).setSportsId(CExerciseValueApi.BIKE.code.toString())
            val sportId = Integer.parseInt(UserPreferences.getInstance(this).getSportsId())
            ExerciseLauncher.startExercise(this, sportId)
        } else if (exerciseType != null && exerciseType.contains("climb")) {
            UserPreferences.getInstance(this).setSportsId(CExerciseValueApi.CLIMBING.code.toString())
            val sportId = Integer.parseInt(UserPreferences.getInstance(this).getSportsId())
            ExerciseLauncher.startExercise(this, sportId)
        } else if (exerciseType != null && exerciseType.contains("box")) {
            UserPreferences.getInstance(this).setJoiiGymId(CExerciseValueApi.BOXING.code.toString())
            val sportId = Integer.parseInt(UserPreferences.getInstance(this).getJoiiGymId())
            ExerciseLauncher.startExercise(this, sportId, true)
        } else if (exerciseType != null && exerciseType.contains("jump")) {
            UserPreferences.getInstance(this).setJoiiGymId(CExerciseValueApi.JUMPING_JACK.code.toString())
            val sportId = Integer.parseInt(UserPreferences.getInstance(this).getJoiiGymId())
            ExerciseLauncher.startExercise(this, sportId, true)
        } else if (exerciseType != null && exerciseType.contains("squat")) {
            UserPreferences.getInstance(this).setJoiiGymId(CExerciseValueApi.SQUAT.code.toString())
            val sportId = Integer.parseInt(UserPreferences.getInstance(this).getJoiiGymId())
            ExerciseLauncher.startExercise(this, sportId, true)
        } else if (exerciseType != null && exerciseType.contains("lunge")) {
            UserPreferences.getInstance(this).setJoiiGymId(CExerciseValueApi.LUNGE.code.toString())
            val sportId = Integer.parseInt(UserPreferences.getInstance(this).getJoiiGymId())
            ExerciseLauncher.startExercise(this, sportId, true)
        } else if (exerciseType != null && exerciseType.contains("push")) {
            UserPreferences.getInstance(this).setJoiiGymId(CExerciseValueApi.PUSH_UP.code.toString())
            val sportId = Integer.parseInt(UserPreferences.getInstance(this).getJoiiGymId())
            ExerciseLauncher.startExercise(this, sportId, true)
        }
        // Replacing the intent consumes the extra, whether or not anything matched. Without it,
        // the call in every onResume would start the exercise again.
        intent = Intent()
    }

    /**
     * Registers the token with InvitationManager right away. On success a friend or team invite is
     * stored for callPendingInvite, and team invites also keep the invitation id. Any other type
     * is ignored even on success. showInviteError reports failures and does nothing for successful
     * responses.
     */
    private fun handleInvitation(type: String?, token: String) {
        val invitationTokenResp = InvitationManager.getInstance().setInvitationToken(this, token)
        if (invitationTokenResp.isSuccess) {
            if (type == "friend") {
                hasPendingInvite = true
                inviteType = type
                inviterUuid = invitationTokenResp.processUserInvitationInfo.inviterUuid
            } else if (type == "team") {
                hasPendingInvite = true
                inviteType = type
                inviterUuid = invitationTokenResp.processUserInvitationInfo.inviterUuid
                inviteId = invitationTokenResp.processUserInvitationInfo.invitationId
            }
        }
        showInviteError(invitationTokenResp)
    }

    /**
     * Dispatches on the lower-cased Uri host, then on path segments or query parameters. Once a
     * link is handled, most branches replace the activity intent with an empty one; onResume calls
     * this method every time and would otherwise act on the same link again. A loading indicator
     * is shown for the whole dispatch.
     */
    internal fun handleDeepLink() {
        logIntentExtras(intent)
        showLoading()
        val uri = intent.data
        if (uri != null) {
            val pathSegments: List<String> = uri.pathSegments
            var secondSegment: String? = null
            // firstSegment is null for a Uri with no path.
            val firstSegment: String? = if (pathSegments.size > 0) pathSegments[0] else null
            val host: String? = uri.host?.lowercase(Locale.ROOT)
            when (host) {
                "breathing" -> {
                    openBreathingPage()
                    intent = Intent()
                }

                "joiigym" -> {
                    openJoiiGymFragment()
                    intent = Intent()
                }

                "www.company.example" -> {
                    // For the web host, the second path segment names the page. When there is none
                    // the page is an empty string, which matches no page.
                    val page: String = if (pathSegments.size > 1) pathSegments[1] else ""
                    // An eventgame path is rebuilt into an https URL on the same host from all its
                    // segments. Segments eventgame, a and b become the path eventgame/a/b.
                    if (firstSegment == "eventgame") {
                        val path = pathSegments.joinToString("/", "")
                        handleEventGameUrl("https://" + uri.host + "/" + path)
                        intent = Intent()
                    }
                    when (page) {
                        "ssoGen.php" -> openSsoLogin(uri.getQueryParameter("ssoToken"))

                        "exchangePremium.php" -> {
                            val token = uri.getQueryParameter("t")
                            if (token != null) {
                                handlePremiumExchange(token)
                            }
                        }

                        "appInstall.php" -> {
                            val teamToken = uri.getQueryParameter("t")
                            val friendToken = uri.getQueryParameter("f")
                            val method = uri.getQueryParameter("method")
                            // The team token t wins over the friend token f, and method is only
                            // read when neither is present.
                            if (teamToken != null) {
                                handleInvitation("team", teamToken)
                            } else if (friendToken != null) {
                                handleInvitation("friend", friendToken)
                            } else if (method != null) {
                                intent = Intent()
                                // With no stored user id, the activity finishes and the login
                                // screen opens with the requested login method. A user who is
                                // already logged in only gets a toast.
                                if (UserPreferences.getInstance(getContext()).getUserId() == 0L) {
                                    finish()
                                    val loginIntent = Intent(this, RegisterLoginSelectActivity::class.java)
                                    loginIntent.putExtra("loginMethod", method)
                                    startActivity(loginIntent)
                                } else {
                                    ToastHelper.show(
                                        this,
                                        "\u5df2\u7d93\u767b\u5165\u4e86\uff0c\u4e0d\u9700\u8981\u91cd\u65b0\u767b\u5165"
                                    )
                                }
                            }
                            setTheme(2132017455)
                        }

                        "qrCheckIn.php" -> openQrCheckIn(uri.getQueryParameter("t"), uri.getQueryParameter("gps"))

                        "ssoLogin.php" -> {
                            uri.getQueryParameter("code")
                            uri.getQueryParameter("source")
                            intent = Intent()
                        }
                    }
                    // Reached for every web host link, whether or not a page matched.
                    intent = Intent()
                }

                "dashboard" -> {
                    // Only the RestHR, BloodPressure, Fat and Waist segments are acted on; any
                    // other dashboard path is ignored.
                    if (firstSegment != null) {
                        when (firstSegment) {
                            "RestHR" -> {
                                openRestingHeartRate()
                                intent = Intent()
                            }

                            "BloodPressure" -> {
                                openBodyInfoActivity(
                                    pathSegments.size > 1 && pathSegments[1] == "Sync",
                                    MeasureType2.BLOOD_PRESSURE_SYSTOLIC.shownGroupType
                                )
                                intent = Intent()
                            }

                            "Fat" -> {
                                openBodyInfoActivity(
                                    pathSegments.size > 1 && pathSegments[1] == "Sync",
                                    MeasureType2.BMI.shownGroupType
                                )
                                intent = Intent()
                            }

                            "Waist" -> {
                                openBodyInfoActivity(
                                    pathSegments.size > 1 && pathSegments[1] == "Sync",
                                    MeasureType2.WAIST_CIRCUMFERENCE.shownGroupType
                                )
                                intent = Intent()
                            }
                        }
                    }
                }

                "aiagent" -> {
                    openAiChat(uri.getQueryParameter("prompt"))
                    intent = Intent()
                }

                "ssogen" -> {
                    openSsoLogin(uri.getQueryParameter("ssoToken"))
                    intent = Intent()
                }

                "qrcheckin" -> {
                    openQrCheckIn(uri.getQueryParameter("tokenUuid"), uri.getQueryParameter("gps"))
                    intent = Intent()
                }

                "premium" -> {
                    startActivity(Intent(this, PurchaseSubscriptionActivity::class.java))
                    intent = Intent()
                }

                "hra" -> {
                    openHeartDiseaseCheck()
                    intent = Intent()
                }

                "food" -> {
                    openFoodCamera()
                    intent = Intent()
                }

                "exercise_schedule" -> {
                    val scheduleId = uri.getQueryParameter("id")?.toIntOrNull() ?: 0
                    openExerciseSchedule(scheduleId)
                    intent = Intent()
                }

                "radarchart" -> {
                    startActivity(Intent(this, MyRadarActivity::class.java))
                    intent = Intent()
                }

                "api.company.example" -> {
                    // Only friend and team first segments are accepted; the second segment is the
                    // invitation token. The intent is reset even when the token is missing.
                    if (firstSegment == "friend" || firstSegment == "team") {
                        if (pathSegments.size > 1) {
                            secondSegment = pathSegments[1]
                        }
                        if (secondSegment != null) {
                            handleInvitation(firstSegment, secondSegment)
                        }
                        intent = Intent()
                        setTheme(2132017455)
                    }
                }

                "exchange" -> {
                    // The second path segment is the premium exchange token.
                    if (pathSegments.size > 1) {
                        secondSegment = pathSegments[1]
                    }
                    if (secondSegment != null) {
                        handlePremiumExchange(secondSegment)
                    }
                    intent = Intent()
                }

                "startexercise" -> {
                    // With two or more segments the second is the sport id, otherwise the first. A
                    // path of /12 starts sport 12.
                    if (pathSegments.size > 1) {
                        startExerciseBySportId(pathSegments[1])
                    } else if (firstSegment != null) {
                        startExerciseBySportId(firstSegment)
                    }
                }
            }
        }
        dismissLoading()
    }

    /**
     * Called once from onCreate after the menu exists: observeTeamEvents looks up the event menu
     * item and refreshBackgroundTasks reads the current tab. The water view model is wired by
     * hand, from database to DAO provider, then local and remote data sources, then repository.
     */
    private fun setupViewModels() {
        registerUploadReceiver()
        userStepsViewModel = ViewModelProvider(this).get(UserStepsViewModel::class.java)
        val db = UserWaterDatabase.getInstance(CrashApplication.instance)!!
        val dao = db.userWaterDao()
        val daoProvider = UserWaterDaoProviderImpl(dao)
        val localDataSource = UserWaterLocalDataSource(daoProvider)
        val remoteDataSource = UserWaterRemoteDataSource()
        val repository = UserWaterRepository(localDataSource, remoteDataSource)
        userWaterViewModel = UserWaterViewModel(repository, applicationContext)
        // Device status sync, background step checks, year-long step loading and team badges are
        // skipped while an exercise runs. The year range bounds the step query, which
        // loadDailySteps only sends when its cache entry has expired.
        if (!isRunning()) {
            AppUtils.syncDeviceStatus(this)
            refreshBackgroundTasks()
            val date = Date()
            val startDate = AppUtils.getQueryYearStartDate(date)
            val endDate = AppUtils.getQueryYearEndDate(date)
            loadDailySteps(startDate = startDate, endDate = endDate)
            observeTeamEvents()
        }
        UserPreferences.getInstance(this).resetDailyState()
        scheduleCalendarSync(this)
        // Each unread-medal value from GetUnreadMessageWorker opens the medal dialog. The observer
        // is bound to this activity's lifecycle.
        GetUnreadMessageWorker.callback.observe(this) { medal: MessageViewModel.NotifyMedal? ->
            showMedalDialog(this, medal)
        }
        GetUnreadMessageWorker.start(this)
        CoroutineScope(Dispatchers.IO).launch {
            DataSyncTask(this@MainWithDynamicTabActivity).run()
        }
        // Food and HRA records are loaded once at creation; onResume handles later food syncing.
        val foodRepository = FoodRepository(application)
        val joiiFoodViewModel = JoiiFoodViewModel(foodRepository, this)
        joiiFoodViewModel.scheduleFoodWorker(getContext(), this, true)
        val userHraViewModel = UserHRAViewModel()
        userHraViewModel.startUploadWorker(getContext(), this, true)
    }

    /**
     * Null values are ignored. The MedalNotifier is created on first use and kept in medalDialog
     * so onDestroy can dismiss it. After it is shown, null is passed to the worker callback
     * through m.
     */
    private fun showMedalDialog(activity: MainWithDynamicTabActivity, medal: MessageViewModel.NotifyMedal?) {
        if (medal != null) {
            if (activity.medalDialog == null) {
                activity.medalDialog = MedalNotifier()
            }
            activity.medalDialog?.show(
                activity,
                medal.medalApi,
                isFromShare = false,
                isFromNotify = true,
                notifyId = medal.notifyId,
                bestRecordCase = medal.bestRecordCase
            )
            GetUnreadMessageWorker.callback.setValue(null)
        }
    }

    /**
     * Called in onResume after handleDeepLink, so an invite link handled in the same resume opens
     * its page at once. The OK button of the premium expiry dialog also calls it.
     */
    private fun openPendingInvite() {
        callPendingInvite()
    }

    private fun initBottomNavigation() {
        populateBottomMenu()
    }

    /**
     * Stores the id under the JoiiGym or sports preference, as CExerciseValueApi.isJoiiGym
     * decides, then starts the exercise flagged as coming from a deep link. A non-numeric id
     * throws NumberFormatException, which is swallowed, so nothing starts.
     */
    private fun startExerciseBySportId(startExerciseSportId: String) {
        try {
            if (CExerciseValueApi.isJoiiGym(CExerciseValueApi.fromCode(Integer.parseInt(startExerciseSportId)))) {
                UserPreferences.getInstance(this).setJoiiGymId(startExerciseSportId)
            } else {
                UserPreferences.getInstance(this).setSportsId(startExerciseSportId)
            }
            ExerciseLauncher.startExercise(this, Integer.parseInt(startExerciseSportId), isFromDeepLink = true)
        } catch (ignore: Exception) {
        }
    }

    /**
     * Click handler of homeTabButton; reselecting the home tab and performFabClick also fire it.
     * It shows the bottom bar, pops the selected tab down to its root and passes each popped
     * fragment to removeFragment. It then reopens the root without pushing it again, unless the
     * root is a TeamFragment, which is left as it is. A stack of Home, Detail, Edit pops Edit,
     * then Detail, and shows Home.
     */
    private fun onHomeTabClicked(activity: MainWithDynamicTabActivity, view: View) {
        activity.bindDashboardBackground()
        val selectedItemId: Int =
            activity.binding?.bottomNavigationView?.selectedItemId ?: MainMenuItemType.ID_MAIN_TAB_HOME.value
        // Pop the current tab back to its root fragment
        while (activity.tabStacks[selectedItemId]!!.size > 1) {
            activity.removeFragment(activity.tabStacks[selectedItemId]!!.pop())
        }
        val stack = activity.tabStacks[selectedItemId]
        if (stack != null && !stack.isEmpty()) {
            val fragment = stack.lastElement()
            if (fragment is TeamFragment) {
                activity.binding?.bottomNavigationView?.selectedItemId ?: MainMenuItemType.ID_MAIN_TAB_HOME.value
                return
            }
            activity.navigateToFragment(fragment, selectedItemId, false)
        }
    }

    /**
     * Click handler of eventTabButton; reselecting the event tab also fires it. It pops the
     * selected tab to its root like onHomeTabClicked. If that root is a HomeFragment, the
     * selection moves to the event tab, which runs onMainTabSelected; otherwise the root is
     * reopened without a push.
     */
    private fun onEventTabClicked(activity: MainWithDynamicTabActivity, view: View) {
        val selectedItemId: Int =
            activity.binding?.bottomNavigationView?.selectedItemId ?: MainMenuItemType.ID_MAIN_TAB_HOME.value
        while (activity.tabStacks[selectedItemId]!!.size > 1) {
            activity.removeFragment(activity.tabStacks[selectedItemId]!!.pop())
        }
        val stack = activity.tabStacks[selectedItemId]
        if (stack != null && !stack.isEmpty()) {
            val fragment = stack.lastElement()
            if (fragment is HomeFragment) {
                activity.binding?.bottomNavigationView?.selectedItemId = MainMenuItemType.ID_MAIN_TAB_EVENT.value
            } else {
                activity.navigateToFragment(fragment, selectedItemId, false)
            }
        }
    }

    /**
     * Starts wearable tracking only when WearableHelper reports it is not already tracking, so
     * repeated permission results do not start it twice.
     */
    private fun startTrackingIfNeeded() {
        if (!WearableHelper.getInstance().isTracking(this)) {
            WearableHelper.getInstance().updateState(this, true)
        }
    }

    /**
     * Runs on every resume. It returns early unless Health Connect is enabled for the user and the
     * SDK reports available, then checks permissions and, when they are granted, loads the
     * differential changes. The first changes-ready signal starts syncHealthConnectApps, which
     * walks the supported apps one by one. A RemoteException from the permission check is logged
     * and ends the attempt.
     */
    private suspend fun runHealthConnectCheck() {
        if (!BleDeviceHelper.getInstance().isHealthConnectEnabled(this)) {
            return
        }
        val healthConnectManager = (application as CrashApplication).getHealthConnectManager()
        healthConnectManager?.updateAvailability()
        // 3 means the Health Connect SDK is available
        if (getStatusValue(healthConnectManager!!.availabilityState) != 3) {
            return
        }
        try {
            val permissionViewModel =
                RequestPermissionViewModel((application as CrashApplication).getHealthConnectManager())
            permissionViewModel.checkPermissions()
            if (permissionViewModel.allGrantedState.value) {
                val changesViewModel = DifferentialChangesViewModel(healthConnectManager)
                changesViewModel.changesEvent.observe(this) {
                    syncHealthConnectApps(changesViewModel, this, healthConnectManager, it)
                }
                changesViewModel.initialize(this)
            }
        } catch (e: RemoteException) {
            Log.e("MainTabActivity", "RemoteException: " + e.message)
        }
    }

    /**
     * Reads the stored purchase history once, because observers are removed on the first emission.
     * The latest end time across all records decides expiry. With end times 100 and 250 and a
     * current time of 300, the maximum 250 has passed, so BleDeviceHelper.init runs again for a
     * user still marked premium. An empty history does nothing.
     */
    private fun handleInAppPurchases(
        purchases: LiveData<List<InAppPurchaseHistory>>,
        activity: MainWithDynamicTabActivity,
        inAppPurchaseHistory: List<InAppPurchaseHistory>
    ) {
        purchases.removeObservers(activity)
        if (inAppPurchaseHistory.size > 0) {
            var maxExpirationTime = 0L
            for (record in inAppPurchaseHistory) {
                if (record.endTimeLong > maxExpirationTime) {
                    maxExpirationTime = record.endTimeLong
                }
            }
            // Every purchase has expired while the user is still marked as premium
            if (maxExpirationTime <= System.currentTimeMillis() && BleDeviceHelper.getInstance().isPremiumUser(activity)) {
                CoroutineScope(Dispatchers.IO).launch {
                    DataSyncTask(activity).run()
                }
            }
        }
    }

    /**
     * Reads a Compose State that holds a number and converts it to Int. A value that is not a
     * Number throws ClassCastException.
     */
    private fun getStatusValue(state: State<*>): Int {
        return (state.value as Number).toInt()
    }

    /**
     * Opens CheckInActivity with the token and GPS extras as given; either may be null. A non-null
     * token first clears the stored check-in location through ToastHelper. The web host link reads
     * the token from t, the qrcheckin host from tokenUuid.
     */
    private fun openQrCheckIn(tokenUuid: String?, gps: String?) {
        val checkInIntent = Intent()
        checkInIntent.setClass(this, CheckInActivity::class.java)
        if (tokenUuid != null) {
            ToastHelper.setCheckInLocation(null)
        }
        checkInIntent.putExtra("tokenUuid", tokenUuid)
        checkInIntent.putExtra("gps", gps)
        startActivity(checkInIntent)
    }

    /**
     * Observer for the changes-ready signal. It is removed first, so it runs once per loadChanges.
     * It refreshes the connected app list, keeps only app entries whose package is in the
     * supported list, and starts the chain at index 0.
     */
    private fun syncHealthConnectApps(
        changesViewModel: DifferentialChangesViewModel,
        activity: MainWithDynamicTabActivity,
        healthConnectManager: HealthConnectManager,
        unit: Unit
    ) {
        changesViewModel.changesEvent.removeObservers(activity)
        // The same package list is rebuilt in onActivityResult for request 5143. Both must stay
        // identical so a saved index points at the same app in both lists.
        val supportedApps = arrayOf(
            "com.sec.android.app.shealth",
            "com.google.android.apps.fitness",
            "com.xiaomi.wearable",
            "com.huami.watch.hmwatchmanager",
            "com.yf.smart.coros.dist"
        )
        healthConnectManager.healthConnectApps = healthConnectManager.getHealthConnectCompatibleApps(activity)
        val filteredApps = healthConnectManager.healthConnectApps
            .filter { it.value.packageName in supportedApps }
            .map { it.value.packageName }
        activity.connectHealthSourceAt(0, filteredApps)
    }

    /**
     * Titles the event game web view with a string resource; failures are logged.
     */
    private fun openEventGameWebView(url: String) {
        try {
            AccountManager2.getInstance().openWebPage(this, getString(2131951698), url)
        } catch (e: Exception) {
            Log.e("MainTabActivity", "openEventGameWebView error: " + e.message)
        }
    }

    /**
     * Passes the token, which may be null, to QRCodeLoginActivity. The ssogen host and the
     * ssoGen.php page both call it.
     */
    private fun openSsoLogin(ssoToken: String?) {
        val loginIntent = Intent()
        loginIntent.setClass(this, QRCodeLoginActivity::class.java)
        loginIntent.putExtra("ssoToken", ssoToken)
        startActivity(loginIntent)
    }

    /**
     * When the exercise flag is set but the current tab shows neither the workout nor the exercise
     * page, it waits one second. It then launches startStepTimer on the main dispatcher, waits one
     * more second and dismisses the loading indicator, about two seconds in all.
     */
    internal fun resumeExerciseIfRunning() {
        if (UserPreferences.getInstance(this).isExerciseRunning()) {
            val selectedItemId: Int =
                binding?.bottomNavigationView?.selectedItemId ?: MainMenuItemType.ID_MAIN_TAB_HOME.value
            val stack = tabStacks[selectedItemId]
            if (stack != null && !stack.empty()) {
                val fragment = tabStacks[selectedItemId]!!.lastElement()
                if (fragment !is StartWorkoutFragment && fragment !is StartExerciseFragment) {
                    showLoading()
                    CoroutineScope(Dispatchers.IO).launch {
                        delay(1000L)
                        CoroutineScope(Dispatchers.Main).launch {
                            startStepTimer()
                        }
                        delay(1000L)
                        dismissLoading()
                    }
                }
            }
        }
    }

    /**
     * The first progress emission of a source ends that source: the observer is removed, the
     * connector released, and the next index is launched on the main dispatcher a second later
     * (DelayedRetryTask). For filteredApps
     * A and B, A's emission starts B at index 1, and B's emission calls index 2, which ends the
     * chain.
     */
    private fun onHealthSourceUploaded(
        progress: MutableLiveData<List<String>>,
        activity: MainWithDynamicTabActivity,
        connector: HealthSourceConnector,
        index: Int,
        filteredApps: List<String>,
        uploadedDates: List<String>?
    ) {
        progress.removeObservers(activity)
        connector.release(activity)
        CoroutineScope(Dispatchers.Main).launch {
            DelayedRetryTask(activity, index, filteredApps).run()
        }
    }

    /**
     * Checks the step counter prerequisites in order and shows at most one dialog per call:
     * activity recognition permission, then notification permission, then notifications and the
     * joiisport_stepcounter channel being enabled, then the whitelist status of the app package.
     * The first missing item shows its dialog and returns, and later items are not checked.
     * onResume calls it every time.
     */
    internal fun checkStepCounterPermissions() {
        if (PowerSaveChecker().hasActivityRecognitionPermission(this)) {
            // Runs before any dialog, so the background permission request is made whenever
            // activity recognition is granted.
            BackgroundPermissionRequester.requestIfNeeded(this)
            if (PowerSaveChecker().hasNotificationPermission(this)) {
                // Whitelist status is only checked when notifications and the step counter channel
                // are both on. The dialog's confirm button starts the whitelist intent with
                // ExerciseLauncher's request code.
                if (ToastHelper.areNotificationsEnabled(this) && ToastHelper.isChannelEnabled(this, "joiisport_stepcounter")) {
                    if (WhitelistChecker.checkStatus(getContext(), "com.peltevo.joiisports") != WhitelistChecker.Status.WHITE_LISTED) {
                        AppUtils.showTwoButtonDialog(
                            this, getString(2131954639), getString(2131956007),
                            getString(2131954743), getString(2131954745),
                            object : ConfirmCallback() {
                                override fun finish(responsor: View) {
                                    val activity = this@MainWithDynamicTabActivity
                                    val whitelistIntent =
                                        WhitelistChecker.createWhitelistIntent(activity, activity.packageName, false)
                                    if (whitelistIntent != null) {
                                        activity.startActivityForResult(
                                            whitelistIntent,
                                            ExerciseLauncher.getWhitelistRequestCode()
                                        )
                                    }
                                }
                            },
                            object : ConfirmCallback() {
                                override fun finish(responsor: View) {
                                }
                            })
                        return
                    }
                } else if (!UserPreferences.getInstance(this).isNotificationHintChecked()) {
                    // Notifications or the channel are off and the hint is not yet dismissed. The
                    // dialog offers the app notification settings, and ticking its box, seen as a
                    // responsor tag of checked, stops this dialog from showing again.
                    AppUtils.showCheckableConfirmDialog(
                        this, getString(2131954639), getString(2131956007),
                        getString(2131954477), getString(2131954476),
                        object : ConfirmCallback() {
                            override fun finish(responsor: View) {
                                val settingsIntent = Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                                settingsIntent.putExtra(
                                    "android.provider.extra.APP_PACKAGE",
                                    this@MainWithDynamicTabActivity.packageName
                                )
                                this@MainWithDynamicTabActivity.startActivity(settingsIntent)
                            }
                        },
                        object : ConfirmCallback() {
                            override fun finish(responsor: View) {
                                if (responsor.tag == "checked") {
                                    UserPreferences.getInstance(this@MainWithDynamicTabActivity)
                                        .setNotificationHintChecked(true)
                                }
                            }
                        })
                    return
                }
            } else if (!UserPreferences.getInstance(getContext()).isNotificationPermissionAsked()
                && !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.POST_NOTIFICATIONS")
            ) {
                // Notification permission is missing. The dialog leading to app details settings
                // shows only when the app never asked and the system gives no rationale.
                AppUtils.showTwoButtonDialog(
                    this, getString(2131954639), getString(2131956007),
                    getString(2131954467), getString(2131954469),
                    object : ConfirmCallback() {
                        override fun finish(responsor: View) {
                            val settingsIntent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            settingsIntent.data =
                                Uri.fromParts("package", this@MainWithDynamicTabActivity.packageName, null)
                            this@MainWithDynamicTabActivity.startActivity(settingsIntent)
                        }
                    },
                    object : ConfirmCallback() {
                        override fun finish(responsor: View) {
                        }
                    })
                return
            }
        } else if (!UserPreferences.getInstance(getContext()).isActivityRecognitionAsked()
            && !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACTIVITY_RECOGNITION")
        ) {
            // Activity recognition permission is missing. The same never-asked and no-rationale
            // conditions lead to the app details settings dialog.
            AppUtils.showTwoButtonDialog(
                this, getString(2131954639), getString(2131956007),
                getString(2131951617), getString(2131951618, getString(2131951869)),
                object : ConfirmCallback() {
                    override fun finish(responsor: View) {
                        val settingsIntent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        settingsIntent.data =
                            Uri.fromParts("package", this@MainWithDynamicTabActivity.packageName, null)
                        this@MainWithDynamicTabActivity.startActivity(settingsIntent)
                    }
                },
                object : ConfirmCallback() {
                    override fun finish(responsor: View) {
                    }
                })
        }
    }

    /**
     * Refreshes whatever is on top of the current tab. HomeFragment and RecordFragment reload
     * themselves; the workout and team pages reload today's steps with upload on, using today as
     * both start and end. Other fragments are left alone. Message 1 from the step service and
     * upload results call it.
     */
    internal fun refreshCurrentFragment() {
        val selectedItemId: Int =
            binding?.bottomNavigationView?.selectedItemId ?: MainMenuItemType.ID_MAIN_TAB_HOME.value
        if (tabStacks[selectedItemId] != null && !tabStacks[selectedItemId]!!.empty()) {
            val lastFragment: Fragment = tabStacks[selectedItemId]!!.lastElement()
            if (lastFragment is HomeFragment) {
                lastFragment.refresh()
                return
            }
            if (lastFragment is RecordFragment) {
                lastFragment.refreshRecords()
                return
            }
            if (lastFragment is StartWorkoutFragment) {
                val now = Date()
                loadDailySteps(true, now, now)
                return
            }
            if (lastFragment is TeamFragment) {
                val now = Date()
                loadDailySteps(true, now, now)
            }
        }
    }

    /**
     * Follow-up once activity recognition is granted, for request 8. If the sport page is showing,
     * the result goes to the fragment tagged SportFragment. Otherwise background sync and
     * background location are enabled and, for an outdoor sport on the workout page, location
     * permission is requested. In either case wearable tracking starts when notification
     * permission is held.
     */
    private fun handlePermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (ExerciseLauncher.isSportFragmentShowing()) {
            val sportFragment = supportFragmentManager.findFragmentByTag("SportFragment")
            sportFragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        } else {
            setBackgroundSyncEnabled(true)
            enableBackgroundLocation()
            val selectedItemId: Int =
                binding?.bottomNavigationView?.selectedItemId ?: MainMenuItemType.ID_MAIN_TAB_HOME.value
            val stack = tabStacks[selectedItemId]
            if (stack != null && !stack.empty()) {
                if (tabStacks[selectedItemId]!!.lastElement() is StartWorkoutFragment) {
                    val sportsId = UserPreferences.getInstance(this).getSportsId()
                    if (!SportTypeResolver.isIndoorSport(Integer.parseInt(sportsId))) {
                        PowerSaveChecker().requestLocationPermission(this, this)
                    }
                }
            }
        }
        if (PowerSaveChecker().hasNotificationPermission(this)) {
            startTrackingIfNeeded()
            startTracking()
        }
    }

    /**
     * Fetches daily steps from the server only when the steps cache entry is older than 300000 ms,
     * five minutes, so calls inside that window do nothing. AppUtils.getDateString formats both
     * dates. The response goes to onDailyStepsLoaded, which uploads only when needUpload is true.
     */
    private fun loadDailySteps(needUpload: Boolean = false, startDate: Date, endDate: Date) {
        if (ExerciseRecordCache.isExpired("steps", "31", "upload", 300000L)) {
            val stepsViewModel = userStepsViewModel
            if (stepsViewModel != null) {
                val start = AppUtils.getDateString(startDate)
                val end = AppUtils.getDateString(endDate)
                stepsViewModel.getDailyDatFromServer(this, this, start, end).observe(this) { response ->
                    onDailyStepsLoaded(this, needUpload, startDate, endDate, response as APIResponseWithData?)
                }
            }
        }
    }

    /**
     * Sends the daily check-in at most once per calendar day: today's yyyy-MM-dd string is
     * compared with the date saved after the last successful check-in. Each call creates a new
     * check-in view model.
     */
    internal fun performDailyCheckIn() {
        // SimpleDateFormat here uses the default locale and time zone, so today follows the device
        // clock.
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis()))
        val lastCheckInDate = UserPreferences.getInstance(this).getLastCheckInDate()
        if (lastCheckInDate != null && lastCheckInDate == today) {
            return
        }
        UserDailyCheckInViewModel(application).doCheckIn(this, this).observe(this) { response: APIResponseWithData ->
            handleCheckInResult(this, response)
        }
    }

    /**
     * Saves the server's recordDate as the last check-in date, so later resumes on the same day
     * skip the request. trim removes every leading and trailing double quote, so a value sent
     * wrapped in quotes is stored bare. A failed response saves nothing, and the next resume sends
     * the check-in again.
     */
    private fun handleCheckInResult(activity: MainWithDynamicTabActivity, response: APIResponseWithData) {
        if (response.isSuccess) {
            try {
                val rawDate = response.dataMap["recordDate"] as String?
                val recordDate = rawDate?.trim('"')
                UserPreferences.getInstance(activity).setLastCheckInDate(recordDate)
                UserPreferences.getInstance(activity).save()
            } catch (e: Exception) {
                Log.e("MainTabActivity", "\u5931\u6557:$e")
            }
        }
    }

    /**
     * A null response skips everything. Otherwise, from a coroutine, StepsSaveTask saves the
     * response's days locally and, when needUpload is set, SyncManager uploads steps for startDate
     * to endDate, in milliseconds.
     */
    private fun onDailyStepsLoaded(
        activity: MainWithDynamicTabActivity,
        needUpload: Boolean,
        startDate: Date,
        endDate: Date,
        response: APIResponseWithData?
    ) {
        if (response != null) {
            CoroutineScope(Dispatchers.IO).launch {
                StepsSaveTask(activity, response, needUpload, startDate, endDate).run()
                if (needUpload) {
                    SyncManager.getInstance(activity).syncSteps(activity, startDate.time, endDate.time)
                }
            }
        }
    }

    /**
     * The team list requests run only when the menu has an event tab, because here their result
     * only sets that tab's badge icon.
     */
    private fun observeTeamEvents() {
        val teamViewModel = ViewModelProvider(this).get(TeamViewModel::class.java)
        teamViewModel.setDataObserver(this, this)
        val eventItem = binding?.bottomNavigationView?.menu?.findItem(MainMenuItemType.ID_MAIN_TAB_EVENT.value)
        if (eventItem != null) {
            teamViewModel.getAllAttendedTeamListAndGameTrip()
            teamViewModel.result.observe(this) { resource: Any? ->
                perFormHandleTeamRequestModel(teamViewModel, this, resource as Resource<*>)
            }
        }
    }

    /**
     * Null values are ignored. A picked Uri is passed to the caller's callback with m, and null is
     * then passed to pickedUri with m.
     */
    private fun onUriReceived(callback: MutableLiveData<Uri>, activity: MainWithDynamicTabActivity, uri: Uri?) {
        if (uri != null) {
            callback.setValue(uri)
            activity.uriHolder.setValue(null)
        }
    }

    /**
     * Chained off TeamViewModel.result by apiName. Any name other than the three listed is
     * ignored, and only the last step reads TeamBadgeManager's unread count for
     * removeFragmentOnResume.
     */
    private fun perFormHandleTeamRequestModel(viewModel: TeamViewModel, handle: MainWithDynamicTabActivity, resource: Resource<*>) {
        // Load the team lists one after another, then refresh the event tab badge
        when (resource.apiName) {
            "GetAllAttendedTeamListAndGameTrip" -> viewModel.getAllCanJoinTeamListAndGameTrip()
            "GetAllCanJoinTeamListAndGameTrip" -> viewModel.getMyFinishedTeamList()
            "GetMyFinishedTeamList" -> {
                val count = TeamBadgeManager.getInstance().getUnreadCount(handle)
                handle.removeFragmentOnResume(MainMenuItemType.ID_MAIN_TAB_EVENT, count)
            }
        }
    }

    /**
     * Redeems a premium exchange token and maps each result LiveData to a dialog or toast. Each
     * call builds a new PremiumViewModel with its own observers, so two links produce two separate
     * sets of dialogs.
     */
    private fun handlePremiumExchange(tokenUuid: String) {
        val premiumViewModel = PremiumViewModel(PremiumRepository(CrashApplication.instance), this)
        premiumViewModel.loadPremiumStatus(tokenUuid)
        premiumViewModel.endTime.observe(this) { time: Long? -> showExpiryDialog(this, time) }
        premiumViewModel.unknownError.observe(this) { _: Any? -> showNoticeDialog(this, Unit) }
        premiumViewModel.duplicateError.observe(this) { _: Any? -> showRenewalDialog(this, Unit) }
        premiumViewModel.badRequestError.observe(this) { message: String? -> showMessageDialog(this, message) }
        premiumViewModel.overPremiumError.observe(this) { message: String? -> showErrorDialog(this, message) }
        premiumViewModel.offline.observe(this) { _: Any? -> showNotificationAlert(this, Unit) }
    }

    /**
     * Registers the detach receiver and starts the detection service only on devices that support
     * USB host mode.
     */
    private fun startUsbDetection() {
        if (ToastHelper.isUsbHostSupported(getContext())) {
            startService(Intent(applicationContext, UsbDetectionService::class.java))
            UsbDeviceMonitor.register(this, usbDetachedReceiver)
        }
    }

    /**
     * Shows the new premium expiry time, formatted by PhysiologicalDateFormatter. time must be
     * non-null because of !!. The dialog button opens any pending invite.
     */
    private fun showExpiryDialog(activity: MainWithDynamicTabActivity, time: Long?) {
        AppUtils.showSingleButtonDialog(
            activity,
            activity.getString(2131952718),
            activity.getString(2131952719, PhysiologicalDateFormatter.format(Date(time!!))),
            activity.getString(2131953312),
            object : ConfirmCallback() {
                override fun finish(responsor: View) {
                    activity.openPendingInvite()
                }
            })
    }

    /**
     * Listens for the local broadcast com.peltevo.joiisports.upload.broadcast. The receiver reads a
     * step upload result from it.
     */
    private fun registerUploadReceiver() {
        val receiver = UploadResultBroadcastReceiver()
        uploadResultReceiver = receiver
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(receiver, IntentFilter("com.peltevo.joiisports.upload.broadcast"))
    }

    /**
     * Closing this notice finishes the main activity.
     */
    private fun showNoticeDialog(activity: MainWithDynamicTabActivity, unit: Unit) {
        AppUtils.showMessageDialog(
            activity,
            activity.getString(2131952716),
            activity.getString(2131952717),
            object : ConfirmCallback() {
                override fun finish(responsor: View) {
                    activity.finish()
                }
            })
    }

    /**
     * Also runs for request 100; setupViewModels calls it when no exercise runs.
     */
    private fun refreshBackgroundTasks() {
        checkAndRequestSteps()
    }

    /** The answer to an exchange link already used (the server's DATA_DUPLICATE). */
    private fun showRenewalDialog(activity: MainWithDynamicTabActivity, unit: Unit) {
        AppUtils.showSingleButtonDialog(
            activity,
            activity.getString(2131952716),
            activity.getString(2131952715),
            activity.getString(2131953312),
            object : ConfirmCallback() {
                override fun finish(responsor: View) {
                }
            })
    }

    /**
     * Asks ExerciseRecordFactory for background location only when getLocationPermissionState
     * returns 2 and location services are on.
     */
    private fun enableBackgroundLocation() {
        if (AppUtils.getLocationPermissionState(this) == 2 && AppUtils.isLocationEnabled(this)) {
            ExerciseRecordFactory.getInstance().requestBackgroundLocation(this, null, true)
        }
    }

    /**
     * A null message shows an empty body. The button only closes the dialog.
     */
    private fun showMessageDialog(activity: MainWithDynamicTabActivity, message: String?) {
        AppUtils.showSingleButtonDialog(
            activity,
            activity.getString(2131952716),
            message ?: "",
            activity.getString(2131953312),
            object : ConfirmCallback() {
                override fun finish(responsor: View) {
                }
            })
    }

    /**
     * Same dialog as showMessageDialog, fed by the error LiveData of the premium exchange.
     */
    private fun showErrorDialog(activity: MainWithDynamicTabActivity, message: String?) {
        AppUtils.showSingleButtonDialog(
            activity,
            activity.getString(2131952716),
            message ?: "",
            activity.getString(2131953312),
            object : ConfirmCallback() {
                override fun finish(responsor: View) {
                }
            })
    }

    /**
     * Schedules the wearable step sync. It follows startTrackingIfNeeded wherever notification
     * permission is confirmed.
     */
    private fun startTracking() {
        WearableHelper.getInstance().scheduleStepSync(this)
    }

    /**
     * The Unit argument only signals that the join succeeded.
     */
    private fun showNotificationAlert(activity: MainWithDynamicTabActivity, unit: Unit) {
        ToastHelper.show(activity, activity.getString(2131954329))
    }

    /**
     * Sets the personal tab icon and the app icon badge from the stored unread message count. It
     * then registers the message receiver, created on first use, so later count changes update
     * both.
     */
    private fun refreshOnResume() {
        removeFragmentOnResume(MainMenuItemType.ID_MAIN_TAB_PERSONAL, UserPreferences.getInstance(this).getUnreadMessageCount())
        BadgeHelper.applyCount(this, UserPreferences.getInstance(this).getUnreadMessageCount())
        BackgroundServices.register(getMessageReceiver())
    }

    /**
     * Exit dialog used by handleBack when no exercise runs; only its confirm button finishes the
     * activity.
     */
    private fun showExitConfirm() {
        AppUtils.showDialogWithCallback(
            this,
            resources.getString(2131955498),
            resources.getString(2131952789),
            object : ConfirmCallback() {
                override fun finish(responsor: View) {
                    this@MainWithDynamicTabActivity.finish()
                }
            },
            null
        )
    }

    /**
     * Must run before initBottomNavigation, because every menu and tab method reads the bottom
     * navigation view through binding.
     */
    private fun bindLayout() {
        binding = DataBindingUtil.setContentView(this, 2131558884)
    }

    /**
     * Opens the page for a stored invite once, clearing the flag first so a second call does
     * nothing. A friend invite opens UserPageFragment for the inviter in SimpleFragmentActivity
     * with request code 24. A team invite opens TeamDetailInfoActivity with request code 25,
     * passing inviterUuid as the team uuid along with the invitation id.
     */
    internal fun callPendingInvite() {
        if (hasPendingInvite) {
            hasPendingInvite = false
            if (inviteType == "friend") {
                val bundle = Bundle()
                bundle.putString("KEY_VISIT_USER_UUID", inviterUuid)
                bundle.putInt("KEY_SHOWN_FRIEND_PAGE", 1)
                val friendIntent = Intent()
                friendIntent.setClass(this, SimpleFragmentActivity::class.java)
                friendIntent.putExtras(bundle)
                friendIntent.putExtra("KEY_PAGE_NAME", UserPageFragment::class.java.canonicalName)
                startActivityForResult(friendIntent, 24)
                return
            }
            if (inviteType == "team") {
                val teamIntent = Intent(this, TeamDetailInfoActivity::class.java)
                teamIntent.putExtra("INVITE_TEAM_REQUEST", true)
                teamIntent.putExtra("KEY_TEAM_UUID", inviterUuid)
                teamIntent.putExtra("KEY_INVITATION_ID", inviteId)
                startActivityForResult(teamIntent, 25)
            }
        }
    }

    /**
     * Maps the error code of a failed invitation to a toast. Unknown codes append the response's
     * errorUuid to a general message, and a duplicate invitation and a used token share one
     * message. Null or successful responses show nothing.
     */
    private fun showInviteError(invitationTokenResp: SetInvitationTokenResp?) {
        if (invitationTokenResp != null && !invitationTokenResp.isSuccess) {
            when (invitationTokenResp.errorCode) {
                ErrorCode.JOIITEAM_DUPLICATE_INVITATION -> ToastHelper.show(this, getString(2131953420))
                ErrorCode.JOIITEAM_ALREADY_MEMBER -> ToastHelper.show(this, getString(2131951812))
                ErrorCode.TOKEN_USED -> ToastHelper.show(this, getString(2131953420))
                ErrorCode.INVITEE_IS_INVITER -> ToastHelper.show(this, getString(2131952227))
                ErrorCode.ALREADY_FRIEND -> ToastHelper.show(this, getString(2131951809))
                ErrorCode.USER_NOT_EXIST -> ToastHelper.show(this, getString(2131955807))
                ErrorCode.JOIITEAM_NOT_EXIST -> ToastHelper.show(this, getString(2131951632))
                ErrorCode.JOIITEAM_NOT_ACTIVE -> ToastHelper.show(this, getString(2131955618))
                else -> ToastHelper.show(this, getString(2131955767) + invitationTokenResp.errorUuid)
            }
        }
    }

    /**
     * Created on first use and reused afterwards; every tap is passed to onMainTabSelected with
     * this activity.
     */
    private fun getNavigationListener(): BottomNavigationView.OnNavigationItemSelectedListener {
        if (navigationListener == null) {
            navigationListener = BottomNavigationView.OnNavigationItemSelectedListener { item: MenuItem ->
                onMainTabSelected(this, item)
            }
        }
        return navigationListener!!
    }

    /**
     * Loads body data for the 15 whole days before today: from the start of today minus 15 days up
     * to one millisecond before today starts, so today is excluded. Calendar.add carries across
     * month and year boundaries. Each emission of the load result uploads steps and body data for
     * the same range.
     */
    private fun scheduleCalendarSync(context: Activity) {
        val today = AppUtils.getDayStartCalendar(Date())
        val startCalendar = Calendar.getInstance()
        startCalendar.time = today.time
        startCalendar.add(Calendar.DAY_OF_YEAR, -15)
        BodyDataSyncManager.getInstance()
            .loadBodyData(application, context, this, startCalendar.timeInMillis, today.timeInMillis - 1L)
            .observe(this) {
                SyncManager.getInstance(context).syncSteps(context, startCalendar.timeInMillis, today.timeInMillis - 1L)
                SyncManager.getInstance(context).syncBodyData(context, startCalendar.timeInMillis, today.timeInMillis - 1L)
            }
    }

    /**
     * Registers once with BroadcastNotifier for LISTENER_NOTIFICATION_MESSAGE_UPDATE and returns
     * the same receiver afterwards. Updates run on the UI thread and are skipped while an exercise
     * runs. Until the next refreshOnResume, the badge and personal tab icon then keep their old
     * state.
     */
    private fun getMessageReceiver(): BroadcastReceiver? {
        if (messageReceiver == null) {
            messageReceiver = BroadcastNotifier(this).register(
                "LISTENER_NOTIFICATION_MESSAGE_UPDATE",
                object : OnUpdateListener {
                    override fun onUpdate() {
                        val activity = this@MainWithDynamicTabActivity
                        activity.runOnUiThread {
                            if (activity.isRunning()) {
                                return@runOnUiThread
                            }
                            BadgeHelper.applyCount(activity, UserPreferences.getInstance(activity).getUnreadMessageCount())
                            activity.removeFragmentOnResume(
                                MainMenuItemType.ID_MAIN_TAB_PERSONAL,
                                UserPreferences.getInstance(activity).getUnreadMessageCount()
                            )
                        }
                    }
                })
        }
        return messageReceiver
    }

    /**
     * With AI access, opens the chat room and passes the optional prompt as the aiprompts extra.
     * Without it, a confirm dialog offers the subscription purchase page.
     */
    private fun openAiChat(aiPrompts: String?) {
        if (BleDeviceHelper.getInstance().hasAiAccess(this)) {
            val chatIntent = Intent()
            chatIntent.setClass(getContext(), ChatRoomActivity::class.java)
            if (aiPrompts != null) {
                chatIntent.putExtra("aiprompts", aiPrompts)
            }
            startActivity(chatIntent)
            return
        }
        AppUtils.showTwoButtonDialog(
            this,
            getString(2131953312),
            getString(2131953050),
            getString(2131954802),
            getString(2131954801),
            OpenSubscriptionClickListener(this),
            object : ConfirmCallback() {
                override fun finish(responsor: View) {
                }
            })
    }

    /**
     * Starts StepCounterJobService as a foreground service with a Messenger over ActivityHandler,
     * so the service can send message 1 to refresh the current page and 2 to dismiss loading.
     * onResume calls it whenever the step counter is enabled.
     */
    private fun startStepService() {
        stepCounterIntent = Intent(this, StepCounterJobService::class.java)
        val messenger = Messenger(ActivityHandler(this))
        stepCounterIntent?.putExtra("KEY_MESSENGER_STEP_VIEW_UPDATE", messenger)
        startForegroundService(stepCounterIntent)
    }

    /**
     * Sets a tab's icon from a badge count. A positive count, unless badges are disabled, picks
     * the badge icon: the event tab switches to resource 2131231306, while other tabs keep their
     * own selector id. A count of zero or less restores the normal selector icon. If that tab is
     * not in the menu, nothing happens.
     */
    fun removeFragmentOnResume(mainMenuItemType: MainMenuItemType, badgeCount: Int) {
        val menuItem = binding?.bottomNavigationView?.menu?.findItem(mainMenuItemType.value)
        if (menuItem != null) {
            if (badgeCount > 0 && !BleDeviceHelper.getInstance().isBadgeDisabled(this)) {
                var tabIconSelectorId = mainMenuItemType.menuItemInfo.tabIconSelectorId
                if (mainMenuItemType == MainMenuItemType.ID_MAIN_TAB_EVENT) {
                    tabIconSelectorId = 2131231306
                }
                menuItem.setIcon(tabIconSelectorId)
                return
            }
            menuItem.setIcon(mainMenuItemType.menuItemInfo.tabIconSelectorId)
        }
    }

    /**
     * Pushes a new RecordFragment onto the selected tab.
     */
    fun openExpertConsult() {
        showFragment(RecordFragment.newInstance())
    }

    /**
     * Hides the bottom bar completely; bindDashboardBackground makes it visible again.
     */
    fun hideBottomNav() {
        binding?.bottomNavigationView?.visibility = View.GONE
    }

    /**
     * Opens a fragment on the selected tab and pushes it onto that tab's stack, so back returns to
     * the previous page. With no binding, the home tab's stack is used.
     */
    fun showFragment(fragment: Fragment?) {
        val selectedItemId: Int =
            binding?.bottomNavigationView?.selectedItemId ?: MainMenuItemType.ID_MAIN_TAB_HOME.value
        navigateToFragment(fragment, selectedItemId, true)
    }

    /**
     * True when the selected tab has at most one fragment. A missing binding or stack counts as
     * size 0 and also gives true.
     */
    val isAtRootOfTab: Boolean
        get() {
            val currentStack = binding?.bottomNavigationView?.selectedItemId?.let { tabStacks[it] }
            return (currentStack?.size ?: 0) <= 1
        }

    /**
     * Shown by handleBack instead of the exit confirm while an exercise runs. It has no callback,
     * so it never closes the activity.
     */
    fun showExitHint() {
        AppUtils.showMessageDialog(
            this,
            resources.getString(2131955498),
            resources.getString(2131955369, getString(2131951869)),
            null
        )
    }

    fun isTabSelected(item: MainMenuItemType): Boolean {
        val navigationView = binding?.bottomNavigationView
        if (navigationView != null && navigationView.selectedItemId == item.value) {
            return true
        }
        return false
    }

    /**
     * Back handling for both onBackPressed and the back-invoked callback. On the selected tab: a
     * RecordFragment on top triggers the home button click instead; a fragment whose back handling
     * reports it handled stops here; a stack deeper than one pops and reopens the new top without
     * pushing. At the root, a running exercise gets the exit hint and anything else the exit
     * confirm. With stack Home, Detail, back shows Home, and a second back reaches the dialogs.
     */
    fun handleBack() {
        val selectedItemId: Int =
            binding?.bottomNavigationView?.selectedItemId ?: MainMenuItemType.ID_MAIN_TAB_HOME.value
        if (tabStacks[selectedItemId] != null && !tabStacks[selectedItemId]!!.empty()) {
            val fragment: Fragment = tabStacks[selectedItemId]!!.lastElement()
            if (fragment is RecordFragment) {
                performFabClick()
                return
            }
            if ((fragment is ActivityResultHandler<*> && fragment.hasHandleOnBackPress())
                || (fragment is DeviceFragment && fragment.hasHandleOnBackPress())
            ) {
                return
            }
            if (tabStacks[selectedItemId]!!.size > 1) {
                removeFragment(tabStacks[selectedItemId]!!.pop())
                navigateToFragment(tabStacks[selectedItemId]!!.lastElement(), selectedItemId, false)
                return
            }
        }
        if (isRunning()) {
            showExitHint()
            return
        }
        showExitConfirm()
    }

    /**
     * Same as tapping homeTabButton, which runs onHomeTabClicked.
     */
    fun performFabClick() {
        binding?.homeTabButton?.performClick()
    }

    fun logIntentExtras(intent: Intent) {
        intent.extras
    }

    /**
     * Central page switch. The fragment's tag comes from its arguments through getFragmentTag, so
     * the fragment must carry arguments with a TAG string, as putFragmentTag writes. If the
     * fragment manager already holds a fragment under that tag, that instance becomes the target
     * and the passed one is dropped. Otherwise the fragment is added to content_container, unless
     * it is already added or sits in some tab stack. The target is pushed onto
     * currentSelectTabId's stack only when needAddBackStack is set.
     */
    fun navigateToFragment(fragment: Fragment?, currentSelectTabId: Int, needAddBackStack: Boolean) {
        if (fragment == null) return

        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()

        // Workout and JoiiGym pages extend the content over the bottom navigation
        if (fragment !is StartWorkoutFragment && fragment !is JoiiGymFragment) {
            val rootLayout: ConstraintLayout = findViewById<ConstraintLayout>(R.id.MainContentConstraintLayout)!!
            val constraintSet = ConstraintSet()
            constraintSet.clone(rootLayout)
            constraintSet.connect(R.id.content_container, ConstraintSet.BOTTOM, R.id.RG_ConstraintLayout, ConstraintSet.TOP)
            constraintSet.applyTo(rootLayout)
        } else {
            val rootLayout: ConstraintLayout = findViewById<ConstraintLayout>(R.id.MainContentConstraintLayout)!!
            val constraintSet = ConstraintSet()
            constraintSet.clone(rootLayout)
            constraintSet.connect(R.id.content_container, ConstraintSet.BOTTOM, R.id.RG_ConstraintLayout, ConstraintSet.BOTTOM)
            constraintSet.applyTo(rootLayout)
        }

        try {
            val fragmentTag: String? = getFragmentTag(fragment.arguments)
            if (fragmentTag != null) {
                val given: Fragment? = fm.findFragmentByTag(fragmentTag)
                var targetFragment: Fragment = fragment
                if (given == null) {
                    // A fragment already in any tab stack is never added again, even when the
                    // fragment manager has nothing under its tag.
                    var isInAnyTabStack = false
                    for (stack in tabStacks.values) {
                        if (stack.contains(fragment)) {
                            isInAnyTabStack = true
                            break
                        }
                    }
                    if (!fragment.isAdded && !fm.fragments.contains(fragment) && !isInAnyTabStack) {
                        try {
                            transaction.add(R.id.content_container, fragment, fragmentTag)
                        } catch (e: IllegalStateException) {
                            Log.e("MainTabActivity", "Fragment already added: $fragmentTag", e)
                            transaction.show(fragment)
                        }
                    } else {
                        transaction.show(fragment)
                    }
                } else {
                    // The existing instance becomes the target, so the stack receives the fragment
                    // the manager holds rather than a second copy.
                    transaction.show(given)
                    targetFragment = given
                }

                // Every other added fragment, from any tab, is hidden in the same
                // transaction; only the target is left out.
                for (f in supportFragmentManager.fragments) {
                    if (f != null && f !== targetFragment && f.isAdded) {
                        transaction.hide(f)
                    }
                }

                // Reopening a tab's top or popping back passes false, so the same fragment is not
                // pushed twice. currentSelectTabId must be a tab id created in populateBottomMenu
                // for the !! to hold.
                if (needAddBackStack) {
                    tabStacks[currentSelectTabId]!!.push(targetFragment)
                }
            }
            transaction.commit()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            try {
                transaction.commitAllowingStateLoss()
            } catch (e1: IllegalStateException) {
                e1.printStackTrace()
            }
        }
    }

    /**
     * Runs only when activity recognition is already granted. It enables background sync and
     * background location and, if the workout page is on top with an outdoor sport id, requests
     * location permission. Unlike handlePermissionsResult it starts no tracking. setupViewModels,
     * request 100 and request 418 reach it.
     */
    fun checkAndRequestSteps() {
        if (PowerSaveChecker.getInstance().hasActivityRecognitionPermission(this)) {
            setBackgroundSyncEnabled(true)
            enableBackgroundLocation()
            val selectedItemId: Int =
                binding?.bottomNavigationView?.selectedItemId ?: MainMenuItemType.ID_MAIN_TAB_HOME.value
            if (tabStacks[selectedItemId] != null) {
                val stack = tabStacks[selectedItemId]
                if (stack != null && !stack.empty()) {
                    if (tabStacks[selectedItemId]!!.lastElement() is StartWorkoutFragment) {
                        val sportsId = UserPreferences.getInstance(this).getSportsId()
                        if (!SportTypeResolver.isIndoorSport(Integer.parseInt(sportsId))) {
                            PowerSaveChecker().requestLocationPermission(this, this)
                        }
                    }
                }
            }
        }
    }

    override fun getPresenter(): ActivityBinding? = null

    override fun initViews() {
    }

    /**
     * An exercise counts as running when the preference flag is set or the fragment manager holds
     * a fragment tagged StartExercise, hidden or not.
     */
    fun isRunning(): Boolean {
        if (UserPreferences.getInstance(this).isExerciseRunning()) {
            return true
        }
        return supportFragmentManager.findFragmentByTag("StartExercise") != null
    }

    /**
     * One step of the Health Connect source chain. Past the last index the chain ends:
     * ResolverHelper.resolveAll runs and device status is synced unless an exercise is running, so
     * an empty list ends at once. Otherwise a HealthSourceConnector is set up for the package at
     * index and starts syncing. Its progress LiveData triggers onHealthSourceUploaded, which calls
     * this method with index + 1.
     */
    fun connectHealthSourceAt(index: Int, filteredApps: List<String>) {
        if (index >= filteredApps.size) {
            ResolverHelper().resolveAll(this)
            if (!UserPreferences.getInstance(this).isExerciseRunning()) {
                AppUtils.syncDeviceStatus(this)
            }
            return
        }
        val packageName = filteredApps[index]
        val connector = HealthSourceConnector()
        connector.setPackageName(packageName)
        connector.setSourceName(HealthSourceConnector.getSourceName(packageName))
        val progress = MutableLiveData<List<String>>()
        progress.observe(this) { uploadedDates ->
            onHealthSourceUploaded(progress, this, connector, index, filteredApps, uploadedDates)
        }
        connector.startSync(this, this, (application as CrashApplication).getHealthConnectManager(), progress)
    }

    /**
     * True only when the dynamic menu built from MainMenuHelper contains that tab.
     */
    fun hasMenuItem(checkItemType: MainMenuItemType): Boolean {
        return binding?.bottomNavigationView?.menu?.findItem(checkItemType.value) != null
    }

    /**
     * Opens the Uri picker and forwards the next non-null pickedUri value to callback. Each call
     * adds one more observer on pickedUri.
     */
    fun requestUri(callback: MutableLiveData<Uri>) {
        launchPicker()
        uriHolder.observe(this) { uri: Uri? ->
            onUriReceived(callback, this, uri)
        }
    }

    /**
     * The top fragment of the selected tab sees the result first: an ActivityResultHandler that
     * reports it as handled stops all handling here. Otherwise the request code picks the action.
     * Several codes act on the top fragment of the home tab, whichever tab is selected, and
     * unknown codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val selectedItemId: Int =
            binding?.bottomNavigationView?.selectedItemId ?: MainMenuItemType.ID_MAIN_TAB_HOME.value
        val stack = tabStacks[selectedItemId]
        if (stack != null && !stack.empty()) {
            val topFragment = tabStacks[selectedItemId]!!.lastElement()
            if (topFragment is ActivityResultHandler<*>
                && topFragment.hasHandleOnActivityResultBelongToActivity(requestCode, resultCode, data)
            ) {
                return
            }
        }
        when (requestCode) {
            // Device results go to a DeviceFragment on top of the home stack.
            1, 2 -> {
                val homeFragment = tabStacks[MainMenuItemType.ID_MAIN_TAB_HOME.value]?.lastElement()
                if (homeFragment is DeviceFragment) {
                    homeFragment.onDeviceResult()
                }
            }

            // Starts the exercise with sport id 3, whatever the result code.
            19 -> ExerciseLauncher.startExercise(this, 3)

            // An OK result removes a workout page on top of home, opens a new RecordFragment on
            // the selected tab, and refreshes exercise and body records. Result code 1 does the
            // same without the refresh.
            92 -> {
                if (resultCode == RESULT_OK) {
                    val homeFragment = tabStacks[MainMenuItemType.ID_MAIN_TAB_HOME.value]?.lastElement()
                    if (homeFragment is StartWorkoutFragment) {
                        removeFragment(homeFragment)
                    }
                    showFragment(RecordFragment.newInstance())
                    AppUtils.refreshExerciseRecords(getContext())
                    AppUtils.refreshBodyRecords(getContext())
                } else if (resultCode == 1) {
                    val homeFragment = tabStacks[MainMenuItemType.ID_MAIN_TAB_HOME.value]?.lastElement()
                    if (homeFragment is StartWorkoutFragment) {
                        removeFragment(homeFragment)
                    }
                    showFragment(RecordFragment.newInstance())
                }
            }

            200 -> {
                if (resultCode == RESULT_OK) {
                    startStepTimer()
                }
            }

            // On OK, steps from 15 days back up to the start of today are synced and background
            // sync is enabled. The step prerequisite check runs whatever the result.
            418 -> {
                if (resultCode == RESULT_OK) {
                    val today = AppUtils.getDayStartCalendar(Date())
                    val startCalendar = Calendar.getInstance()
                    startCalendar.time = today.time
                    startCalendar.add(Calendar.DAY_OF_YEAR, -15)
                    SyncManager.getInstance(this).syncSteps(this, startCalendar.timeInMillis, today.timeInMillis)
                    setBackgroundSyncEnabled(true)
                }
                checkAndRequestSteps()
            }

            1000 -> {
                val homeFragment = tabStacks[MainMenuItemType.ID_MAIN_TAB_HOME.value]?.lastElement()
                if (homeFragment is MoreFragment && homeFragment.getSettingsFragment() != null) {
                    homeFragment.getSettingsFragment()?.refreshSettings()
                }
            }

            // Background sync and tracking start only on API 29 or later with activity recognition
            // granted; a check result of 0 means granted.
            1077 -> {
                val sdkInt = Build.VERSION.SDK_INT
                if (sdkInt >= 33) {
                    ContextCompat.checkSelfPermission(getContext(), "android.permission.POST_NOTIFICATIONS")
                }
                if (sdkInt >= 29
                    && ContextCompat.checkSelfPermission(getContext(), "android.permission.ACTIVITY_RECOGNITION") == 0
                ) {
                    setBackgroundSyncEnabled(true)
                    startTrackingIfNeeded()
                    startTracking()
                }
            }

            // Continues the Health Connect chain after a source setup screen. The package list
            // must match syncHealthConnectApps so that healthConnectIndex + 1 points at the next
            // source.
            5143 -> {
                HealthSourceConnector().onSetupResult(this, healthConnectSource, healthConnectFlag)
                if (healthConnectIndex >= 0) {
                    // Continue with the next supported health source
                    val healthConnectManager = (application as CrashApplication).getHealthConnectManager()
                    val supportedApps = arrayOf(
                        "com.sec.android.app.shealth",
                        "com.google.android.apps.fitness",
                        "com.xiaomi.wearable",
                        "com.huami.watch.hmwatchmanager",
                        "com.yf.smart.coros.dist"
                    )
                    val filteredApps = healthConnectManager.healthConnectApps
                        .filter { it.value.packageName in supportedApps }
                        .map { it.value.packageName }
                    connectHealthSourceAt(healthConnectIndex + 1, filteredApps)
                }
            }

            // Moves to the tab named by the TARGET_TAB extra; without data the id is -1.
            7777 -> {
                val targetTab = data?.getIntExtra("TARGET_TAB", -1) ?: -1
                binding?.bottomNavigationView?.selectedItemId = targetTab
            }

            // The food camera and the heart disease check both use 9999. An OK result refreshes
            // exercise and body records, and the home tab is selected either way.
            9999 -> {
                if (resultCode == RESULT_OK) {
                    AppUtils.refreshExerciseRecords(getContext())
                    AppUtils.refreshBodyRecords(getContext())
                }
                binding?.bottomNavigationView?.selectedItemId = MainMenuItemType.ID_MAIN_TAB_HOME.value
            }

            // A bar chosen (OK) rebuilds the menu, which resets every tab stack. The workout tab is
            // then selected and, if an exercise runs, the exercise page is pushed onto it. The
            // profile page is found by its PersonalFragment tag.
            99 -> if (resultCode == RESULT_OK) {
                populateBottomMenu()
                binding?.bottomNavigationView?.selectedItemId = MainMenuItemType.ID_MAIN_TAB_START_WORKOUT.value
                if (UserPreferences.getInstance(this).isExerciseRunning()) {
                    showFragment(StartExerciseFragment.newInstance())
                }
                val personalFragment = supportFragmentManager.findFragmentByTag("PersonalFragment")
                if (personalFragment != null && personalFragment is PersonalFragment) {
                    personalFragment.refreshProfile()
                }
            }

            100 -> refreshBackgroundTasks()

            1003 -> {
                val homeFragment = tabStacks[MainMenuItemType.ID_MAIN_TAB_HOME.value]?.lastElement()
                if (homeFragment is DeviceFragment) {
                    homeFragment.setScanning(false)
                }
            }

            // Codes 1004, 1005, 1009 and 1011 open a body dashboard with a back button on the
            // selected tab, showing weight, body fat, blood pressure or heart rate. The extras are
            // only set when newInstance returns a fragment that has arguments.
            1004 -> {
                if (resultCode == RESULT_OK) {
                    val dashboardFragment = BodyDashboardFragment.newInstance()
                    dashboardFragment?.arguments?.putBoolean("backBtn", true)
                    dashboardFragment?.arguments?.putInt(
                        BodyDashboardFragment.EXTRA_SHOWN_TYPE,
                        BodyDashboardFragment.SHOWN_TYPE_WEIGHT
                    )
                    showFragment(dashboardFragment)
                }
            }

            1005 -> {
                if (resultCode == RESULT_OK) {
                    val dashboardFragment = BodyDashboardFragment.newInstance()
                    dashboardFragment?.arguments?.putBoolean("backBtn", true)
                    dashboardFragment?.arguments?.putInt(
                        BodyDashboardFragment.EXTRA_SHOWN_TYPE,
                        BodyDashboardFragment.SHOWN_TYPE_BODY_FAT
                    )
                    showFragment(dashboardFragment)
                }
            }

            1009 -> {
                if (resultCode == RESULT_OK) {
                    val dashboardFragment = BodyDashboardFragment.newInstance()
                    dashboardFragment?.arguments?.putBoolean("backBtn", true)
                    dashboardFragment?.arguments?.putInt(
                        BodyDashboardFragment.EXTRA_SHOWN_TYPE,
                        BodyDashboardFragment.SHOWN_TYPE_BLOOD_PRESSURE
                    )
                    showFragment(dashboardFragment)
                }
            }

            1010 -> setBackgroundSyncEnabled(true)

            1011 -> {
                if (resultCode == RESULT_OK) {
                    val dashboardFragment = BodyDashboardFragment.newInstance()
                    dashboardFragment?.arguments?.putBoolean("backBtn", true)
                    dashboardFragment?.arguments?.putInt(
                        BodyDashboardFragment.EXTRA_SHOWN_TYPE,
                        BodyDashboardFragment.SHOWN_TYPE_HEART_RATE
                    )
                    showFragment(dashboardFragment)
                }
            }

            // On OK, starts sport 12 with auto start.
            1012 -> {
                if (resultCode == RESULT_OK) {
                    ExerciseLauncher.startExercise(this, 12, isAutoStart = true)
                }
            }
        }
    }

    /**
     * Back presses go through handleBack instead of the default behaviour.
     */
    override fun onBackPressed() {
        handleBack()
    }

    /**
     * Order matters. The binding must exist before the menu is built, and the menu, with its empty
     * tab stacks and the home page opened by selecting the home item, must exist before
     * setupViewModels reads the current tab and the event menu item. When BuildCompat.isAtLeastT() is true,
     * back events from onBackInvokedDispatcher also go to handleBack, at priority 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (BuildCompat.isAtLeastT()) {
            onBackInvokedDispatcher.registerOnBackInvokedCallback(0) {
                handleBack()
            }
        }
        BackgroundPermissionRequester.requestIfNeeded(this)
        WearableHelper.getInstance().register(this)
        bindLayout()
        initBottomNavigation()
        setupViewModels()
        binding?.homeTabButton?.setOnClickListener {
            onHomeTabClicked(this, it)
        }
        binding?.eventTabButton?.setOnClickListener {
            onEventTabClicked(this, it)
        }
    }

    /**
     * Undoes what creation and resume set up: USB detection, the medal dialog, any open AppUtils
     * dialog, background sync and the upload receiver. closeDialog failures are only logged, so
     * the later steps still run. CrashApplication is told last.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopUsbDetection()
        medalDialog?.dismiss()
        try {
            AppUtils.closeDialog()
        } catch (e: Exception) {
            Log.e("MainTabActivity", "PublicUtility.closeDialog error: $e")
        }
        setBackgroundSyncEnabled(false)
        unregisterUploadReceiver()
        scheduler?.shutdownNow()
        CrashApplication.onActivityDestroyed(this)
    }

    /**
     * setIntent comes first because handleDeepLink and handleExerciseTypeExtra read the activity
     * intent and replace it when done. handleSyncIntent takes the parameter instead, so it still
     * sees the original data Uri after the other two have replaced the activity intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleDeepLink()
        handleExerciseTypeExtra()
        handleSyncIntent(intent)
    }

    public override fun onPause() {
        super.onPause()
    }

    /**
     * Routes runtime permission results by request code; a value of 0 in grantResults means
     * granted. Results tied to a page go to the visible SportFragment or TeamFragment, or to the
     * home tab's top fragment by type. On denial, the code asks again while the system still shows
     * a rationale, or opens a dialog leading to the app details settings. Unknown codes are
     * ignored.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Location request. A visible sport page, then a visible team page, receives the
            // result first. A grant continues the location permission flow, and a denial with a
            // rationale asks again.
            1 -> {
                val sportFragment = supportFragmentManager.findFragmentByTag("SportFragment")
                val teamFragment = supportFragmentManager.findFragmentByTag("TeamFragment")
                if (sportFragment != null && !sportFragment.isHidden) {
                    sportFragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
                    return
                }
                if (teamFragment != null && !teamFragment.isHidden) {
                    teamFragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
                    return
                }
                if (grantResults.isNotEmpty() && grantResults[0] == 0) {
                    if (PowerSaveChecker().requestLocationPermission(this, this)) {
                        PowerSaveChecker().hasNotificationPermission(this)
                    }
                    return
                }
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_FINE_LOCATION")) {
                    PowerSaveChecker().requestLocationPermission(this, this)
                    return
                }
                AppUtils.showSingleButtonDialog(
                    getContext(), getString(2131953122), getString(2131953128), getString(2131956007),
                    object : ConfirmCallback() {
                        override fun finish(responsor: View) {
                            val settingsIntent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            settingsIntent.data =
                                Uri.fromParts("package", this@MainWithDynamicTabActivity.packageName, null)
                            this@MainWithDynamicTabActivity.startActivity(settingsIntent)
                        }
                    })
            }

            // Bluetooth request. On API 31 and later the first three results must all be granted,
            // below that only the first. A grant notifies a DeviceFragment on top of the home
            // stack and shows a toast; anything else falls through to the settings dialog.
            2 -> {
                if (grantResults.isNotEmpty()) {
                    if (Build.VERSION.SDK_INT >= 31) {
                        if (grantResults[0] == 0 && grantResults[1] == 0 && grantResults[2] == 0) {
                            val homeFragment = tabStacks[MainMenuItemType.ID_MAIN_TAB_HOME.value]!!.lastElement()
                            if (homeFragment is DeviceFragment) {
                                homeFragment.onBluetoothPermissionGranted()
                            }
                            ToastHelper.show(this, "\u5df2\u5141\u8a31\u85cd\u7259\u53ca\u9130\u8fd1\u88dd\u7f6e\u6b0a\u9650")
                            return
                        }
                    } else if (grantResults[0] == 0) {
                        val homeFragment = tabStacks[MainMenuItemType.ID_MAIN_TAB_HOME.value]!!.lastElement()
                        if (homeFragment is DeviceFragment) {
                            homeFragment.onBluetoothPermissionGranted()
                        }
                        ToastHelper.show(this, "\u5df2\u5141\u8a31\u85cd\u7259\u6b0a\u9650")
                        return
                    }
                }
                AppUtils.showSingleButtonDialog(
                    getContext(),
                    getContext().getString(2131952064),
                    getContext().getString(2131952065),
                    getContext().getString(2131956007),
                    object : ConfirmCallback() {
                        override fun finish(responsor: View) {
                            val settingsIntent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            settingsIntent.data =
                                Uri.fromParts("package", this@MainWithDynamicTabActivity.packageName, null)
                            this@MainWithDynamicTabActivity.startActivity(settingsIntent)
                        }
                    })
            }

            // Camera requests 4, 10 and 16 share one path. A grant sets up camera and gallery,
            // then passes the result to the home tab's top fragment, checking a MoreFragment's
            // profile, a StartExerciseFragment and a DeviceFragment in that order.
            4, 10, 16 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == 0) {
                    AppManager.getInstance().initCamera(this)
                    AppManager.getInstance().initGallery(this)
                    val homeFragment = tabStacks[MainMenuItemType.ID_MAIN_TAB_HOME.value]!!.lastElement()
                    if (homeFragment is MoreFragment) {
                        if (homeFragment.getUserProfileFragment() != null) {
                            homeFragment.getUserProfileFragment()?.onCameraPermissionGranted()
                        }
                        return
                    }
                    if (homeFragment is StartExerciseFragment) {
                        homeFragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
                        return
                    }
                    if (homeFragment is DeviceFragment) {
                        homeFragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
                    }
                    return
                }
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA")) {
                    if (!PowerSaveChecker().hasCameraPermission(this)) {
                        AppManager.getInstance().requestCameraPermission(this)
                    }
                    return
                }
                AppUtils.showSingleButtonDialog(
                    getContext(),
                    getContext().getString(2131954614),
                    getContext().getString(2131952187, getString(2131951869)),
                    getContext().getString(2131956007),
                    object : ConfirmCallback() {
                        override fun finish(responsor: View) {
                            val settingsIntent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            settingsIntent.data =
                                Uri.fromParts("package", this@MainWithDynamicTabActivity.packageName, null)
                            this@MainWithDynamicTabActivity.startActivity(settingsIntent)
                        }
                    })
            }

            // Gallery request. A grant notifies the profile inside a MoreFragment on top of the
            // home stack; a denial only shows a toast.
            5 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == 0) {
                    AppManager.getInstance().initCamera(this)
                    AppManager.getInstance().initGallery(this)
                    val homeFragment = tabStacks[MainMenuItemType.ID_MAIN_TAB_HOME.value]!!.lastElement()
                    if (homeFragment is MoreFragment && homeFragment.getUserProfileFragment() != null) {
                        homeFragment.getUserProfileFragment()?.onGalleryPermissionGranted()
                    }
                    return
                }
                ToastHelper.show(this, getString(2131952795, getString(2131951869)))
            }

            6 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == 0) {
                    ToastHelper.show(this, "\u5df2\u5141\u8a31\u6b0a\u9650")
                    return
                }
                AppUtils.showSingleButtonDialog(
                    getContext(),
                    getContext().getString(2131953921),
                    getContext().getString(2131953922, getString(2131951869)),
                    getContext().getString(2131956007),
                    object : ConfirmCallback() {
                        override fun finish(responsor: View) {
                            val settingsIntent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            settingsIntent.data =
                                Uri.fromParts("package", this@MainWithDynamicTabActivity.packageName, null)
                            this@MainWithDynamicTabActivity.startActivity(settingsIntent)
                        }
                    })
            }

            // Activity recognition request. The requesting flag is cleared first, whatever the
            // outcome. A grant, or a rationale case where the permission is now held, continues in
            // handlePermissionsResult.
            8 -> {
                UserPreferences.getInstance(this).setRequestingActivityRecognition(false)
                if (grantResults.isNotEmpty() && grantResults[0] == 0) {
                    if (PowerSaveChecker().hasActivityRecognitionPermission(this)) {
                        handlePermissionsResult(requestCode, permissions, grantResults)
                    }
                    return
                }
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACTIVITY_RECOGNITION")) {
                    if (PowerSaveChecker().hasActivityRecognitionPermission(this)) {
                        handlePermissionsResult(requestCode, permissions, grantResults)
                    }
                    return
                }
                AppUtils.showSingleButtonDialog(
                    getContext(),
                    getString(2131951617),
                    getContext().getString(2131951618, getContext().getString(2131951869)),
                    getString(2131956007),
                    object : ConfirmCallback() {
                        override fun finish(responsor: View) {
                            val settingsIntent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            settingsIntent.data =
                                Uri.fromParts("package", this@MainWithDynamicTabActivity.packageName, null)
                            this@MainWithDynamicTabActivity.startActivity(settingsIntent)
                        }
                    })
            }

            // Passed only to a visible sport page or team page; otherwise the result is dropped.
            9 -> {
                val sportFragment = supportFragmentManager.findFragmentByTag("SportFragment")
                val teamFragment = supportFragmentManager.findFragmentByTag("TeamFragment")
                if (sportFragment != null && !sportFragment.isHidden) {
                    sportFragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
                    return
                }
                if (teamFragment != null && !teamFragment.isHidden) {
                    teamFragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
                }
            }

            // Notification request. The requesting flag is cleared first, and a grant starts
            // wearable tracking.
            13 -> {
                UserPreferences.getInstance(this).setRequestingNotification(false)
                if (grantResults.isNotEmpty() && grantResults[0] == 0) {
                    ToastHelper.show(this, "\u5df2\u5141\u8a31\u901a\u77e5\u6b0a\u9650")
                    startTrackingIfNeeded()
                    startTracking()
                    return
                }
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.POST_NOTIFICATIONS")) {
                    if (PowerSaveChecker().hasNotificationPermission(this)) {
                        ToastHelper.show(this, "\u5df2\u5141\u8a31\u901a\u77e5\u6b0a\u9650")
                        startTrackingIfNeeded()
                        startTracking()
                    }
                    return
                }
                AppUtils.showSingleButtonDialog(
                    getContext(), getString(2131954467), getString(2131954469), getString(2131956007),
                    object : ConfirmCallback() {
                        override fun finish(responsor: View) {
                            val settingsIntent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            settingsIntent.data =
                                Uri.fromParts("package", this@MainWithDynamicTabActivity.packageName, null)
                            this@MainWithDynamicTabActivity.startActivity(settingsIntent)
                        }
                    })
            }

            // Location for a CheckInMapFragment or BodyDashboardFragment on top of the home stack;
            // a denial shows a toast.
            15 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == 0) {
                    val homeFragment = tabStacks[MainMenuItemType.ID_MAIN_TAB_HOME.value]!!.lastElement()
                    if (homeFragment is CheckInMapFragment) {
                        homeFragment.onLocationPermissionGranted()
                        return
                    }
                    if (homeFragment is BodyDashboardFragment) {
                        homeFragment.onLocationPermissionGranted()
                    }
                    return
                }
                ToastHelper.show(this, getString(2131954600))
            }
        }
    }

    /**
     * If a TeamFragment or RecordFragment on top asks to skip resume, everything after the badge
     * refresh is skipped, including deep link handling. Otherwise the step service starts if
     * enabled, the purchase history is checked, and a coroutine syncs food and user settings. The
     * main dispatcher then runs InitialLoadTask: daily check-in, deep link, exercise extra,
     * loading dismissed, pending invite, step permissions, running exercise and today's water, in
     * that order. Health Connect and USB detection start afterwards.
     */
    override fun onResume() {
        super.onResume()
        refreshOnResume()
        val selectedItemId: Int =
            binding?.bottomNavigationView?.selectedItemId ?: MainMenuItemType.ID_MAIN_TAB_HOME.value
        if (tabStacks[selectedItemId] != null && !tabStacks[selectedItemId]!!.empty()) {
            val topFragment = tabStacks[selectedItemId]!!.lastElement()
            if ((topFragment is TeamFragment && topFragment.shouldSkipResume())
                || (topFragment is RecordFragment && topFragment.shouldSkipResume())
            ) {
                return
            }
        }
        WearableHelper.getInstance().onAppForeground(this)
        if (WearableHelper.getInstance().isStepCounterEnabled(this)) {
            startStepService()
        }
        showLoading()
        // Purchases are limited to the subscription product ids and purchase type from
        // SubscriptionContent.
        val inAppPurchases = InAppPurchaseDatabase.getInstance(this).getInAppPurchaseHistoryDao()
            .getInAppPurchases(SubscriptionContent.getProductIds(), SubscriptionContent.getPurchaseType())
        inAppPurchases.observe(this) { history: List<InAppPurchaseHistory> ->
            handleInAppPurchases(inAppPurchases, this, history)
        }
        CoroutineScope(Dispatchers.IO).launch {
            // Food records sync only when food sync is enabled in preferences; user settings sync
            // every time.
            if (UserPreferences.getInstance(this@MainWithDynamicTabActivity).isFoodSyncEnabled()) {
                FoodManager.getInstance().syncFoodRecords(this@MainWithDynamicTabActivity)
                JoiiFoodViewModel(FoodRepository(CrashApplication.instance), this@MainWithDynamicTabActivity)
                    .cacheFoodImages(this@MainWithDynamicTabActivity)
            }
            AppUtils.syncUserSettings(this@MainWithDynamicTabActivity)
            // The pending invite is opened after handleDeepLink, so an invite link handled here
            // opens at once.
            withContext(Dispatchers.Main) {
                InitialLoadTask(this@MainWithDynamicTabActivity).run()
            }
        }
        try {
            CoroutineScope(Dispatchers.Main).launch {
                runHealthConnectCheck()
            }
        } catch (e: Exception) {
        }
        startUsbDetection()
    }

    /**
     * Chains remove and commit on a new transaction for a non-null fragment. It does not touch tabStacks, so
     * callers pop the stack themselves.
     */
    fun removeFragment(fragment: Fragment?) {
        if (fragment != null) {
            supportFragmentManager.beginTransaction()
                .remove(fragment)
                .commit()
        }
    }

    /**
     * Makes the bottom bar visible again after hideBottomNav; every home button click calls it.
     */
    fun bindDashboardBackground() {
        binding?.bottomNavigationView?.visibility = View.VISIBLE
    }

    /** Switches to the records tab (StartExerciseFragment sends the user there to a record it kept). */
    fun openRecordFragment() {
        binding?.bottomNavigationView?.selectedItemId = MainMenuItemType.ID_MAIN_TAB_RECORD.value
    }

    /**
     * Selecting the event tab runs onMainTabSelected, which builds or reuses the team page. The
     * fragment is then found by its TeamFragment tag and asked to show the team list.
     */
    fun showTeamTab() {
        binding?.bottomNavigationView?.selectedItemId = MainMenuItemType.ID_MAIN_TAB_EVENT.value
        val fragment = supportFragmentManager.findFragmentByTag("TeamFragment")
        if (fragment is TeamFragment) {
            fragment.showTeamList()
        }
    }

    /**
     * Switches to the workout tab, then polls once a second, starting at once, until that tab's
     * stack has a fragment. At that point it stops the executor and pushes StartExerciseFragment
     * on the selected tab. The check runs on the UI thread, and each call creates a new executor
     * and overwrites scheduler.
     */
    fun startStepTimer() {
        binding?.bottomNavigationView?.selectedItemId = MainMenuItemType.ID_MAIN_TAB_START_WORKOUT.value
        scheduler?.shutdownNow()
        val service = Executors.newSingleThreadScheduledExecutor()
        scheduler = service
        // Poll every second until the workout tab has a fragment, then open the exercise page
        service.scheduleAtFixedRate(
            {
                runOnUiThread {
                    if (tabStacks[MainMenuItemType.ID_MAIN_TAB_START_WORKOUT.value]!!.size > 0) {
                        scheduler!!.shutdownNow()
                        showFragment(StartExerciseFragment.newInstance())
                    }
                }
            },
            0L,
            1L,
            TimeUnit.SECONDS
        )
    }

    /**
     * Receives messages from StepCounterJobService through the Messenger set in startStepService.
     * what 1 refreshes the current page and what 2 dismisses loading, both on the main dispatcher;
     * other codes are ignored.
     */
    private inner class ActivityHandler(updateActivity: MainWithDynamicTabActivity) : Handler() {

        private val activityRef: WeakReference<MainWithDynamicTabActivity> = WeakReference(updateActivity)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> CoroutineScope(Dispatchers.IO).launch {
                    RefreshTabsTask(this@MainWithDynamicTabActivity)(this)
                }

                2 -> CoroutineScope(Dispatchers.IO).launch {
                    withContext(Dispatchers.Main) {
                        dismissLoading()
                    }
                }
            }
        }
    }

    /**
     * Handles step upload results from the local upload broadcast. Loading is dismissed first, and
     * nothing else happens while an exercise runs. A result of 1 refreshes a RecordFragment's
     * records with the record-updated toast, or the current fragment when the workout page is on
     * top. A result of 2 dismisses loading again. 0, the default when the extra is missing, and
     * any other value do nothing.
     */
    inner class UploadResultBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            dismissLoading()
            if (!isRunning()) {
                val result = intent.getLongExtra("com.peltevo.joiisports.step.result", 0L)
                if (result == 1L) {
                    val selectedItemId: Int =
                        binding?.bottomNavigationView?.selectedItemId ?: MainMenuItemType.ID_MAIN_TAB_HOME.value
                    val stack = tabStacks[selectedItemId]
                    if (stack != null && !stack.empty()) {
                        val lastFragment: Fragment? = tabStacks[selectedItemId]?.lastElement()
                        if (lastFragment != null && lastFragment is RecordFragment) {
                            CoroutineScope(Dispatchers.IO).launch {
                                UploadRefreshLauncher(this@MainWithDynamicTabActivity, lastFragment).run()
                            }
                            return
                        }
                        if (lastFragment == null || lastFragment !is StartWorkoutFragment) {
                            return
                        }
                        CoroutineScope(Dispatchers.IO).launch {
                            UploadReloadLauncher(this@MainWithDynamicTabActivity).run()
                        }
                    }
                    return
                }
                if (result == 2L) {
                    CoroutineScope(Dispatchers.IO).launch {
                        withContext(Dispatchers.Main) {
                            dismissLoading()
                        }
                    }
                }
            }
        }
    }

    /**
     * getFragmentTag and putFragmentTag share the TAG key, which navigateToFragment uses to find
     * an existing instance in the fragment manager.
     */
    companion object {
        /**
         * The bundle must be non-null because of !!; the stored TAG string is returned.
         */
        fun getFragmentTag(bundle: Bundle?): String {
            val tag: String = bundle!!.getString("TAG", null)
            return tag
        }

        /**
         * A null bundle is replaced by a new one. An existing bundle is changed in place and
         * returned.
         */
        @JvmStatic
        fun putFragmentTag(bundle: Bundle?, tag: String?): Bundle {
            val result = bundle ?: Bundle()
            result.putString("TAG", tag)
            return result
        }
    }
}
