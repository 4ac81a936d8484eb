/*
 * Parses the JSON payload into Data: a week count, a master value, a license date and two arrays
 * of effectTime and calorie pairs. weekData and historyData hold the same two fields but are
 * separate types. JsportUploadMasterImageResponse reuses this Data type.
 */
package com.peltevo.serverapi.response;

public class JsportSyncUserAchievmentResponse extends PeltevoResponse {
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
	
	public class Data{
		/**
		 * Declared as Object, so gson picks the shape from the JSON: an object becomes a Map, an
		 * array a List, and a number such as 3 a Double 3.0.
		 */
		Object weekRecord,eachDay;
		weekData[] weekData;
		historyData[] historyData;
		String countWeek,master,licenseActiveDate;
		
		public String getcountweek(){
			return countWeek;
		}
		public Object getweekrecord(){
			return weekRecord;
		}
		public weekData[]	getweekData(){
			return weekData;
		}
		
		public historyData[] gethistoryData(){
			return historyData;
		}
		public Object getEachDay(){
			return eachDay;
		}
		public String   getmaster(){
			return master;
		}
		
		public String getActiveDate(){
			return licenseActiveDate;
		}
		
		
		public class weekData{
			String effectTime,calorie;
			
			public  String	geteffectTime(){
				return effectTime;
			}
			public  String	getcalorie(){
				return calorie;
			}
		}
		
		public class historyData{
			String effectTime,calorie;
			
			public  String	geteffectTime(){
				return effectTime;
			}
			public  String	getcalorie(){
				return calorie;
			}
		}
	}
}
