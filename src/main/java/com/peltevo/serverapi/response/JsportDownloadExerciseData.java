/*
 * Parses a download reply whose data is a JSON array of exercise entries. setData reads a non-null
 * string straight into Data.exerciseList[] rather than into a Data object, so the Data wrapper and
 * its own exerciseList field are not filled here. The wrapper only supplies the element type, and
 * getData returns the array, or null before any non-null string has been given.
 */
package com.peltevo.serverapi.response;

public class JsportDownloadExerciseData extends PeltevoResponse {

    /**
     * Holds the parsed entries directly, and stays unchanged when setData gets null.
     */
    private Data.exerciseList[] data;

    @Override
    public void setData(String dataString)
    {
        if (dataString != null)
        {
            // The JSON must be an array at its top level. If it holds an object there, gson throws
            // a JsonSyntaxException instead of filling data.
            data = gson.fromJson(dataString, Data.exerciseList[].class);
        }
    }

    @Override
    public Data.exerciseList[] getData()
    {
        return data;
    }

    public class Data{

        private exerciseList[] exerciseList;

        public exerciseList[] getExerciseList(){
            return exerciseList;
        }

        /**
         * Every value, including numbers such as rates, calories, distance and age, is kept as the
         * String sent, and callers must parse it. Field names must match JSON keys, so the key bt
         * is read by getBT, and zone0 to zone3 each have their own getter.
         */
        public class exerciseList{
            String idExercise;
            String status;
            String exerciseDate;
            String exerciseEndDate;
            String maxRate;
            String meanRate;
            String effectRate;
            String duration;
            String effectTime;
            String estimateEffectTime;
            String calorie;
            String normalCalorie;
            String location;
            String meanSpeed;
            String distance;
            String gender;
            String age;
            String zone1;
            String zone2;
            String zone3;
            String zone0;
            String bt;
            String weight;
            String restHR;

            public String getidExercise(){
                return idExercise;
            }

            public String getExerciseDate(){
                return exerciseDate;
            }

            public String getExerciseEndDate(){return exerciseEndDate;}

            public String getMaxRate(){
                return maxRate;
            }

            public String getmeanRate(){return meanRate;}

            public String getEffectRate(){return effectRate;}

            public String getDuration(){ return duration;}

            public String getEffectTime(){ return effectTime;}

            public String getEstimateEffectTime(){return estimateEffectTime;}

            public String getCalorie(){return calorie;}

            public String getNormalCalorie(){ return normalCalorie;}

            public String getLocation(){return location;}

            public String getMeanSpeed(){return meanSpeed;}

            public String getDistance(){ return distance;}

            public String getGender(){return gender;}

            public String getAge(){ return age;}

            public String getZone1(){return zone1;}

            public String getZone2(){return zone2;}

            public String getZone3(){return zone3;}

            public String getZone0(){return zone0;}

            public String getBT(){return bt;}

            public String getWeight(){return weight;}

            public String getRestHR(){return restHR;}

            public String getStatus(){return status;}

        }
    }
}
