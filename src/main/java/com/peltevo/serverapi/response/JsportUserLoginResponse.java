/*
 * Parses a login JSON payload into Data. It holds a token and its expiry, profile values such as
 * name, birthday, height, weight, resting heart rate and phone, an achievement and a relogin
 * value, and an array of service entries. Every scalar is kept as a string, so callers convert
 * numbers themselves.
 */
package com.peltevo.serverapi.response;

public class JsportUserLoginResponse extends PeltevoResponse {
	private Data data;

	@Override
	public void setData(String jsonData) {
		System.out.println(jsonData != null);
		if (jsonData != null) {
			data = gson.fromJson(jsonData, Data.class);
		}
	}

	@Override
	public Data getData() {
		return data;
	}

	public class Data {

		private String loginToken;
		private String expiryDate;
		private String restHR;
		private String name;
		private String birthday;
		private String height;
		private String weight;
		private String gender;
		private String phone;
		/**
		 * Each element holds one serviceType string; gson leaves this array null when the payload
		 * has no service key, so check it before iterating.
		 */
		private service[] service;
		private String achievement;
		private String relogin;
		
		public String getToken() {
			return loginToken;
		}

		public String getExdate() {
			return expiryDate;
		}
		public String getName(){
			return name;
		}
		public String getBirthday(){
			return birthday;
		}
		public String getGender(){
			return gender;
		}
		public String getPhone(){
			return phone;
		}
		public String getHeight(){
			return height;
		}
		public String getWeight(){
			return weight;
		}
		public service[] getService(){
			return service;
		}
		public String getRestHR(){
			return restHR;
		}
		public String getAchievement(){
			return achievement;
		}
		public String getReLogin(){
			return relogin;
		}
		public class service{
			String serviceType;
			
			public String getServicetype(){
				return serviceType;
			}
		}
		
	}
}
