/*
 * Bundles what an app update check returns: the newest version as text and as an Integer, whether
 * the upgrade is forced, a resource download url and version, and a list of advertisements.
 */
package com.peltevo.healthcenter.api;

import java.util.List;

public class AppUpdateDataApi{
	private List<AdvertiseApi> advertiseList;
	/**
	 * A primitive, so it defaults to false when unset or when the key is missing from JSON. Gson
	 * reads and writes fields by name, so the JSON key is isForceUpgrade even though the accessors
	 * are isForceUpgrade() and setForceUpgrade().
	 */
	private boolean isForceUpgrade;
	private String newestVersion;
	private Integer newestVersionInt;
	/**
	 * Paired with rscVersion; nothing here keeps the url and the number in step.
	 */
	private String rscDownloadUrl;
	private Integer rscVersion;

	public List<AdvertiseApi> getAdvertiseList(){
		return this.advertiseList;
	}

	public String getNewestVersion(){
		return this.newestVersion;
	}

	public Integer getNewestVersionInt(){
		return this.newestVersionInt;
	}

	public String getRscDownloadUrl(){
		return this.rscDownloadUrl;
	}

	public Integer getRscVersion(){
		return this.rscVersion;
	}

	public boolean isForceUpgrade(){
		return this.isForceUpgrade;
	}

	public void setAdvertiseList(List<AdvertiseApi> advertiseList){
		this.advertiseList = advertiseList;
	}

	public void setForceUpgrade(boolean isForceUpgrade){
		this.isForceUpgrade = isForceUpgrade;
	}

	public void setNewestVersion(String newestVersion){
		this.newestVersion = newestVersion;
	}

	public void setNewestVersionInt(Integer newestVersionInt){
		this.newestVersionInt = newestVersionInt;
	}

	public void setRscDownloadUrl(String rscDownloadUrl){
		this.rscDownloadUrl = rscDownloadUrl;
	}

	public void setRscVersion(Integer rscVersion){
		this.rscVersion = rscVersion;
	}
}
