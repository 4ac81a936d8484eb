/*
 * Response envelope whose payload map holds the raw objects, which Gson serializes as nested JSON
 * when the whole response is written. The two static mains contrast this class with
 * APIResponseWithData by writing a response to JSON and reading it back.
 */
package com.peltevo.healthcenter.api;

import com.google.gson.Gson;

import java.util.Date;
import java.util.HashMap;

public class APIResponseWithData2 extends APIResponse{
	/**
	 * Values are Object. After deserialization Gson fills them with its own generic types, such as
	 * strings, numbers and maps, not with the classes originally added.
	 */
	private HashMap<String, Object> dataMap;

	public APIResponseWithData2(){
	}
	public APIResponseWithData2(APIResponseWithData2 data){
		super(data);
		this.dataMap = data.getDataMap();
	}

	/**
	 * Creates the map on first use and stores the value reference unchanged, with no serialization
	 * at this point.
	 */
	public void addData(String key, Object value){
		if(this.dataMap == null)
			this.dataMap = new HashMap<>();
		this.dataMap.put(key, value);
	}

	public HashMap<String, Object> getDataMap(){
		return this.dataMap;
	}

	public void setDataMap(HashMap<String, Object> data){
		this.dataMap = data;
	}

	/**
	 * Writes a response holding a Date, a UserInfoApi and a String to JSON, reads it back, then
	 * turns each map value back into a JSON tree and passes it through Gson to rebuild a typed value. That extra
	 * step is needed because the map comes back holding generic values.
	 */
	public static void main(String[] args){
		Gson gson = Constants.GSON;

		APIResponseWithData2 r = new APIResponseWithData2();
		r.setSuccess(true);
		r.addData("dt", new Date());
		UserInfoApi user = new UserInfoApi();
		user.setBirthday(new Date());
		user.setEmail("test");
		r.addData("user", user);
		r.addData("str", "ttt");

		String json = gson.toJson(r);
		r = gson.fromJson(json,APIResponseWithData2.class);
		String str = gson.fromJson(gson.toJsonTree(r.getDataMap().get("str")),String.class);
		user = gson.fromJson(gson.toJsonTree(r.getDataMap().get("user")),UserInfoApi.class);
		Date dt = gson.fromJson(gson.toJsonTree(r.getDataMap().get("dt")), Date.class);
	}
	/**
	 * The same round trip with APIResponseWithData, whose map values are already JSON strings, so
	 * each one is handed directly to fromJson with no toString step.
	 */
	public static void main1(String[] args){
		Gson gson = Constants.GSON;

		APIResponseWithData r = new APIResponseWithData();
		r.setSuccess(true);
		r.addData("dt", new Date());
		UserInfoApi user = new UserInfoApi();
		user.setBirthday(new Date());
		user.setEmail("test");
		r.addData("user", user);
		r.addData("str", "ttt");

		String json = gson.toJson(r);
		r = gson.fromJson(json,APIResponseWithData.class);
		String str = gson.fromJson(r.getDataMap().get("str"),String.class);
		user = gson.fromJson(r.getDataMap().get("user"),UserInfoApi.class);

		Date dt = gson.fromJson(r.getDataMap().get("dt"), Date.class);
	}
}
