/*
 * Shared settings for the API layer: date format patterns, one Gson instance set up with this
 * project's adapters, and one PermissionManager. Every serializer in this package uses GSON, so an
 * adapter change here alters JSON output everywhere.
 */
package com.peltevo.healthcenter.api;

import typeadapters.SubtypeRegistry;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.peltevo.healthcenter.api.joiisport.UserPostApi;
import com.peltevo.healthcenter.api.joiisport.UserPostForExerciseApi;
import com.peltevo.healthcenter.enums.api.UserPrivilege;
import com.peltevo.healthcenter.enums.api.UserPrivilegeCombo;

import adapters.DateAdapter;
import adapters.StringAdapter;
import adapters.ApiBaseAdapter;

import base.ApiBase;

import permission.PermissionManager;

import java.util.Date;

public class Constants{
	public final static String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public final static String DATE_FORMAT = "yyyy-MM-dd";
	public final static String DATE_FORMAT_WITH_TZ = "yyyy-MM-dd Z";
	// Polymorphic (de)serialization of UserPostApi and its subtype
	private static final SubtypeRegistry userPostSubtypeFactory = SubtypeRegistry.of(UserPostApi.class).registerSubtype(UserPostForExerciseApi.class);
	public final static Gson GSON = new GsonBuilder().setVersion(1.0).registerTypeAdapter(Date.class, new DateAdapter())
			.registerTypeAdapter(String.class, new StringAdapter()).registerTypeHierarchyAdapter(ApiBase.class, new ApiBaseAdapter()).registerTypeAdapterFactory(userPostSubtypeFactory).create();
	/**
	 * Built once at class load from the two privilege enums and shared by every caller.
	 */
	public final static PermissionManager PERMISSION_MGR = new PermissionManager(UserPrivilege.class, UserPrivilegeCombo.class);

}
