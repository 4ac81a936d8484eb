/*
 * Stand-in for the app's server (see StubServer): accounts, login tokens and sessions, in memory.
 * A password login issues a new login token (the old one stops working) and a session; a token
 * login (the app's re-login) issues a new session for the same token. Each new session ends the
 * account's earlier ones: a session ended from another device (clientDeviceId header) answers
 * FORCE_LOGOUT, one ended from the same device or left idle too long answers LOGIN_REQUIRED.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;

public class Accounts {

    public static class Account {
        public final long userId;
        public final String email;
        final String password;
        /** The profile, in UserInfoApi's field names. */
        public final JsonObject userInfo = new JsonObject();
        public final TreeSet<String> checkInDates = new TreeSet<>();
        /** Diabetes records uploaded (user/saveUserDiabetesRawData), by their measureTime. */
        public final java.util.TreeMap<String, JsonElement> diabetesRecords = new java.util.TreeMap<>();
        public String loginToken;
        String pushToken;

        Account(long userId, String email, String password, String userName) {
            this.userId = userId;
            this.email = email;
            this.password = password;
            userInfo.addProperty("userId", userId);
            userInfo.addProperty("userUuid", UUID.randomUUID().toString());
            userInfo.addProperty("email", email);
            userInfo.addProperty("userName", userName);
        }
    }

    static class Session {
        final Account account;
        final String deviceId;
        long lastUsed = System.currentTimeMillis();
        /** Null while the session is live, else the error code it now answers with. */
        String endedWith;

        Session(Account account, String deviceId) {
            this.account = account;
            this.deviceId = deviceId;
        }
    }

    /** A sign-in's result: the account and its new session id. */
    public static class Login {
        public final Account account;
        public final String sessionId;

        Login(Account account, String sessionId) {
            this.account = account;
            this.sessionId = sessionId;
        }
    }

    private final Map<String, Account> byEmail = new HashMap<>();
    private final Map<String, Account> byLoginToken = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final long sessionTimeoutMillis;
    private long nextUserId = 1;

    public Accounts(long sessionTimeoutMillis) {
        this.sessionTimeoutMillis = sessionTimeoutMillis;
    }

    public synchronized Account add(String email, String password, String userName) {
        if (byEmail.containsKey(email)) {
            throw new ApiError("USER_EXIST", email);
        }
        Account account = new Account(nextUserId++, email, password, userName);
        byEmail.put(email, account);
        return account;
    }

    /** Signs in with e-mail and password; the account's login token is replaced. */
    public synchronized Login loginByPassword(String email, String password, String deviceId, String pushToken) {
        Account account = byEmail.get(email);
        if (account == null) {
            throw new ApiError("USER_NOT_EXIST", email);
        }
        if (!account.password.equals(password)) {
            throw new ApiError("PASSWORD_INCORRECT", "wrong password");
        }
        byLoginToken.remove(account.loginToken);
        account.loginToken = UUID.randomUUID().toString();
        byLoginToken.put(account.loginToken, account);
        return new Login(account, openSession(account, deviceId, pushToken));
    }

    /** Signs in again with a stored login token. */
    public synchronized Login loginByToken(String loginToken, String deviceId, String pushToken) {
        Account account = loginToken == null ? null : byLoginToken.get(loginToken);
        if (account == null) {
            throw new ApiError("INVALID_LOGIN_TOKEN", "unknown login token");
        }
        return new Login(account, openSession(account, deviceId, pushToken));
    }

    /** The account behind a session id, or the error code that the session now answers with. */
    public synchronized Account session(String sessionId) {
        Session session = sessionId == null ? null : sessions.get(sessionId);
        if (session == null) {
            throw new ApiError("LOGIN_REQUIRED", "no session");
        }
        long now = System.currentTimeMillis();
        if (session.endedWith == null && now - session.lastUsed > sessionTimeoutMillis) {
            session.endedWith = "LOGIN_REQUIRED";
        }
        if (session.endedWith != null) {
            throw new ApiError(session.endedWith, "session ended");
        }
        session.lastUsed = now;
        return session.account;
    }

    private String openSession(Account account, String deviceId, String pushToken) {
        for (Session other : sessions.values()) {
            if (other.account == account && other.endedWith == null) {
                boolean sameDevice = deviceId != null && deviceId.equals(other.deviceId);
                other.endedWith = sameDevice ? "LOGIN_REQUIRED" : "FORCE_LOGOUT";
            }
        }
        account.pushToken = pushToken;
        String sessionId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        sessions.put(sessionId, new Session(account, deviceId));
        return sessionId;
    }
}
