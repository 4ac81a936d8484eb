/*
 * Parses the JSON payload into Data, an idUser string plus an unRead array of unreadMsg entries.
 * Each entry is a flat set of string fields covering messages, exercise results and team details.
 * setData prints whether a payload arrived, then replaces data only when it is non-null. Callers
 * reach the entries through getUnreadMsg.
 */
package com.peltevo.serverapi.response;

public class JsportSyncMsgResponse extends PeltevoResponse {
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
		private	String	idUser;
        private unreadMsg[]  unRead;
        
        public unreadMsg[]	getUnreadMsg(){
    		return unRead;
    	}
 	
        public class unreadMsg{
    	    /**
    	     * Every field is a String, so a JSON number such as 320 for calorie arrives as "320".
    	     */
    	    String idMsg,name,type,date,totalTime,calorie,idTeam,startDate,endDate,
    	           teamName,isPublic,criteria,reward,teamLeader,exerciseEndDate,uploadDate;
    	    String status;
    	    /**
    	     * Building one directly needs an enclosing Data instance and sets only status, leaving
    	     * the other fields null; gson does not use this constructor, filling status from the
    	     * JSON instead.
    	     */
    	    public unreadMsg(String status){
    	    	this.status = status;
    	    }
    	    public	String  getidType(){
    	    	return type;
    	    }
    	    public	String  getidMsg(){
    	    	return idMsg;
    	    }
    	    public	String  getName(){
    	    	return name;
    	    }
    	    public	String  getDate(){
    	    	return date;
    	    }
    	    public	String  getTeamName(){
    	    	return teamName;
    	    }
    	    
    	    public	String  getTotalTime(){
    	    	return totalTime;
    	    }
    	    public	String  getCalorie(){
    	    	return calorie;
    	    }
    	    public	String  getidTeam(){
    	    	return idTeam;
    	    }
    	    public	String  getStartDate(){
    	    	return startDate;
    	    }
    	    public	String  getEndDate(){
    	    	return endDate;
    	    }
    	    public	String  getCriteria(){
    	    	return criteria;
    	    }
    	    public	String  getReWard(){
    	    	return reward;
    	    }
    	    public	String  getIsPublic(){
    	    	return isPublic;
    	    }
    	    public	String  getTeamLeader(){
    	    	return teamLeader;
    	    }
    	    public	String  getExerciseEndDate(){
    	    	return exerciseEndDate;
    	    }
    	    public	String  getUploadDate(){
    	    	return uploadDate;
    	    }
       } 
    }
}
