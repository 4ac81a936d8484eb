/*
 * Checks how the shared Constants.GSON instance reads and writes the app's API types: response
 * success flags and error codes, the dataMap of an APIResponseWithData, dates given as
 * milliseconds or as formatted text, and UserPostApi subtypes picked by a type field. Each test
 * feeds literal JSON or a built object through fromJson and toJson and compares the result, so the
 * tests share no state and can run in any order. Where a value comes back as JSON text, the test
 * parses it a second time with the same Gson to reach the typed object.
 */
package com.peltevo.healthcenter.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.peltevo.healthcenter.api.joiisport.UserPostApi;
import com.peltevo.healthcenter.api.joiisport.UserPostForExerciseApi;
import com.peltevo.healthcenter.enums.api.Gender;
import com.peltevo.healthcenter.exception.ErrorCode;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/** How server JSON turns into responses through Constants.GSON. */
public class ConstantsGsonTest {

    @Test
    public void responseSuccessAndErrorCodeComeFromTheServerCode() {
        // The numeric errorCode is mapped onto an ErrorCode constant, so 454 must come back as
        // FORCE_LOGOUT, while errorUuid is read as a plain string.
        APIResponse failed = Constants.GSON.fromJson(
                "{\"success\":false,\"errorCode\":454,\"errorUuid\":\"u1\"}", APIResponse.class);
        assertFalse(failed.isSuccess());
        assertEquals(ErrorCode.FORCE_LOGOUT, failed.getErrorCode());
        assertEquals("u1", failed.getErrorUuid());

        // 853 matches no ErrorCode, so the field reads as null instead of failing the whole parse.
        APIResponse unknown = Constants.GSON.fromJson("{\"success\":false,\"errorCode\":853}", APIResponse.class);
        assertNull(unknown.getErrorCode());

        // With no errorCode in the JSON, the field stays null even on success.
        APIResponse ok = Constants.GSON.fromJson("{\"success\":true}", APIResponse.class);
        assertTrue(ok.isSuccess());
        assertNull(ok.getErrorCode());
        // Writing goes the other way: the enum is written back as its number, not its name.
        assertTrue(Constants.GSON.toJson(failed).contains("\"errorCode\":454"));
    }

    @Test
    public void dataMapHoldsJsonStringsThatReadBackAsTypes() {
        // The user is stored under the key "user" through addData, and the round trip below shows
        // it ends up as JSON text in the map.
        UserInfoApi user = new UserInfoApi();
        user.setBirthday(new Date(1700000000000L));
        user.setGender(Gender.M);
        APIResponseWithData response = new APIResponseWithData();
        response.setSuccess(true);
        response.addData("user", user);

        // dataMap values are strings, so the user needs a second fromJson with its own class, and
        // the birthday and gender must survive both passes.
        APIResponseWithData read = Constants.GSON.fromJson(Constants.GSON.toJson(response), APIResponseWithData.class);
        UserInfoApi readUser = Constants.GSON.fromJson(read.getDataMap().get("user"), UserInfoApi.class);
        assertEquals(user.getBirthday(), readUser.getBirthday());
        assertEquals(Gender.M, readUser.getGender());

        // A server that nests the object instead of quoting it still leaves JSON text in the map
        APIResponseWithData nested = Constants.GSON.fromJson(
                "{\"success\":true,\"dataMap\":{\"partner\":{\"gender\":0},\"n\":5}}", APIResponseWithData.class);
        // Gender code 0 reads as F, the same mapping ApiUtil.getEnumByCode gives in EnumRulesTest.
        assertEquals(Gender.F, Constants.GSON.fromJson(nested.getDataMap().get("partner"), UserInfoApi.class).getGender());
        // A bare number lands in the map as its JSON text, here "5".
        assertEquals("5", nested.getDataMap().get("n"));
    }

    @Test
    public void datesReadFromMillisOrServerText() throws Exception {
        // A JSON number is taken as epoch milliseconds.
        assertEquals(new Date(1700000000000L), Constants.GSON.fromJson("1700000000000", Date.class));
        // A quoted string is parsed with Constants.DATETIME_FORMAT; the expected value is parsed
        // with the same pattern in the default time zone, so the comparison holds in any zone.
        assertEquals(new SimpleDateFormat(Constants.DATETIME_FORMAT, Locale.US).parse("2024-03-05 06:07:08"),
                Constants.GSON.fromJson("\"2024-03-05 06:07:08\"", Date.class));
        // Map keys go through the shorter Constants.DATE_FORMAT, so the date-only key "2024-03-05"
        // becomes a Date key equal to that day's midnight in the default zone.
        HashMap<Date, Integer> byDay = Constants.GSON.fromJson("{\"2024-03-05\":3}",
                new TypeToken<HashMap<Date, Integer>>() {}.getType());
        assertEquals(Integer.valueOf(3),
                byDay.get(new SimpleDateFormat(Constants.DATE_FORMAT, Locale.US).parse("2024-03-05")));
    }

    @Test
    public void userPostReadsAsTheSubtypeItsTypeNames() {
        // The "type" value names the subtype, so asking for the base UserPostApi still yields a
        // UserPostForExerciseApi with its fields filled.
        UserPostApi<?, ?> post = Constants.GSON.fromJson(
                "{\"type\":\"UserPostForExerciseApi\",\"comment\":\"hi\"}", UserPostApi.class);
        assertTrue(post instanceof UserPostForExerciseApi);
        assertEquals("hi", post.getComment());
        // The first match of the full type pair must also be the last "type" key, so writing
        // through the base type adds no second type field.
        String json = Constants.GSON.toJson(post, UserPostApi.class);
        assertEquals(json.indexOf("\"type\":\"UserPostForExerciseApi\""), json.lastIndexOf("\"type\""));
    }
}
