/*
 * Response envelope whose payload map holds each value already turned into a JSON string through
 * the shared Constants.GSON. A reader therefore fetches a string from getDataMap and parses it
 * back to the type it expects. The bytes, data and dataString fields are extra payload slots that
 * have only plain accessors.
 */
package com.peltevo.healthcenter.api;

import java.util.HashMap;

public class APIResponseWithData extends APIResponse{
	private byte[] bytes; // != null -> store binary data
	private HashMap<String, String> data;
	private HashMap<String, String> dataMap; // values are stored as JSON strings
	private String dataString;

	public APIResponseWithData(){
	}

	/**
	 * Carries over the base fields plus the dataMap and data references, which are then shared
	 * with the source. bytes and dataString are not copied and stay null.
	 */
	public APIResponseWithData(APIResponseWithData data){
		super(data);
		this.dataMap = data.getDataMap();
		this.data = data.getData();
	}

	/**
	 * Creates the map on first use. Each value is serialized at the time of the call, for example
	 * addData("n", 5) stores "5", so later changes to the object are not reflected. A null value
	 * is stored as a key mapped to null.
	 */
	public void addData(String key, Object value){
		if(this.dataMap == null)
			this.dataMap = new HashMap<String, String>();
		this.dataMap.put(key,
				(value != null ? Constants.GSON.toJson(value) : null));
	}

	public byte[] getBytes(){
		return this.bytes;
	}

	public HashMap<String, String> getData(){
		return this.data;
	}

	public HashMap<String, String> getDataMap(){
		return this.dataMap;
	}

	public String getDataString(){
		return this.dataString;
	}

	public void setBytes(byte[] bytes){
		this.bytes = bytes;
	}

	public void setDataMap(HashMap<String, String> dataMap){
		this.dataMap = dataMap;
	}

	public void setDataString(String dataString){
		this.dataString = dataString;
	}

	/**
	 * Appends its own part straight after the base text with no separator. The bytes and
	 * dataString fields are not printed.
	 */
	@Override
	public String toString(){
		StringBuilder builder = new StringBuilder();
		builder.append(super.toString());
		builder.append("APIResponseWithData{dataMap=").append(this.dataMap).append(", data=")
			.append(this.data).append("}");
		return builder.toString();
	}
}
