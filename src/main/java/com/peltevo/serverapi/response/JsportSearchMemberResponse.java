package com.peltevo.serverapi.response;

import java.io.Serializable;
import java.util.ArrayList;

public class JsportSearchMemberResponse extends PeltevoResponse {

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

    public class Data{
        /**
         * An ArrayList, unlike the arrays in sibling responses; PeltevoResponseHelper stores this
         * same list type.
         */
        private ArrayList<members> members;

            public ArrayList<members> getMembers(){
            return members;
        }
        /**
         * Serializable; PeltevoResponseHelper keeps an ArrayList of these in its serializable
         * state.
         */
        public class members implements Serializable{
            String idUser;
            String name;
            String phone;

            public String getidUser(){
                return idUser;
            }

            public String getName(){
                return name;
            }

            public String getPhone(){
                return phone;
            }

        }
    }
}
