/*
 * Lets Room keep a List<Integer> in one TEXT column by writing it as a JSON array and reading it
 * back. Both converters share one static Gson and a type token built once for ArrayList<Integer>.
 */
package com.peltevo.joiisports5.data.users.database;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

// 用于处理SQLite数据库的TypeConverters的辅助类。
public class IntegerListConverters {
    // Gson对象，用于JSON序列化和反序列化
    private static Gson gson = new Gson();
    // ArrayList<Integer>类型的TypeToken，用于Gson的fromJson方法
    private static Type intListType = new TypeToken<ArrayList<Integer>>() {}.getType();

    // 将JSON字符串转换为整数列表的函数。参数:值 - JSON字符串。返回:整数列表。
    @TypeConverter
    public static List<Integer> intsFromJsonArray(String values) {
        // Parsing through the cached token gives an ArrayList of Integer, e.g. "[3,5]" becomes [3,
        // 5].
        return gson.fromJson(values, intListType);
    }
    // 将整数列表转换为JSON字符串的函数。参数:values - 整数列表。返回:JSON字符串。
    @TypeConverter
    public static String intsToJsonArray(List<Integer> values) {
        return gson.toJson(values);
    }
}
