/*
 * Describes one app version: the app id, a version id, the version as a string and as an Integer,
 * a release time as a Long, a resource file name, and the newest version and resource version
 * beside deprecation and newest flags. It is a plain bean, so no field is derived from another.
 */
package com.peltevo.healthcenter.api;

public class AppVersionApi{
	private Integer appId;
	private Integer appVersionId;
	/**
	 * A boxed Boolean, so it has three states: true, false, or null when unset. Callers that unbox
	 * it directly get NullPointerException on null.
	 */
	private Boolean isDeprecated;
	/**
	 * Nothing here sets isNewest by comparing versionInt with newestVersionInt, so the flag can
	 * disagree with those numbers.
	 */
	private Boolean isNewest;
	private Integer newestResourceVersion;
	/**
	 * Each version has both a string form and an Integer form, in version with versionInt and
	 * newestVersion with newestVersionInt. Each pair is set separately, so comparisons should pick
	 * one form consistently.
	 */
	private String newestVersion;
	private Integer newestVersionInt;
	/**
	 * A time held as a Long; this class neither converts it nor checks it.
	 */
	private Long releaseDateLong;
	private String resourceFileName;
	private String version;
	private Integer versionInt;

	public Integer getAppId(){
		return this.appId;
	}

	public Integer getAppVersionId(){
		return this.appVersionId;
	}

	public Boolean getIsDeprecated(){
		return this.isDeprecated;
	}

	public Boolean getIsNewest(){
		return this.isNewest;
	}

	public Integer getNewestResourceVersion(){
		return this.newestResourceVersion;
	}

	public String getNewestVersion(){
		return this.newestVersion;
	}

	public Integer getNewestVersionInt(){
		return this.newestVersionInt;
	}

	public Long getReleaseDateLong(){
		return this.releaseDateLong;
	}

	public String getResourceFileName(){
		return this.resourceFileName;
	}

	public String getVersion(){
		return this.version;
	}

	public Integer getVersionInt(){
		return this.versionInt;
	}

	public void setAppId(Integer appId){
		this.appId = appId;
	}

	public void setAppVersionId(Integer appVersionId){
		this.appVersionId = appVersionId;
	}

	public void setIsDeprecated(Boolean isDeprecated){
		this.isDeprecated = isDeprecated;
	}

	public void setIsNewest(Boolean isNewest){
		this.isNewest = isNewest;
	}

	public void setNewestResourceVersion(Integer newestResourceVersion){
		this.newestResourceVersion = newestResourceVersion;
	}

	public void setNewestVersion(String newestVersion){
		this.newestVersion = newestVersion;
	}

	public void setNewestVersionInt(Integer newestVersionInt){
		this.newestVersionInt = newestVersionInt;
	}

	public void setReleaseDateLong(Long releaseDateLong){
		this.releaseDateLong = releaseDateLong;
	}

	public void setResourceFileName(String resourceFileName){
		this.resourceFileName = resourceFileName;
	}

	public void setVersion(String version){
		this.version = version;
	}

	public void setVersionInt(Integer versionInt){
		this.versionInt = versionInt;
	}
}
