/*
 * Parses the JSON payload into Data: an idUser string and an exerciseRecord array of Record
 * entries. Each entry gives heart-rate averages and maximum, effect time, duration, calories,
 * similarity, and a video name and type as strings. getData returns null until a non-null payload
 * is parsed.
 */
package com.peltevo.serverapi.response;

public class SyncExRecordResponse extends PeltevoResponse {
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
		private String idUser;
		private Record[] exerciseRecord;
		
		public String  getUser(){
			return idUser;
		}
		public Record[]	getRecord(){
			return exerciseRecord;
		}
		
		public class Record{
			/**
			 * With default gson naming these keys are read literally, for example hr_max rather
			 * than hrMax.
			 */
			String effect_hr_avg,effect_time,duration,calor,similarity,hr_avg,hr_max,video_name,video_type;
			
			public String	getVideoType(){
				return video_type;
			}
			public String	getVideoName(){
				return video_name;
			}
			public String	getMaxHR(){
				return hr_max;
			}
			public String	getAvgHR(){
				return hr_avg;
			}
			public String	getDuration(){
				return duration;
			}
			public String	getEffectHR(){
				return effect_hr_avg;
			}
			public String	getEffectTime(){
				return effect_time;
			}
			public String	getCalor(){
				return calor;
			}
			public String	getSimilarity(){
				return similarity;
			}
		}
	}
}
