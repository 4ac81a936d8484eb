/*
 * Keeps app-wide state in static fields and offers small helpers around it: a lazily built
 * ApiRequestHandler, the current profile, team and exercise data, a friend list for invitations,
 * and a clock offset that turns local time into server time. getRequestHandler builds the handler
 * once from UserPreferences and then reuses it. When the server address, session or culture
 * changes, clearRequestHandler or a reset method must run, or the old handler keeps being
 * returned. The date helpers create a new SimpleDateFormat per call, using the device's default
 * time zone and locale. The fields are plain statics with no synchronisation.
 */
package com.peltevo.joiisports.pojo;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.peltevo.healthcenter.enums.api.Gender;
import com.peltevo.joiisports.apihandler.ApiRequestHandler;
import com.peltevo.joiisports.pojo.userinfo.ClientFriendInfo4TeamInvitationApi;
import com.peltevo.joiisports.pojo.userinfo.ClientJoiiTeamMemberViewApi;
import com.peltevo.joiisports.resolver.ProfileResolver;
import com.peltevo.joiisports.util.AppConfig;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.UserPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GlobalPojoFunction {
	
	final static String TAG = "GlobalPojoFuntion";
	/**
	 * Parsed by AppUtils.parseDate each time getDefaultProfile runs.
	 */
	private static final String DEFAULT_BIRTHDATY = "1975/01/01";
	public static final Float DEFAULT_HEIGHT = 160.0F;
	public static final Float DEFAULT_WEIGHT = 60.0F;

	private static ApiRequestHandler requestHandler = null;
	private static TeamInfo teamInfo;
	private static ArrayList<TeamInfo> teamInfoList;
	private static ArrayList<ClientJoiiTeamMemberViewApi> teamMemberInfo;
	private static Profile profile = null;
	private static ExerciseRecord exerciseRecord = null;
	/**
	 * Milliseconds added to local time by getNetworkTime; 0 leaves times unshifted.
	 */
	private static long clientTimeAdjust = 0;
	private static List<ClientFriendInfo4TeamInvitationApi> friendListForInvitation;

	public static void clearRequestHandler() {
		requestHandler = null;
	}
	
	/**
	 * The context is cast to Activity, so passing any other Context throws ClassCastException. If
	 * the window has no decor view yet, nothing is hidden.
	 */
	public static void closeKeyboard(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = ((Activity) context).getWindow().peekDecorView();
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	public static long getClientTimeAdjust() {
		return clientTimeAdjust;
	}
	
	
	/**
	 * With an offset of 60000, a local 10:00:00 is formatted as 10:01:00, in yyyy-MM-dd HH:mm:ss.
	 */
	public static String getCurrentDateTime() {
		Date date = getNetworkTime(new Date());
		SimpleDateFormat localDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String strDateTime = localDateFormat.format(date);
		return strDateTime;
	}
	
	public static String getDateStringWith24Time(long daliyExerciseStartTime) {
		Date date = new Date(daliyExerciseStartTime);
		SimpleDateFormat localDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		String strDateTime = localDateFormat.format(date);
		return strDateTime;
	}
	
	/**
	 * hh is the 12-hour clock and a is the AM/PM marker in the default locale, so 13:05 becomes
	 * "PM 01:05" after the date.
	 */
	public static String getDateStringWithAMPMTime(long daliyExerciseStartTime) {
		Date date = new Date(daliyExerciseStartTime);
		SimpleDateFormat localDateFormat = new SimpleDateFormat("yyyy/MM/dd a hh:mm");
		String strDateTime = localDateFormat.format(date);
		return strDateTime;
	}

	/**
	 * Reuses the shared profile when one exists and overwrites its fields, so every holder of that
	 * object sees the defaults. It also writes location "23" into UserPreferences as a side
	 * effect.
	 */
	public static Profile getDefaultProfile(Context context, String memberName) {
		if (profile == null)
			profile = new Profile();
		profile.setBirthday(AppUtils.parseDate(DEFAULT_BIRTHDATY));
		profile.setGender(Gender.M);
		profile.setHeight(DEFAULT_HEIGHT);
		profile.setWeight(DEFAULT_WEIGHT);
		Set<Integer> fSports = new HashSet<Integer>();
		fSports.add(1);
		profile.setFavoriteSports(fSports);
		profile.setLocation(23);
		UserPreferences.getInstance(context).setLocation("23");
		profile.setName(memberName);
		return profile;
	}

	public static ExerciseRecord getExerciseRecord() {
		return exerciseRecord;
	}
	
	/**
	 * Returns null for null or empty input. "1,3,3" gives {1,3}. Parts with spaces or non-digits,
	 * as in "1, 3", make parseInt throw NumberFormatException.
	 */
	public static Set<Integer> getFavoriteSportsSetFromString(String favoriteSports) {
		Set<Integer> fSports = null;
		if (favoriteSports != null && !favoriteSports.equals("")) {
			String[] fssAry = favoriteSports.split(",");
			Integer[] integers = new Integer[fssAry.length];
			for (int i=0; i<fssAry.length; i++) {
				integers[i] =  Integer.parseInt(fssAry[i]);	
			}
			fSports = new HashSet<Integer>(Arrays.asList(integers));
		}
		return fSports;
	}
	
	/**
	 * Inverse of getFavoriteSportsSetFromString, returning null for a null or empty set. The order
	 * follows the set's iteration, so {1,3} may come out as "1,3" or "3,1".
	 */
	public static String getFavoriteSportsStringFromSet(Set<Integer> fSports) {
		String favoriteSports = null;
		if (fSports != null && fSports.size() != 0) {
			Object[] fst = fSports.toArray();
			for (int i=0; i<fst.length; i++) {
				if (i == 0) 
					favoriteSports = String.valueOf(fst[i]);
				else
					favoriteSports += "," + fst[i];
			}
		}
		return favoriteSports;
	}
	
	public static List<ClientFriendInfo4TeamInvitationApi> getFriendListForInvitation() {
		return friendListForInvitation;
	}

	/**
	 * Returns a fresh formatter on each call, so a caller can change its time zone or leniency
	 * without affecting others.
	 */
	public static SimpleDateFormat getPeltevoServerDateFormat() {
		return new SimpleDateFormat("yyyy-MM-dd");
	}

	// Shifts a local time by the offset to the server clock
	public static Date getNetworkTime(Date localTime) {
		Date networkTime = new Date(localTime.getTime() + clientTimeAdjust);
		return networkTime;
	}
	
	/**
	 * Prefers the profile ProfileResolver holds for the current user id and falls back to the one
	 * in UserPreferences. Either way it replaces the shared profile before returning it.
	 */
	public static Profile getProfile(Context context) {
		ProfileResolver profileResolver = new ProfileResolver();
		if (profileResolver.hasProfile(context, UserPreferences.getInstance(context).getUserId()))
			GlobalPojoFunction.setProfile(profileResolver.getProfile(context, UserPreferences.getInstance(context).getUserId()));
		else {
			GlobalPojoFunction.setProfile(UserPreferences.getInstance(context).getProfile());
		}
		return profile;
	}
	
	/**
	 * Only the first call reads UserPreferences; later calls return the cached handler even if
	 * those preferences have changed since.
	 */
	public static ApiRequestHandler getRequestHandler(Context context) {
		if (requestHandler == null) {
			requestHandler = new ApiRequestHandler(
					UserPreferences.getInstance(context).getServerUrl(),
					UserPreferences.getSessionId(context),
					UserPreferences.getCulture(),
					AppConfig.APP_ID);
		}
		return requestHandler;
	}
	public static TeamInfo getTeamInfo() {
		return teamInfo;
	}

	public static ArrayList<ClientJoiiTeamMemberViewApi> getTeamMemberInfo() {
		return teamMemberInfo;
	}

	public static void log(String tag, String content) {
		Log.v(tag, content);
	}

	/**
	 * Always builds a new handler from current preferences, replacing any cached one.
	 */
	public static void resetRequestHandler(Context context) {
		requestHandler = new ApiRequestHandler(
				UserPreferences.getInstance(context).getServerUrl(),
				UserPreferences.getSessionId(context),
				UserPreferences.getCulture(), AppConfig.APP_ID);
	}

	/**
	 * Uses the given session and culture instead of the stored ones; getRequestHandler keeps
	 * returning this handler until it is cleared or reset.
	 */
	public static void resetRequestHandlerByQrCodeLogin(Context context,
                                                        String sessionId, String culture) {
		requestHandler = new ApiRequestHandler(
				UserPreferences.getInstance(context).getServerUrl(), sessionId,
				culture, AppConfig.APP_ID);
	}

	public static void setClientTimeAdjust(long clientTimeAdjust) {
		GlobalPojoFunction.clientTimeAdjust = clientTimeAdjust;
	}

	public static void setExerciseRecord(ExerciseRecord exerciseRecord) {
		GlobalPojoFunction.exerciseRecord = exerciseRecord;
	}

	public static void setFriendListForInvitation(
			List<ClientFriendInfo4TeamInvitationApi> friendListForInvitation) {
		GlobalPojoFunction.friendListForInvitation = friendListForInvitation;
	}

	public static void setProfile(Profile profile) {
		GlobalPojoFunction.profile = profile;
	}

	public static void setTeamInfo(TeamInfo teamInfo) {
		GlobalPojoFunction.teamInfo = teamInfo;
	}

	public static void setTeamMemberInfo(ArrayList<ClientJoiiTeamMemberViewApi> teamMemberInfo) {
		GlobalPojoFunction.teamMemberInfo = teamMemberInfo;
	}
}
