/*
 * Describes a city: a Long id, a name, an active flag, and its country. Despite its name,
 * countryId holds a Country enum value rather than a number.
 */
package com.peltevo.healthcenter.api;

import com.peltevo.healthcenter.enums.api.Country;

public class CityApi{
	private Long cityId;
	private String cityName;
	private Country countryId;
	private Boolean isActive;

	public Long getCityId(){
		return this.cityId;
	}

	public String getCityName(){
		return this.cityName;
	}

	public Country getCountryId(){
		return this.countryId;
	}

	public Boolean getIsActive(){
		return this.isActive;
	}

	public void setCityId(Long cityId){
		this.cityId = cityId;
	}

	public void setCityName(String cityName){
		this.cityName = cityName;
	}

	public void setCountryId(Country countryId){
		this.countryId = countryId;
	}

	public void setIsActive(Boolean isActive){
		this.isActive = isActive;
	}
}
