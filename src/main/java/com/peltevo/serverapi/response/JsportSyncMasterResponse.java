/*
 * Parses a JSON payload into Data, which wraps an array of masterList entries describing users by
 * id, medal, date, note, name, gender, image path and age, all kept as strings. Unlike most
 * sibling responses, setData here prints nothing. Entries also carry setters, so callers can edit
 * them after parsing.
 */
package com.peltevo.serverapi.response;

public class JsportSyncMasterResponse extends PeltevoResponse {
	private Data data;
	
	@Override
	public void setData(String jsonData) {

		// A null payload is skipped, so data keeps its earlier value, or stays null if nothing was
		// parsed before.
		if (jsonData != null) {
			data = gson.fromJson(jsonData, Data.class);
		}
	}

	@Override
	public Data getData() {
		return data;
	}
	
	public class Data{
		
		masterList[] masterList;
		
		public masterList[]	getmasterlist(){
			return masterList;
		}
		
		public class masterList{
			String idUser,medal,date,note,name,gender,imagePath,age;
			
			public  String	getidUser(){
				return idUser;
			}
			public  String	getmedal(){
				return medal;
			}
			public  String	getdate(){
				return date;
			}
			public  String	getnote(){
				return note;
			}
			public  String	getname(){
				return name;
			}
			public  String	getgender(){
				return gender;
			}
			public  String	getimagepath(){
				return imagePath;
			}
			public  String	getage(){
				return age;
			}
			public void setidUser(String idUser) {
				this.idUser = idUser;
			}
			public void setmedal(String medal) {
				this.medal = medal;
			}
			public void setdate(String date) {
				this.date = date;
			}
			public void setnote(String note) {
				this.note = note;
			}
			public void setname(String name) {
				this.name = name;
			}
			public void setgender(String gender) {
				this.gender = gender;
			}
			public void setimagepath(String imagePath) {
				this.imagePath = imagePath;
			}
			public void setage(String age) {
				this.age = age;
			}
		}
	}
}
