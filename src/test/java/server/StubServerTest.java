package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

/** Drives the stand-in over HTTP in the app's wire format (HeaderUtil.getPostHeaders, form field paramMap). */
public class StubServerTest {
    private StubServer server;

    @Before
    public void start() throws IOException {
        server = new StubServer(0);
        server.accounts().add("ann@members.example", "secret1", "Ann");
        server.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void signedInCallSucceeds() throws IOException {
        JsonObject login = post("LoginJoiiSportByEmail", "{\"email\":\"ann@members.example\",\"password\":\"secret1\",\"pushToken\":\"p1\"}", null, "dev-A");
        assertTrue(login.get("success").getAsBoolean());
        assertEquals("false", data(login, "refreshFcmToken"));
        assertEquals("Ann", JsonParser.parseString(data(login, "userInfo")).getAsJsonObject().get("userName").getAsString());

        JsonObject checkIn = post("user/SetUserDailyCheckIn", null, "JSESSIONID=" + unquote(data(login, "jsessionid")), "dev-A");
        assertTrue(checkIn.get("success").getAsBoolean());
        assertEquals("\"2024-05-06\"", data(checkIn, "recordDate"));
    }

    @Test
    public void reLoginWithStoredTokenGetsNewSession() throws IOException {
        JsonObject login = post("LoginJoiiSportByEmail", "{\"email\":\"ann@members.example\",\"password\":\"secret1\"}", null, "dev-A");
        assertEquals("true", data(login, "refreshFcmToken"));
        String loginToken = unquote(data(login, "loginToken"));
        String oldSession = unquote(data(login, "jsessionid"));

        assertEquals("LOGIN_REQUIRED", post("user/SetUserDailyCheckIn", null, "JSESSIONID=expired", "dev-A").get("errorCode").getAsString());

        // BaseHelper.appLogin encodes each value as JSON, then the map once more.
        JsonObject again = post("LoginJoiiSportByApp", "{\"loginToken\":\"\\\"" + loginToken + "\\\"\",\"pushToken\":\"\\\"p1\\\"\"}", null, "dev-A");
        assertTrue(again.get("success").getAsBoolean());
        String newSession = unquote(data(again, "jsessionid"));
        assertNotEquals(oldSession, newSession);
        assertEquals(loginToken, unquote(data(again, "loginToken")));

        assertTrue(post("user/SetUserDailyCheckIn", null, newSession, "dev-A").get("success").getAsBoolean());
        assertEquals("LOGIN_REQUIRED", post("user/SetUserDailyCheckIn", null, oldSession, "dev-A").get("errorCode").getAsString());
    }

    @Test
    public void refusalsCarryTheirErrorCodes() throws IOException {
        JsonObject onA = post("LoginJoiiSportByEmail", "{\"email\":\"ann@members.example\",\"password\":\"secret1\"}", null, "dev-A");
        post("LoginJoiiSportByEmail", "{\"email\":\"ann@members.example\",\"password\":\"secret1\"}", null, "dev-B");

        JsonObject forced = post("user/SetUserDailyCheckIn", null, unquote(data(onA, "jsessionid")), "dev-A");
        assertFalse(forced.get("success").getAsBoolean());
        assertEquals("FORCE_LOGOUT", forced.get("errorCode").getAsString());
        assertEquals("INVALID_LOGIN_TOKEN", post("LoginJoiiSportByApp", "{\"loginToken\":\"" + unquote(data(onA, "loginToken")) + "\"}", null, "dev-A").get("errorCode").getAsString());
        assertEquals("PASSWORD_INCORRECT", post("LoginJoiiSportByEmail", "{\"email\":\"ann@members.example\",\"password\":\"nope\"}", null, "dev-A").get("errorCode").getAsString());
        assertEquals("USER_NOT_EXIST", post("LoginJoiiSportByEmail", "{\"email\":\"bob@members.example\",\"password\":\"x\"}", null, "dev-A").get("errorCode").getAsString());
    }

    private JsonObject post(String path, String paramMap, String cookie, String deviceId) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "/joiihealth/api/" + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("mode", "JSON");
        connection.setRequestProperty("now", "2024-05-06 07:08:09");
        connection.setRequestProperty("clientDeviceId", deviceId);
        connection.setRequestProperty("Accept-Encoding", "gzip");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        if (cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }
        try (OutputStream out = connection.getOutputStream()) {
            if (paramMap != null) {
                out.write(("paramMap=" + URLEncoder.encode(paramMap, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(200, connection.getResponseCode());
        assertEquals("gzip", connection.getHeaderField("Content-Encoding"));
        try (InputStream in = new GZIPInputStream(connection.getInputStream())) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** A dataMap value: JSON text, as APIResponseWithData.addData stores it. */
    private static String data(JsonObject envelope, String key) {
        return envelope.getAsJsonObject("dataMap").get(key).getAsString();
    }

    private static String unquote(String json) {
        return JsonParser.parseString(json).getAsString();
    }
}
