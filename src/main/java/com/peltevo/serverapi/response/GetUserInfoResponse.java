/*
 * Parses the data part of a user-info reply into a Data holding one userInfo string. setData fills
 * it with the inherited gson only for a non-null string, so null leaves the earlier value, and
 * getData returns it.
 */
package com.peltevo.serverapi.response;

public class GetUserInfoResponse extends PeltevoResponse
{
    private Data data;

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

    public class Data
    {
        private String userInfo;

        public String getUserInfo()
        {
            return userInfo;
        }
    }
}
