/*
 * Turns the JSON payload into Data, an array of exercise records in which every value stays a
 * string, including heart rates, dates and distance. setData prints whether a payload came and
 * parses it with the inherited gson. getData then returns the result, or null if no non-null
 * payload has arrived yet.
 */
package com.peltevo.serverapi.response;

public class JsportSyncExRecordResponse extends PeltevoResponse {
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
		
		private	userRecord[] userRecord;
		
		public userRecord[] getRecord(){
			return userRecord;
		}
		
		public class userRecord{
			/**
			 * Every field is a String, so a JSON number such as 142 comes back as "142"; a key
			 * missing from a record leaves its field null.
			 */
			String  maxRate,meanRate,exerciseType,effectRate,effectTime,duration,location,calorie,
					exerciseDate,exerciseEndDate,meanSpeed,distance,uploadDate;
			
			public  String	getMaxRate(){
				return maxRate;
			}
			public  String	getMeanRate(){
				return meanRate;
			}
			public  String	getEffectRate(){
				return effectRate;
			}
			public  String	getExerciseDate(){
				return exerciseDate;
			}
			public  String	getDuration(){
				return duration;
			}
			public  String	getExerciseEndDate(){
				return exerciseEndDate;
			}
			public  String	getEffectTime(){
				return effectTime;
			}
			public  String	getCalor(){
				return calorie;
			}
			public  String	getLocation(){
				return location;
			}
			public String getExerciseType(){
				return exerciseType;
			}
			public String getSpeed(){
				return meanSpeed;
			}
			public String getDistance(){
				return distance;
			}
			public String getUploadDate(){
				return uploadDate;
			}
		}
	}
}
