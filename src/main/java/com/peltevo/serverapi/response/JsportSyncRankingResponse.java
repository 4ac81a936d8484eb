/*
 * Parses the JSON payload into Data, whose ranking array holds rank, sum, idUser and name strings
 * in the payload's order. getData returns null until a non-null payload is parsed; a later null
 * payload keeps the previous result.
 */
package com.peltevo.serverapi.response;

public class JsportSyncRankingResponse extends PeltevoResponse{
	private	Data data;
	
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
		    private ranking[]	ranking;
		    
		    public ranking[]	getranking(){
		    	return ranking;
		    }
		    
		    public class ranking{
		    	String   rank,sum,idUser,name;
		    	
		    	public String getrank(){
		    		return rank;
		    	}
		    	public String getsum(){
		    		return sum;
		    	}
		    	public String	 getidUser(){
		    		return idUser;
		    	}
		    	public String getname(){
		    		return name;
		    	}
		    }
	 }
}
