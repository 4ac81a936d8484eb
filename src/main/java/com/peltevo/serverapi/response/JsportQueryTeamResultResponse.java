/*
 * Parses a team result reply into Data, whose teamList array carries one ranking row per user with
 * rank, totals, last exercise date, stat and days. Unlike the sibling responses, setData here
 * parses without a null check.
 */
package com.peltevo.serverapi.response;

public class JsportQueryTeamResultResponse extends PeltevoResponse
{
    private Data data;

    @Override
    public void setData(String dataString)
    {
        // Gson returns null when given a null string, so a null argument clears any earlier data
        // instead of keeping it.
        data = gson.fromJson(dataString, Data.class);
    }

    @Override
    public Data getData()
    {
        return data;
    }

    public class Data{
        /**
         * Filled from the JSON key idUser, but no getter exposes this top-level value; only each
         * row's own idUser is readable.
         */
        private String idUser;
        /**
         * The JSON key is teamList even though the element type is teamResult, and getTeamResult
         * returns it.
         */
        private teamResult[] teamList;

        public teamResult[] getTeamResult(){
            return teamList;
        }
        public class teamResult{
            String idUser;
            String userName;
            String rank;
            String totalEffectTime;
            String totalCalorie;
            String lastExerciseDate;
            String stat;
            String days;

            public String getRank(){
                return rank;
            }

            public String getUserName(){
                return userName;
            }

            public String getTotalEffectTime(){return totalEffectTime;}

            public String getTotalCalorie(){ return totalCalorie;}

            public String getidUser(){return idUser;}

            public String getLastExerciseDate(){return lastExerciseDate;}

            public String getStat(){return stat;}

            /**
             * getDay reads the field days, kept as a string.
             */
            public String getDay(){ return days;}
        }

    }
}
