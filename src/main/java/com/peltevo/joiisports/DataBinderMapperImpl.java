/*
 * Turns an inflated layout into its data binding object, and turns a root-view tag back into the
 * layout id it came from. Two static tables are filled once and only read afterwards.
 * layoutIdToIndex gives every R.layout id a small index from 1 to 339, and LayoutTagMap maps each
 * folder-qualified root tag to its layout id. getDataBinder looks up the index, requires a
 * non-null tag on the root view, and picks one of seven createBindingsGroup methods by (index - 1)
 * / 50. The matching case compares the tag with every folder variant of that layout before it
 * constructs the binding. The View[] overload covers the few layouts whose bindings are built over
 * several root views, and collectDependencies names the two other mappers used for layouts this
 * class does not list.
 */
package com.peltevo.joiisports;

import databinding.Achievement50FragmentBindingImpl;
import databinding.AchievementPersonalLayoutBindingImpl;
import databinding.ActivityChatRoomBinding;
import databinding.ActivityCreatePostBindingImpl;
import databinding.ActivityDataSyncSettingBindingImpl;
import databinding.ActivityFollowerBindingImpl;
import databinding.ActivityFriendSearchBindingImpl;
import databinding.ActivityFullScreenBindingImpl;
import databinding.ActivityGerneralPostBindingImpl;
import databinding.ActivityHnwatchBindingImpl;
import databinding.ActivityJoiiplanHiitBindingLandImpl;
import databinding.ActivityJoiiplanHiitBindingSw720dpLandImpl;
import databinding.ActivityJoiiplanHiitBindingSw720dpImpl;
import databinding.ActivityJoiiplanHiitBindingImpl;
import databinding.ActivityLeadTekMeasureBindingImpl;
import databinding.ActivityPermissionSettingsBindingImpl;
import databinding.ActivityPersonalInfoBindingImpl;
import databinding.ActivityPostWallBindingImpl;
import databinding.ActivityRecordLikedUsersBindingImpl;
import databinding.ActivitySharePhotoBindingImpl;
import databinding.ActivityVisionFoodImageBindingImpl;
import databinding.ActivityVisionFoodPreviewBindingImpl;
import databinding.ActivityVisionLivePreviewXBindingSw720dpImpl;
import databinding.ActivityVisionLivePreviewXBindingSw720dpLandImpl;
import databinding.ActivityVisionLivePreviewXBindingLandImpl;
import databinding.ActivityVisionLivePreviewXBindingImpl;
import databinding.ActivityVoiceLanguageSelectorBindingImpl;
import databinding.AnalysisAndSuggestionTitleBindingImpl;
import databinding.BleConnectActivity50LayoutBindingImpl;
import databinding.BleConnectGuidePageBindingImpl;
import databinding.BlePage1BindingImpl;
import databinding.BlePage2BindingImpl;
import databinding.BodyDashBoardStyleCenterGoodBindingImpl;
import databinding.BodyDashBoardStyleEgfrBindingImpl;
import databinding.BodyDashBoardStyleOximetryBindingImpl;
import databinding.BodyDashBoardStyleResthrBindingImpl;
import databinding.BodyDashBoardStyleRmssdBindingImpl;
import databinding.BodyDashBoardStyleSdnnBindingImpl;
import databinding.BodyDashBoardStyleSleepBindingImpl;
import databinding.BodyDashBoardStyleStressBindingImpl;
import databinding.BodyDashBoardStyleTcBindingImpl;
import databinding.BodyDashBoardStyleTwoAreaBindingImpl;
import databinding.BodyDashBoardStyleVo2maxBindingImpl;
import databinding.BodyDashboardInbodyPageBindingImpl;
import databinding.BodyDashboardNewActivity50BindingImpl;
import databinding.BodyDashboardSetPageBindingImpl;
import databinding.BodydashboardCollectionRecordEcgBindingImpl;
import databinding.BodydashboardCollectionSyncdataEcgBindingImpl;
import databinding.BodydashboardCollectionSyncdataForaBindingImpl;
import databinding.BodydashboardCollectionSyncdataLeadtekBindingImpl;
import databinding.BodydashboardCollectionSyncdataOximetryBindingImpl;
import databinding.BodygoElderRadarViewBindingImpl;
import databinding.BodygoRadarTitleBindingImpl;
import databinding.BodygoRadarViewBindingImpl;
import databinding.CollectionBodyHistoryRecordsPageBindingImpl;
import databinding.CustomGalleryLibsActivityBindingImpl;
import databinding.DeviceScanListLayoutBindingImpl;
import databinding.DialogAiBindingImpl;
import databinding.DialogAwakeIntervalNumberPickerBindingImpl;
import databinding.DialogContentWithOneButtonBindingImpl;
import databinding.DialogDisclaimerBindingImpl;
import databinding.DialogEmptyBindingImpl;
import databinding.DialogExercisePermissionBindingImpl;
import databinding.DialogGoogleFitGuideBindingImpl;
import databinding.DialogHabitTargetBindingImpl;
import databinding.DialogJoiifoodBindingImpl;
import databinding.DialogJoiigymGuideBindingImpl;
import databinding.DialogJoiigymGuideBindingLandImpl;
import databinding.DialogJoiigymSettingBindingImpl;
import databinding.DialogJoiiplanGuideMsgBindingImpl;
import databinding.DialogJoiiplanHiitBindingImpl;
import databinding.DialogJoiiplanHiitBindingLandImpl;
import databinding.DialogListWithOneButtonBindingImpl;
import databinding.DialogPhotoViewBindingImpl;
import databinding.DialogPostwallReportBindingImpl;
import databinding.DialogRadarCheckFilledBindingImpl;
import databinding.DialogShareExerciseBindingImpl;
import databinding.DialogSlowJogBindingImpl;
import databinding.DialogTeamSettingBindingImpl;
import databinding.DialogUserMedalBindingImpl;
import databinding.DialogUserRadarBindingImpl;
import databinding.DialogUserTargetBindingImpl;
import databinding.DialogUserTargetBoardBindingImpl;
import databinding.DialogUserTargetEditBindingImpl;
import databinding.EcgPhotoViewBindingImpl;
import databinding.ExerciseRecordDetailLayoutBindingImpl;
import databinding.ExerciseRecordDetailScrollWithRecyclerviewLayoutBindingImpl;
import databinding.ExerciseRecordShareLayoutBindingImpl;
import databinding.FoodTodayPageBindingImpl;
import databinding.FragementBottomPremiumSubscriptionBindingImpl;
import databinding.FragementOnetimeProductBindingImpl;
import databinding.FragementPremiumSubscriptionBindingImpl;
import databinding.FragmentBeebestBindingImpl;
import databinding.FragmentBodydashboardBindingImpl;
import databinding.FragmentBodydashboardCollectionBindingImpl;
import databinding.FragmentCheckinBindingImpl;
import databinding.FragmentConsultationBindingImpl;
import databinding.FragmentCreatePostBindingImpl;
import databinding.FragmentDataSyncSettingBindingImpl;
import databinding.FragmentExerciseCategoryBindingImpl;
import databinding.FragmentExerciseTypeBindingImpl;
import databinding.FragmentFoodDetailBindingImpl;
import databinding.FragmentHealthKnowledgeBindingImpl;
import databinding.FragmentHealthReportBindingImpl;
import databinding.FragmentHomePageBindingImpl;
import databinding.FragmentHomePageBindingJaImpl;
import databinding.FragmentInAppProductListBindingImpl;
import databinding.FragmentJoiiFoodRecordBindingImpl;
import databinding.FragmentJoiiPlanBindingImpl;
import databinding.FragmentJoiiPlanMyHistoryBindingImpl;
import databinding.FragmentJoiiPlanMyPageBindingImpl;
import databinding.FragmentJoiiPlanMyReportBindingImpl;
import databinding.FragmentJoiiPlanSelectBindingImpl;
import databinding.FragmentJoiiPlanSelectResultBindingImpl;
import databinding.FragmentJoiiPlanTypeSelectBindingImpl;
import databinding.FragmentJoiiPlanWorkoutSettingBindingImpl;
import databinding.FragmentJoiigymGoalPageBindingImpl;
import databinding.FragmentJoiigymHomeBindingImpl;
import databinding.FragmentJoiigymVideoPageBindingImpl;
import databinding.FragmentMessageBindingImpl;
import databinding.FragmentMyRadarBindingImpl;
import databinding.FragmentOnlinedoctorBindingImpl;
import databinding.FragmentOximetryBindingImpl;
import databinding.FragmentPersonal50BindingImpl;
import databinding.FragmentQrcodeLoginBindingImpl;
import databinding.FragmentRecordSyncBindingImpl;
import databinding.FragmentRespirationBindingImpl;
import databinding.FragmentSlowJogBindingImpl;
import databinding.FragmentSportsGoalPageBindingImpl;
import databinding.FragmentSportsHomeBindingImpl;
import databinding.FragmentSportsHomeBindingJaImpl;
import databinding.FragmentSportsMapPageBindingImpl;
import databinding.FragmentStartExerciseBindingImpl;
import databinding.FragmentStartExercise30BindingImpl;
import databinding.FragmentStoreProductBindingImpl;
import databinding.FragmentUserProfileBindingImpl;
import databinding.FragmentUserProfileSettingBindingImpl;
import databinding.FriendAddNewFragmentBindingImpl;
import databinding.FriendFragmentBindingImpl;
import databinding.GoogleFitLayoutBindingImpl;
import databinding.GymSelect50LayoutBindingImpl;
import databinding.HealthconnectSettingActivityBindingImpl;
import databinding.HealthplatformSettingActivityBindingImpl;
import databinding.HeartDiseaseCheckListActivity50BindingImpl;
import databinding.ItemAccmulatedDataBindingImpl;
import databinding.ItemBearInfoBindingImpl;
import databinding.ItemBestRecordDataBindingImpl;
import databinding.ItemBestRecordHeaderBindingImpl;
import databinding.ItemBodyBoardBindingImpl;
import databinding.ItemBodyDashboardBindingImpl;
import databinding.ItemBodyDashboardMainBindingImpl;
import databinding.ItemBodydashboardAiBindingImpl;
import databinding.ItemBodydashboardAiBindingSw720dpImpl;
import databinding.ItemBodydashboardHeaderBindingImpl;
import databinding.ItemBodydashboardRecordBindingImpl;
import databinding.ItemChatAiBindingImpl;
import databinding.ItemChatUserBindingImpl;
import databinding.ItemChatWaitingBindingImpl;
import databinding.ItemDataSyncContentBindingImpl;
import databinding.ItemDataSyncTitleBindingImpl;
import databinding.ItemExerciseRecordListDailySummaryBindingImpl;
import databinding.ItemExerciseRecordListExerciseRecordBindingImpl;
import databinding.ItemExerciseRecordListExerciseRecordForTeamBindingImpl;
import databinding.ItemExerciseRecordListForSyncBindingImpl;
import databinding.ItemExerciseRecordListHeaderForOthersBindingImpl;
import databinding.ItemExerciseRecordListMonthlySummaryBindingImpl;
import databinding.ItemExerciseRecordShareContentBindingImpl;
import databinding.ItemExerciseTabsBindingImpl;
import databinding.ItemExerciseTypeDividerBindingImpl;
import databinding.ItemExerciseTypeSortBindingImpl;
import databinding.ItemFavoriteSportsCheckboxBindingImpl;
import databinding.ItemFollowerBindingImpl;
import databinding.ItemFoodRecordBindingImpl;
import databinding.ItemFoodRecordDailySummaryBindingImpl;
import databinding.ItemFoodRecordMonthlySummaryBindingImpl;
import databinding.ItemFriendBriefBindingImpl;
import databinding.ItemFriendBriefInTeamInviteBindingImpl;
import databinding.ItemHealthArticleBindingImpl;
import databinding.ItemHealthArticleEmptyBindingImpl;
import databinding.ItemHomeUserProfileBindingImpl;
import databinding.ItemInapproductBindingImpl;
import databinding.ItemJoiiSelectPlanBindingImpl;
import databinding.ItemJoiiSelectTypeBindingImpl;
import databinding.ItemLevelMedal50BindingImpl;
import databinding.ItemMainMenuEditBindingImpl;
import databinding.ItemMessageReplyBindingImpl;
import databinding.ItemMsgEmptyBindingImpl;
import databinding.ItemMsgRecordBindingImpl;
import databinding.ItemMsgUserInfoBindingImpl;
import databinding.ItemOnetimeproductBtnBindingImpl;
import databinding.ItemOnetimeproductContentBindingImpl;
import databinding.ItemOnetimeproductHeaderBindingImpl;
import databinding.ItemOnetimeproductHintBindingImpl;
import databinding.ItemOnetimeproductTitleBindingImpl;
import databinding.ItemOnlineDoctorBindingImpl;
import databinding.ItemPlanExerciseRecordBindingImpl;
import databinding.ItemPlanMyhistoryInfoBindingImpl;
import databinding.ItemPlanMyhistoryRecordTitleBindingImpl;
import databinding.ItemPlanMyhistoryTitleBindingImpl;
import databinding.ItemPlanMypageInfoBindingImpl;
import databinding.ItemPlanMypageRecordEmptyBindingImpl;
import databinding.ItemPlanMypageRecordTitleBindingImpl;
import databinding.ItemPlanMypageTodayBindingImpl;
import databinding.ItemPlanMypageWeekBindingImpl;
import databinding.ItemPlanMyreportChartBindingImpl;
import databinding.ItemPlanMyreportEffectBindingImpl;
import databinding.ItemPlanMyreportTitleBindingImpl;
import databinding.ItemPlanWorkoutPoseBindingImpl;
import databinding.ItemPlanWorkoutScheduleBindingImpl;
import databinding.ItemPlanWorkoutSelfPickBindingImpl;
import databinding.ItemPlanWorkoutTimeSettingBindingImpl;
import databinding.ItemPlanWorkoutTitleBindingImpl;
import databinding.ItemPostCommentBindingImpl;
import databinding.ItemPostDetailScrollMessageBindingImpl;
import databinding.ItemPostMessageBindingImpl;
import databinding.ItemPostMessageFooterBindingImpl;
import databinding.ItemPostPhoto1BindingImpl;
import databinding.ItemPostPhoto2BindingImpl;
import databinding.ItemPostPhoto3BindingImpl;
import databinding.ItemPostPhoto4UpBindingImpl;
import databinding.ItemPostPhotoAddBindingImpl;
import databinding.ItemPostPhotoAddGeneralBindingImpl;
import databinding.ItemPostPhotoShownBindingImpl;
import databinding.ItemPostPhotoShownGeneralBindingImpl;
import databinding.ItemPostRecordBindingImpl;
import databinding.ItemPostRecordNewBindingImpl;
import databinding.ItemPostSocialInfoBindingImpl;
import databinding.ItemPostStatusBindingImpl;
import databinding.ItemPostUserInfoBindingImpl;
import databinding.ItemRadarCheckItemBindingImpl;
import databinding.ItemRecordDetailScrollMessageBindingImpl;
import databinding.ItemRecordDetailScrollNoteBindingImpl;
import databinding.ItemRecordDetailScrollPhotoAddBindingImpl;
import databinding.ItemRecordDetailScrollPhotoShownBindingImpl;
import databinding.ItemRecordDetailScrollSocialInfoBindingImpl;
import databinding.ItemRecordDetailScrollVideoShownBindingImpl;
import databinding.ItemRiskChoiceBindingImpl;
import databinding.ItemRiskHeaderBindingImpl;
import databinding.ItemRiskInputBindingImpl;
import databinding.ItemRiskShownBindingImpl;
import databinding.ItemShareExerciseInfoBindingImpl;
import databinding.ItemSimpleListExpertBindingImpl;
import databinding.ItemSimpleListMemberLevelBindingImpl;
import databinding.ItemStoreProductBindingImpl;
import databinding.ItemStoreProductEmptyBindingImpl;
import databinding.ItemSubscriptionBtnBindingImpl;
import databinding.ItemSubscriptionContentBindingImpl;
import databinding.ItemSubscriptionHeaderBindingImpl;
import databinding.ItemSubscriptionHintBindingImpl;
import databinding.ItemSubscriptionTitleBindingImpl;
import databinding.ItemTeamDetailScrollMessageBindingImpl;
import databinding.ItemTitleBindingImpl;
import databinding.ItemTodayInfoBindingImpl;
import databinding.ItemTrendBoardBindingImpl;
import databinding.ItemUserTargetBoardBindingImpl;
import databinding.ItemUserTodayInfoBindingSw720dpImpl;
import databinding.ItemUserTodayInfoBindingImpl;
import databinding.JoiiHabitFragmentBindingImpl;
import databinding.LayoutAccumulateDataBindingImpl;
import databinding.LayoutBestRecordDataBindingImpl;
import databinding.LoginWithVerifyCode50LayoutBindingImpl;
import databinding.MainFragmentRecordBindingImpl;
import databinding.ActivityMainWithDynamicTabBindingImpl;
import databinding.MyDietAnalysisAndSuggestionBindingImpl;
import databinding.MyExerciseAnalysisAndSuggestionBindingImpl;
import databinding.MyJoiiesgBindingImpl;
import databinding.MyRadarAnalysisAndSuggestionBindingImpl;
import databinding.MyRecommedAnalysisAndSuggestionBindingImpl;
import databinding.OtherUserInfoFragmentBindingImpl;
import databinding.PostWallFragmentBindingImpl;
import databinding.RadarTitleBindingImpl;
import databinding.RadarViewBindingImpl;
import databinding.RegisterLoginSelectActivityLayoutBindingImpl;
import databinding.ShowIapproductDetailLayoutBindingImpl;
import databinding.SimpleFragmentLayoutBindingImpl;
import databinding.SimpleListFragmentBindingImpl;
import databinding.SleepBodyboardBindingImpl;
import databinding.SleepPage50BindingImpl;
import databinding.SleepTrendBindingImpl;
import databinding.SleepViewActivityBindingImpl;
import databinding.SpecialColumnActivityBindingImpl;
import databinding.SportTargetBottomLayoutBindingImpl;
import databinding.SportTargetCircleLayoutBindingImpl;
import databinding.SportsDayIntervalLayoutBindingImpl;
import databinding.StartExerciseMeasureheartrateActivityLayoutBindingImpl;
import databinding.StressBodyboardBindingImpl;
import databinding.StressMeasureBindingImpl;
import databinding.StressPageBindingImpl;
import databinding.StressTrendBindingImpl;
import databinding.StressViewActivityBindingImpl;
import databinding.TeamCreateNewTeamActivity50BindingImpl;
import databinding.TeamCreatePage1BindingImpl;
import databinding.TeamCreatePage2BindingImpl;
import databinding.TeamCreatePage3BindingImpl;
import databinding.TeamCreatePage3TimeBindingImpl;
import databinding.TeamCreatePage4BindingImpl;
import databinding.TeamDetailInfoActivity50BindingImpl;
import databinding.TeamDetailInfoFragmentGameModeBindingImpl;
import databinding.TeamDetailInfoFragmentMessageBoard50BindingImpl;
import databinding.TeamFragmentLayout50BindingImpl;
import databinding.TeamInviteMember50LayoutBindingImpl;
import databinding.TitleBarLayout50BindingImpl;
import databinding.UserMedalViewBindingImpl;
import databinding.ViewAccuniqAnalysisBindingImpl;
import databinding.ViewAccuniqPartialAnalysisBodyfatBindingImpl;
import databinding.ViewAccuniqPartialAnalysisMuscleBindingImpl;
import databinding.ViewAnalysisSuggestionInfoBindingImpl;
import databinding.ViewBarChartBindingImpl;
import databinding.ViewBodygoPageBindingImpl;
import databinding.ViewDietSuggestionInfoBindingImpl;
import databinding.ViewExerciseInfoBindingImpl;
import databinding.ViewExerciseInfoSmallBindingImpl;
import databinding.ViewExerciseRecordDetailFooterBindingImpl;
import databinding.ViewExerciseRecordDetailHeaderBindingImpl;
import databinding.ViewExerciseRecordDetailHeartrateDistributionBindingImpl;
import databinding.ViewExerciseRecordDetailHeartrateZoneBindingImpl;
import databinding.ViewExerciseRecordDetailJoiiplanInfoBindingImpl;
import databinding.ViewExerciseRecordDetailMapInfoBindingImpl;
import databinding.ViewExerciseRecordDetailSpeedInfoBindingImpl;
import databinding.ViewExerciseRecordGoalBindingImpl;
import databinding.ViewExerciseRecordListHeaderBindingImpl;
import databinding.ViewExerciseRecordSummaryWithoutGoalBindingImpl;
import databinding.ViewFloorSummaryInfoBindingImpl;
import databinding.ViewFoodDetailInfoBindingImpl;
import databinding.ViewFoodRecordListHeaderBindingImpl;
import databinding.ViewFoodRecordSummaryBindingImpl;
import databinding.ViewFoodSummaryInfoBindingImpl;
import databinding.ViewGymSelectLocationBindingImpl;
import databinding.ViewGymSelectSeatBindingImpl;
import databinding.ViewHomeExerciseInfoBindingImpl;
import databinding.ViewInbodyAnalysisBindingImpl;
import databinding.ViewInbodyPartialAnalysisBodyfatBindingImpl;
import databinding.ViewInbodyPartialAnalysisItemBindingImpl;
import databinding.ViewInbodyPartialAnalysisMuscleBindingImpl;
import databinding.ViewJoiigymInfoBindingImpl;
import databinding.ViewJoiigymSmallInfoBindingImpl;
import databinding.ViewMedalListPagingBindingImpl;
import databinding.ViewOximertyDetailBindingImpl;
import databinding.ViewOximetryDetailInfoBindingImpl;
import databinding.ViewSlowJogBindingImpl;
import databinding.ViewStepSummaryInfoBindingImpl;
import databinding.ViewTanitaAnalysisBindingImpl;
import databinding.ViewTanitaPartialAnalysisBodyfatBindingImpl;
import databinding.ViewTanitaPartialAnalysisMuscleBindingImpl;
import databinding.ViewUserInfoBindingImpl;
import databinding.ViewUserNameWithMedalBindingImpl;
import databinding.ViewVideoplayerBindingImpl;
import databinding.ViewWeatherInfoBindingImpl;
import databinding.ViewWorkoutSummaryOneInfoBindingImpl;
import databinding.WebviewLayout50BindingImpl;
import databinding.WorkoutRadarViewBindingImpl;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A DataBinderMapper with no instance state: every instance answers from the same two static
 * tables. The data binding runtime asks it for a binding each time a layout is inflated or bound
 * through the data binding utilities. Each layout handled here needs three agreeing entries: its
 * index in layoutIdToIndex, a case with that index in the right createBindingsGroup method, and
 * one LayoutTagMap entry per folder variant. Changing any one of the three without the others
 * leaves that layout unbound or rejected.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are R.layout resource ids and values are dense indices 1..339; the initial capacity of
   * 339 matches the number of put calls, so the table never grows. Index 0 is never stored.
   * SparseIntArray.get returns 0 for a missing key, so 0 can only mean the layout belongs to
   * another module. The switches below work on these indices rather than on resource ids, so their
   * case labels stay small literals that do not depend on the values the resource compiler
   * assigns.
   */
  private static final SparseIntArray layoutIdToIndex = new SparseIntArray(339);

  static {
    // Indices run in alphabetical order of the layout names, starting at 1 because 0 is the
    // 'absent' value of SparseIntArray.get. achievement_50_fragment gets 1, and (1 - 1) / 50 = 0
    // sends it to createBindingsGroup1, where case 1 must exist. If the same layout id were put
    // twice, the later put would silently replace the earlier index.
    layoutIdToIndex.put(R.layout.achievement_50_fragment, 1);
    // Index 2 also falls in group 0 of the dispatch, because (2 - 1) / 50 = 0, so
    // createBindingsGroup1 must carry case 2 for achievement_personal_layout.
    layoutIdToIndex.put(R.layout.achievement_personal_layout, 2);
    // activity_chat_room is index 3, and (3 - 1) / 50 = 0, so createBindingsGroup1 handles it. The
    // case there checks only the default-folder tag, because this layout has no configuration
    // variants in LayoutTagMap.
    layoutIdToIndex.put(R.layout.activity_chat_room, 3);
    layoutIdToIndex.put(R.layout.activity_create_post, 4);
    layoutIdToIndex.put(R.layout.activity_data_sync_setting, 5);
    layoutIdToIndex.put(R.layout.activity_follower, 6);
    layoutIdToIndex.put(R.layout.activity_friend_search, 7);
    layoutIdToIndex.put(R.layout.activity_full_screen, 8);
    // The layout name keeps the spelling activity_gerneral_post. The same spelling appears in the
    // tag literal of case 9 and in LayoutTagMap, and any rename has to touch all three places, or
    // the lookup by tag and the lookup by id stop agreeing.
    layoutIdToIndex.put(R.layout.activity_gerneral_post, 9);
    layoutIdToIndex.put(R.layout.activity_hnwatch, 10);
    // activity_joiiplan_hiit takes one index, 11, although four folders supply it: default, land,
    // sw720dp and sw720dp-land. Every variant shares the R.layout id and therefore this single
    // index. The variants are told apart only later, by the tag string inside case 11, and
    // LayoutTagMap holds four tags that all map back to this one id.
    layoutIdToIndex.put(R.layout.activity_joiiplan_hiit, 11);
    layoutIdToIndex.put(R.layout.activity_lead_tek_measure, 12);
    layoutIdToIndex.put(R.layout.activity_permission_settings, 13);
    layoutIdToIndex.put(R.layout.activity_personal_info, 14);
    layoutIdToIndex.put(R.layout.activity_post_wall, 15);
    layoutIdToIndex.put(R.layout.activity_record_liked_users, 16);
    layoutIdToIndex.put(R.layout.activity_share_photo, 17);
    layoutIdToIndex.put(R.layout.activity_vision_food_image, 18);
    layoutIdToIndex.put(R.layout.activity_vision_food_preview, 19);
    // activity_vision_live_preview_x, index 20, is the second layout with the same four folder
    // variants. As with index 11, one id here fans out to four tag checks in case 20 and four
    // reverse entries in LayoutTagMap.
    layoutIdToIndex.put(R.layout.activity_vision_live_preview_x, 20);
    layoutIdToIndex.put(R.layout.activity_voice_language_selector, 21);
    layoutIdToIndex.put(R.layout.analysis_and_suggestion_title, 22);
    // The layout name itself contains "_5_0", so the root tag becomes
    // "layout/ble_connect_activity_5_0_layout_0". Only the trailing "_0" is the root-tag suffix.
    // Index 23 routes to createBindingsGroup1.
    layoutIdToIndex.put(R.layout.ble_connect_activity_5_0_layout, 23);
    layoutIdToIndex.put(R.layout.ble_connect_guide_page, 24);
    // ble_page1, index 25, starts the first run of layouts whose bindings take an array of root
    // views: indices 25 to 37. Each such index is handled twice: in createBindingsGroup1, which
    // wraps the single view in a one-element array, and in the View[] overload of getDataBinder,
    // which passes every root.
    layoutIdToIndex.put(R.layout.ble_page1, 25);
    // ble_page2 is index 26 and is also built over an array of roots, so it needs a case both in
    // createBindingsGroup1 and in the array overload.
    layoutIdToIndex.put(R.layout.ble_page2, 26);
    // Indices 27 through 37 are the eleven body_dash_board_style layouts. All of them use
    // array-of-roots bindings, which is why the array overload's switch lists them as one
    // consecutive block.
    layoutIdToIndex.put(R.layout.body_dash_board_style_center_good, 27);
    layoutIdToIndex.put(R.layout.body_dash_board_style_egfr, 28);
    layoutIdToIndex.put(R.layout.body_dash_board_style_oximetry, 29);
    layoutIdToIndex.put(R.layout.body_dash_board_style_resthr, 30);
    layoutIdToIndex.put(R.layout.body_dash_board_style_rmssd, 31);
    layoutIdToIndex.put(R.layout.body_dash_board_style_sdnn, 32);
    layoutIdToIndex.put(R.layout.body_dash_board_style_sleep, 33);
    layoutIdToIndex.put(R.layout.body_dash_board_style_stress, 34);
    layoutIdToIndex.put(R.layout.body_dash_board_style_tc, 35);
    layoutIdToIndex.put(R.layout.body_dash_board_style_two_area, 36);
    // Index 37 ends the consecutive array-of-roots block. In the array overload the next case
    // after 37 jumps to 130, so an index from 38 to 129 in that overload drops through to null.
    layoutIdToIndex.put(R.layout.body_dash_board_style_vo2max, 37);
    // body_dashboard_inbody_page, index 38, goes back to a binding over a single root view;
    // createBindingsGroup1 passes the view itself without wrapping it.
    layoutIdToIndex.put(R.layout.body_dashboard_inbody_page, 38);
    layoutIdToIndex.put(R.layout.body_dashboard_new_activity_50, 39);
    layoutIdToIndex.put(R.layout.body_dashboard_set_page, 40);
    layoutIdToIndex.put(R.layout.bodydashboard_collection_record_ecg, 41);
    layoutIdToIndex.put(R.layout.bodydashboard_collection_syncdata_ecg, 42);
    layoutIdToIndex.put(R.layout.bodydashboard_collection_syncdata_fora, 43);
    layoutIdToIndex.put(R.layout.bodydashboard_collection_syncdata_leadtek, 44);
    layoutIdToIndex.put(R.layout.bodydashboard_collection_syncdata_oximetry, 45);
    layoutIdToIndex.put(R.layout.bodygo_elder_radar_view, 46);
    layoutIdToIndex.put(R.layout.bodygo_radar_title, 47);
    layoutIdToIndex.put(R.layout.bodygo_radar_view, 48);
    layoutIdToIndex.put(R.layout.collection_body_history_records_page, 49);
    // custom_gallery_libs_activity, index 50, is the last index of the first group: (50 - 1) / 50
    // = 0. Index 51 would give 50 / 50 = 1 and move to createBindingsGroup2, so a case label must
    // sit in the method whose range contains it.
    layoutIdToIndex.put(R.layout.custom_gallery_libs_activity, 50);
    // device_scan_list_layout is index 51, the first of group 1: (51 - 1) / 50 = 1 selects
    // createBindingsGroup2.
    layoutIdToIndex.put(R.layout.device_scan_list_layout, 51);
    layoutIdToIndex.put(R.layout.dialog_ai, 52);
    layoutIdToIndex.put(R.layout.dialog_awake_interval_number_picker, 53);
    layoutIdToIndex.put(R.layout.dialog_content_with_one_button, 54);
    layoutIdToIndex.put(R.layout.dialog_disclaimer, 55);
    layoutIdToIndex.put(R.layout.dialog_empty, 56);
    layoutIdToIndex.put(R.layout.dialog_exercise_permission, 57);
    layoutIdToIndex.put(R.layout.dialog_google_fit_guide, 58);
    layoutIdToIndex.put(R.layout.dialog_habit_target, 59);
    layoutIdToIndex.put(R.layout.dialog_joiifood, 60);
    // dialog_joiigym_guide, index 61, exists in the default folder and in layout-land. Case 61
    // checks both tags, and LayoutTagMap has two entries mapping back to this id.
    layoutIdToIndex.put(R.layout.dialog_joiigym_guide, 61);
    layoutIdToIndex.put(R.layout.dialog_joiigym_setting, 62);
    layoutIdToIndex.put(R.layout.dialog_joiiplan_guide_msg, 63);
    // dialog_joiiplan_hiit, index 64, has the same default plus layout-land pair as index 61, with
    // two binding classes and two reverse-map entries.
    layoutIdToIndex.put(R.layout.dialog_joiiplan_hiit, 64);
    layoutIdToIndex.put(R.layout.dialog_list_with_one_button, 65);
    layoutIdToIndex.put(R.layout.dialog_photo_view, 66);
    layoutIdToIndex.put(R.layout.dialog_postwall_report, 67);
    layoutIdToIndex.put(R.layout.dialog_radar_check_filled, 68);
    layoutIdToIndex.put(R.layout.dialog_share_exercise, 69);
    layoutIdToIndex.put(R.layout.dialog_slow_jog, 70);
    layoutIdToIndex.put(R.layout.dialog_team_setting, 71);
    layoutIdToIndex.put(R.layout.dialog_user_medal, 72);
    layoutIdToIndex.put(R.layout.dialog_user_radar, 73);
    layoutIdToIndex.put(R.layout.dialog_user_target, 74);
    layoutIdToIndex.put(R.layout.dialog_user_target_board, 75);
    layoutIdToIndex.put(R.layout.dialog_user_target_edit, 76);
    layoutIdToIndex.put(R.layout.ecg_photo_view, 77);
    layoutIdToIndex.put(R.layout.exercise_record_detail_layout, 78);
    layoutIdToIndex.put(R.layout.exercise_record_detail_scroll_with_recyclerview_layout, 79);
    layoutIdToIndex.put(R.layout.exercise_record_share_layout, 80);
    layoutIdToIndex.put(R.layout.food_today_page, 81);
    layoutIdToIndex.put(R.layout.fragement_bottom_premium_subscription, 82);
    layoutIdToIndex.put(R.layout.fragement_onetime_product, 83);
    layoutIdToIndex.put(R.layout.fragement_premium_subscription, 84);
    layoutIdToIndex.put(R.layout.fragment_beebest, 85);
    layoutIdToIndex.put(R.layout.fragment_bodydashboard, 86);
    layoutIdToIndex.put(R.layout.fragment_bodydashboard_collection, 87);
    layoutIdToIndex.put(R.layout.fragment_checkin, 88);
    layoutIdToIndex.put(R.layout.fragment_consultation, 89);
    layoutIdToIndex.put(R.layout.fragment_create_post, 90);
    layoutIdToIndex.put(R.layout.fragment_data_sync_setting, 91);
    layoutIdToIndex.put(R.layout.fragment_exercise_category, 92);
    layoutIdToIndex.put(R.layout.fragment_exercise_type, 93);
    layoutIdToIndex.put(R.layout.fragment_food_detail, 94);
    layoutIdToIndex.put(R.layout.fragment_health_knowledge, 95);
    layoutIdToIndex.put(R.layout.fragment_health_report, 96);
    // fragment_home_page, index 97, also exists in a layout-ja folder. That variant carries the
    // tag "layout-ja/fragment_home_page_0" and gets its own binding class in case 97.
    layoutIdToIndex.put(R.layout.fragment_home_page, 97);
    layoutIdToIndex.put(R.layout.fragment_in_app_product_list, 98);
    layoutIdToIndex.put(R.layout.fragment_joii_food_record, 99);
    // fragment_joii_plan is index 100: (100 - 1) / 50 = 1, so it is the last entry handled by
    // createBindingsGroup2, not the first of group 3.
    layoutIdToIndex.put(R.layout.fragment_joii_plan, 100);
    // Index 101 gives (101 - 1) / 50 = 2, which selects createBindingsGroup3.
    // fragment_joii_plan_my_history therefore lives in the third method.
    layoutIdToIndex.put(R.layout.fragment_joii_plan_my_history, 101);
    layoutIdToIndex.put(R.layout.fragment_joii_plan_my_page, 102);
    layoutIdToIndex.put(R.layout.fragment_joii_plan_my_report, 103);
    layoutIdToIndex.put(R.layout.fragment_joii_plan_select, 104);
    layoutIdToIndex.put(R.layout.fragment_joii_plan_select_result, 105);
    layoutIdToIndex.put(R.layout.fragment_joii_plan_type_select, 106);
    layoutIdToIndex.put(R.layout.fragment_joii_plan_workout_setting, 107);
    layoutIdToIndex.put(R.layout.fragment_joiigym_goal_page, 108);
    layoutIdToIndex.put(R.layout.fragment_joiigym_home, 109);
    layoutIdToIndex.put(R.layout.fragment_joiigym_video_page, 110);
    layoutIdToIndex.put(R.layout.fragment_message, 111);
    layoutIdToIndex.put(R.layout.fragment_my_radar, 112);
    layoutIdToIndex.put(R.layout.fragment_onlinedoctor, 113);
    layoutIdToIndex.put(R.layout.fragment_oximetry, 114);
    layoutIdToIndex.put(R.layout.fragment_personal_50, 115);
    layoutIdToIndex.put(R.layout.fragment_qrcode_login, 116);
    layoutIdToIndex.put(R.layout.fragment_record_sync, 117);
    layoutIdToIndex.put(R.layout.fragment_respiration, 118);
    layoutIdToIndex.put(R.layout.fragment_slow_jog, 119);
    layoutIdToIndex.put(R.layout.fragment_sports_goal_page, 120);
    // fragment_sports_home, index 121, is the second layout with a layout-ja variant. Case 121 in
    // createBindingsGroup3 tests the default tag and the ja tag.
    layoutIdToIndex.put(R.layout.fragment_sports_home, 121);
    layoutIdToIndex.put(R.layout.fragment_sports_map_page, 122);
    layoutIdToIndex.put(R.layout.fragment_start_exercise, 123);
    layoutIdToIndex.put(R.layout.fragment_start_exercise30, 124);
    layoutIdToIndex.put(R.layout.fragment_store_product, 125);
    layoutIdToIndex.put(R.layout.fragment_user_profile, 126);
    layoutIdToIndex.put(R.layout.fragment_user_profile_setting, 127);
    layoutIdToIndex.put(R.layout.friend_add_new_fragment, 128);
    layoutIdToIndex.put(R.layout.friend_fragment, 129);
    // google_fit_layout, index 130, uses an array-of-roots binding, although it sits far from the
    // 25..37 block. It therefore appears as case 130 in both createBindingsGroup3 and the array
    // overload.
    layoutIdToIndex.put(R.layout.google_fit_layout, 130);
    layoutIdToIndex.put(R.layout.gym_select_50_layout, 131);
    layoutIdToIndex.put(R.layout.healthconnect_setting_activity, 132);
    layoutIdToIndex.put(R.layout.healthplatform_setting_activity, 133);
    layoutIdToIndex.put(R.layout.heart_disease_check_list_activity_50, 134);
    // The key keeps the spelling item_accmulated_data; the tag literal in case 135 and
    // LayoutTagMap use the same spelling.
    layoutIdToIndex.put(R.layout.item_accmulated_data, 135);
    layoutIdToIndex.put(R.layout.item_bear_info, 136);
    layoutIdToIndex.put(R.layout.item_best_record_data, 137);
    layoutIdToIndex.put(R.layout.item_best_record_header, 138);
    layoutIdToIndex.put(R.layout.item_body_board, 139);
    layoutIdToIndex.put(R.layout.item_body_dashboard, 140);
    layoutIdToIndex.put(R.layout.item_body_dashboard_main, 141);
    // item_bodydashboard_ai, index 142, has a layout-sw720dp variant, so case 142 builds one of
    // two binding classes depending on the tag.
    layoutIdToIndex.put(R.layout.item_bodydashboard_ai, 142);
    layoutIdToIndex.put(R.layout.item_bodydashboard_header, 143);
    layoutIdToIndex.put(R.layout.item_bodydashboard_record, 144);
    layoutIdToIndex.put(R.layout.item_chat_ai, 145);
    layoutIdToIndex.put(R.layout.item_chat_user, 146);
    layoutIdToIndex.put(R.layout.item_chat_waiting, 147);
    layoutIdToIndex.put(R.layout.item_data_sync_content, 148);
    layoutIdToIndex.put(R.layout.item_data_sync_title, 149);
    // Index 150 is the upper end of group 2: (150 - 1) / 50 = 2, so createBindingsGroup3 closes
    // with case 150.
    layoutIdToIndex.put(R.layout.item_exercise_record_list_daily_summary, 150);
    // Index 151 starts group 3: (151 - 1) / 50 = 3 selects createBindingsGroup4.
    layoutIdToIndex.put(R.layout.item_exercise_record_list_exercise_record, 151);
    layoutIdToIndex.put(R.layout.item_exercise_record_list_exercise_record_for_team, 152);
    layoutIdToIndex.put(R.layout.item_exercise_record_list_for_sync, 153);
    layoutIdToIndex.put(R.layout.item_exercise_record_list_header_for_others, 154);
    layoutIdToIndex.put(R.layout.item_exercise_record_list_monthly_summary, 155);
    layoutIdToIndex.put(R.layout.item_exercise_record_share_content, 156);
    layoutIdToIndex.put(R.layout.item_exercise_tabs, 157);
    layoutIdToIndex.put(R.layout.item_exercise_type_divider, 158);
    layoutIdToIndex.put(R.layout.item_exercise_type_sort, 159);
    layoutIdToIndex.put(R.layout.item_favorite_sports_checkbox, 160);
    layoutIdToIndex.put(R.layout.item_follower, 161);
    layoutIdToIndex.put(R.layout.item_food_record, 162);
    layoutIdToIndex.put(R.layout.item_food_record_daily_summary, 163);
    layoutIdToIndex.put(R.layout.item_food_record_monthly_summary, 164);
    layoutIdToIndex.put(R.layout.item_friend_brief, 165);
    layoutIdToIndex.put(R.layout.item_friend_brief_in_team_invite, 166);
    layoutIdToIndex.put(R.layout.item_health_article, 167);
    layoutIdToIndex.put(R.layout.item_health_article_empty, 168);
    layoutIdToIndex.put(R.layout.item_home_user_profile, 169);
    layoutIdToIndex.put(R.layout.item_inapproduct, 170);
    layoutIdToIndex.put(R.layout.item_joii_select_plan, 171);
    layoutIdToIndex.put(R.layout.item_joii_select_type, 172);
    layoutIdToIndex.put(R.layout.item_level_medal_50, 173);
    layoutIdToIndex.put(R.layout.item_main_menu_edit, 174);
    layoutIdToIndex.put(R.layout.item_message_reply, 175);
    layoutIdToIndex.put(R.layout.item_msg_empty, 176);
    layoutIdToIndex.put(R.layout.item_msg_record, 177);
    layoutIdToIndex.put(R.layout.item_msg_user_info, 178);
    layoutIdToIndex.put(R.layout.item_onetimeproduct_btn, 179);
    layoutIdToIndex.put(R.layout.item_onetimeproduct_content, 180);
    layoutIdToIndex.put(R.layout.item_onetimeproduct_header, 181);
    layoutIdToIndex.put(R.layout.item_onetimeproduct_hint, 182);
    layoutIdToIndex.put(R.layout.item_onetimeproduct_title, 183);
    layoutIdToIndex.put(R.layout.item_online_doctor, 184);
    layoutIdToIndex.put(R.layout.item_plan_exercise_record, 185);
    layoutIdToIndex.put(R.layout.item_plan_myhistory_info, 186);
    layoutIdToIndex.put(R.layout.item_plan_myhistory_record_title, 187);
    layoutIdToIndex.put(R.layout.item_plan_myhistory_title, 188);
    layoutIdToIndex.put(R.layout.item_plan_mypage_info, 189);
    layoutIdToIndex.put(R.layout.item_plan_mypage_record_empty, 190);
    layoutIdToIndex.put(R.layout.item_plan_mypage_record_title, 191);
    layoutIdToIndex.put(R.layout.item_plan_mypage_today, 192);
    layoutIdToIndex.put(R.layout.item_plan_mypage_week, 193);
    layoutIdToIndex.put(R.layout.item_plan_myreport_chart, 194);
    layoutIdToIndex.put(R.layout.item_plan_myreport_effect, 195);
    layoutIdToIndex.put(R.layout.item_plan_myreport_title, 196);
    layoutIdToIndex.put(R.layout.item_plan_workout_pose, 197);
    layoutIdToIndex.put(R.layout.item_plan_workout_schedule, 198);
    layoutIdToIndex.put(R.layout.item_plan_workout_self_pick, 199);
    // Index 200 is still group 3, since (200 - 1) / 50 = 3, so item_plan_workout_time_setting is
    // the last case of createBindingsGroup4.
    layoutIdToIndex.put(R.layout.item_plan_workout_time_setting, 200);
    // Index 201 gives (201 - 1) / 50 = 4 and starts createBindingsGroup5.
    layoutIdToIndex.put(R.layout.item_plan_workout_title, 201);
    layoutIdToIndex.put(R.layout.item_post_comment, 202);
    layoutIdToIndex.put(R.layout.item_post_detail_scroll_message, 203);
    layoutIdToIndex.put(R.layout.item_post_message, 204);
    layoutIdToIndex.put(R.layout.item_post_message_footer, 205);
    layoutIdToIndex.put(R.layout.item_post_photo_1, 206);
    layoutIdToIndex.put(R.layout.item_post_photo_2, 207);
    layoutIdToIndex.put(R.layout.item_post_photo_3, 208);
    layoutIdToIndex.put(R.layout.item_post_photo_4_up, 209);
    layoutIdToIndex.put(R.layout.item_post_photo_add, 210);
    layoutIdToIndex.put(R.layout.item_post_photo_add_general, 211);
    layoutIdToIndex.put(R.layout.item_post_photo_shown, 212);
    layoutIdToIndex.put(R.layout.item_post_photo_shown_general, 213);
    layoutIdToIndex.put(R.layout.item_post_record, 214);
    layoutIdToIndex.put(R.layout.item_post_record_new, 215);
    layoutIdToIndex.put(R.layout.item_post_social_info, 216);
    layoutIdToIndex.put(R.layout.item_post_status, 217);
    layoutIdToIndex.put(R.layout.item_post_user_info, 218);
    layoutIdToIndex.put(R.layout.item_radar_check_item, 219);
    layoutIdToIndex.put(R.layout.item_record_detail_scroll_message, 220);
    layoutIdToIndex.put(R.layout.item_record_detail_scroll_note, 221);
    layoutIdToIndex.put(R.layout.item_record_detail_scroll_photo_add, 222);
    layoutIdToIndex.put(R.layout.item_record_detail_scroll_photo_shown, 223);
    layoutIdToIndex.put(R.layout.item_record_detail_scroll_social_info, 224);
    layoutIdToIndex.put(R.layout.item_record_detail_scroll_video_shown, 225);
    layoutIdToIndex.put(R.layout.item_risk_choice, 226);
    layoutIdToIndex.put(R.layout.item_risk_header, 227);
    layoutIdToIndex.put(R.layout.item_risk_input, 228);
    layoutIdToIndex.put(R.layout.item_risk_shown, 229);
    layoutIdToIndex.put(R.layout.item_share_exercise_info, 230);
    layoutIdToIndex.put(R.layout.item_simple_list_expert, 231);
    layoutIdToIndex.put(R.layout.item_simple_list_member_level, 232);
    layoutIdToIndex.put(R.layout.item_store_product, 233);
    layoutIdToIndex.put(R.layout.item_store_product_empty, 234);
    layoutIdToIndex.put(R.layout.item_subscription_btn, 235);
    layoutIdToIndex.put(R.layout.item_subscription_content, 236);
    layoutIdToIndex.put(R.layout.item_subscription_header, 237);
    layoutIdToIndex.put(R.layout.item_subscription_hint, 238);
    layoutIdToIndex.put(R.layout.item_subscription_title, 239);
    layoutIdToIndex.put(R.layout.item_team_detail_scroll_message, 240);
    layoutIdToIndex.put(R.layout.item_title, 241);
    layoutIdToIndex.put(R.layout.item_today_info, 242);
    layoutIdToIndex.put(R.layout.item_trend_board, 243);
    layoutIdToIndex.put(R.layout.item_user_target_board, 244);
    // item_user_today_info, index 245, has a layout-sw720dp variant besides the default folder.
    // Both tags are checked in case 245 of createBindingsGroup5.
    layoutIdToIndex.put(R.layout.item_user_today_info, 245);
    layoutIdToIndex.put(R.layout.joii_habit_fragment, 246);
    layoutIdToIndex.put(R.layout.layout_accumulate_data, 247);
    layoutIdToIndex.put(R.layout.layout_best_record_data, 248);
    layoutIdToIndex.put(R.layout.login_with_verify_code_50_layout, 249);
    // main_fragment_record, index 250, closes group 4: (250 - 1) / 50 = 4.
    layoutIdToIndex.put(R.layout.main_fragment_record, 250);
    // Index 251 gives (251 - 1) / 50 = 5, the first index of createBindingsGroup6.
    layoutIdToIndex.put(R.layout.activity_main_with_dynamic_tab, 251);
    layoutIdToIndex.put(R.layout.my_diet_analysis_and_suggestion, 252);
    layoutIdToIndex.put(R.layout.my_exercise_analysis_and_suggestion, 253);
    layoutIdToIndex.put(R.layout.my_joiiesg, 254);
    layoutIdToIndex.put(R.layout.my_radar_analysis_and_suggestion, 255);
    layoutIdToIndex.put(R.layout.my_recommed_analysis_and_suggestion, 256);
    layoutIdToIndex.put(R.layout.other_user_info_fragment, 257);
    layoutIdToIndex.put(R.layout.post_wall_fragment, 258);
    layoutIdToIndex.put(R.layout.radar_title, 259);
    layoutIdToIndex.put(R.layout.radar_view, 260);
    layoutIdToIndex.put(R.layout.register_login_select_activity_layout, 261);
    layoutIdToIndex.put(R.layout.show_iapproduct_detail_layout, 262);
    layoutIdToIndex.put(R.layout.simple_fragment_layout, 263);
    layoutIdToIndex.put(R.layout.simple_list_fragment, 264);
    layoutIdToIndex.put(R.layout.sleep_bodyboard, 265);
    layoutIdToIndex.put(R.layout.sleep_page_50, 266);
    layoutIdToIndex.put(R.layout.sleep_trend, 267);
    layoutIdToIndex.put(R.layout.sleep_view_activity, 268);
    layoutIdToIndex.put(R.layout.special_column_activity, 269);
    layoutIdToIndex.put(R.layout.sport_target_bottom_layout, 270);
    layoutIdToIndex.put(R.layout.sport_target_circle_layout, 271);
    // sports_day_interval_layout, index 272, is another array-of-roots binding. It needs case 272
    // both in createBindingsGroup6, wrapped, and in the array overload, unwrapped.
    layoutIdToIndex.put(R.layout.sports_day_interval_layout, 272);
    layoutIdToIndex.put(R.layout.start_exercise_measureheartrate_activity_layout, 273);
    layoutIdToIndex.put(R.layout.stress_bodyboard, 274);
    layoutIdToIndex.put(R.layout.stress_measure, 275);
    layoutIdToIndex.put(R.layout.stress_page, 276);
    layoutIdToIndex.put(R.layout.stress_trend, 277);
    layoutIdToIndex.put(R.layout.stress_view_activity, 278);
    layoutIdToIndex.put(R.layout.team_create_new_team_activity_50, 279);
    layoutIdToIndex.put(R.layout.team_create_page_1, 280);
    layoutIdToIndex.put(R.layout.team_create_page_2, 281);
    layoutIdToIndex.put(R.layout.team_create_page_3, 282);
    layoutIdToIndex.put(R.layout.team_create_page_3_time, 283);
    layoutIdToIndex.put(R.layout.team_create_page_4, 284);
    layoutIdToIndex.put(R.layout.team_detail_info_activity_50, 285);
    layoutIdToIndex.put(R.layout.team_detail_info_fragment_game_mode, 286);
    layoutIdToIndex.put(R.layout.team_detail_info_fragment_message_board_50, 287);
    layoutIdToIndex.put(R.layout.team_fragment_layout_50, 288);
    layoutIdToIndex.put(R.layout.team_invite_member_50_layout, 289);
    // title_bar_layout_50, index 290, is the last array-of-roots layout. The array overload's
    // switch ends with case 290.
    layoutIdToIndex.put(R.layout.title_bar_layout_50, 290);
    layoutIdToIndex.put(R.layout.user_medal_view, 291);
    layoutIdToIndex.put(R.layout.view_accuniq_analysis, 292);
    layoutIdToIndex.put(R.layout.view_accuniq_partial_analysis_bodyfat, 293);
    layoutIdToIndex.put(R.layout.view_accuniq_partial_analysis_muscle, 294);
    layoutIdToIndex.put(R.layout.view_analysis_suggestion_info, 295);
    layoutIdToIndex.put(R.layout.view_bar_chart, 296);
    layoutIdToIndex.put(R.layout.view_bodygo_page, 297);
    layoutIdToIndex.put(R.layout.view_diet_suggestion_info, 298);
    layoutIdToIndex.put(R.layout.view_exercise_info, 299);
    // view_exercise_info_small, index 300, is the upper end of group 5: (300 - 1) / 50 = 5.
    layoutIdToIndex.put(R.layout.view_exercise_info_small, 300);
    // Index 301 gives (301 - 1) / 50 = 6 and opens createBindingsGroup7, the last group.
    layoutIdToIndex.put(R.layout.view_exercise_record_detail_footer, 301);
    layoutIdToIndex.put(R.layout.view_exercise_record_detail_header, 302);
    layoutIdToIndex.put(R.layout.view_exercise_record_detail_heartrate_distribution, 303);
    layoutIdToIndex.put(R.layout.view_exercise_record_detail_heartrate_zone, 304);
    layoutIdToIndex.put(R.layout.view_exercise_record_detail_joiiplan_info, 305);
    layoutIdToIndex.put(R.layout.view_exercise_record_detail_map_info, 306);
    layoutIdToIndex.put(R.layout.view_exercise_record_detail_speed_info, 307);
    layoutIdToIndex.put(R.layout.view_exercise_record_goal, 308);
    layoutIdToIndex.put(R.layout.view_exercise_record_list_header, 309);
    layoutIdToIndex.put(R.layout.view_exercise_record_summary_without_goal, 310);
    layoutIdToIndex.put(R.layout.view_floor_summary_info, 311);
    layoutIdToIndex.put(R.layout.view_food_detail_info, 312);
    layoutIdToIndex.put(R.layout.view_food_record_list_header, 313);
    layoutIdToIndex.put(R.layout.view_food_record_summary, 314);
    layoutIdToIndex.put(R.layout.view_food_summary_info, 315);
    layoutIdToIndex.put(R.layout.view_gym_select_location, 316);
    layoutIdToIndex.put(R.layout.view_gym_select_seat, 317);
    layoutIdToIndex.put(R.layout.view_home_exercise_info, 318);
    layoutIdToIndex.put(R.layout.view_inbody_analysis, 319);
    layoutIdToIndex.put(R.layout.view_inbody_partial_analysis_bodyfat, 320);
    layoutIdToIndex.put(R.layout.view_inbody_partial_analysis_item, 321);
    layoutIdToIndex.put(R.layout.view_inbody_partial_analysis_muscle, 322);
    layoutIdToIndex.put(R.layout.view_joiigym_info, 323);
    layoutIdToIndex.put(R.layout.view_joiigym_small_info, 324);
    layoutIdToIndex.put(R.layout.view_medal_list_paging, 325);
    // view_oximerty_detail (326) and view_oximetry_detail_info (327) are two separate layouts with
    // separate indices; the spellings differ and are used exactly as written in their tags.
    layoutIdToIndex.put(R.layout.view_oximerty_detail, 326);
    layoutIdToIndex.put(R.layout.view_oximetry_detail_info, 327);
    layoutIdToIndex.put(R.layout.view_slow_jog, 328);
    layoutIdToIndex.put(R.layout.view_step_summary_info, 329);
    layoutIdToIndex.put(R.layout.view_tanita_analysis, 330);
    layoutIdToIndex.put(R.layout.view_tanita_partial_analysis_bodyfat, 331);
    layoutIdToIndex.put(R.layout.view_tanita_partial_analysis_muscle, 332);
    layoutIdToIndex.put(R.layout.view_user_info, 333);
    layoutIdToIndex.put(R.layout.view_user_name_with_medal, 334);
    layoutIdToIndex.put(R.layout.view_videoplayer, 335);
    layoutIdToIndex.put(R.layout.view_weather_info, 336);
    layoutIdToIndex.put(R.layout.view_workout_summary_one_info, 337);
    layoutIdToIndex.put(R.layout.webview_layout_50, 338);
    // workout_radar_view takes the last index, 339. A layout appended as 340..350 still computes
    // (index - 1) / 50 = 6 and needs its case in createBindingsGroup7. Index 351 would give 7,
    // which the dispatch switch has no case for, and the lookup would quietly return null.
    // Appending also means raising the capacity from 339.
    layoutIdToIndex.put(R.layout.workout_radar_view, 339);
  }

  /**
   * Names the other mappers whose layouts may be inflated alongside this module's. The runtime's
   * merged mapper asks each registered mapper in turn and keeps the first non-null binding. That
   * is why this class answers null, rather than throwing, for a layout id it does not know.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A fresh list is built on every call and sized for exactly the two mappers added below; the
    // caller owns it.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // The mapper from the androidx.databinding.library.baseAdapters package, added so its layouts
    // and binding ids are known alongside this module's.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // The mapper from the com.linecorp.linesdk package, which resolves that library's layouts;
    // this class does not inspect what it covers.
    result.add(new com.linecorp.linesdk.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds bindings for indices 1 to 50, the slice getDataBinder sends here when (index - 1) / 50
   * is 0. The caller has already rejected a null tag, so each case only compares that tag with the
   * exact strings for one layout's folders. A match constructs the binding over the given view. A
   * known index with a foreign tag throws IllegalArgumentException naming the layout and the tag
   * received. The trailing null covers an index outside 1..50, which the dispatch never passes.
   */
  @SuppressWarnings("unchecked")
  private final ViewDataBinding createBindingsGroup1(DataBindingComponent bindingComponent, View view,
      int localizedLayoutId, Object tag) {
    // The switch uses the dense index from layoutIdToIndex, so every label here is one of 1..50
    // and must match the value stored for that layout.
    switch (localizedLayoutId) {
      // The index for achievement_50_fragment; the tag must be its default-folder root tag, since
      // no other folder variant exists for it.
      case 1: {
        // The literal combines the source folder, the layout name and the root-tag suffix "_0".
        // Calling equals on the literal means a tag of any other type simply fails the comparison
        // instead of raising a cast error.
        if ("layout/achievement_50_fragment_0".equals(tag)) {
          // bindingComponent is passed through untouched; this class never reads it, so whatever
          // component the caller supplied reaches the binding's constructor.
          return new Achievement50FragmentBindingImpl(bindingComponent, view);
        }
        // Reached when the index is known but the tag is not one of this layout's tag strings. The
        // tag's string form goes into the message, and it cannot be null here because
        // getDataBinder threw earlier.
        throw new IllegalArgumentException("The tag for achievement_50_fragment is invalid. Received: " + tag);
      }
      // Index 2, achievement_personal_layout, has a single tag and a single binding class.
      case 2: {
        if ("layout/achievement_personal_layout_0".equals(tag)) {
          return new AchievementPersonalLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for achievement_personal_layout is invalid. Received: " + tag);
      }
      // Index 3 reaches here because (3 - 1) / 50 = 0; the only accepted tag is the default-folder
      // one.
      case 3: {
        if ("layout/activity_chat_room_0".equals(tag)) {
          return new ActivityChatRoomBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_chat_room is invalid. Received: " + tag);
      }
      // Index 4, activity_create_post: default folder only, so any other tag ends in the exception
      // two lines down.
      case 4: {
        if ("layout/activity_create_post_0".equals(tag)) {
          return new ActivityCreatePostBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_create_post is invalid. Received: " + tag);
      }
      // Index 5, activity_data_sync_setting, follows the same one-tag pattern as the cases before
      // it.
      case 5: {
        if ("layout/activity_data_sync_setting_0".equals(tag)) {
          return new ActivityDataSyncSettingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_data_sync_setting is invalid. Received: " + tag);
      }
      case 6: {
        if ("layout/activity_follower_0".equals(tag)) {
          return new ActivityFollowerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_follower is invalid. Received: " + tag);
      }
      case 7: {
        if ("layout/activity_friend_search_0".equals(tag)) {
          return new ActivityFriendSearchBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_friend_search is invalid. Received: " + tag);
      }
      case 8: {
        if ("layout/activity_full_screen_0".equals(tag)) {
          return new ActivityFullScreenBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_full_screen is invalid. Received: " + tag);
      }
      // Index 9 keeps the name activity_gerneral_post in both the tag literal and the message.
      // They must stay in step with the key in layoutIdToIndex and LayoutTagMap.
      case 9: {
        if ("layout/activity_gerneral_post_0".equals(tag)) {
          return new ActivityGerneralPostBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_gerneral_post is invalid. Received: " + tag);
      }
      // Index 10, activity_hnwatch, has a single tag; a view inflated from any other folder for
      // this layout would throw.
      case 10: {
        if ("layout/activity_hnwatch_0".equals(tag)) {
          return new ActivityHnwatchBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_hnwatch is invalid. Received: " + tag);
      }
      // Index 11 is shared by four folders of activity_joiiplan_hiit, and each folder has its own
      // binding class. Because the tests are exact string equality and the four strings differ,
      // the order of the if statements does not change which class is chosen.
      case 11: {
        // The tag starts with "layout-land/" when the platform picked the landscape resource, so
        // the landscape binding class is built.
        if ("layout-land/activity_joiiplan_hiit_0".equals(tag)) {
          return new ActivityJoiiplanHiitBindingLandImpl(bindingComponent, view);
        }
        // Matches only the folder qualified by both smallest width 720dp and landscape. A plain
        // "layout-land/" tag never reaches this test, because it matched one check earlier.
        if ("layout-sw720dp-land/activity_joiiplan_hiit_0".equals(tag)) {
          return new ActivityJoiiplanHiitBindingSw720dpLandImpl(bindingComponent, view);
        }
        // The portrait, or orientation-independent, sw720dp folder has its own binding class.
        if ("layout-sw720dp/activity_joiiplan_hiit_0".equals(tag)) {
          return new ActivityJoiiplanHiitBindingSw720dpImpl(bindingComponent, view);
        }
        // The unqualified folder is tested last among the four. Any device whose configuration
        // selected none of the qualified folders lands here.
        if ("layout/activity_joiiplan_hiit_0".equals(tag)) {
          return new ActivityJoiiplanHiitBindingImpl(bindingComponent, view);
        }
        // A tag from a folder not listed above, such as one with another qualifier, is rejected
        // even though the layout id itself is known.
        throw new IllegalArgumentException("The tag for activity_joiiplan_hiit is invalid. Received: " + tag);
      }
      // Index 12, activity_lead_tek_measure, has one folder and one binding class.
      case 12: {
        if ("layout/activity_lead_tek_measure_0".equals(tag)) {
          return new ActivityLeadTekMeasureBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_lead_tek_measure is invalid. Received: " + tag);
      }
      case 13: {
        if ("layout/activity_permission_settings_0".equals(tag)) {
          return new ActivityPermissionSettingsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_permission_settings is invalid. Received: " + tag);
      }
      // Index 14 resolves activity_personal_info through its default-folder tag only.
      case 14: {
        if ("layout/activity_personal_info_0".equals(tag)) {
          return new ActivityPersonalInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_personal_info is invalid. Received: " + tag);
      }
      case 15: {
        if ("layout/activity_post_wall_0".equals(tag)) {
          return new ActivityPostWallBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_post_wall is invalid. Received: " + tag);
      }
      case 16: {
        if ("layout/activity_record_liked_users_0".equals(tag)) {
          return new ActivityRecordLikedUsersBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_record_liked_users is invalid. Received: " + tag);
      }
      case 17: {
        if ("layout/activity_share_photo_0".equals(tag)) {
          return new ActivitySharePhotoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_share_photo is invalid. Received: " + tag);
      }
      // Index 18, activity_vision_food_image: single tag, single class, with the usual exception
      // on mismatch.
      case 18: {
        if ("layout/activity_vision_food_image_0".equals(tag)) {
          return new ActivityVisionFoodImageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_vision_food_image is invalid. Received: " + tag);
      }
      case 19: {
        if ("layout/activity_vision_food_preview_0".equals(tag)) {
          return new ActivityVisionFoodPreviewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_vision_food_preview is invalid. Received: " + tag);
      }
      // Index 20 is the second four-variant layout. Its checks run sw720dp first and the plain
      // folder last, in a different order from case 11. With exact equality the order has no
      // effect on the result.
      case 20: {
        // A tag from the layout-sw720dp folder selects the sw720dp binding class for
        // activity_vision_live_preview_x.
        if ("layout-sw720dp/activity_vision_live_preview_x_0".equals(tag)) {
          return new ActivityVisionLivePreviewXBindingSw720dpImpl(bindingComponent, view);
        }
        // Both qualifiers, smallest width and landscape, have to be present in the tag for this
        // class.
        if ("layout-sw720dp-land/activity_vision_live_preview_x_0".equals(tag)) {
          return new ActivityVisionLivePreviewXBindingSw720dpLandImpl(bindingComponent, view);
        }
        // Plain landscape without the smallest-width qualifier gets its own binding class.
        if ("layout-land/activity_vision_live_preview_x_0".equals(tag)) {
          return new ActivityVisionLivePreviewXBindingLandImpl(bindingComponent, view);
        }
        // The default folder of activity_vision_live_preview_x is the fallback variant tested
        // last.
        if ("layout/activity_vision_live_preview_x_0".equals(tag)) {
          return new ActivityVisionLivePreviewXBindingImpl(bindingComponent, view);
        }
        // None of the four folder tags matched, so the method refuses to guess a binding class.
        throw new IllegalArgumentException("The tag for activity_vision_live_preview_x is invalid. Received: " + tag);
      }
      case 21: {
        if ("layout/activity_voice_language_selector_0".equals(tag)) {
          return new ActivityVoiceLanguageSelectorBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_voice_language_selector is invalid. Received: " + tag);
      }
      // Index 22, analysis_and_suggestion_title, resolves through the default-folder tag only.
      case 22: {
        if ("layout/analysis_and_suggestion_title_0".equals(tag)) {
          return new AnalysisAndSuggestionTitleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for analysis_and_suggestion_title is invalid. Received: " + tag);
      }
      // Index 23: the "_5_0" inside the tag is part of the layout name, and only the final "_0" is
      // the root-tag suffix.
      case 23: {
        if ("layout/ble_connect_activity_5_0_layout_0".equals(tag)) {
          return new BleConnectActivity50LayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ble_connect_activity_5_0_layout is invalid. Received: " + tag);
      }
      case 24: {
        if ("layout/ble_connect_guide_page_0".equals(tag)) {
          return new BleConnectGuidePageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ble_connect_guide_page is invalid. Received: " + tag);
      }
      // Index 25 uses a binding built over an array of roots, yet this single-view path still
      // handles it. The one view becomes a one-element array. When several roots exist, the
      // runtime uses the array overload, whose case 25 passes them all.
      case 25: {
        if ("layout/ble_page1_0".equals(tag)) {
          // Wrapping the lone root gives the array constructor the shape it needs. The binding
          // then sees exactly one root, the one passed to getDataBinder.
          return new BlePage1BindingImpl(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for ble_page1 is invalid. Received: " + tag);
      }
      // Index 26, ble_page2, is wrapped the same way as index 25, with a single view as a
      // one-element array.
      case 26: {
        if ("layout/ble_page2_0".equals(tag)) {
          return new BlePage2BindingImpl(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for ble_page2 is invalid. Received: " + tag);
      }
      // Indices 27 to 37 are all array-of-roots bindings, and each wraps the single view here.
      // Each of these cases has a twin in the array overload with an identical tag check.
      case 27: {
        if ("layout/body_dash_board_style_center_good_0".equals(tag)) {
          return new BodyDashBoardStyleCenterGoodBindingImpl(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for body_dash_board_style_center_good is invalid. Received: " + tag);
      }
      // Index 28, body_dash_board_style_egfr, follows the same wrapping rule as 27.
      case 28: {
        if ("layout/body_dash_board_style_egfr_0".equals(tag)) {
          return new BodyDashBoardStyleEgfrBindingImpl(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for body_dash_board_style_egfr is invalid. Received: " + tag);
      }
      case 29: {
        if ("layout/body_dash_board_style_oximetry_0".equals(tag)) {
          return new BodyDashBoardStyleOximetryBindingImpl(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for body_dash_board_style_oximetry is invalid. Received: " + tag);
      }
      // Index 30, body_dash_board_style_resthr, also goes through the one-element array path.
      case 30: {
        if ("layout/body_dash_board_style_resthr_0".equals(tag)) {
          return new BodyDashBoardStyleResthrBindingImpl(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for body_dash_board_style_resthr is invalid. Received: " + tag);
      }
      case 31: {
        if ("layout/body_dash_board_style_rmssd_0".equals(tag)) {
          return new BodyDashBoardStyleRmssdBindingImpl(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for body_dash_board_style_rmssd is invalid. Received: " + tag);
      }
      // Index 32 wraps the view for body_dash_board_style_sdnn.
      case 32: {
        if ("layout/body_dash_board_style_sdnn_0".equals(tag)) {
          return new BodyDashBoardStyleSdnnBindingImpl(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for body_dash_board_style_sdnn is invalid. Received: " + tag);
      }
      case 33: {
        if ("layout/body_dash_board_style_sleep_0".equals(tag)) {
          return new BodyDashBoardStyleSleepBindingImpl(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for body_dash_board_style_sleep is invalid. Received: " + tag);
      }
      // Index 34 wraps the view for body_dash_board_style_stress.
      case 34: {
        if ("layout/body_dash_board_style_stress_0".equals(tag)) {
          return new BodyDashBoardStyleStressBindingImpl(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for body_dash_board_style_stress is invalid. Received: " + tag);
      }
      case 35: {
        if ("layout/body_dash_board_style_tc_0".equals(tag)) {
          return new BodyDashBoardStyleTcBindingImpl(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for body_dash_board_style_tc is invalid. Received: " + tag);
      }
      // Index 36, body_dash_board_style_two_area, is wrapped like the others in the 27..37 block.
      case 36: {
        if ("layout/body_dash_board_style_two_area_0".equals(tag)) {
          return new BodyDashBoardStyleTwoAreaBindingImpl(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for body_dash_board_style_two_area is invalid. Received: " + tag);
      }
      // Index 37 is the last wrapped case in this group; from 38 on, constructors take the view
      // directly.
      case 37: {
        if ("layout/body_dash_board_style_vo2max_0".equals(tag)) {
          return new BodyDashBoardStyleVo2maxBindingImpl(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for body_dash_board_style_vo2max is invalid. Received: " + tag);
      }
      // Index 38 returns to the single-root constructor, so the view is passed as is.
      case 38: {
        if ("layout/body_dashboard_inbody_page_0".equals(tag)) {
          return new BodyDashboardInbodyPageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for body_dashboard_inbody_page is invalid. Received: " + tag);
      }
      // Index 39, body_dashboard_new_activity_50, has one tag and a direct single-view
      // constructor.
      case 39: {
        if ("layout/body_dashboard_new_activity_50_0".equals(tag)) {
          return new BodyDashboardNewActivity50BindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for body_dashboard_new_activity_50 is invalid. Received: " + tag);
      }
      case 40: {
        if ("layout/body_dashboard_set_page_0".equals(tag)) {
          return new BodyDashboardSetPageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for body_dashboard_set_page is invalid. Received: " + tag);
      }
      // Index 41, bodydashboard_collection_record_ecg, checks only the default-folder tag.
      case 41: {
        if ("layout/bodydashboard_collection_record_ecg_0".equals(tag)) {
          return new BodydashboardCollectionRecordEcgBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bodydashboard_collection_record_ecg is invalid. Received: " + tag);
      }
      case 42: {
        if ("layout/bodydashboard_collection_syncdata_ecg_0".equals(tag)) {
          return new BodydashboardCollectionSyncdataEcgBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bodydashboard_collection_syncdata_ecg is invalid. Received: " + tag);
      }
      // Index 43, bodydashboard_collection_syncdata_fora, follows the single-tag pattern.
      case 43: {
        if ("layout/bodydashboard_collection_syncdata_fora_0".equals(tag)) {
          return new BodydashboardCollectionSyncdataForaBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bodydashboard_collection_syncdata_fora is invalid. Received: " + tag);
      }
      case 44: {
        if ("layout/bodydashboard_collection_syncdata_leadtek_0".equals(tag)) {
          return new BodydashboardCollectionSyncdataLeadtekBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bodydashboard_collection_syncdata_leadtek is invalid. Received: " + tag);
      }
      case 45: {
        if ("layout/bodydashboard_collection_syncdata_oximetry_0".equals(tag)) {
          return new BodydashboardCollectionSyncdataOximetryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bodydashboard_collection_syncdata_oximetry is invalid. Received: " + tag);
      }
      // Index 46, bodygo_elder_radar_view, is built directly over the passed view.
      case 46: {
        if ("layout/bodygo_elder_radar_view_0".equals(tag)) {
          return new BodygoElderRadarViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bodygo_elder_radar_view is invalid. Received: " + tag);
      }
      case 47: {
        if ("layout/bodygo_radar_title_0".equals(tag)) {
          return new BodygoRadarTitleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bodygo_radar_title is invalid. Received: " + tag);
      }
      case 48: {
        if ("layout/bodygo_radar_view_0".equals(tag)) {
          return new BodygoRadarViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bodygo_radar_view is invalid. Received: " + tag);
      }
      // Index 49, collection_body_history_records_page, has a single tag.
      case 49: {
        if ("layout/collection_body_history_records_page_0".equals(tag)) {
          return new CollectionBodyHistoryRecordsPageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for collection_body_history_records_page is invalid. Received: " + tag);
      }
      // Index 50 is the last label this method can receive: (50 - 1) / 50 = 0, while 51 already
      // belongs to createBindingsGroup2.
      case 50: {
        if ("layout/custom_gallery_libs_activity_0".equals(tag)) {
          return new CustomGalleryLibsActivityBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for custom_gallery_libs_activity is invalid. Received: " + tag);
      }
    }
    // Only reached for an index outside 1..50. getDataBinder never routes such an index here, so
    // for this module's layouts the null does not occur.
    return null;
  }

  /**
   * Handles indices 51 to 100, the slice where (index - 1) / 50 equals 1. Like the first group it
   * expects a non-null tag from the caller, returns a binding on an exact tag match, and throws
   * IllegalArgumentException when the index is known but the tag is not. Two layouts in this
   * range, at 61 and 64, have a landscape variant, and one, at 97, has a layout-ja variant. Those
   * cases choose among binding classes by the tag's folder prefix.
   */
  @SuppressWarnings("unchecked")
  private final ViewDataBinding createBindingsGroup2(DataBindingComponent bindingComponent, View view,
      int localizedLayoutId, Object tag) {
    // Labels run from 51 to 100; an index outside that range skips the switch and reaches the
    // final null.
    switch (localizedLayoutId) {
      // Index 51: (51 - 1) / 50 = 1, the first label of this group. device_scan_list_layout has a
      // single tag.
      case 51: {
        if ("layout/device_scan_list_layout_0".equals(tag)) {
          return new DeviceScanListLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for device_scan_list_layout is invalid. Received: " + tag);
      }
      // Index 52, dialog_ai, is built from its default-folder tag only.
      case 52: {
        if ("layout/dialog_ai_0".equals(tag)) {
          return new DialogAiBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_ai is invalid. Received: " + tag);
      }
      // Index 53, dialog_awake_interval_number_picker, has one tag and one class.
      case 53: {
        if ("layout/dialog_awake_interval_number_picker_0".equals(tag)) {
          return new DialogAwakeIntervalNumberPickerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_awake_interval_number_picker is invalid. Received: " + tag);
      }
      case 54: {
        if ("layout/dialog_content_with_one_button_0".equals(tag)) {
          return new DialogContentWithOneButtonBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_content_with_one_button is invalid. Received: " + tag);
      }
      // Index 55, dialog_disclaimer, rejects any tag other than its default-folder root tag.
      case 55: {
        if ("layout/dialog_disclaimer_0".equals(tag)) {
          return new DialogDisclaimerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_disclaimer is invalid. Received: " + tag);
      }
      // Index 56, dialog_empty, follows the same single-tag rule.
      case 56: {
        if ("layout/dialog_empty_0".equals(tag)) {
          return new DialogEmptyBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_empty is invalid. Received: " + tag);
      }
      case 57: {
        if ("layout/dialog_exercise_permission_0".equals(tag)) {
          return new DialogExercisePermissionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_exercise_permission is invalid. Received: " + tag);
      }
      // Index 58, dialog_google_fit_guide, has one accepted tag.
      case 58: {
        if ("layout/dialog_google_fit_guide_0".equals(tag)) {
          return new DialogGoogleFitGuideBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_google_fit_guide is invalid. Received: " + tag);
      }
      case 59: {
        if ("layout/dialog_habit_target_0".equals(tag)) {
          return new DialogHabitTargetBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_habit_target is invalid. Received: " + tag);
      }
      // Index 60, dialog_joiifood, is built only from its default-folder tag.
      case 60: {
        if ("layout/dialog_joiifood_0".equals(tag)) {
          return new DialogJoiifoodBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_joiifood is invalid. Received: " + tag);
      }
      // Index 61 accepts two tags, the default folder and layout-land, and each selects its own
      // binding class. The default is tested first here, unlike the four-variant cases, which has
      // no effect because the strings differ.
      case 61: {
        // The unqualified folder of dialog_joiigym_guide produces the base binding class.
        if ("layout/dialog_joiigym_guide_0".equals(tag)) {
          return new DialogJoiigymGuideBindingImpl(bindingComponent, view);
        }
        // A tag from layout-land selects the landscape binding class for the same layout id.
        if ("layout-land/dialog_joiigym_guide_0".equals(tag)) {
          return new DialogJoiigymGuideBindingLandImpl(bindingComponent, view);
        }
        // Thrown when the tag is neither the default nor the landscape folder's tag for
        // dialog_joiigym_guide.
        throw new IllegalArgumentException("The tag for dialog_joiigym_guide is invalid. Received: " + tag);
      }
      case 62: {
        if ("layout/dialog_joiigym_setting_0".equals(tag)) {
          return new DialogJoiigymSettingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_joiigym_setting is invalid. Received: " + tag);
      }
      case 63: {
        if ("layout/dialog_joiiplan_guide_msg_0".equals(tag)) {
          return new DialogJoiiplanGuideMsgBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_joiiplan_guide_msg is invalid. Received: " + tag);
      }
      // Index 64 repeats the default-plus-landscape pattern of index 61 for dialog_joiiplan_hiit.
      case 64: {
        if ("layout/dialog_joiiplan_hiit_0".equals(tag)) {
          return new DialogJoiiplanHiitBindingImpl(bindingComponent, view);
        }
        // The landscape tag picks the landscape binding class. LayoutTagMap maps this same tag
        // back to R.layout.dialog_joiiplan_hiit.
        if ("layout-land/dialog_joiiplan_hiit_0".equals(tag)) {
          return new DialogJoiiplanHiitBindingLandImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_joiiplan_hiit is invalid. Received: " + tag);
      }
      case 65: {
        if ("layout/dialog_list_with_one_button_0".equals(tag)) {
          return new DialogListWithOneButtonBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_list_with_one_button is invalid. Received: " + tag);
      }
      // Index 66, dialog_photo_view, has a single tag.
      case 66: {
        if ("layout/dialog_photo_view_0".equals(tag)) {
          return new DialogPhotoViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_photo_view is invalid. Received: " + tag);
      }
      case 67: {
        if ("layout/dialog_postwall_report_0".equals(tag)) {
          return new DialogPostwallReportBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_postwall_report is invalid. Received: " + tag);
      }
      // Index 68, dialog_radar_check_filled, checks its default-folder tag only.
      case 68: {
        if ("layout/dialog_radar_check_filled_0".equals(tag)) {
          return new DialogRadarCheckFilledBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_radar_check_filled is invalid. Received: " + tag);
      }
      case 69: {
        if ("layout/dialog_share_exercise_0".equals(tag)) {
          return new DialogShareExerciseBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_share_exercise is invalid. Received: " + tag);
      }
      // Index 70, dialog_slow_jog, is built directly over the passed view.
      case 70: {
        if ("layout/dialog_slow_jog_0".equals(tag)) {
          return new DialogSlowJogBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_slow_jog is invalid. Received: " + tag);
      }
      case 71: {
        if ("layout/dialog_team_setting_0".equals(tag)) {
          return new DialogTeamSettingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_team_setting is invalid. Received: " + tag);
      }
      // Index 72, dialog_user_medal: one tag, one class.
      case 72: {
        if ("layout/dialog_user_medal_0".equals(tag)) {
          return new DialogUserMedalBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_user_medal is invalid. Received: " + tag);
      }
      case 73: {
        if ("layout/dialog_user_radar_0".equals(tag)) {
          return new DialogUserRadarBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_user_radar is invalid. Received: " + tag);
      }
      // Index 74, dialog_user_target, is distinct from indices 75 and 76, whose names extend it.
      // Each has its own exact tag, so a prefix match is never enough.
      case 74: {
        if ("layout/dialog_user_target_0".equals(tag)) {
          return new DialogUserTargetBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_user_target is invalid. Received: " + tag);
      }
      case 75: {
        if ("layout/dialog_user_target_board_0".equals(tag)) {
          return new DialogUserTargetBoardBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_user_target_board is invalid. Received: " + tag);
      }
      case 76: {
        if ("layout/dialog_user_target_edit_0".equals(tag)) {
          return new DialogUserTargetEditBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_user_target_edit is invalid. Received: " + tag);
      }
      // Index 77, ecg_photo_view, has a single tag.
      case 77: {
        if ("layout/ecg_photo_view_0".equals(tag)) {
          return new EcgPhotoViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ecg_photo_view is invalid. Received: " + tag);
      }
      case 78: {
        if ("layout/exercise_record_detail_layout_0".equals(tag)) {
          return new ExerciseRecordDetailLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for exercise_record_detail_layout is invalid. Received: " + tag);
      }
      // Index 79 has the longest tag in this group. The comparison is still a plain equals on the
      // full string.
      case 79: {
        if ("layout/exercise_record_detail_scroll_with_recyclerview_layout_0".equals(tag)) {
          return new ExerciseRecordDetailScrollWithRecyclerviewLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for exercise_record_detail_scroll_with_recyclerview_layout is invalid. Received: " + tag);
      }
      case 80: {
        if ("layout/exercise_record_share_layout_0".equals(tag)) {
          return new ExerciseRecordShareLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for exercise_record_share_layout is invalid. Received: " + tag);
      }
      case 81: {
        if ("layout/food_today_page_0".equals(tag)) {
          return new FoodTodayPageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for food_today_page is invalid. Received: " + tag);
      }
      // Indices 82 to 84 keep the spelling "fragement" in their names, and their tag literals
      // match it exactly.
      case 82: {
        if ("layout/fragement_bottom_premium_subscription_0".equals(tag)) {
          return new FragementBottomPremiumSubscriptionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragement_bottom_premium_subscription is invalid. Received: " + tag);
      }
      case 83: {
        if ("layout/fragement_onetime_product_0".equals(tag)) {
          return new FragementOnetimeProductBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragement_onetime_product is invalid. Received: " + tag);
      }
      case 84: {
        if ("layout/fragement_premium_subscription_0".equals(tag)) {
          return new FragementPremiumSubscriptionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragement_premium_subscription is invalid. Received: " + tag);
      }
      // Index 85, fragment_beebest, has a single default-folder tag.
      case 85: {
        if ("layout/fragment_beebest_0".equals(tag)) {
          return new FragmentBeebestBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_beebest is invalid. Received: " + tag);
      }
      case 86: {
        if ("layout/fragment_bodydashboard_0".equals(tag)) {
          return new FragmentBodydashboardBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_bodydashboard is invalid. Received: " + tag);
      }
      case 87: {
        if ("layout/fragment_bodydashboard_collection_0".equals(tag)) {
          return new FragmentBodydashboardCollectionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_bodydashboard_collection is invalid. Received: " + tag);
      }
      // Index 88, fragment_checkin, follows the single-tag pattern.
      case 88: {
        if ("layout/fragment_checkin_0".equals(tag)) {
          return new FragmentCheckinBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_checkin is invalid. Received: " + tag);
      }
      case 89: {
        if ("layout/fragment_consultation_0".equals(tag)) {
          return new FragmentConsultationBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_consultation is invalid. Received: " + tag);
      }
      case 90: {
        if ("layout/fragment_create_post_0".equals(tag)) {
          return new FragmentCreatePostBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_create_post is invalid. Received: " + tag);
      }
      case 91: {
        if ("layout/fragment_data_sync_setting_0".equals(tag)) {
          return new FragmentDataSyncSettingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_data_sync_setting is invalid. Received: " + tag);
      }
      case 92: {
        if ("layout/fragment_exercise_category_0".equals(tag)) {
          return new FragmentExerciseCategoryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_exercise_category is invalid. Received: " + tag);
      }
      case 93: {
        if ("layout/fragment_exercise_type_0".equals(tag)) {
          return new FragmentExerciseTypeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_exercise_type is invalid. Received: " + tag);
      }
      // Index 94, fragment_food_detail, is built only from its default-folder tag.
      case 94: {
        if ("layout/fragment_food_detail_0".equals(tag)) {
          return new FragmentFoodDetailBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_food_detail is invalid. Received: " + tag);
      }
      case 95: {
        if ("layout/fragment_health_knowledge_0".equals(tag)) {
          return new FragmentHealthKnowledgeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_health_knowledge is invalid. Received: " + tag);
      }
      case 96: {
        if ("layout/fragment_health_report_0".equals(tag)) {
          return new FragmentHealthReportBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_health_report is invalid. Received: " + tag);
      }
      // Index 97 chooses between two classes by folder: the default folder, or layout-ja, which
      // the platform picks from the device locale. Both tags map back to
      // R.layout.fragment_home_page in LayoutTagMap.
      case 97: {
        if ("layout/fragment_home_page_0".equals(tag)) {
          return new FragmentHomePageBindingImpl(bindingComponent, view);
        }
        // A root inflated from the layout-ja folder carries this tag and gets the ja binding
        // class.
        if ("layout-ja/fragment_home_page_0".equals(tag)) {
          return new FragmentHomePageBindingJaImpl(bindingComponent, view);
        }
        // Any tag outside the two folders above is rejected with the layout name in the message.
        throw new IllegalArgumentException("The tag for fragment_home_page is invalid. Received: " + tag);
      }
      case 98: {
        if ("layout/fragment_in_app_product_list_0".equals(tag)) {
          return new FragmentInAppProductListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_in_app_product_list is invalid. Received: " + tag);
      }
      case 99: {
        if ("layout/fragment_joii_food_record_0".equals(tag)) {
          return new FragmentJoiiFoodRecordBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_joii_food_record is invalid. Received: " + tag);
      }
      // Index 100 is the last label here, since (100 - 1) / 50 = 1, while 101 belongs to
      // createBindingsGroup3.
      case 100: {
        if ("layout/fragment_joii_plan_0".equals(tag)) {
          return new FragmentJoiiPlanBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_joii_plan is invalid. Received: " + tag);
      }
    }
    // Only an index outside 51..100 gets here, and the dispatch never sends one.
    return null;
  }

  /**
   * Handles indices 101 to 150, where (index - 1) / 50 equals 2. It contains one more layout with
   * a layout-ja variant (121), one sw720dp variant (142), and the array-of-roots layout
   * google_fit_layout (130), which this single-view path wraps in a one-element array. Tag
   * handling matches the other groups: an exact match builds, a known index with a wrong tag
   * throws, and an unknown index returns null.
   */
  @SuppressWarnings("unchecked")
  private final ViewDataBinding createBindingsGroup3(DataBindingComponent bindingComponent, View view,
      int localizedLayoutId, Object tag) {
    // Labels run from 101 to 150 and must equal the values stored in layoutIdToIndex for the same
    // layouts.
    switch (localizedLayoutId) {
      // Index 101 gives (101 - 1) / 50 = 2, the first index routed to this method.
      case 101: {
        if ("layout/fragment_joii_plan_my_history_0".equals(tag)) {
          return new FragmentJoiiPlanMyHistoryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_joii_plan_my_history is invalid. Received: " + tag);
      }
      // Index 102, fragment_joii_plan_my_page, has a single tag.
      case 102: {
        if ("layout/fragment_joii_plan_my_page_0".equals(tag)) {
          return new FragmentJoiiPlanMyPageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_joii_plan_my_page is invalid. Received: " + tag);
      }
      case 103: {
        if ("layout/fragment_joii_plan_my_report_0".equals(tag)) {
          return new FragmentJoiiPlanMyReportBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_joii_plan_my_report is invalid. Received: " + tag);
      }
      // Index 104, fragment_joii_plan_select, is different from 105 and 106, whose names extend
      // it; exact equality keeps them apart.
      case 104: {
        if ("layout/fragment_joii_plan_select_0".equals(tag)) {
          return new FragmentJoiiPlanSelectBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_joii_plan_select is invalid. Received: " + tag);
      }
      case 105: {
        if ("layout/fragment_joii_plan_select_result_0".equals(tag)) {
          return new FragmentJoiiPlanSelectResultBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_joii_plan_select_result is invalid. Received: " + tag);
      }
      case 106: {
        if ("layout/fragment_joii_plan_type_select_0".equals(tag)) {
          return new FragmentJoiiPlanTypeSelectBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_joii_plan_type_select is invalid. Received: " + tag);
      }
      // Index 107, fragment_joii_plan_workout_setting, follows the single-tag rule.
      case 107: {
        if ("layout/fragment_joii_plan_workout_setting_0".equals(tag)) {
          return new FragmentJoiiPlanWorkoutSettingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_joii_plan_workout_setting is invalid. Received: " + tag);
      }
      case 108: {
        if ("layout/fragment_joiigym_goal_page_0".equals(tag)) {
          return new FragmentJoiigymGoalPageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_joiigym_goal_page is invalid. Received: " + tag);
      }
      // Index 109, fragment_joiigym_home, is built directly over the passed view.
      case 109: {
        if ("layout/fragment_joiigym_home_0".equals(tag)) {
          return new FragmentJoiigymHomeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_joiigym_home is invalid. Received: " + tag);
      }
      case 110: {
        if ("layout/fragment_joiigym_video_page_0".equals(tag)) {
          return new FragmentJoiigymVideoPageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_joiigym_video_page is invalid. Received: " + tag);
      }
      case 111: {
        if ("layout/fragment_message_0".equals(tag)) {
          return new FragmentMessageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_message is invalid. Received: " + tag);
      }
      // Index 112, fragment_my_radar, checks its default-folder tag only.
      case 112: {
        if ("layout/fragment_my_radar_0".equals(tag)) {
          return new FragmentMyRadarBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_my_radar is invalid. Received: " + tag);
      }
      case 113: {
        if ("layout/fragment_onlinedoctor_0".equals(tag)) {
          return new FragmentOnlinedoctorBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_onlinedoctor is invalid. Received: " + tag);
      }
      case 114: {
        if ("layout/fragment_oximetry_0".equals(tag)) {
          return new FragmentOximetryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_oximetry is invalid. Received: " + tag);
      }
      // Index 115, fragment_personal_50: the "50" belongs to the name, so the tag ends "_50_0".
      case 115: {
        if ("layout/fragment_personal_50_0".equals(tag)) {
          return new FragmentPersonal50BindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_personal_50 is invalid. Received: " + tag);
      }
      case 116: {
        if ("layout/fragment_qrcode_login_0".equals(tag)) {
          return new FragmentQrcodeLoginBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_qrcode_login is invalid. Received: " + tag);
      }
      case 117: {
        if ("layout/fragment_record_sync_0".equals(tag)) {
          return new FragmentRecordSyncBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_record_sync is invalid. Received: " + tag);
      }
      // Index 118, fragment_respiration, has one tag and one class.
      case 118: {
        if ("layout/fragment_respiration_0".equals(tag)) {
          return new FragmentRespirationBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_respiration is invalid. Received: " + tag);
      }
      case 119: {
        if ("layout/fragment_slow_jog_0".equals(tag)) {
          return new FragmentSlowJogBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_slow_jog is invalid. Received: " + tag);
      }
      case 120: {
        if ("layout/fragment_sports_goal_page_0".equals(tag)) {
          return new FragmentSportsGoalPageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sports_goal_page is invalid. Received: " + tag);
      }
      // Index 121 picks the default or the ja binding class for fragment_sports_home, like index
      // 97 does for fragment_home_page.
      case 121: {
        if ("layout/fragment_sports_home_0".equals(tag)) {
          return new FragmentSportsHomeBindingImpl(bindingComponent, view);
        }
        // The layout-ja tag selects the ja binding class; the reverse map sends this tag back to
        // the same layout id.
        if ("layout-ja/fragment_sports_home_0".equals(tag)) {
          return new FragmentSportsHomeBindingJaImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sports_home is invalid. Received: " + tag);
      }
      case 122: {
        if ("layout/fragment_sports_map_page_0".equals(tag)) {
          return new FragmentSportsMapPageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sports_map_page is invalid. Received: " + tag);
      }
      case 123: {
        if ("layout/fragment_start_exercise_0".equals(tag)) {
          return new FragmentStartExerciseBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_start_exercise is invalid. Received: " + tag);
      }
      // Index 124 is a separate layout from 123; its name ends in "30", so its tag is
      // "fragment_start_exercise30_0".
      case 124: {
        if ("layout/fragment_start_exercise30_0".equals(tag)) {
          return new FragmentStartExercise30BindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_start_exercise30 is invalid. Received: " + tag);
      }
      case 125: {
        if ("layout/fragment_store_product_0".equals(tag)) {
          return new FragmentStoreProductBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_store_product is invalid. Received: " + tag);
      }
      case 126: {
        if ("layout/fragment_user_profile_0".equals(tag)) {
          return new FragmentUserProfileBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_profile is invalid. Received: " + tag);
      }
      // Index 127, fragment_user_profile_setting, differs from 126 only by suffix and has its own
      // exact tag.
      case 127: {
        if ("layout/fragment_user_profile_setting_0".equals(tag)) {
          return new FragmentUserProfileSettingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_profile_setting is invalid. Received: " + tag);
      }
      case 128: {
        if ("layout/friend_add_new_fragment_0".equals(tag)) {
          return new FriendAddNewFragmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for friend_add_new_fragment is invalid. Received: " + tag);
      }
      case 129: {
        if ("layout/friend_fragment_0".equals(tag)) {
          return new FriendFragmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for friend_fragment is invalid. Received: " + tag);
      }
      // Index 130 is an array-of-roots binding reached through the single-view path. The view is
      // wrapped, and case 130 of the array overload handles the multi-root call.
      case 130: {
        if ("layout/google_fit_layout_0".equals(tag)) {
          // A one-element array is built from the single root view, the same way as for indices 25
          // to 37.
          return new GoogleFitLayoutBindingImpl(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for google_fit_layout is invalid. Received: " + tag);
      }
      case 131: {
        if ("layout/gym_select_50_layout_0".equals(tag)) {
          return new GymSelect50LayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for gym_select_50_layout is invalid. Received: " + tag);
      }
      // Index 132, healthconnect_setting_activity, has a single tag.
      case 132: {
        if ("layout/healthconnect_setting_activity_0".equals(tag)) {
          return new HealthconnectSettingActivityBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for healthconnect_setting_activity is invalid. Received: " + tag);
      }
      case 133: {
        if ("layout/healthplatform_setting_activity_0".equals(tag)) {
          return new HealthplatformSettingActivityBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for healthplatform_setting_activity is invalid. Received: " + tag);
      }
      // Index 134, heart_disease_check_list_activity_50, is built directly over the passed view.
      case 134: {
        if ("layout/heart_disease_check_list_activity_50_0".equals(tag)) {
          return new HeartDiseaseCheckListActivity50BindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for heart_disease_check_list_activity_50 is invalid. Received: " + tag);
      }
      // Index 135 keeps the spelling item_accmulated_data in both the tag and the message.
      case 135: {
        if ("layout/item_accmulated_data_0".equals(tag)) {
          return new ItemAccmulatedDataBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_accmulated_data is invalid. Received: " + tag);
      }
      case 136: {
        if ("layout/item_bear_info_0".equals(tag)) {
          return new ItemBearInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_bear_info is invalid. Received: " + tag);
      }
      case 137: {
        if ("layout/item_best_record_data_0".equals(tag)) {
          return new ItemBestRecordDataBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_best_record_data is invalid. Received: " + tag);
      }
      case 138: {
        if ("layout/item_best_record_header_0".equals(tag)) {
          return new ItemBestRecordHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_best_record_header is invalid. Received: " + tag);
      }
      // Index 139, item_body_board, is a different layout from 140 and 141, whose names are close
      // but not equal.
      case 139: {
        if ("layout/item_body_board_0".equals(tag)) {
          return new ItemBodyBoardBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_body_board is invalid. Received: " + tag);
      }
      case 140: {
        if ("layout/item_body_dashboard_0".equals(tag)) {
          return new ItemBodyDashboardBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_body_dashboard is invalid. Received: " + tag);
      }
      case 141: {
        if ("layout/item_body_dashboard_main_0".equals(tag)) {
          return new ItemBodyDashboardMainBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_body_dashboard_main is invalid. Received: " + tag);
      }
      // Index 142 accepts the default and layout-sw720dp tags for item_bodydashboard_ai, each with
      // its own binding class.
      case 142: {
        if ("layout/item_bodydashboard_ai_0".equals(tag)) {
          return new ItemBodydashboardAiBindingImpl(bindingComponent, view);
        }
        // The sw720dp tag, set when the platform picked the smallest-width-720dp folder, builds
        // the wide-screen binding class.
        if ("layout-sw720dp/item_bodydashboard_ai_0".equals(tag)) {
          return new ItemBodydashboardAiBindingSw720dpImpl(bindingComponent, view);
        }
        // Any other tag for item_bodydashboard_ai is rejected.
        throw new IllegalArgumentException("The tag for item_bodydashboard_ai is invalid. Received: " + tag);
      }
      case 143: {
        if ("layout/item_bodydashboard_header_0".equals(tag)) {
          return new ItemBodydashboardHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_bodydashboard_header is invalid. Received: " + tag);
      }
      case 144: {
        if ("layout/item_bodydashboard_record_0".equals(tag)) {
          return new ItemBodydashboardRecordBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_bodydashboard_record is invalid. Received: " + tag);
      }
      // Indices 145 to 147 are three separate chat item layouts, each with one tag.
      case 145: {
        if ("layout/item_chat_ai_0".equals(tag)) {
          return new ItemChatAiBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_chat_ai is invalid. Received: " + tag);
      }
      case 146: {
        if ("layout/item_chat_user_0".equals(tag)) {
          return new ItemChatUserBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_chat_user is invalid. Received: " + tag);
      }
      case 147: {
        if ("layout/item_chat_waiting_0".equals(tag)) {
          return new ItemChatWaitingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_chat_waiting is invalid. Received: " + tag);
      }
      // Index 148, item_data_sync_content, follows the single-tag pattern.
      case 148: {
        if ("layout/item_data_sync_content_0".equals(tag)) {
          return new ItemDataSyncContentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_data_sync_content is invalid. Received: " + tag);
      }
      case 149: {
        if ("layout/item_data_sync_title_0".equals(tag)) {
          return new ItemDataSyncTitleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_data_sync_title is invalid. Received: " + tag);
      }
      // Index 150 closes this group: (150 - 1) / 50 = 2, while 151 moves to createBindingsGroup4.
      case 150: {
        if ("layout/item_exercise_record_list_daily_summary_0".equals(tag)) {
          return new ItemExerciseRecordListDailySummaryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_exercise_record_list_daily_summary is invalid. Received: " + tag);
      }
    }
    // Reached only for an index outside 101..150.
    return null;
  }

  /**
   * Handles indices 151 to 200, where (index - 1) / 50 equals 3. Every layout in this range has
   * exactly one folder, so each case tests a single tag string. None of them uses an
   * array-of-roots binding, so nothing is wrapped here. A known index with a wrong tag throws
   * IllegalArgumentException; an index outside the range returns null.
   */
  @SuppressWarnings("unchecked")
  private final ViewDataBinding createBindingsGroup4(DataBindingComponent bindingComponent, View view,
      int localizedLayoutId, Object tag) {
    // Labels run from 151 to 200.
    switch (localizedLayoutId) {
      // Index 151 gives (151 - 1) / 50 = 3, the first index routed to this method.
      case 151: {
        if ("layout/item_exercise_record_list_exercise_record_0".equals(tag)) {
          return new ItemExerciseRecordListExerciseRecordBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_exercise_record_list_exercise_record is invalid. Received: " + tag);
      }
      // Index 152 extends the name of 151 with "_for_team"; the two are separate layouts with
      // separate tags.
      case 152: {
        if ("layout/item_exercise_record_list_exercise_record_for_team_0".equals(tag)) {
          return new ItemExerciseRecordListExerciseRecordForTeamBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_exercise_record_list_exercise_record_for_team is invalid. Received: " + tag);
      }
      case 153: {
        if ("layout/item_exercise_record_list_for_sync_0".equals(tag)) {
          return new ItemExerciseRecordListForSyncBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_exercise_record_list_for_sync is invalid. Received: " + tag);
      }
      // Index 154, item_exercise_record_list_header_for_others, has a single tag.
      case 154: {
        if ("layout/item_exercise_record_list_header_for_others_0".equals(tag)) {
          return new ItemExerciseRecordListHeaderForOthersBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_exercise_record_list_header_for_others is invalid. Received: " + tag);
      }
      case 155: {
        if ("layout/item_exercise_record_list_monthly_summary_0".equals(tag)) {
          return new ItemExerciseRecordListMonthlySummaryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_exercise_record_list_monthly_summary is invalid. Received: " + tag);
      }
      case 156: {
        if ("layout/item_exercise_record_share_content_0".equals(tag)) {
          return new ItemExerciseRecordShareContentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_exercise_record_share_content is invalid. Received: " + tag);
      }
      // Index 157, item_exercise_tabs, is built directly over the passed view.
      case 157: {
        if ("layout/item_exercise_tabs_0".equals(tag)) {
          return new ItemExerciseTabsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_exercise_tabs is invalid. Received: " + tag);
      }
      case 158: {
        if ("layout/item_exercise_type_divider_0".equals(tag)) {
          return new ItemExerciseTypeDividerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_exercise_type_divider is invalid. Received: " + tag);
      }
      case 159: {
        if ("layout/item_exercise_type_sort_0".equals(tag)) {
          return new ItemExerciseTypeSortBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_exercise_type_sort is invalid. Received: " + tag);
      }
      // Index 160, item_favorite_sports_checkbox, checks its default-folder tag only.
      case 160: {
        if ("layout/item_favorite_sports_checkbox_0".equals(tag)) {
          return new ItemFavoriteSportsCheckboxBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_favorite_sports_checkbox is invalid. Received: " + tag);
      }
      case 161: {
        if ("layout/item_follower_0".equals(tag)) {
          return new ItemFollowerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_follower is invalid. Received: " + tag);
      }
      // Indices 162 to 164 are three separate food record item layouts, each with one exact tag.
      case 162: {
        if ("layout/item_food_record_0".equals(tag)) {
          return new ItemFoodRecordBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_food_record is invalid. Received: " + tag);
      }
      case 163: {
        if ("layout/item_food_record_daily_summary_0".equals(tag)) {
          return new ItemFoodRecordDailySummaryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_food_record_daily_summary is invalid. Received: " + tag);
      }
      case 164: {
        if ("layout/item_food_record_monthly_summary_0".equals(tag)) {
          return new ItemFoodRecordMonthlySummaryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_food_record_monthly_summary is invalid. Received: " + tag);
      }
      // Index 165 and index 166, item_friend_brief_in_team_invite, are distinct layouts and must
      // not share a tag.
      case 165: {
        if ("layout/item_friend_brief_0".equals(tag)) {
          return new ItemFriendBriefBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_friend_brief is invalid. Received: " + tag);
      }
      case 166: {
        if ("layout/item_friend_brief_in_team_invite_0".equals(tag)) {
          return new ItemFriendBriefInTeamInviteBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_friend_brief_in_team_invite is invalid. Received: " + tag);
      }
      case 167: {
        if ("layout/item_health_article_0".equals(tag)) {
          return new ItemHealthArticleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_health_article is invalid. Received: " + tag);
      }
      // Index 168, item_health_article_empty, differs from 167 by suffix and has its own tag.
      case 168: {
        if ("layout/item_health_article_empty_0".equals(tag)) {
          return new ItemHealthArticleEmptyBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_health_article_empty is invalid. Received: " + tag);
      }
      case 169: {
        if ("layout/item_home_user_profile_0".equals(tag)) {
          return new ItemHomeUserProfileBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_home_user_profile is invalid. Received: " + tag);
      }
      // Index 170, item_inapproduct, has a single tag.
      case 170: {
        if ("layout/item_inapproduct_0".equals(tag)) {
          return new ItemInapproductBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_inapproduct is invalid. Received: " + tag);
      }
      case 171: {
        if ("layout/item_joii_select_plan_0".equals(tag)) {
          return new ItemJoiiSelectPlanBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_joii_select_plan is invalid. Received: " + tag);
      }
      case 172: {
        if ("layout/item_joii_select_type_0".equals(tag)) {
          return new ItemJoiiSelectTypeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_joii_select_type is invalid. Received: " + tag);
      }
      // Index 173, item_level_medal_50, ends its tag in "_50_0" because "50" is part of the name.
      case 173: {
        if ("layout/item_level_medal_50_0".equals(tag)) {
          return new ItemLevelMedal50BindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_level_medal_50 is invalid. Received: " + tag);
      }
      case 174: {
        if ("layout/item_main_menu_edit_0".equals(tag)) {
          return new ItemMainMenuEditBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_main_menu_edit is invalid. Received: " + tag);
      }
      case 175: {
        if ("layout/item_message_reply_0".equals(tag)) {
          return new ItemMessageReplyBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_message_reply is invalid. Received: " + tag);
      }
      // Index 176, item_msg_empty, follows the single-tag rule.
      case 176: {
        if ("layout/item_msg_empty_0".equals(tag)) {
          return new ItemMsgEmptyBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_msg_empty is invalid. Received: " + tag);
      }
      case 177: {
        if ("layout/item_msg_record_0".equals(tag)) {
          return new ItemMsgRecordBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_msg_record is invalid. Received: " + tag);
      }
      case 178: {
        if ("layout/item_msg_user_info_0".equals(tag)) {
          return new ItemMsgUserInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_msg_user_info is invalid. Received: " + tag);
      }
      // Indices 179 to 183 are five item_onetimeproduct layouts, each with its own tag and binding
      // class.
      case 179: {
        if ("layout/item_onetimeproduct_btn_0".equals(tag)) {
          return new ItemOnetimeproductBtnBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_onetimeproduct_btn is invalid. Received: " + tag);
      }
      case 180: {
        if ("layout/item_onetimeproduct_content_0".equals(tag)) {
          return new ItemOnetimeproductContentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_onetimeproduct_content is invalid. Received: " + tag);
      }
      case 181: {
        if ("layout/item_onetimeproduct_header_0".equals(tag)) {
          return new ItemOnetimeproductHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_onetimeproduct_header is invalid. Received: " + tag);
      }
      case 182: {
        if ("layout/item_onetimeproduct_hint_0".equals(tag)) {
          return new ItemOnetimeproductHintBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_onetimeproduct_hint is invalid. Received: " + tag);
      }
      case 183: {
        if ("layout/item_onetimeproduct_title_0".equals(tag)) {
          return new ItemOnetimeproductTitleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_onetimeproduct_title is invalid. Received: " + tag);
      }
      // Index 184, item_online_doctor, has a single tag.
      case 184: {
        if ("layout/item_online_doctor_0".equals(tag)) {
          return new ItemOnlineDoctorBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_online_doctor is invalid. Received: " + tag);
      }
      case 185: {
        if ("layout/item_plan_exercise_record_0".equals(tag)) {
          return new ItemPlanExerciseRecordBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_plan_exercise_record is invalid. Received: " + tag);
      }
      // Indices 186 to 188 are separate item_plan_myhistory layouts.
      case 186: {
        if ("layout/item_plan_myhistory_info_0".equals(tag)) {
          return new ItemPlanMyhistoryInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_plan_myhistory_info is invalid. Received: " + tag);
      }
      case 187: {
        if ("layout/item_plan_myhistory_record_title_0".equals(tag)) {
          return new ItemPlanMyhistoryRecordTitleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_plan_myhistory_record_title is invalid. Received: " + tag);
      }
      case 188: {
        if ("layout/item_plan_myhistory_title_0".equals(tag)) {
          return new ItemPlanMyhistoryTitleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_plan_myhistory_title is invalid. Received: " + tag);
      }
      // Indices 189 to 193 cover the item_plan_mypage layouts, each with a single tag.
      case 189: {
        if ("layout/item_plan_mypage_info_0".equals(tag)) {
          return new ItemPlanMypageInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_plan_mypage_info is invalid. Received: " + tag);
      }
      case 190: {
        if ("layout/item_plan_mypage_record_empty_0".equals(tag)) {
          return new ItemPlanMypageRecordEmptyBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_plan_mypage_record_empty is invalid. Received: " + tag);
      }
      case 191: {
        if ("layout/item_plan_mypage_record_title_0".equals(tag)) {
          return new ItemPlanMypageRecordTitleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_plan_mypage_record_title is invalid. Received: " + tag);
      }
      case 192: {
        if ("layout/item_plan_mypage_today_0".equals(tag)) {
          return new ItemPlanMypageTodayBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_plan_mypage_today is invalid. Received: " + tag);
      }
      case 193: {
        if ("layout/item_plan_mypage_week_0".equals(tag)) {
          return new ItemPlanMypageWeekBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_plan_mypage_week is invalid. Received: " + tag);
      }
      // Indices 194 to 196 are the item_plan_myreport layouts.
      case 194: {
        if ("layout/item_plan_myreport_chart_0".equals(tag)) {
          return new ItemPlanMyreportChartBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_plan_myreport_chart is invalid. Received: " + tag);
      }
      case 195: {
        if ("layout/item_plan_myreport_effect_0".equals(tag)) {
          return new ItemPlanMyreportEffectBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_plan_myreport_effect is invalid. Received: " + tag);
      }
      case 196: {
        if ("layout/item_plan_myreport_title_0".equals(tag)) {
          return new ItemPlanMyreportTitleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_plan_myreport_title is invalid. Received: " + tag);
      }
      // Indices 197 to 201 are the item_plan_workout layouts. The last of them, 201, lies in the
      // next group, because (201 - 1) / 50 = 4.
      case 197: {
        if ("layout/item_plan_workout_pose_0".equals(tag)) {
          return new ItemPlanWorkoutPoseBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_plan_workout_pose is invalid. Received: " + tag);
      }
      case 198: {
        if ("layout/item_plan_workout_schedule_0".equals(tag)) {
          return new ItemPlanWorkoutScheduleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_plan_workout_schedule is invalid. Received: " + tag);
      }
      case 199: {
        if ("layout/item_plan_workout_self_pick_0".equals(tag)) {
          return new ItemPlanWorkoutSelfPickBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_plan_workout_self_pick is invalid. Received: " + tag);
      }
      // Index 200 is the last label here: (200 - 1) / 50 = 3.
      case 200: {
        if ("layout/item_plan_workout_time_setting_0".equals(tag)) {
          return new ItemPlanWorkoutTimeSettingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_plan_workout_time_setting is invalid. Received: " + tag);
      }
    }
    // Only an index outside 151..200 reaches this null.
    return null;
  }

  /**
   * Handles indices 201 to 250, where (index - 1) / 50 equals 4. One layout here,
   * item_user_today_info at 245, has a layout-sw720dp variant and tests two tags. All others test
   * one. An exact tag match builds the binding, a known index with a wrong tag throws
   * IllegalArgumentException, and an index outside the range returns null.
   */
  @SuppressWarnings("unchecked")
  private final ViewDataBinding createBindingsGroup5(DataBindingComponent bindingComponent, View view,
      int localizedLayoutId, Object tag) {
    // Labels run from 201 to 250.
    switch (localizedLayoutId) {
      // Index 201 gives (201 - 1) / 50 = 4, so item_plan_workout_title is handled here rather than
      // with the other plan workout items in createBindingsGroup4.
      case 201: {
        if ("layout/item_plan_workout_title_0".equals(tag)) {
          return new ItemPlanWorkoutTitleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_plan_workout_title is invalid. Received: " + tag);
      }
      // Index 202, item_post_comment, has a single tag.
      case 202: {
        if ("layout/item_post_comment_0".equals(tag)) {
          return new ItemPostCommentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_post_comment is invalid. Received: " + tag);
      }
      case 203: {
        if ("layout/item_post_detail_scroll_message_0".equals(tag)) {
          return new ItemPostDetailScrollMessageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_post_detail_scroll_message is invalid. Received: " + tag);
      }
      // Index 204 and index 205, item_post_message_footer, are separate layouts with separate
      // tags.
      case 204: {
        if ("layout/item_post_message_0".equals(tag)) {
          return new ItemPostMessageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_post_message is invalid. Received: " + tag);
      }
      case 205: {
        if ("layout/item_post_message_footer_0".equals(tag)) {
          return new ItemPostMessageFooterBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_post_message_footer is invalid. Received: " + tag);
      }
      // Indices 206 to 209 are four separate photo-count layouts. The tag for 209 ends in
      // "_4_up_0" because "4_up" is part of its name.
      case 206: {
        if ("layout/item_post_photo_1_0".equals(tag)) {
          return new ItemPostPhoto1BindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_post_photo_1 is invalid. Received: " + tag);
      }
      case 207: {
        if ("layout/item_post_photo_2_0".equals(tag)) {
          return new ItemPostPhoto2BindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_post_photo_2 is invalid. Received: " + tag);
      }
      case 208: {
        if ("layout/item_post_photo_3_0".equals(tag)) {
          return new ItemPostPhoto3BindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_post_photo_3 is invalid. Received: " + tag);
      }
      case 209: {
        if ("layout/item_post_photo_4_up_0".equals(tag)) {
          return new ItemPostPhoto4UpBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_post_photo_4_up is invalid. Received: " + tag);
      }
      // Indices 210 to 213 pair a plain and a "general" layout for adding and for showing photos,
      // each with its own tag.
      case 210: {
        if ("layout/item_post_photo_add_0".equals(tag)) {
          return new ItemPostPhotoAddBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_post_photo_add is invalid. Received: " + tag);
      }
      case 211: {
        if ("layout/item_post_photo_add_general_0".equals(tag)) {
          return new ItemPostPhotoAddGeneralBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_post_photo_add_general is invalid. Received: " + tag);
      }
      case 212: {
        if ("layout/item_post_photo_shown_0".equals(tag)) {
          return new ItemPostPhotoShownBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_post_photo_shown is invalid. Received: " + tag);
      }
      case 213: {
        if ("layout/item_post_photo_shown_general_0".equals(tag)) {
          return new ItemPostPhotoShownGeneralBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_post_photo_shown_general is invalid. Received: " + tag);
      }
      // Index 214 and index 215, item_post_record_new, are different layouts.
      case 214: {
        if ("layout/item_post_record_0".equals(tag)) {
          return new ItemPostRecordBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_post_record is invalid. Received: " + tag);
      }
      case 215: {
        if ("layout/item_post_record_new_0".equals(tag)) {
          return new ItemPostRecordNewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_post_record_new is invalid. Received: " + tag);
      }
      case 216: {
        if ("layout/item_post_social_info_0".equals(tag)) {
          return new ItemPostSocialInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_post_social_info is invalid. Received: " + tag);
      }
      case 217: {
        if ("layout/item_post_status_0".equals(tag)) {
          return new ItemPostStatusBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_post_status is invalid. Received: " + tag);
      }
      case 218: {
        if ("layout/item_post_user_info_0".equals(tag)) {
          return new ItemPostUserInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_post_user_info is invalid. Received: " + tag);
      }
      // Index 219, item_radar_check_item, has a single tag.
      case 219: {
        if ("layout/item_radar_check_item_0".equals(tag)) {
          return new ItemRadarCheckItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_radar_check_item is invalid. Received: " + tag);
      }
      // Indices 220 to 225 are the item_record_detail_scroll layouts, each with one tag.
      case 220: {
        if ("layout/item_record_detail_scroll_message_0".equals(tag)) {
          return new ItemRecordDetailScrollMessageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_record_detail_scroll_message is invalid. Received: " + tag);
      }
      case 221: {
        if ("layout/item_record_detail_scroll_note_0".equals(tag)) {
          return new ItemRecordDetailScrollNoteBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_record_detail_scroll_note is invalid. Received: " + tag);
      }
      case 222: {
        if ("layout/item_record_detail_scroll_photo_add_0".equals(tag)) {
          return new ItemRecordDetailScrollPhotoAddBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_record_detail_scroll_photo_add is invalid. Received: " + tag);
      }
      case 223: {
        if ("layout/item_record_detail_scroll_photo_shown_0".equals(tag)) {
          return new ItemRecordDetailScrollPhotoShownBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_record_detail_scroll_photo_shown is invalid. Received: " + tag);
      }
      case 224: {
        if ("layout/item_record_detail_scroll_social_info_0".equals(tag)) {
          return new ItemRecordDetailScrollSocialInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_record_detail_scroll_social_info is invalid. Received: " + tag);
      }
      case 225: {
        if ("layout/item_record_detail_scroll_video_shown_0".equals(tag)) {
          return new ItemRecordDetailScrollVideoShownBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_record_detail_scroll_video_shown is invalid. Received: " + tag);
      }
      // Indices 226 to 229 are the item_risk layouts.
      case 226: {
        if ("layout/item_risk_choice_0".equals(tag)) {
          return new ItemRiskChoiceBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_risk_choice is invalid. Received: " + tag);
      }
      case 227: {
        if ("layout/item_risk_header_0".equals(tag)) {
          return new ItemRiskHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_risk_header is invalid. Received: " + tag);
      }
      case 228: {
        if ("layout/item_risk_input_0".equals(tag)) {
          return new ItemRiskInputBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_risk_input is invalid. Received: " + tag);
      }
      case 229: {
        if ("layout/item_risk_shown_0".equals(tag)) {
          return new ItemRiskShownBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_risk_shown is invalid. Received: " + tag);
      }
      case 230: {
        if ("layout/item_share_exercise_info_0".equals(tag)) {
          return new ItemShareExerciseInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_share_exercise_info is invalid. Received: " + tag);
      }
      // Index 231 and index 232 are the two item_simple_list layouts.
      case 231: {
        if ("layout/item_simple_list_expert_0".equals(tag)) {
          return new ItemSimpleListExpertBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_simple_list_expert is invalid. Received: " + tag);
      }
      case 232: {
        if ("layout/item_simple_list_member_level_0".equals(tag)) {
          return new ItemSimpleListMemberLevelBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_simple_list_member_level is invalid. Received: " + tag);
      }
      // Index 233 and index 234, item_store_product_empty, are separate layouts.
      case 233: {
        if ("layout/item_store_product_0".equals(tag)) {
          return new ItemStoreProductBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_store_product is invalid. Received: " + tag);
      }
      case 234: {
        if ("layout/item_store_product_empty_0".equals(tag)) {
          return new ItemStoreProductEmptyBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_store_product_empty is invalid. Received: " + tag);
      }
      // Indices 235 to 239 are five item_subscription layouts, following the same pattern as the
      // onetimeproduct items at 179 to 183.
      case 235: {
        if ("layout/item_subscription_btn_0".equals(tag)) {
          return new ItemSubscriptionBtnBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_subscription_btn is invalid. Received: " + tag);
      }
      case 236: {
        if ("layout/item_subscription_content_0".equals(tag)) {
          return new ItemSubscriptionContentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_subscription_content is invalid. Received: " + tag);
      }
      case 237: {
        if ("layout/item_subscription_header_0".equals(tag)) {
          return new ItemSubscriptionHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_subscription_header is invalid. Received: " + tag);
      }
      case 238: {
        if ("layout/item_subscription_hint_0".equals(tag)) {
          return new ItemSubscriptionHintBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_subscription_hint is invalid. Received: " + tag);
      }
      case 239: {
        if ("layout/item_subscription_title_0".equals(tag)) {
          return new ItemSubscriptionTitleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_subscription_title is invalid. Received: " + tag);
      }
      // Index 240, item_team_detail_scroll_message, has a single tag.
      case 240: {
        if ("layout/item_team_detail_scroll_message_0".equals(tag)) {
          return new ItemTeamDetailScrollMessageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_team_detail_scroll_message is invalid. Received: " + tag);
      }
      case 241: {
        if ("layout/item_title_0".equals(tag)) {
          return new ItemTitleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_title is invalid. Received: " + tag);
      }
      case 242: {
        if ("layout/item_today_info_0".equals(tag)) {
          return new ItemTodayInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_today_info is invalid. Received: " + tag);
      }
      // Index 243, item_trend_board, is built directly over the passed view.
      case 243: {
        if ("layout/item_trend_board_0".equals(tag)) {
          return new ItemTrendBoardBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_trend_board is invalid. Received: " + tag);
      }
      case 244: {
        if ("layout/item_user_target_board_0".equals(tag)) {
          return new ItemUserTargetBoardBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_user_target_board is invalid. Received: " + tag);
      }
      // Index 245 tests the sw720dp tag first and the default folder second. The order is the
      // reverse of case 142, and with exact equality it does not affect which class is chosen.
      case 245: {
        // A root from layout-sw720dp gets the wide-screen binding class for item_user_today_info.
        if ("layout-sw720dp/item_user_today_info_0".equals(tag)) {
          return new ItemUserTodayInfoBindingSw720dpImpl(bindingComponent, view);
        }
        // The default-folder tag builds the base binding class.
        if ("layout/item_user_today_info_0".equals(tag)) {
          return new ItemUserTodayInfoBindingImpl(bindingComponent, view);
        }
        // Any other tag for item_user_today_info is rejected.
        throw new IllegalArgumentException("The tag for item_user_today_info is invalid. Received: " + tag);
      }
      // Index 246, joii_habit_fragment, has a single tag.
      case 246: {
        if ("layout/joii_habit_fragment_0".equals(tag)) {
          return new JoiiHabitFragmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for joii_habit_fragment is invalid. Received: " + tag);
      }
      case 247: {
        if ("layout/layout_accumulate_data_0".equals(tag)) {
          return new LayoutAccumulateDataBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_accumulate_data is invalid. Received: " + tag);
      }
      // Index 248, layout_best_record_data, is a different layout from item_best_record_data at
      // 137.
      case 248: {
        if ("layout/layout_best_record_data_0".equals(tag)) {
          return new LayoutBestRecordDataBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_best_record_data is invalid. Received: " + tag);
      }
      case 249: {
        if ("layout/login_with_verify_code_50_layout_0".equals(tag)) {
          return new LoginWithVerifyCode50LayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for login_with_verify_code_50_layout is invalid. Received: " + tag);
      }
      // Index 250 ends this group: (250 - 1) / 50 = 4.
      case 250: {
        if ("layout/main_fragment_record_0".equals(tag)) {
          return new MainFragmentRecordBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for main_fragment_record is invalid. Received: " + tag);
      }
    }
    // Only an index outside 201..250 reaches this null.
    return null;
  }

  /**
   * Handles indices 251 to 300, where (index - 1) / 50 equals 5. Two layouts here,
   * sports_day_interval_layout (272) and title_bar_layout_50 (290), use array-of-roots bindings
   * and are wrapped in one-element arrays. Every layout in this range has one folder and one tag.
   * Mismatches throw IllegalArgumentException, and an index outside the range returns null.
   */
  @SuppressWarnings("unchecked")
  private final ViewDataBinding createBindingsGroup6(DataBindingComponent bindingComponent, View view,
      int localizedLayoutId, Object tag) {
    // Labels run from 251 to 300.
    switch (localizedLayoutId) {
      // Index 251 gives (251 - 1) / 50 = 5, the first index routed to this method.
      case 251: {
        if ("layout/activity_main_with_dynamic_tab_0".equals(tag)) {
          return new ActivityMainWithDynamicTabBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_main_with_dynamic_tab is invalid. Received: " + tag);
      }
      case 252: {
        if ("layout/my_diet_analysis_and_suggestion_0".equals(tag)) {
          return new MyDietAnalysisAndSuggestionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for my_diet_analysis_and_suggestion is invalid. Received: " + tag);
      }
      // Index 253, my_exercise_analysis_and_suggestion, has a single tag.
      case 253: {
        if ("layout/my_exercise_analysis_and_suggestion_0".equals(tag)) {
          return new MyExerciseAnalysisAndSuggestionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for my_exercise_analysis_and_suggestion is invalid. Received: " + tag);
      }
      case 254: {
        if ("layout/my_joiiesg_0".equals(tag)) {
          return new MyJoiiesgBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for my_joiiesg is invalid. Received: " + tag);
      }
      case 255: {
        if ("layout/my_radar_analysis_and_suggestion_0".equals(tag)) {
          return new MyRadarAnalysisAndSuggestionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for my_radar_analysis_and_suggestion is invalid. Received: " + tag);
      }
      // Index 256 keeps the spelling my_recommed_analysis_and_suggestion in its tag.
      case 256: {
        if ("layout/my_recommed_analysis_and_suggestion_0".equals(tag)) {
          return new MyRecommedAnalysisAndSuggestionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for my_recommed_analysis_and_suggestion is invalid. Received: " + tag);
      }
      case 257: {
        if ("layout/other_user_info_fragment_0".equals(tag)) {
          return new OtherUserInfoFragmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for other_user_info_fragment is invalid. Received: " + tag);
      }
      case 258: {
        if ("layout/post_wall_fragment_0".equals(tag)) {
          return new PostWallFragmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for post_wall_fragment is invalid. Received: " + tag);
      }
      // Index 259 and index 260 are radar_title and radar_view; the bodygo radar layouts at 47 and
      // 48 are different layouts.
      case 259: {
        if ("layout/radar_title_0".equals(tag)) {
          return new RadarTitleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for radar_title is invalid. Received: " + tag);
      }
      case 260: {
        if ("layout/radar_view_0".equals(tag)) {
          return new RadarViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for radar_view is invalid. Received: " + tag);
      }
      case 261: {
        if ("layout/register_login_select_activity_layout_0".equals(tag)) {
          return new RegisterLoginSelectActivityLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for register_login_select_activity_layout is invalid. Received: " + tag);
      }
      // Index 262, show_iapproduct_detail_layout, has a single tag.
      case 262: {
        if ("layout/show_iapproduct_detail_layout_0".equals(tag)) {
          return new ShowIapproductDetailLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for show_iapproduct_detail_layout is invalid. Received: " + tag);
      }
      case 263: {
        if ("layout/simple_fragment_layout_0".equals(tag)) {
          return new SimpleFragmentLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for simple_fragment_layout is invalid. Received: " + tag);
      }
      case 264: {
        if ("layout/simple_list_fragment_0".equals(tag)) {
          return new SimpleListFragmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for simple_list_fragment is invalid. Received: " + tag);
      }
      // Indices 265 to 268 are the sleep layouts, each with one tag.
      case 265: {
        if ("layout/sleep_bodyboard_0".equals(tag)) {
          return new SleepBodyboardBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for sleep_bodyboard is invalid. Received: " + tag);
      }
      case 266: {
        if ("layout/sleep_page_50_0".equals(tag)) {
          return new SleepPage50BindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for sleep_page_50 is invalid. Received: " + tag);
      }
      case 267: {
        if ("layout/sleep_trend_0".equals(tag)) {
          return new SleepTrendBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for sleep_trend is invalid. Received: " + tag);
      }
      case 268: {
        if ("layout/sleep_view_activity_0".equals(tag)) {
          return new SleepViewActivityBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for sleep_view_activity is invalid. Received: " + tag);
      }
      case 269: {
        if ("layout/special_column_activity_0".equals(tag)) {
          return new SpecialColumnActivityBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for special_column_activity is invalid. Received: " + tag);
      }
      // Index 270 and index 271 are the two sport_target layouts.
      case 270: {
        if ("layout/sport_target_bottom_layout_0".equals(tag)) {
          return new SportTargetBottomLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for sport_target_bottom_layout is invalid. Received: " + tag);
      }
      case 271: {
        if ("layout/sport_target_circle_layout_0".equals(tag)) {
          return new SportTargetCircleLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for sport_target_circle_layout is invalid. Received: " + tag);
      }
      // Index 272 is an array-of-roots binding on the single-view path; case 272 of the array
      // overload is its multi-root twin.
      case 272: {
        if ("layout/sports_day_interval_layout_0".equals(tag)) {
          // The single root becomes a one-element array for the array constructor.
          return new SportsDayIntervalLayoutBindingImpl(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for sports_day_interval_layout is invalid. Received: " + tag);
      }
      case 273: {
        if ("layout/start_exercise_measureheartrate_activity_layout_0".equals(tag)) {
          return new StartExerciseMeasureheartrateActivityLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for start_exercise_measureheartrate_activity_layout is invalid. Received: " + tag);
      }
      // Indices 274 to 278 are the stress layouts, each with a single tag.
      case 274: {
        if ("layout/stress_bodyboard_0".equals(tag)) {
          return new StressBodyboardBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for stress_bodyboard is invalid. Received: " + tag);
      }
      case 275: {
        if ("layout/stress_measure_0".equals(tag)) {
          return new StressMeasureBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for stress_measure is invalid. Received: " + tag);
      }
      case 276: {
        if ("layout/stress_page_0".equals(tag)) {
          return new StressPageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for stress_page is invalid. Received: " + tag);
      }
      case 277: {
        if ("layout/stress_trend_0".equals(tag)) {
          return new StressTrendBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for stress_trend is invalid. Received: " + tag);
      }
      case 278: {
        if ("layout/stress_view_activity_0".equals(tag)) {
          return new StressViewActivityBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for stress_view_activity is invalid. Received: " + tag);
      }
      // Indices 279 to 284 cover team creation. Index 283, team_create_page_3_time, is a separate
      // layout from 282.
      case 279: {
        if ("layout/team_create_new_team_activity_50_0".equals(tag)) {
          return new TeamCreateNewTeamActivity50BindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for team_create_new_team_activity_50 is invalid. Received: " + tag);
      }
      case 280: {
        if ("layout/team_create_page_1_0".equals(tag)) {
          return new TeamCreatePage1BindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for team_create_page_1 is invalid. Received: " + tag);
      }
      case 281: {
        if ("layout/team_create_page_2_0".equals(tag)) {
          return new TeamCreatePage2BindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for team_create_page_2 is invalid. Received: " + tag);
      }
      case 282: {
        if ("layout/team_create_page_3_0".equals(tag)) {
          return new TeamCreatePage3BindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for team_create_page_3 is invalid. Received: " + tag);
      }
      case 283: {
        if ("layout/team_create_page_3_time_0".equals(tag)) {
          return new TeamCreatePage3TimeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for team_create_page_3_time is invalid. Received: " + tag);
      }
      case 284: {
        if ("layout/team_create_page_4_0".equals(tag)) {
          return new TeamCreatePage4BindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for team_create_page_4 is invalid. Received: " + tag);
      }
      // Indices 285 to 287 are the team detail layouts.
      case 285: {
        if ("layout/team_detail_info_activity_50_0".equals(tag)) {
          return new TeamDetailInfoActivity50BindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for team_detail_info_activity_50 is invalid. Received: " + tag);
      }
      case 286: {
        if ("layout/team_detail_info_fragment_game_mode_0".equals(tag)) {
          return new TeamDetailInfoFragmentGameModeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for team_detail_info_fragment_game_mode is invalid. Received: " + tag);
      }
      case 287: {
        if ("layout/team_detail_info_fragment_message_board_50_0".equals(tag)) {
          return new TeamDetailInfoFragmentMessageBoard50BindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for team_detail_info_fragment_message_board_50 is invalid. Received: " + tag);
      }
      case 288: {
        if ("layout/team_fragment_layout_50_0".equals(tag)) {
          return new TeamFragmentLayout50BindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for team_fragment_layout_50 is invalid. Received: " + tag);
      }
      case 289: {
        if ("layout/team_invite_member_50_layout_0".equals(tag)) {
          return new TeamInviteMember50LayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for team_invite_member_50_layout is invalid. Received: " + tag);
      }
      // Index 290 is the last array-of-roots layout; this path wraps the view, and the array
      // overload's final case handles several roots.
      case 290: {
        if ("layout/title_bar_layout_50_0".equals(tag)) {
          // The view is wrapped exactly as in cases 25 to 37, 130 and 272.
          return new TitleBarLayout50BindingImpl(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for title_bar_layout_50 is invalid. Received: " + tag);
      }
      case 291: {
        if ("layout/user_medal_view_0".equals(tag)) {
          return new UserMedalViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for user_medal_view is invalid. Received: " + tag);
      }
      // Indices 292 to 294 are one analysis layout and two partial analysis layouts that share a
      // name prefix. The same trio pattern repeats at 319 to 322 and 330 to 332.
      case 292: {
        if ("layout/view_accuniq_analysis_0".equals(tag)) {
          return new ViewAccuniqAnalysisBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_accuniq_analysis is invalid. Received: " + tag);
      }
      case 293: {
        if ("layout/view_accuniq_partial_analysis_bodyfat_0".equals(tag)) {
          return new ViewAccuniqPartialAnalysisBodyfatBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_accuniq_partial_analysis_bodyfat is invalid. Received: " + tag);
      }
      case 294: {
        if ("layout/view_accuniq_partial_analysis_muscle_0".equals(tag)) {
          return new ViewAccuniqPartialAnalysisMuscleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_accuniq_partial_analysis_muscle is invalid. Received: " + tag);
      }
      case 295: {
        if ("layout/view_analysis_suggestion_info_0".equals(tag)) {
          return new ViewAnalysisSuggestionInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_analysis_suggestion_info is invalid. Received: " + tag);
      }
      case 296: {
        if ("layout/view_bar_chart_0".equals(tag)) {
          return new ViewBarChartBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_bar_chart is invalid. Received: " + tag);
      }
      case 297: {
        if ("layout/view_bodygo_page_0".equals(tag)) {
          return new ViewBodygoPageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_bodygo_page is invalid. Received: " + tag);
      }
      case 298: {
        if ("layout/view_diet_suggestion_info_0".equals(tag)) {
          return new ViewDietSuggestionInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_diet_suggestion_info is invalid. Received: " + tag);
      }
      // Index 299, view_exercise_info, differs from 300 by the "_small" suffix.
      case 299: {
        if ("layout/view_exercise_info_0".equals(tag)) {
          return new ViewExerciseInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_exercise_info is invalid. Received: " + tag);
      }
      // Index 300 ends this group: (300 - 1) / 50 = 5.
      case 300: {
        if ("layout/view_exercise_info_small_0".equals(tag)) {
          return new ViewExerciseInfoSmallBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_exercise_info_small is invalid. Received: " + tag);
      }
    }
    // Only an index outside 251..300 reaches this null.
    return null;
  }

  /**
   * Handles indices 301 to 339, where (index - 1) / 50 equals 6. This is the last group and the
   * only one not full, so up to 11 more indices could be added here before a new group and a new
   * dispatch case would be needed. Every layout in the range has a single tag; mismatches throw
   * and unknown indices return null.
   */
  @SuppressWarnings("unchecked")
  private final ViewDataBinding createBindingsGroup7(DataBindingComponent bindingComponent, View view,
      int localizedLayoutId, Object tag) {
    // Labels run from 301 to 339. Indices up to 350 would still be routed here by (index - 1) / 50
    // = 6.
    switch (localizedLayoutId) {
      // Index 301 gives (301 - 1) / 50 = 6, the first index routed to this method.
      case 301: {
        if ("layout/view_exercise_record_detail_footer_0".equals(tag)) {
          return new ViewExerciseRecordDetailFooterBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_exercise_record_detail_footer is invalid. Received: " + tag);
      }
      case 302: {
        if ("layout/view_exercise_record_detail_header_0".equals(tag)) {
          return new ViewExerciseRecordDetailHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_exercise_record_detail_header is invalid. Received: " + tag);
      }
      // Indices 303 and 304 are the two heart rate views of the exercise record detail, each with
      // its own tag.
      case 303: {
        if ("layout/view_exercise_record_detail_heartrate_distribution_0".equals(tag)) {
          return new ViewExerciseRecordDetailHeartrateDistributionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_exercise_record_detail_heartrate_distribution is invalid. Received: " + tag);
      }
      case 304: {
        if ("layout/view_exercise_record_detail_heartrate_zone_0".equals(tag)) {
          return new ViewExerciseRecordDetailHeartrateZoneBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_exercise_record_detail_heartrate_zone is invalid. Received: " + tag);
      }
      case 305: {
        if ("layout/view_exercise_record_detail_joiiplan_info_0".equals(tag)) {
          return new ViewExerciseRecordDetailJoiiplanInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_exercise_record_detail_joiiplan_info is invalid. Received: " + tag);
      }
      case 306: {
        if ("layout/view_exercise_record_detail_map_info_0".equals(tag)) {
          return new ViewExerciseRecordDetailMapInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_exercise_record_detail_map_info is invalid. Received: " + tag);
      }
      case 307: {
        if ("layout/view_exercise_record_detail_speed_info_0".equals(tag)) {
          return new ViewExerciseRecordDetailSpeedInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_exercise_record_detail_speed_info is invalid. Received: " + tag);
      }
      // Index 308, view_exercise_record_goal, is a different layout from 310,
      // view_exercise_record_summary_without_goal.
      case 308: {
        if ("layout/view_exercise_record_goal_0".equals(tag)) {
          return new ViewExerciseRecordGoalBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_exercise_record_goal is invalid. Received: " + tag);
      }
      case 309: {
        if ("layout/view_exercise_record_list_header_0".equals(tag)) {
          return new ViewExerciseRecordListHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_exercise_record_list_header is invalid. Received: " + tag);
      }
      case 310: {
        if ("layout/view_exercise_record_summary_without_goal_0".equals(tag)) {
          return new ViewExerciseRecordSummaryWithoutGoalBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_exercise_record_summary_without_goal is invalid. Received: " + tag);
      }
      case 311: {
        if ("layout/view_floor_summary_info_0".equals(tag)) {
          return new ViewFloorSummaryInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_floor_summary_info is invalid. Received: " + tag);
      }
      // Indices 312 to 315 are the food views, each with a single tag.
      case 312: {
        if ("layout/view_food_detail_info_0".equals(tag)) {
          return new ViewFoodDetailInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_food_detail_info is invalid. Received: " + tag);
      }
      case 313: {
        if ("layout/view_food_record_list_header_0".equals(tag)) {
          return new ViewFoodRecordListHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_food_record_list_header is invalid. Received: " + tag);
      }
      case 314: {
        if ("layout/view_food_record_summary_0".equals(tag)) {
          return new ViewFoodRecordSummaryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_food_record_summary is invalid. Received: " + tag);
      }
      case 315: {
        if ("layout/view_food_summary_info_0".equals(tag)) {
          return new ViewFoodSummaryInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_food_summary_info is invalid. Received: " + tag);
      }
      // Index 316 and index 317 are the two gym selection views.
      case 316: {
        if ("layout/view_gym_select_location_0".equals(tag)) {
          return new ViewGymSelectLocationBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_gym_select_location is invalid. Received: " + tag);
      }
      case 317: {
        if ("layout/view_gym_select_seat_0".equals(tag)) {
          return new ViewGymSelectSeatBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_gym_select_seat is invalid. Received: " + tag);
      }
      case 318: {
        if ("layout/view_home_exercise_info_0".equals(tag)) {
          return new ViewHomeExerciseInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_home_exercise_info is invalid. Received: " + tag);
      }
      case 319: {
        if ("layout/view_inbody_analysis_0".equals(tag)) {
          return new ViewInbodyAnalysisBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_inbody_analysis is invalid. Received: " + tag);
      }
      case 320: {
        if ("layout/view_inbody_partial_analysis_bodyfat_0".equals(tag)) {
          return new ViewInbodyPartialAnalysisBodyfatBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_inbody_partial_analysis_bodyfat is invalid. Received: " + tag);
      }
      // Index 321, view_inbody_partial_analysis_item, sits between the bodyfat (320) and muscle
      // (322) views alphabetically and has its own tag.
      case 321: {
        if ("layout/view_inbody_partial_analysis_item_0".equals(tag)) {
          return new ViewInbodyPartialAnalysisItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_inbody_partial_analysis_item is invalid. Received: " + tag);
      }
      case 322: {
        if ("layout/view_inbody_partial_analysis_muscle_0".equals(tag)) {
          return new ViewInbodyPartialAnalysisMuscleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_inbody_partial_analysis_muscle is invalid. Received: " + tag);
      }
      case 323: {
        if ("layout/view_joiigym_info_0".equals(tag)) {
          return new ViewJoiigymInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_joiigym_info is invalid. Received: " + tag);
      }
      case 324: {
        if ("layout/view_joiigym_small_info_0".equals(tag)) {
          return new ViewJoiigymSmallInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_joiigym_small_info is invalid. Received: " + tag);
      }
      case 325: {
        if ("layout/view_medal_list_paging_0".equals(tag)) {
          return new ViewMedalListPagingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_medal_list_paging is invalid. Received: " + tag);
      }
      // Index 326 keeps the spelling view_oximerty_detail; its tag uses that spelling, and it is a
      // separate layout from index 327.
      case 326: {
        if ("layout/view_oximerty_detail_0".equals(tag)) {
          return new ViewOximertyDetailBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_oximerty_detail is invalid. Received: " + tag);
      }
      // Index 327, view_oximetry_detail_info, has its own tag and binding class.
      case 327: {
        if ("layout/view_oximetry_detail_info_0".equals(tag)) {
          return new ViewOximetryDetailInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_oximetry_detail_info is invalid. Received: " + tag);
      }
      case 328: {
        if ("layout/view_slow_jog_0".equals(tag)) {
          return new ViewSlowJogBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_slow_jog is invalid. Received: " + tag);
      }
      case 329: {
        if ("layout/view_step_summary_info_0".equals(tag)) {
          return new ViewStepSummaryInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_step_summary_info is invalid. Received: " + tag);
      }
      // Indices 330 to 332 form another analysis trio with one overall view and two partial views.
      case 330: {
        if ("layout/view_tanita_analysis_0".equals(tag)) {
          return new ViewTanitaAnalysisBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_tanita_analysis is invalid. Received: " + tag);
      }
      case 331: {
        if ("layout/view_tanita_partial_analysis_bodyfat_0".equals(tag)) {
          return new ViewTanitaPartialAnalysisBodyfatBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_tanita_partial_analysis_bodyfat is invalid. Received: " + tag);
      }
      case 332: {
        if ("layout/view_tanita_partial_analysis_muscle_0".equals(tag)) {
          return new ViewTanitaPartialAnalysisMuscleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_tanita_partial_analysis_muscle is invalid. Received: " + tag);
      }
      case 333: {
        if ("layout/view_user_info_0".equals(tag)) {
          return new ViewUserInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_user_info is invalid. Received: " + tag);
      }
      case 334: {
        if ("layout/view_user_name_with_medal_0".equals(tag)) {
          return new ViewUserNameWithMedalBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_user_name_with_medal is invalid. Received: " + tag);
      }
      // Index 335, view_videoplayer, has a single tag.
      case 335: {
        if ("layout/view_videoplayer_0".equals(tag)) {
          return new ViewVideoplayerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_videoplayer is invalid. Received: " + tag);
      }
      case 336: {
        if ("layout/view_weather_info_0".equals(tag)) {
          return new ViewWeatherInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_weather_info is invalid. Received: " + tag);
      }
      case 337: {
        if ("layout/view_workout_summary_one_info_0".equals(tag)) {
          return new ViewWorkoutSummaryOneInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_workout_summary_one_info is invalid. Received: " + tag);
      }
      case 338: {
        if ("layout/webview_layout_50_0".equals(tag)) {
          return new WebviewLayout50BindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for webview_layout_50 is invalid. Received: " + tag);
      }
      // Index 339 is the highest index in layoutIdToIndex and the last label of the last group.
      case 339: {
        if ("layout/workout_radar_view_0".equals(tag)) {
          return new WorkoutRadarViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for workout_radar_view is invalid. Received: " + tag);
      }
    }
    // Only an index outside 301..339 reaches this null.
    return null;
  }

  /**
   * The single-root entry point. It turns the layout id into a dense index, refuses a root without
   * a tag, and hands the work to the group method for that index's block of 50. For example,
   * R.layout.item_post_photo_2 maps to 207, (207 - 1) / 50 = 4 selects createBindingsGroup5, and
   * its case 207 requires the tag "layout/item_post_photo_2_0". A layout id missing from the table
   * gives null, so the runtime can try the dependency mappers instead.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // SparseIntArray.get searches the sorted keys and returns 0 for an id this module did not
    // register, such as a layout that belongs to a dependency.
    int localizedLayoutId = layoutIdToIndex.get(layoutId);
    // Only positive indices are this module's layouts; 0 skips all tag handling and falls through
    // to the final null.
    if(localizedLayoutId > 0) {
      // The root view's tag identifies which folder variant was inflated, and the group methods
      // use it to choose the binding class.
      Object tag = view.getTag();
      // Checked once here, so no group method ever compares against a null tag.
      if(tag == null) {
        // A registered layout inflated without its root tag cannot be matched to a folder variant,
        // so this fails with a RuntimeException rather than returning null.
        throw new RuntimeException("view must have a tag");
      }
      // Indices are split into groups of 50 to keep each method small
      switch((localizedLayoutId - 1) / 50) {
        // Indices 1..50 give 0 here. For example, index 25 gives 24 / 50 = 0.
        case 0: {
          return createBindingsGroup1(bindingComponent, view, localizedLayoutId, tag);
        }
        // Indices 51..100 give 1; the boundary case 100 gives 99 / 50 = 1.
        case 1: {
          return createBindingsGroup2(bindingComponent, view, localizedLayoutId, tag);
        }
        // Indices 101..150 give 2.
        case 2: {
          return createBindingsGroup3(bindingComponent, view, localizedLayoutId, tag);
        }
        // Indices 151..200 give 3.
        case 3: {
          return createBindingsGroup4(bindingComponent, view, localizedLayoutId, tag);
        }
        // Indices 201..250 give 4.
        case 4: {
          return createBindingsGroup5(bindingComponent, view, localizedLayoutId, tag);
        }
        // Indices 251..300 give 5.
        case 5: {
          return createBindingsGroup6(bindingComponent, view, localizedLayoutId, tag);
        }
        // Indices 301..350 would give 6; only 301..339 are registered.
        case 6: {
          return createBindingsGroup7(bindingComponent, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for an unregistered layout id, and also for a registered index whose group value has
    // no case, such as 351 or above.
    return null;
  }

  /**
   * The entry point for layouts whose binding is built over several root views. Only the
   * array-of-roots layouts are listed: indices 25 to 37, 130, 272 and 290. Only the first root's
   * tag is read to identify the folder variant, and the whole array goes to the binding
   * constructor. Any other registered index falls out of the switch and returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array has no first root to read a tag from, so the method answers null
    // before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same index table as the single-view overload, so the case labels below are the same
    // numbers as in the group methods.
    int localizedLayoutId = layoutIdToIndex.get(layoutId);
    // A 0 index, meaning the layout belongs to a dependency, skips the tag read.
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected; the tags of the other roots are not compared.
      Object tag = views[0].getTag();
      // As in the single-view overload, a registered layout whose first root has no tag is treated
      // as an error.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Switches on the raw index with no grouping, because only 16 labels exist here.
      switch(localizedLayoutId) {
        // Index 25 gives the binding every root in the array, unlike the single-view path, which
        // wraps one view.
        case 25: {
          // The same tag string accepted by case 25 of createBindingsGroup1; both paths must keep
          // it identical.
          if ("layout/ble_page1_0".equals(tag)) {
            // The caller's array is passed directly to the constructor; whether it is copied is
            // left to the binding class.
            return new BlePage1BindingImpl(bindingComponent, views);
          }
          // The tag on the first root did not match, so the multi-root call is rejected the same
          // way as the single-root one.
          throw new IllegalArgumentException("The tag for ble_page1 is invalid. Received: " + tag);
        }
        // Index 26, ble_page2, mirrors case 26 of createBindingsGroup1 with the full array.
        case 26: {
          if ("layout/ble_page2_0".equals(tag)) {
            return new BlePage2BindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for ble_page2 is invalid. Received: " + tag);
        }
        // Indices 27 to 37 mirror the wrapped cases in createBindingsGroup1, one for one, with
        // identical tag strings.
        case 27: {
          if ("layout/body_dash_board_style_center_good_0".equals(tag)) {
            return new BodyDashBoardStyleCenterGoodBindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for body_dash_board_style_center_good is invalid. Received: " + tag);
        }
        // Index 28 passes every root to the egfr style binding.
        case 28: {
          if ("layout/body_dash_board_style_egfr_0".equals(tag)) {
            return new BodyDashBoardStyleEgfrBindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for body_dash_board_style_egfr is invalid. Received: " + tag);
        }
        case 29: {
          if ("layout/body_dash_board_style_oximetry_0".equals(tag)) {
            return new BodyDashBoardStyleOximetryBindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for body_dash_board_style_oximetry is invalid. Received: " + tag);
        }
        // Index 30 passes the array to the resthr style binding.
        case 30: {
          if ("layout/body_dash_board_style_resthr_0".equals(tag)) {
            return new BodyDashBoardStyleResthrBindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for body_dash_board_style_resthr is invalid. Received: " + tag);
        }
        case 31: {
          if ("layout/body_dash_board_style_rmssd_0".equals(tag)) {
            return new BodyDashBoardStyleRmssdBindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for body_dash_board_style_rmssd is invalid. Received: " + tag);
        }
        // Index 32 passes the array to the sdnn style binding.
        case 32: {
          if ("layout/body_dash_board_style_sdnn_0".equals(tag)) {
            return new BodyDashBoardStyleSdnnBindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for body_dash_board_style_sdnn is invalid. Received: " + tag);
        }
        case 33: {
          if ("layout/body_dash_board_style_sleep_0".equals(tag)) {
            return new BodyDashBoardStyleSleepBindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for body_dash_board_style_sleep is invalid. Received: " + tag);
        }
        // Index 34 passes the array to the stress style binding.
        case 34: {
          if ("layout/body_dash_board_style_stress_0".equals(tag)) {
            return new BodyDashBoardStyleStressBindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for body_dash_board_style_stress is invalid. Received: " + tag);
        }
        case 35: {
          if ("layout/body_dash_board_style_tc_0".equals(tag)) {
            return new BodyDashBoardStyleTcBindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for body_dash_board_style_tc is invalid. Received: " + tag);
        }
        // Index 36 passes the array to the two_area style binding.
        case 36: {
          if ("layout/body_dash_board_style_two_area_0".equals(tag)) {
            return new BodyDashBoardStyleTwoAreaBindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for body_dash_board_style_two_area is invalid. Received: " + tag);
        }
        // Index 37 ends the consecutive block; the next label is 130, so indices 38 to 129 return
        // null from this overload.
        case 37: {
          if ("layout/body_dash_board_style_vo2max_0".equals(tag)) {
            return new BodyDashBoardStyleVo2maxBindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for body_dash_board_style_vo2max is invalid. Received: " + tag);
        }
        // Index 130 is the array twin of case 130 in createBindingsGroup3.
        case 130: {
          if ("layout/google_fit_layout_0".equals(tag)) {
            return new GoogleFitLayoutBindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for google_fit_layout is invalid. Received: " + tag);
        }
        // Index 272 is the array twin of case 272 in createBindingsGroup6.
        case 272: {
          if ("layout/sports_day_interval_layout_0".equals(tag)) {
            return new SportsDayIntervalLayoutBindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for sports_day_interval_layout is invalid. Received: " + tag);
        }
        // Index 290 is the last array-of-roots layout, matching case 290 of createBindingsGroup6.
        case 290: {
          if ("layout/title_bar_layout_50_0".equals(tag)) {
            return new TitleBarLayout50BindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for title_bar_layout_50 is invalid. Received: " + tag);
        }
      }
    }
    // Reached for an unregistered layout id or for a registered layout whose binding takes a
    // single root. For example, index 38 is registered but has no case here.
    return null;
  }

  // The layouts' variables have no BR ids listed here: each id is left to the dependency mappers.
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  /**
   * The reverse lookup from a root tag to the R.layout id. Every folder variant of a layout maps
   * to the same id. For example, "layout-land/dialog_joiiplan_hiit_0" and
   * "layout/dialog_joiiplan_hiit_0" both return R.layout.dialog_joiiplan_hiit. The answer 0 means
   * 'not this module's tag', which leaves the tag to the dependency mappers.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before LayoutTagMap is touched, so a null never triggers initialization
    // of that class.
    if (tag == null) {
      return 0;
    }
    // The first call here initializes LayoutTagMap and fills its 351 entries. Callers that only
    // use getDataBinder never pay for the reverse table.
    final Integer tmpVal = LayoutTagMap.tagToLayoutId.get(tag);
    // An unknown tag gives a null Integer, which becomes 0; a known one unboxes to the layout id.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * A holder class for the reverse table. The JVM runs its static initializer once, on first
   * access to tagToLayoutId, so the map is built lazily and never partly filled when read. It is
   * abstract and has no subclasses or instances here; it only carries the static field.
   */
  private static abstract class LayoutTagMap {
    /**
     * Sized 351: the 339 layouts plus 12 extra variant tags. These are three extra for each of the
     * two four-folder layouts, at 11 and 20, and one extra each for the six two-folder layouts, at
     * 61, 64, 97, 121, 142 and 245. With the default load factor, the table made for 351 entries
     * does not need to resize while it is filled.
     */
    final static HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(351);

    static {
      // Keys are the exact strings the group methods compare against; a put with a duplicate key
      // would replace the earlier value, leaving one entry instead of two.
      tagToLayoutId.put("layout/achievement_50_fragment_0", R.layout.achievement_50_fragment);
      tagToLayoutId.put("layout/achievement_personal_layout_0", R.layout.achievement_personal_layout);
      tagToLayoutId.put("layout/activity_chat_room_0", R.layout.activity_chat_room);
      tagToLayoutId.put("layout/activity_create_post_0", R.layout.activity_create_post);
      tagToLayoutId.put("layout/activity_data_sync_setting_0", R.layout.activity_data_sync_setting);
      tagToLayoutId.put("layout/activity_follower_0", R.layout.activity_follower);
      tagToLayoutId.put("layout/activity_friend_search_0", R.layout.activity_friend_search);
      tagToLayoutId.put("layout/activity_full_screen_0", R.layout.activity_full_screen);
      // Kept in step with index 9 in layoutIdToIndex and the tag in case 9, with the spelling
      // activity_gerneral_post.
      tagToLayoutId.put("layout/activity_gerneral_post_0", R.layout.activity_gerneral_post);
      tagToLayoutId.put("layout/activity_hnwatch_0", R.layout.activity_hnwatch);
      // The four tags of activity_joiiplan_hiit all map to one layout id. getLayoutId therefore
      // cannot tell the folders apart, while getDataBinder uses the tags to pick among four
      // binding classes.
      tagToLayoutId.put("layout-land/activity_joiiplan_hiit_0", R.layout.activity_joiiplan_hiit);
      // The sw720dp-land tag maps to the same id as the landscape and default tags.
      tagToLayoutId.put("layout-sw720dp-land/activity_joiiplan_hiit_0", R.layout.activity_joiiplan_hiit);
      // The plain sw720dp tag is the third of the four entries for activity_joiiplan_hiit.
      tagToLayoutId.put("layout-sw720dp/activity_joiiplan_hiit_0", R.layout.activity_joiiplan_hiit);
      // The default-folder tag is the fourth entry, and it maps to the same single id.
      tagToLayoutId.put("layout/activity_joiiplan_hiit_0", R.layout.activity_joiiplan_hiit);
      tagToLayoutId.put("layout/activity_lead_tek_measure_0", R.layout.activity_lead_tek_measure);
      tagToLayoutId.put("layout/activity_permission_settings_0", R.layout.activity_permission_settings);
      tagToLayoutId.put("layout/activity_personal_info_0", R.layout.activity_personal_info);
      tagToLayoutId.put("layout/activity_post_wall_0", R.layout.activity_post_wall);
      tagToLayoutId.put("layout/activity_record_liked_users_0", R.layout.activity_record_liked_users);
      tagToLayoutId.put("layout/activity_share_photo_0", R.layout.activity_share_photo);
      tagToLayoutId.put("layout/activity_vision_food_image_0", R.layout.activity_vision_food_image);
      tagToLayoutId.put("layout/activity_vision_food_preview_0", R.layout.activity_vision_food_preview);
      // The four tags of activity_vision_live_preview_x, listed in the same order as case 20
      // checks them, all map to one id.
      tagToLayoutId.put("layout-sw720dp/activity_vision_live_preview_x_0", R.layout.activity_vision_live_preview_x);
      tagToLayoutId.put("layout-sw720dp-land/activity_vision_live_preview_x_0", R.layout.activity_vision_live_preview_x);
      tagToLayoutId.put("layout-land/activity_vision_live_preview_x_0", R.layout.activity_vision_live_preview_x);
      // The default folder's entry completes the four for this layout.
      tagToLayoutId.put("layout/activity_vision_live_preview_x_0", R.layout.activity_vision_live_preview_x);
      tagToLayoutId.put("layout/activity_voice_language_selector_0", R.layout.activity_voice_language_selector);
      tagToLayoutId.put("layout/analysis_and_suggestion_title_0", R.layout.analysis_and_suggestion_title);
      tagToLayoutId.put("layout/ble_connect_activity_5_0_layout_0", R.layout.ble_connect_activity_5_0_layout);
      tagToLayoutId.put("layout/ble_connect_guide_page_0", R.layout.ble_connect_guide_page);
      // Array-of-roots layouts need only the tag of their first root here, matching what the array
      // overload of getDataBinder reads.
      tagToLayoutId.put("layout/ble_page1_0", R.layout.ble_page1);
      tagToLayoutId.put("layout/ble_page2_0", R.layout.ble_page2);
      // Indices 27 to 37 in layoutIdToIndex correspond to these eleven body_dash_board_style tags.
      tagToLayoutId.put("layout/body_dash_board_style_center_good_0", R.layout.body_dash_board_style_center_good);
      tagToLayoutId.put("layout/body_dash_board_style_egfr_0", R.layout.body_dash_board_style_egfr);
      tagToLayoutId.put("layout/body_dash_board_style_oximetry_0", R.layout.body_dash_board_style_oximetry);
      tagToLayoutId.put("layout/body_dash_board_style_resthr_0", R.layout.body_dash_board_style_resthr);
      tagToLayoutId.put("layout/body_dash_board_style_rmssd_0", R.layout.body_dash_board_style_rmssd);
      tagToLayoutId.put("layout/body_dash_board_style_sdnn_0", R.layout.body_dash_board_style_sdnn);
      tagToLayoutId.put("layout/body_dash_board_style_sleep_0", R.layout.body_dash_board_style_sleep);
      tagToLayoutId.put("layout/body_dash_board_style_stress_0", R.layout.body_dash_board_style_stress);
      tagToLayoutId.put("layout/body_dash_board_style_tc_0", R.layout.body_dash_board_style_tc);
      tagToLayoutId.put("layout/body_dash_board_style_two_area_0", R.layout.body_dash_board_style_two_area);
      tagToLayoutId.put("layout/body_dash_board_style_vo2max_0", R.layout.body_dash_board_style_vo2max);
      tagToLayoutId.put("layout/body_dashboard_inbody_page_0", R.layout.body_dashboard_inbody_page);
      tagToLayoutId.put("layout/body_dashboard_new_activity_50_0", R.layout.body_dashboard_new_activity_50);
      tagToLayoutId.put("layout/body_dashboard_set_page_0", R.layout.body_dashboard_set_page);
      tagToLayoutId.put("layout/bodydashboard_collection_record_ecg_0", R.layout.bodydashboard_collection_record_ecg);
      tagToLayoutId.put("layout/bodydashboard_collection_syncdata_ecg_0", R.layout.bodydashboard_collection_syncdata_ecg);
      tagToLayoutId.put("layout/bodydashboard_collection_syncdata_fora_0", R.layout.bodydashboard_collection_syncdata_fora);
      tagToLayoutId.put("layout/bodydashboard_collection_syncdata_leadtek_0", R.layout.bodydashboard_collection_syncdata_leadtek);
      tagToLayoutId.put("layout/bodydashboard_collection_syncdata_oximetry_0", R.layout.bodydashboard_collection_syncdata_oximetry);
      tagToLayoutId.put("layout/bodygo_elder_radar_view_0", R.layout.bodygo_elder_radar_view);
      tagToLayoutId.put("layout/bodygo_radar_title_0", R.layout.bodygo_radar_title);
      tagToLayoutId.put("layout/bodygo_radar_view_0", R.layout.bodygo_radar_view);
      tagToLayoutId.put("layout/collection_body_history_records_page_0", R.layout.collection_body_history_records_page);
      tagToLayoutId.put("layout/custom_gallery_libs_activity_0", R.layout.custom_gallery_libs_activity);
      tagToLayoutId.put("layout/device_scan_list_layout_0", R.layout.device_scan_list_layout);
      tagToLayoutId.put("layout/dialog_ai_0", R.layout.dialog_ai);
      tagToLayoutId.put("layout/dialog_awake_interval_number_picker_0", R.layout.dialog_awake_interval_number_picker);
      tagToLayoutId.put("layout/dialog_content_with_one_button_0", R.layout.dialog_content_with_one_button);
      tagToLayoutId.put("layout/dialog_disclaimer_0", R.layout.dialog_disclaimer);
      tagToLayoutId.put("layout/dialog_empty_0", R.layout.dialog_empty);
      tagToLayoutId.put("layout/dialog_exercise_permission_0", R.layout.dialog_exercise_permission);
      tagToLayoutId.put("layout/dialog_google_fit_guide_0", R.layout.dialog_google_fit_guide);
      tagToLayoutId.put("layout/dialog_habit_target_0", R.layout.dialog_habit_target);
      tagToLayoutId.put("layout/dialog_joiifood_0", R.layout.dialog_joiifood);
      // dialog_joiigym_guide has two entries here, default and landscape, matching the two checks
      // in case 61.
      tagToLayoutId.put("layout/dialog_joiigym_guide_0", R.layout.dialog_joiigym_guide);
      // The landscape tag returns the same layout id as the default tag.
      tagToLayoutId.put("layout-land/dialog_joiigym_guide_0", R.layout.dialog_joiigym_guide);
      tagToLayoutId.put("layout/dialog_joiigym_setting_0", R.layout.dialog_joiigym_setting);
      tagToLayoutId.put("layout/dialog_joiiplan_guide_msg_0", R.layout.dialog_joiiplan_guide_msg);
      // dialog_joiiplan_hiit likewise gets a default and a landscape entry, matching case 64.
      tagToLayoutId.put("layout/dialog_joiiplan_hiit_0", R.layout.dialog_joiiplan_hiit);
      tagToLayoutId.put("layout-land/dialog_joiiplan_hiit_0", R.layout.dialog_joiiplan_hiit);
      tagToLayoutId.put("layout/dialog_list_with_one_button_0", R.layout.dialog_list_with_one_button);
      tagToLayoutId.put("layout/dialog_photo_view_0", R.layout.dialog_photo_view);
      tagToLayoutId.put("layout/dialog_postwall_report_0", R.layout.dialog_postwall_report);
      tagToLayoutId.put("layout/dialog_radar_check_filled_0", R.layout.dialog_radar_check_filled);
      tagToLayoutId.put("layout/dialog_share_exercise_0", R.layout.dialog_share_exercise);
      tagToLayoutId.put("layout/dialog_slow_jog_0", R.layout.dialog_slow_jog);
      tagToLayoutId.put("layout/dialog_team_setting_0", R.layout.dialog_team_setting);
      tagToLayoutId.put("layout/dialog_user_medal_0", R.layout.dialog_user_medal);
      tagToLayoutId.put("layout/dialog_user_radar_0", R.layout.dialog_user_radar);
      tagToLayoutId.put("layout/dialog_user_target_0", R.layout.dialog_user_target);
      tagToLayoutId.put("layout/dialog_user_target_board_0", R.layout.dialog_user_target_board);
      tagToLayoutId.put("layout/dialog_user_target_edit_0", R.layout.dialog_user_target_edit);
      tagToLayoutId.put("layout/ecg_photo_view_0", R.layout.ecg_photo_view);
      tagToLayoutId.put("layout/exercise_record_detail_layout_0", R.layout.exercise_record_detail_layout);
      tagToLayoutId.put("layout/exercise_record_detail_scroll_with_recyclerview_layout_0", R.layout.exercise_record_detail_scroll_with_recyclerview_layout);
      tagToLayoutId.put("layout/exercise_record_share_layout_0", R.layout.exercise_record_share_layout);
      tagToLayoutId.put("layout/food_today_page_0", R.layout.food_today_page);
      tagToLayoutId.put("layout/fragement_bottom_premium_subscription_0", R.layout.fragement_bottom_premium_subscription);
      tagToLayoutId.put("layout/fragement_onetime_product_0", R.layout.fragement_onetime_product);
      tagToLayoutId.put("layout/fragement_premium_subscription_0", R.layout.fragement_premium_subscription);
      tagToLayoutId.put("layout/fragment_beebest_0", R.layout.fragment_beebest);
      tagToLayoutId.put("layout/fragment_bodydashboard_0", R.layout.fragment_bodydashboard);
      tagToLayoutId.put("layout/fragment_bodydashboard_collection_0", R.layout.fragment_bodydashboard_collection);
      tagToLayoutId.put("layout/fragment_checkin_0", R.layout.fragment_checkin);
      tagToLayoutId.put("layout/fragment_consultation_0", R.layout.fragment_consultation);
      tagToLayoutId.put("layout/fragment_create_post_0", R.layout.fragment_create_post);
      tagToLayoutId.put("layout/fragment_data_sync_setting_0", R.layout.fragment_data_sync_setting);
      tagToLayoutId.put("layout/fragment_exercise_category_0", R.layout.fragment_exercise_category);
      tagToLayoutId.put("layout/fragment_exercise_type_0", R.layout.fragment_exercise_type);
      tagToLayoutId.put("layout/fragment_food_detail_0", R.layout.fragment_food_detail);
      tagToLayoutId.put("layout/fragment_health_knowledge_0", R.layout.fragment_health_knowledge);
      tagToLayoutId.put("layout/fragment_health_report_0", R.layout.fragment_health_report);
      // fragment_home_page has a default and a layout-ja entry, both returning the same id,
      // matching case 97.
      tagToLayoutId.put("layout/fragment_home_page_0", R.layout.fragment_home_page);
      // The layout-ja tag returns the same id as the default tag.
      tagToLayoutId.put("layout-ja/fragment_home_page_0", R.layout.fragment_home_page);
      tagToLayoutId.put("layout/fragment_in_app_product_list_0", R.layout.fragment_in_app_product_list);
      tagToLayoutId.put("layout/fragment_joii_food_record_0", R.layout.fragment_joii_food_record);
      tagToLayoutId.put("layout/fragment_joii_plan_0", R.layout.fragment_joii_plan);
      tagToLayoutId.put("layout/fragment_joii_plan_my_history_0", R.layout.fragment_joii_plan_my_history);
      tagToLayoutId.put("layout/fragment_joii_plan_my_page_0", R.layout.fragment_joii_plan_my_page);
      tagToLayoutId.put("layout/fragment_joii_plan_my_report_0", R.layout.fragment_joii_plan_my_report);
      tagToLayoutId.put("layout/fragment_joii_plan_select_0", R.layout.fragment_joii_plan_select);
      tagToLayoutId.put("layout/fragment_joii_plan_select_result_0", R.layout.fragment_joii_plan_select_result);
      tagToLayoutId.put("layout/fragment_joii_plan_type_select_0", R.layout.fragment_joii_plan_type_select);
      tagToLayoutId.put("layout/fragment_joii_plan_workout_setting_0", R.layout.fragment_joii_plan_workout_setting);
      tagToLayoutId.put("layout/fragment_joiigym_goal_page_0", R.layout.fragment_joiigym_goal_page);
      tagToLayoutId.put("layout/fragment_joiigym_home_0", R.layout.fragment_joiigym_home);
      tagToLayoutId.put("layout/fragment_joiigym_video_page_0", R.layout.fragment_joiigym_video_page);
      tagToLayoutId.put("layout/fragment_message_0", R.layout.fragment_message);
      tagToLayoutId.put("layout/fragment_my_radar_0", R.layout.fragment_my_radar);
      tagToLayoutId.put("layout/fragment_onlinedoctor_0", R.layout.fragment_onlinedoctor);
      tagToLayoutId.put("layout/fragment_oximetry_0", R.layout.fragment_oximetry);
      tagToLayoutId.put("layout/fragment_personal_50_0", R.layout.fragment_personal_50);
      tagToLayoutId.put("layout/fragment_qrcode_login_0", R.layout.fragment_qrcode_login);
      tagToLayoutId.put("layout/fragment_record_sync_0", R.layout.fragment_record_sync);
      tagToLayoutId.put("layout/fragment_respiration_0", R.layout.fragment_respiration);
      tagToLayoutId.put("layout/fragment_slow_jog_0", R.layout.fragment_slow_jog);
      tagToLayoutId.put("layout/fragment_sports_goal_page_0", R.layout.fragment_sports_goal_page);
      // fragment_sports_home gets the same default plus layout-ja pair, matching case 121.
      tagToLayoutId.put("layout/fragment_sports_home_0", R.layout.fragment_sports_home);
      tagToLayoutId.put("layout-ja/fragment_sports_home_0", R.layout.fragment_sports_home);
      tagToLayoutId.put("layout/fragment_sports_map_page_0", R.layout.fragment_sports_map_page);
      tagToLayoutId.put("layout/fragment_start_exercise_0", R.layout.fragment_start_exercise);
      tagToLayoutId.put("layout/fragment_start_exercise30_0", R.layout.fragment_start_exercise30);
      tagToLayoutId.put("layout/fragment_store_product_0", R.layout.fragment_store_product);
      tagToLayoutId.put("layout/fragment_user_profile_0", R.layout.fragment_user_profile);
      tagToLayoutId.put("layout/fragment_user_profile_setting_0", R.layout.fragment_user_profile_setting);
      tagToLayoutId.put("layout/friend_add_new_fragment_0", R.layout.friend_add_new_fragment);
      tagToLayoutId.put("layout/friend_fragment_0", R.layout.friend_fragment);
      // google_fit_layout, an array-of-roots layout, still needs only one entry.
      tagToLayoutId.put("layout/google_fit_layout_0", R.layout.google_fit_layout);
      tagToLayoutId.put("layout/gym_select_50_layout_0", R.layout.gym_select_50_layout);
      tagToLayoutId.put("layout/healthconnect_setting_activity_0", R.layout.healthconnect_setting_activity);
      tagToLayoutId.put("layout/healthplatform_setting_activity_0", R.layout.healthplatform_setting_activity);
      tagToLayoutId.put("layout/heart_disease_check_list_activity_50_0", R.layout.heart_disease_check_list_activity_50);
      tagToLayoutId.put("layout/item_accmulated_data_0", R.layout.item_accmulated_data);
      tagToLayoutId.put("layout/item_bear_info_0", R.layout.item_bear_info);
      tagToLayoutId.put("layout/item_best_record_data_0", R.layout.item_best_record_data);
      tagToLayoutId.put("layout/item_best_record_header_0", R.layout.item_best_record_header);
      tagToLayoutId.put("layout/item_body_board_0", R.layout.item_body_board);
      tagToLayoutId.put("layout/item_body_dashboard_0", R.layout.item_body_dashboard);
      tagToLayoutId.put("layout/item_body_dashboard_main_0", R.layout.item_body_dashboard_main);
      // item_bodydashboard_ai has default and sw720dp entries, matching the two checks in case
      // 142.
      tagToLayoutId.put("layout/item_bodydashboard_ai_0", R.layout.item_bodydashboard_ai);
      // The sw720dp tag of item_bodydashboard_ai maps back to the same layout id.
      tagToLayoutId.put("layout-sw720dp/item_bodydashboard_ai_0", R.layout.item_bodydashboard_ai);
      tagToLayoutId.put("layout/item_bodydashboard_header_0", R.layout.item_bodydashboard_header);
      tagToLayoutId.put("layout/item_bodydashboard_record_0", R.layout.item_bodydashboard_record);
      tagToLayoutId.put("layout/item_chat_ai_0", R.layout.item_chat_ai);
      tagToLayoutId.put("layout/item_chat_user_0", R.layout.item_chat_user);
      tagToLayoutId.put("layout/item_chat_waiting_0", R.layout.item_chat_waiting);
      tagToLayoutId.put("layout/item_data_sync_content_0", R.layout.item_data_sync_content);
      tagToLayoutId.put("layout/item_data_sync_title_0", R.layout.item_data_sync_title);
      tagToLayoutId.put("layout/item_exercise_record_list_daily_summary_0", R.layout.item_exercise_record_list_daily_summary);
      tagToLayoutId.put("layout/item_exercise_record_list_exercise_record_0", R.layout.item_exercise_record_list_exercise_record);
      tagToLayoutId.put("layout/item_exercise_record_list_exercise_record_for_team_0", R.layout.item_exercise_record_list_exercise_record_for_team);
      tagToLayoutId.put("layout/item_exercise_record_list_for_sync_0", R.layout.item_exercise_record_list_for_sync);
      tagToLayoutId.put("layout/item_exercise_record_list_header_for_others_0", R.layout.item_exercise_record_list_header_for_others);
      tagToLayoutId.put("layout/item_exercise_record_list_monthly_summary_0", R.layout.item_exercise_record_list_monthly_summary);
      tagToLayoutId.put("layout/item_exercise_record_share_content_0", R.layout.item_exercise_record_share_content);
      tagToLayoutId.put("layout/item_exercise_tabs_0", R.layout.item_exercise_tabs);
      tagToLayoutId.put("layout/item_exercise_type_divider_0", R.layout.item_exercise_type_divider);
      tagToLayoutId.put("layout/item_exercise_type_sort_0", R.layout.item_exercise_type_sort);
      tagToLayoutId.put("layout/item_favorite_sports_checkbox_0", R.layout.item_favorite_sports_checkbox);
      tagToLayoutId.put("layout/item_follower_0", R.layout.item_follower);
      tagToLayoutId.put("layout/item_food_record_0", R.layout.item_food_record);
      tagToLayoutId.put("layout/item_food_record_daily_summary_0", R.layout.item_food_record_daily_summary);
      tagToLayoutId.put("layout/item_food_record_monthly_summary_0", R.layout.item_food_record_monthly_summary);
      tagToLayoutId.put("layout/item_friend_brief_0", R.layout.item_friend_brief);
      tagToLayoutId.put("layout/item_friend_brief_in_team_invite_0", R.layout.item_friend_brief_in_team_invite);
      tagToLayoutId.put("layout/item_health_article_0", R.layout.item_health_article);
      tagToLayoutId.put("layout/item_health_article_empty_0", R.layout.item_health_article_empty);
      tagToLayoutId.put("layout/item_home_user_profile_0", R.layout.item_home_user_profile);
      tagToLayoutId.put("layout/item_inapproduct_0", R.layout.item_inapproduct);
      tagToLayoutId.put("layout/item_joii_select_plan_0", R.layout.item_joii_select_plan);
      tagToLayoutId.put("layout/item_joii_select_type_0", R.layout.item_joii_select_type);
      tagToLayoutId.put("layout/item_level_medal_50_0", R.layout.item_level_medal_50);
      tagToLayoutId.put("layout/item_main_menu_edit_0", R.layout.item_main_menu_edit);
      tagToLayoutId.put("layout/item_message_reply_0", R.layout.item_message_reply);
      tagToLayoutId.put("layout/item_msg_empty_0", R.layout.item_msg_empty);
      tagToLayoutId.put("layout/item_msg_record_0", R.layout.item_msg_record);
      tagToLayoutId.put("layout/item_msg_user_info_0", R.layout.item_msg_user_info);
      tagToLayoutId.put("layout/item_onetimeproduct_btn_0", R.layout.item_onetimeproduct_btn);
      tagToLayoutId.put("layout/item_onetimeproduct_content_0", R.layout.item_onetimeproduct_content);
      tagToLayoutId.put("layout/item_onetimeproduct_header_0", R.layout.item_onetimeproduct_header);
      tagToLayoutId.put("layout/item_onetimeproduct_hint_0", R.layout.item_onetimeproduct_hint);
      tagToLayoutId.put("layout/item_onetimeproduct_title_0", R.layout.item_onetimeproduct_title);
      tagToLayoutId.put("layout/item_online_doctor_0", R.layout.item_online_doctor);
      tagToLayoutId.put("layout/item_plan_exercise_record_0", R.layout.item_plan_exercise_record);
      tagToLayoutId.put("layout/item_plan_myhistory_info_0", R.layout.item_plan_myhistory_info);
      tagToLayoutId.put("layout/item_plan_myhistory_record_title_0", R.layout.item_plan_myhistory_record_title);
      tagToLayoutId.put("layout/item_plan_myhistory_title_0", R.layout.item_plan_myhistory_title);
      tagToLayoutId.put("layout/item_plan_mypage_info_0", R.layout.item_plan_mypage_info);
      tagToLayoutId.put("layout/item_plan_mypage_record_empty_0", R.layout.item_plan_mypage_record_empty);
      tagToLayoutId.put("layout/item_plan_mypage_record_title_0", R.layout.item_plan_mypage_record_title);
      tagToLayoutId.put("layout/item_plan_mypage_today_0", R.layout.item_plan_mypage_today);
      tagToLayoutId.put("layout/item_plan_mypage_week_0", R.layout.item_plan_mypage_week);
      tagToLayoutId.put("layout/item_plan_myreport_chart_0", R.layout.item_plan_myreport_chart);
      tagToLayoutId.put("layout/item_plan_myreport_effect_0", R.layout.item_plan_myreport_effect);
      tagToLayoutId.put("layout/item_plan_myreport_title_0", R.layout.item_plan_myreport_title);
      tagToLayoutId.put("layout/item_plan_workout_pose_0", R.layout.item_plan_workout_pose);
      tagToLayoutId.put("layout/item_plan_workout_schedule_0", R.layout.item_plan_workout_schedule);
      tagToLayoutId.put("layout/item_plan_workout_self_pick_0", R.layout.item_plan_workout_self_pick);
      tagToLayoutId.put("layout/item_plan_workout_time_setting_0", R.layout.item_plan_workout_time_setting);
      tagToLayoutId.put("layout/item_plan_workout_title_0", R.layout.item_plan_workout_title);
      tagToLayoutId.put("layout/item_post_comment_0", R.layout.item_post_comment);
      tagToLayoutId.put("layout/item_post_detail_scroll_message_0", R.layout.item_post_detail_scroll_message);
      tagToLayoutId.put("layout/item_post_message_0", R.layout.item_post_message);
      tagToLayoutId.put("layout/item_post_message_footer_0", R.layout.item_post_message_footer);
      tagToLayoutId.put("layout/item_post_photo_1_0", R.layout.item_post_photo_1);
      tagToLayoutId.put("layout/item_post_photo_2_0", R.layout.item_post_photo_2);
      tagToLayoutId.put("layout/item_post_photo_3_0", R.layout.item_post_photo_3);
      tagToLayoutId.put("layout/item_post_photo_4_up_0", R.layout.item_post_photo_4_up);
      tagToLayoutId.put("layout/item_post_photo_add_0", R.layout.item_post_photo_add);
      tagToLayoutId.put("layout/item_post_photo_add_general_0", R.layout.item_post_photo_add_general);
      tagToLayoutId.put("layout/item_post_photo_shown_0", R.layout.item_post_photo_shown);
      tagToLayoutId.put("layout/item_post_photo_shown_general_0", R.layout.item_post_photo_shown_general);
      tagToLayoutId.put("layout/item_post_record_0", R.layout.item_post_record);
      tagToLayoutId.put("layout/item_post_record_new_0", R.layout.item_post_record_new);
      tagToLayoutId.put("layout/item_post_social_info_0", R.layout.item_post_social_info);
      tagToLayoutId.put("layout/item_post_status_0", R.layout.item_post_status);
      tagToLayoutId.put("layout/item_post_user_info_0", R.layout.item_post_user_info);
      tagToLayoutId.put("layout/item_radar_check_item_0", R.layout.item_radar_check_item);
      tagToLayoutId.put("layout/item_record_detail_scroll_message_0", R.layout.item_record_detail_scroll_message);
      tagToLayoutId.put("layout/item_record_detail_scroll_note_0", R.layout.item_record_detail_scroll_note);
      tagToLayoutId.put("layout/item_record_detail_scroll_photo_add_0", R.layout.item_record_detail_scroll_photo_add);
      tagToLayoutId.put("layout/item_record_detail_scroll_photo_shown_0", R.layout.item_record_detail_scroll_photo_shown);
      tagToLayoutId.put("layout/item_record_detail_scroll_social_info_0", R.layout.item_record_detail_scroll_social_info);
      tagToLayoutId.put("layout/item_record_detail_scroll_video_shown_0", R.layout.item_record_detail_scroll_video_shown);
      tagToLayoutId.put("layout/item_risk_choice_0", R.layout.item_risk_choice);
      tagToLayoutId.put("layout/item_risk_header_0", R.layout.item_risk_header);
      tagToLayoutId.put("layout/item_risk_input_0", R.layout.item_risk_input);
      tagToLayoutId.put("layout/item_risk_shown_0", R.layout.item_risk_shown);
      tagToLayoutId.put("layout/item_share_exercise_info_0", R.layout.item_share_exercise_info);
      tagToLayoutId.put("layout/item_simple_list_expert_0", R.layout.item_simple_list_expert);
      tagToLayoutId.put("layout/item_simple_list_member_level_0", R.layout.item_simple_list_member_level);
      tagToLayoutId.put("layout/item_store_product_0", R.layout.item_store_product);
      tagToLayoutId.put("layout/item_store_product_empty_0", R.layout.item_store_product_empty);
      tagToLayoutId.put("layout/item_subscription_btn_0", R.layout.item_subscription_btn);
      tagToLayoutId.put("layout/item_subscription_content_0", R.layout.item_subscription_content);
      tagToLayoutId.put("layout/item_subscription_header_0", R.layout.item_subscription_header);
      tagToLayoutId.put("layout/item_subscription_hint_0", R.layout.item_subscription_hint);
      tagToLayoutId.put("layout/item_subscription_title_0", R.layout.item_subscription_title);
      tagToLayoutId.put("layout/item_team_detail_scroll_message_0", R.layout.item_team_detail_scroll_message);
      tagToLayoutId.put("layout/item_title_0", R.layout.item_title);
      tagToLayoutId.put("layout/item_today_info_0", R.layout.item_today_info);
      tagToLayoutId.put("layout/item_trend_board_0", R.layout.item_trend_board);
      tagToLayoutId.put("layout/item_user_target_board_0", R.layout.item_user_target_board);
      // item_user_today_info lists its sw720dp tag before its default tag, the same order as case
      // 245; the order of puts has no effect on lookups.
      tagToLayoutId.put("layout-sw720dp/item_user_today_info_0", R.layout.item_user_today_info);
      // The default-folder tag of item_user_today_info is the second of its two entries.
      tagToLayoutId.put("layout/item_user_today_info_0", R.layout.item_user_today_info);
      tagToLayoutId.put("layout/joii_habit_fragment_0", R.layout.joii_habit_fragment);
      tagToLayoutId.put("layout/layout_accumulate_data_0", R.layout.layout_accumulate_data);
      tagToLayoutId.put("layout/layout_best_record_data_0", R.layout.layout_best_record_data);
      tagToLayoutId.put("layout/login_with_verify_code_50_layout_0", R.layout.login_with_verify_code_50_layout);
      tagToLayoutId.put("layout/main_fragment_record_0", R.layout.main_fragment_record);
      tagToLayoutId.put("layout/activity_main_with_dynamic_tab_0", R.layout.activity_main_with_dynamic_tab);
      tagToLayoutId.put("layout/my_diet_analysis_and_suggestion_0", R.layout.my_diet_analysis_and_suggestion);
      tagToLayoutId.put("layout/my_exercise_analysis_and_suggestion_0", R.layout.my_exercise_analysis_and_suggestion);
      tagToLayoutId.put("layout/my_joiiesg_0", R.layout.my_joiiesg);
      tagToLayoutId.put("layout/my_radar_analysis_and_suggestion_0", R.layout.my_radar_analysis_and_suggestion);
      tagToLayoutId.put("layout/my_recommed_analysis_and_suggestion_0", R.layout.my_recommed_analysis_and_suggestion);
      tagToLayoutId.put("layout/other_user_info_fragment_0", R.layout.other_user_info_fragment);
      tagToLayoutId.put("layout/post_wall_fragment_0", R.layout.post_wall_fragment);
      tagToLayoutId.put("layout/radar_title_0", R.layout.radar_title);
      tagToLayoutId.put("layout/radar_view_0", R.layout.radar_view);
      tagToLayoutId.put("layout/register_login_select_activity_layout_0", R.layout.register_login_select_activity_layout);
      tagToLayoutId.put("layout/show_iapproduct_detail_layout_0", R.layout.show_iapproduct_detail_layout);
      tagToLayoutId.put("layout/simple_fragment_layout_0", R.layout.simple_fragment_layout);
      tagToLayoutId.put("layout/simple_list_fragment_0", R.layout.simple_list_fragment);
      tagToLayoutId.put("layout/sleep_bodyboard_0", R.layout.sleep_bodyboard);
      tagToLayoutId.put("layout/sleep_page_50_0", R.layout.sleep_page_50);
      tagToLayoutId.put("layout/sleep_trend_0", R.layout.sleep_trend);
      tagToLayoutId.put("layout/sleep_view_activity_0", R.layout.sleep_view_activity);
      tagToLayoutId.put("layout/special_column_activity_0", R.layout.special_column_activity);
      tagToLayoutId.put("layout/sport_target_bottom_layout_0", R.layout.sport_target_bottom_layout);
      tagToLayoutId.put("layout/sport_target_circle_layout_0", R.layout.sport_target_circle_layout);
      // sports_day_interval_layout needs one reverse entry even though its binding spans several
      // roots.
      tagToLayoutId.put("layout/sports_day_interval_layout_0", R.layout.sports_day_interval_layout);
      tagToLayoutId.put("layout/start_exercise_measureheartrate_activity_layout_0", R.layout.start_exercise_measureheartrate_activity_layout);
      tagToLayoutId.put("layout/stress_bodyboard_0", R.layout.stress_bodyboard);
      tagToLayoutId.put("layout/stress_measure_0", R.layout.stress_measure);
      tagToLayoutId.put("layout/stress_page_0", R.layout.stress_page);
      tagToLayoutId.put("layout/stress_trend_0", R.layout.stress_trend);
      tagToLayoutId.put("layout/stress_view_activity_0", R.layout.stress_view_activity);
      tagToLayoutId.put("layout/team_create_new_team_activity_50_0", R.layout.team_create_new_team_activity_50);
      tagToLayoutId.put("layout/team_create_page_1_0", R.layout.team_create_page_1);
      tagToLayoutId.put("layout/team_create_page_2_0", R.layout.team_create_page_2);
      tagToLayoutId.put("layout/team_create_page_3_0", R.layout.team_create_page_3);
      tagToLayoutId.put("layout/team_create_page_3_time_0", R.layout.team_create_page_3_time);
      tagToLayoutId.put("layout/team_create_page_4_0", R.layout.team_create_page_4);
      tagToLayoutId.put("layout/team_detail_info_activity_50_0", R.layout.team_detail_info_activity_50);
      tagToLayoutId.put("layout/team_detail_info_fragment_game_mode_0", R.layout.team_detail_info_fragment_game_mode);
      tagToLayoutId.put("layout/team_detail_info_fragment_message_board_50_0", R.layout.team_detail_info_fragment_message_board_50);
      tagToLayoutId.put("layout/team_fragment_layout_50_0", R.layout.team_fragment_layout_50);
      tagToLayoutId.put("layout/team_invite_member_50_layout_0", R.layout.team_invite_member_50_layout);
      // title_bar_layout_50, the last array-of-roots layout, also needs just one entry.
      tagToLayoutId.put("layout/title_bar_layout_50_0", R.layout.title_bar_layout_50);
      tagToLayoutId.put("layout/user_medal_view_0", R.layout.user_medal_view);
      tagToLayoutId.put("layout/view_accuniq_analysis_0", R.layout.view_accuniq_analysis);
      tagToLayoutId.put("layout/view_accuniq_partial_analysis_bodyfat_0", R.layout.view_accuniq_partial_analysis_bodyfat);
      tagToLayoutId.put("layout/view_accuniq_partial_analysis_muscle_0", R.layout.view_accuniq_partial_analysis_muscle);
      tagToLayoutId.put("layout/view_analysis_suggestion_info_0", R.layout.view_analysis_suggestion_info);
      tagToLayoutId.put("layout/view_bar_chart_0", R.layout.view_bar_chart);
      tagToLayoutId.put("layout/view_bodygo_page_0", R.layout.view_bodygo_page);
      tagToLayoutId.put("layout/view_diet_suggestion_info_0", R.layout.view_diet_suggestion_info);
      tagToLayoutId.put("layout/view_exercise_info_0", R.layout.view_exercise_info);
      tagToLayoutId.put("layout/view_exercise_info_small_0", R.layout.view_exercise_info_small);
      tagToLayoutId.put("layout/view_exercise_record_detail_footer_0", R.layout.view_exercise_record_detail_footer);
      tagToLayoutId.put("layout/view_exercise_record_detail_header_0", R.layout.view_exercise_record_detail_header);
      tagToLayoutId.put("layout/view_exercise_record_detail_heartrate_distribution_0", R.layout.view_exercise_record_detail_heartrate_distribution);
      tagToLayoutId.put("layout/view_exercise_record_detail_heartrate_zone_0", R.layout.view_exercise_record_detail_heartrate_zone);
      tagToLayoutId.put("layout/view_exercise_record_detail_joiiplan_info_0", R.layout.view_exercise_record_detail_joiiplan_info);
      tagToLayoutId.put("layout/view_exercise_record_detail_map_info_0", R.layout.view_exercise_record_detail_map_info);
      tagToLayoutId.put("layout/view_exercise_record_detail_speed_info_0", R.layout.view_exercise_record_detail_speed_info);
      tagToLayoutId.put("layout/view_exercise_record_goal_0", R.layout.view_exercise_record_goal);
      tagToLayoutId.put("layout/view_exercise_record_list_header_0", R.layout.view_exercise_record_list_header);
      tagToLayoutId.put("layout/view_exercise_record_summary_without_goal_0", R.layout.view_exercise_record_summary_without_goal);
      tagToLayoutId.put("layout/view_floor_summary_info_0", R.layout.view_floor_summary_info);
      tagToLayoutId.put("layout/view_food_detail_info_0", R.layout.view_food_detail_info);
      tagToLayoutId.put("layout/view_food_record_list_header_0", R.layout.view_food_record_list_header);
      tagToLayoutId.put("layout/view_food_record_summary_0", R.layout.view_food_record_summary);
      tagToLayoutId.put("layout/view_food_summary_info_0", R.layout.view_food_summary_info);
      tagToLayoutId.put("layout/view_gym_select_location_0", R.layout.view_gym_select_location);
      tagToLayoutId.put("layout/view_gym_select_seat_0", R.layout.view_gym_select_seat);
      tagToLayoutId.put("layout/view_home_exercise_info_0", R.layout.view_home_exercise_info);
      tagToLayoutId.put("layout/view_inbody_analysis_0", R.layout.view_inbody_analysis);
      tagToLayoutId.put("layout/view_inbody_partial_analysis_bodyfat_0", R.layout.view_inbody_partial_analysis_bodyfat);
      tagToLayoutId.put("layout/view_inbody_partial_analysis_item_0", R.layout.view_inbody_partial_analysis_item);
      tagToLayoutId.put("layout/view_inbody_partial_analysis_muscle_0", R.layout.view_inbody_partial_analysis_muscle);
      tagToLayoutId.put("layout/view_joiigym_info_0", R.layout.view_joiigym_info);
      tagToLayoutId.put("layout/view_joiigym_small_info_0", R.layout.view_joiigym_small_info);
      tagToLayoutId.put("layout/view_medal_list_paging_0", R.layout.view_medal_list_paging);
      // view_oximerty_detail and view_oximetry_detail_info below are separate keys, each spelled
      // exactly as in its case label's tag.
      tagToLayoutId.put("layout/view_oximerty_detail_0", R.layout.view_oximerty_detail);
      tagToLayoutId.put("layout/view_oximetry_detail_info_0", R.layout.view_oximetry_detail_info);
      tagToLayoutId.put("layout/view_slow_jog_0", R.layout.view_slow_jog);
      tagToLayoutId.put("layout/view_step_summary_info_0", R.layout.view_step_summary_info);
      tagToLayoutId.put("layout/view_tanita_analysis_0", R.layout.view_tanita_analysis);
      tagToLayoutId.put("layout/view_tanita_partial_analysis_bodyfat_0", R.layout.view_tanita_partial_analysis_bodyfat);
      tagToLayoutId.put("layout/view_tanita_partial_analysis_muscle_0", R.layout.view_tanita_partial_analysis_muscle);
      tagToLayoutId.put("layout/view_user_info_0", R.layout.view_user_info);
      tagToLayoutId.put("layout/view_user_name_with_medal_0", R.layout.view_user_name_with_medal);
      tagToLayoutId.put("layout/view_videoplayer_0", R.layout.view_videoplayer);
      tagToLayoutId.put("layout/view_weather_info_0", R.layout.view_weather_info);
      tagToLayoutId.put("layout/view_workout_summary_one_info_0", R.layout.view_workout_summary_one_info);
      tagToLayoutId.put("layout/webview_layout_50_0", R.layout.webview_layout_50);
      // The final entry brings the total to 351, the capacity given above. A new layout variant
      // adds one put here as well as one put in layoutIdToIndex and one check in a group method.
      tagToLayoutId.put("layout/workout_radar_view_0", R.layout.workout_radar_view);
    }
  }
}
