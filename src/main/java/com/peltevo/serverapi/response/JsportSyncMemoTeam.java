/*
 * Parses a top-level JSON array into TeamData entries, each describing a team by name, id, start
 * and end dates, status, permission, public flag, unread value and last update date, every one
 * kept as a string. getData returns that array, or null before a non-null payload has been parsed.
 */
package com.peltevo.serverapi.response;

public class JsportSyncMemoTeam extends PeltevoResponse {
	private TeamData[] data;

	@Override
	public void setData(String jsonData) {
		System.out.println(jsonData != null);
		if (jsonData != null) {
			// The payload must be a JSON array; a JSON object here makes fromJson throw.
			data = gson.fromJson(jsonData, TeamData[].class);
		}
	}

	@Override
	public TeamData[] getData() {
		return data;
	}
	
	public class TeamData{
        String teamName,teamId,startDate,endDate,teamStatus,permission,publicTeam,unread,lastUpdateDate;
        public String getTeamName(){
                return teamName;
        }
        public String getTeamId(){
                return teamId;
        }
        public String getUnread(){
                return unread;
        }

        public String getStartDate(){
                return startDate;
        }

        public String getEndDate(){
                return endDate;
        }

        public String getTeamStatus(){
                return teamStatus;
        }

        public String getPermission(){
                return permission;
        }
        public String getPublicTeam(){
                return publicTeam;
        }
        public String getLastDat(){
                return lastUpdateDate;
        }
	}
}
