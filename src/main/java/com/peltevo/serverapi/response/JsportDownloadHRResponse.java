/*
 * Parses a heart-rate reply into Data: an achievement rate string and a rest-HR records value.
 * setData fills it only for a non-null string, and getData returns it.
 */
package com.peltevo.serverapi.response;

public class JsportDownloadHRResponse extends PeltevoResponse
{
    private  Data data;

    @Override
    public void setData(String dataString)
    {
        System.out.println(dataString != null);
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
        private String achievementRate;
        /**
         * Typed Object, so gson builds generic values here: a JSON object becomes a map, an array
         * a list, and a number a Double. Callers must cast to match the shape that was sent.
         */
        public Object restHRRecords;
        public String getAchieve(){return achievementRate;}
        public Object getRecord(){return restHRRecords;}
    }
}
