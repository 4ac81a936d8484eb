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

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;

public class Accounts {
    // the premium gift tokens not yet redeemed (token -> days of premium), and those redeemed
    public final Map<String, Integer> premiumTokens = new java.util.concurrent.ConcurrentHashMap<>();
    public final java.util.Set<String> redeemedPremiumTokens = java.util.concurrent.ConcurrentHashMap.newKeySet();


    public static class Account {
        public final long userId;
        // not final, the profile page changes it
        public String email;
        // the users who follow this one, and the users this one blocked
        public final java.util.Set<Account> followers = java.util.concurrent.ConcurrentHashMap.newKeySet();
        public final java.util.Set<Account> blocked = java.util.concurrent.ConcurrentHashMap.newKeySet();
        // this user's friends (a friendship is kept on both sides)
        public final java.util.Set<Account> friends = java.util.concurrent.ConcurrentHashMap.newKeySet();
        String password;
        /** The photo sent at sign-up, or null. */
        public byte[] photo;
        /** The profile, in UserInfoApi's field names. */
        public final JsonObject userInfo = new JsonObject();
        public final TreeSet<String> checkInDates = new TreeSet<>();
        /** Diabetes records uploaded (user/saveUserDiabetesRawData), by their measureTime. */
        public final java.util.TreeMap<String, JsonElement> diabetesRecords = new java.util.TreeMap<>();
        /** the days a week the habit goal asks for. */
        public int habitWeeklyGoal = 6;
        /** the exercise-habit points earned. */
        public int habitPoints;
        /** whether the habit subscription is paid; unpaid unless a test says so. */
        public boolean habitSubscribed;
        /** whether today's habit goal is met and its point taken (the server's own reckoning; tests set them). */
        public boolean habitDailyGoalFinished, habitPointTaken;
        /** Body-dashboard records uploaded, by kind (BloodLipids, ...) and then measure time. */
        private final Map<String, java.util.TreeMap<String, JsonElement>> bodyRecords = new HashMap<>();

        public synchronized java.util.TreeMap<String, JsonElement> bodyRecords(String kind) {
            return bodyRecords.computeIfAbsent(kind, k -> new java.util.TreeMap<>());
        }
        // the uploaded pulse-oximetry readings by measure time
        public final java.util.TreeMap<String, JsonElement> oximetryRecords = new java.util.TreeMap<>();
        // the awake hours the stress chart counts (startTime, endTime)
        public JsonElement awakeInterval;
        // the user's settings by UserPreferenceItem code (user/setUserPreference)
        public final Map<String, JsonElement> preferences = new java.util.concurrent.ConcurrentHashMap<>();
        // the daily stress the watch service sent for this user, one object a day and time
        // slot: recordDate (epoch ms), sourceName, timeSlot, avgStress, startTime, endTime, and its
        // "details" (intervalStress by hour, high/medium/low/restTimeSec) and "advice"
        public final List<JsonObject> stressDays = new java.util.concurrent.CopyOnWriteArrayList<>();
        // the food diary's entries by userFoodId, and their photos
        public final java.util.TreeMap<Long, JsonObject> foods = new java.util.TreeMap<>();
        public final Map<Long, byte[]> foodPhotos = new HashMap<>();
        // the end of the account's premium time (epoch ms), 0 when it has none
        public long premiumEndTime;
        // the store purchases the app uploaded, by order id
        public final Map<String, JsonObject> purchases = new java.util.concurrent.ConcurrentHashMap<>();
        // the notices for this user (NotifyUserApi's fields: notifyUserId, eventTypeId, ...)
        public final List<JsonObject> notices = new java.util.concurrent.CopyOnWriteArrayList<>();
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
            // the UserPrivilege codes granted to the user: none unless a test or run grants them
            userInfo.add("privileges", new com.google.gson.JsonArray());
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
    /** Third-party identities ("<authMethod>:<token>") bound to accounts. */
    private final Map<String, Account> thirdParty = new HashMap<>();
    /** Sign-in codes by e-mail: the code and when it stops working. */
    private final Map<String, Object[]> verifyCodes = new HashMap<>();
    /** What the server mailed, by address (there is no mail server here). */
    public final Map<String, List<String>> outbox = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final long sessionTimeoutMillis;
    private long nextUserId = 1;

    public Accounts(long sessionTimeoutMillis) {
        this.sessionTimeoutMillis = sessionTimeoutMillis;
    }

    public synchronized Account add(String email, String password, String userName) {
        if (byEmail.containsKey(email.toLowerCase())) {
            throw new ApiError("USER_EXIST", email);
        }
        Account account = new Account(nextUserId++, email, password, userName);
        byEmail.put(email.toLowerCase(), account);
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
        return signIn(account, deviceId, pushToken);
    }

    /** A sign-in: the account's login token is replaced and a session opened. */
    private Login signIn(Account account, String deviceId, String pushToken) {
        byLoginToken.remove(account.loginToken);
        account.loginToken = UUID.randomUUID().toString();
        byLoginToken.put(account.loginToken, account);
        return new Login(account, openSession(account, deviceId, pushToken));
    }

    // sign-up checks, mailed codes, password resets and third-party sign-ins

    public synchronized Account find(String email) {
        return email == null ? null : byEmail.get(email.toLowerCase());
    }

    private Account existing(String email) {
        Account account = find(email);
        if (account == null) {
            throw new ApiError("USER_NOT_EXIST", String.valueOf(email));
        }
        return account;
    }

