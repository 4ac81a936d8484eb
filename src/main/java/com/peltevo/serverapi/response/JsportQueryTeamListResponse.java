/*
 * Parses a team list reply. setData reads a non-null JSON string with the inherited gson into
 * Data, whose teamList array holds one entry per team: name, id, dates, leader, rank, totals,
 * rules and flags, all as strings. getData returns the parsed Data, or null until a non-null
 * string has arrived.
 */
package com.peltevo.serverapi.response;

public class JsportQueryTeamListResponse extends PeltevoResponse {

    private Data data;

    @Override
    public void setData(String dataString)
    {

        // A null string returns without touching data, so the previous result stays in place.
        if (dataString != null)
        {
            data = gson.fromJson(dataString, Data.class);
        }
    }

    @Override
    public Data getData()
    {
        return data;
    }

    public class Data{
        /**
         * Filled from the JSON key teamList. It is null if that key is absent and an empty array
         * if the JSON array is empty.
         */
        private teamList[] teamList;
        public teamList[] getTeamList(){
            return teamList;
        }
        /**
         * PeltevoResponseHelper uses this element type, so renaming it or moving its package
         * affects that holder too.
         */
        public class teamList{
            /**
             * Each team value is a string as sent, including rank, totals, the dates and the
             * isOpen flag; nothing here converts them.
             */
            String teamName;
            String idTeam;
            String teamDate;
            String leaderEmail;
            String rank;
            String totalEffectTime;
            String totalCalorie;
            String matchDate;
            String startDate;
            String endDate;
            String description;
            String criteria;
            String reward;
            String isOpen;
            String teamLeader;
            String stat;

            public String getTeamName(){
                return teamName;
            }

            public String getidTeam(){
                return idTeam;
            }

            public String getTeamDate(){
                return teamDate;
            }

            public String getLeaderEmail(){
                return leaderEmail;
            }

            public String getRank(){return rank;}

            public String getTotalEffectTime(){return totalEffectTime;}

            public String getTotalCalorie(){ return totalCalorie;}

            public String getMatchDate(){return matchDate;}

            public String getStartDate(){return startDate;}

            public String getEndDate(){return endDate;}

            public String getDescription(){return description;}

            public String getCriteria(){return criteria;}

            public String getReward(){return reward;}

            public String getisOpen(){return isOpen;}

            public String getTeamLeader(){return teamLeader;}

            /**
             * getStatus reads the field stat, so the JSON key must be stat, not status.
             */
            public String getStatus(){return stat;}

        }
    }
}
