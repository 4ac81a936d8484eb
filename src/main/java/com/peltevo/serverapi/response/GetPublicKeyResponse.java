/*
 * Parses the data part of a public-key reply into a Data holding one key string, read from the
 * JSON key keys by getPubliKey. setData fills it with the inherited gson only for a non-null
 * string, so null keeps any earlier result.
 */
package com.peltevo.serverapi.response;

public class GetPublicKeyResponse extends PeltevoResponse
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

    public void setData(String[] dataStringa)
    {

    }

    @Override
    public Data getData()
    {
        return data;
    }

    public class Data
    {
        private String keys;

        public String getPubliKey()
        {
            return keys;
        }
    }
}