    synchronized void mail(String to, String text) {
        outbox.computeIfAbsent(to, key -> new ArrayList<>()).add(text);
    }

    /** Mails a sign-in code to the account, valid for validMillis; the mail holds link + "?verifyCode=" + code. */
    public synchronized void sendVerifyCode(String email, String link, long validMillis) {
        Account account = existing(email);
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            code.append(letters.charAt(random.nextInt(letters.length())));
        }
        verifyCodes.put(account.email, new Object[]{code.toString(), System.currentTimeMillis() + validMillis});
        mail(account.email, link + "?verifyCode=" + code);
    }

    /** Signs in with a mailed code, which works once. */
    public synchronized Login loginByVerifyCode(String email, String code, String deviceId, String pushToken) {
        Account account = existing(email);
        Object[] sent = verifyCodes.get(account.email);
        if (sent == null || !((String) sent[0]).equalsIgnoreCase(code)) {
            throw new ApiError("VERICODE_INVALID", "wrong code");
        }
        if (System.currentTimeMillis() > (Long) sent[1]) {
            throw new ApiError("VERICODE_OVERDUE", "code expired");
        }
        verifyCodes.remove(account.email);
        return signIn(account, deviceId, pushToken);
    }

    /** Mails a link that lets the account's owner choose a new password. */
    public synchronized void sendPasswordReset(String email) {
        Account account = existing(email);
        mail(account.email, "reset-password?token=" + UUID.randomUUID());
    }

    public synchronized void setPassword(String email, String password) {
        existing(email).password = password;
    }

    /** Binds a third-party identity to the account of email and password. */
    public synchronized void bind(String email, String password, int authMethod, String token) {
        Account account = existing(email);
        if (password != null && !account.password.equals(password)) {
            throw new ApiError("PASSWORD_INCORRECT", "wrong password");
        }
        bindTo(account, authMethod, token);
    }

    synchronized void bindTo(Account account, int authMethod, String token) {
        Account other = thirdParty.get(authMethod + ":" + token);
        if (other != null && other != account) {
            throw new ApiError("USER_ALREADY_BIND_OTHER_FB", "bound to another account");
        }
        thirdParty.put(authMethod + ":" + token, account);
    }

    /** Signs in with a third-party identity bound to an account. */
    public synchronized Login loginByThirdParty(int authMethod, String token, String deviceId, String pushToken) {
        Account account = token == null ? null : thirdParty.get(authMethod + ":" + token);
        if (account == null) {
            throw new ApiError(authMethod == 11 ? "NOT_REGISTER_FROM_LINE_YET" : "USER_NOT_EXIST", "not bound");
        }
        return signIn(account, deviceId, pushToken);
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

    /** The account whose user uuid this is, or null. */
    public synchronized Account findByUuid(String userUuid) {
        for (Account account : byEmail.values()) {
            if (account.userInfo.get("userUuid").getAsString().equals(userUuid)) {
                return account;
            }
        }
        return null;
    }

    // the profile page's account changes
    /** Moves the account to another e-mail address, unless another account has it. */
    public synchronized void changeEmail(Account account, String email) {
        Account other = find(email);
        if (other != null && other != account) {
            throw new ApiError("USER_EXIST", email);
        }
        byEmail.remove(account.email.toLowerCase());
        account.email = email;
        account.userInfo.addProperty("email", email);
        byEmail.put(email.toLowerCase(), account);
    }

    /** Refuses a password (a hash) that is not the account's; a missing one is asked for. */
    public synchronized void checkPassword(Account account, String password) {
        if (password == null) {
            throw new ApiError("INVALID_FB_BIND_TOKEN", "password required");
        }
        if (!account.password.equals(password)) {
            throw new ApiError("PASSWORD_INCORRECT", "wrong password");
        }
    }

    public synchronized void changePassword(Account account, String oldPassword, String newPassword) {
        checkPassword(account, oldPassword);
        account.password = newPassword;
    }

    /** Ends one session: later calls with it must sign in again. */
    public synchronized void endSession(String sessionId) {
        Session session = sessionId == null ? null : sessions.get(sessionId);
        if (session != null) {
            session.endedWith = "LOGIN_REQUIRED";
        }
    }

    /** Deletes the account: it can't sign in any more, and its sessions end. */
    public synchronized void delete(Account account) {
        byEmail.remove(account.email.toLowerCase());
        byLoginToken.values().remove(account);
        thirdParty.values().removeIf(bound -> bound == account);
        for (Session session : sessions.values()) {
            if (session.account == account) {
                session.endedWith = "USER_NOT_EXIST";
            }
        }
    }

    /** Another account than self whose userInfo holds value as field, or null. */
    public synchronized Account findBy(String field, String value, Account self) {
        for (Account account : byEmail.values()) {
            if (account != self && account.userInfo.has(field) && value.equals(account.userInfo.get(field).getAsString())) {
                return account;
            }
        }
        return null;
    }

    /** Every account, in no set order. */
    public synchronized List<Account> all() {
        return new ArrayList<>(byEmail.values());
    }

    /** The accounts that account follows. */
    public synchronized List<Account> following(Account account) {
        List<Account> list = new ArrayList<>();
        for (Account other : byEmail.values()) {
            if (other.followers.contains(account)) {
                list.add(other);
            }
        }
        return list;
    }
}
