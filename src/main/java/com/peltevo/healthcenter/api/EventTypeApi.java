/*
 * Describes one event type: an id, a name and description, an active flag, two message texts, and
 * a Long bit value for notify methods. It is a plain bean with no logic.
 */
package com.peltevo.healthcenter.api;

public class EventTypeApi{
	private String apnsMsg;
	private String description;
	private Integer eventTypeId;
	private String eventTypeName;
	private Boolean isActive;
	/**
	 * All notify methods are packed into a single Long; nothing in this class sets, tests or names
	 * its bits.
	 */
	private Long notifyMethodsBitVal;
	private String sysTrayMsg;

	public String getApnsMsg(){
		return this.apnsMsg;
	}

	public String getDescription(){
		return this.description;
	}

	public Integer getEventTypeId(){
		return this.eventTypeId;
	}

	public String getEventTypeName(){
		return this.eventTypeName;
	}

	public Boolean getIsActive(){
		return this.isActive;
	}

	public Long getNotifyMethodsBitVal(){
		return this.notifyMethodsBitVal;
	}

	public String getSysTrayMsg(){
		return this.sysTrayMsg;
	}

	public void setApnsMsg(String apnsMsg){
		this.apnsMsg = apnsMsg;
	}

	public void setDescription(String description){
		this.description = description;
	}

	public void setEventTypeId(Integer eventTypeId){
		this.eventTypeId = eventTypeId;
	}

	public void setEventTypeName(String eventTypeName){
		this.eventTypeName = eventTypeName;
	}

	public void setIsActive(Boolean isActive){
		this.isActive = isActive;
	}

	public void setNotifyMethodsBitVal(Long notifyMethodsBitVal){
		this.notifyMethodsBitVal = notifyMethodsBitVal;
	}

	public void setSysTrayMsg(String sysTrayMsg){
		this.sysTrayMsg = sysTrayMsg;
	}
}
