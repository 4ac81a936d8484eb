/*
 * Stand-in for the app's server, which can't be had here (BaseHelper's https://api.service.example).
 * It runs on this machine (127.0.0.1) on plain JDK HttpServer and serves POST
 * /joiihealth/api/<area>/<apiName> the way the app's Retrofit interfaces call it: the request in
 * the form field paramMap (JSON), the session in the Cookie header (JSESSIONID=<id> or the bare id),
 * the headers HeaderUtil sends. Each answer is the APIResponse envelope (success, msg,
 * errorMessage, errorCode by ErrorCode name, errorUuid, dataMap of JSON-encoded values), gzipped
 * when the call accepts gzip. Accounts, tokens, sessions and what the app uploads live in memory
 * (Accounts). A path with no handler answers 404.
 *
 * Start by hand (after mvn -o -q compile; port 0 picks a free one; each email:password is an account):
 *   java -cp target/classes:$HOME/.m2/repository/com/google/code/gson/gson/2.11.0/gson-2.11.0.jar \
 *       server.StubServer 8080 ann@members.example:secret1 gym=Studio@127.0.0.1:8090
 * In a test: StubServer s = new StubServer(0); s.start(); ... s.baseUrl() ... s.stop();
 * The app reaches it through UserPreferences.getServerUrl (preference "server_url").
 * Another part adds its calls with one line each in registerHandlers: on(path, handler) for calls
 * that need a signed-in session, onPublic(path, handler) for those that don't.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

public class StubServer {

    public interface Handler {
        void handle(ApiCall call);
    }

    static final String ROOT = "/joiihealth/api/";
    // the HTML report pages (ReportService), /joiihealth/report/risk/<user id>
    static final String REPORT_ROOT = "/joiihealth/report/";
    private static final long SESSION_TIMEOUT_MILLIS = 30 * 60 * 1000;
    /** How long a mailed sign-in code works. */
    static final long VERIFY_CODE_MILLIS = 10 * 60 * 1000;

    private final Map<String, Handler> handlers = new HashMap<>();
    // the habit levels and their daily goals
    private static final String[] HABIT_LEVELS = {"JUNIOR", "SENIOR", "EXPERT"};
    private static final int[] HABIT_STEPS = {4500, 6600, 10000};
    private static final double[] HABIT_KM = {1.5, 3, 5};
    private static final int[] HABIT_KCAL = {150, 250, 350};
    // how many times a set birthday may be changed
    static final int BIRTHDAY_EDITS = 30;
    private final Map<String, Boolean> needsSession = new HashMap<>();
    // the calls the app makes as GET (their parameters in the query, if any)
    private final java.util.Set<String> servedByGet = new java.util.HashSet<>();
    private final Accounts accounts = new Accounts(SESSION_TIMEOUT_MILLIS);
    private final int port;
    private HttpServer http;
    /** The gyms getSystemInfo lists, each with the address of its STOMP web socket server. */
    private final List<JsonObject> gyms = new java.util.concurrent.CopyOnWriteArrayList<>();
    // which account each uploaded store order belongs to
    private final Map<String, Accounts.Account> purchaseOwners = new java.util.concurrent.ConcurrentHashMap<>();

    public StubServer(int port) {
        this.port = port;
        registerHandlers();
        registerSocialHandlers();
        registerAccountLinkHandlers();
        registerMessageHandlers();
        registerDictionaryHandlers();
    }

    // the server's dictionaries, by key (a DictionaryType code; "1" the sports)
    private final Map<String, JsonArray> dictionaries = new java.util.concurrent.ConcurrentHashMap<>();

    /** Adds an entry to the dictionary of that key; for the sports ("1"), an ExerciseApi's fields. */
    public void addDictionaryEntry(String key, JsonObject entry) {
        dictionaries.computeIfAbsent(key, k -> new JsonArray()).add(entry);
    }

    /** GetDictionary answers each key asked with its entries (none for a key it was given nothing for). */
    private void registerDictionaryHandlers() {
        on("food/GetDictionary", call -> {
            for (JsonElement key : call.params.getAsJsonArray("keys")) {
                call.addData(key.getAsString(), dictionaries.getOrDefault(key.getAsString(), new JsonArray()));
            }
        });
    }

    /** The calls served, by path under /joiihealth/api/. */
    private void registerHandlers() {
        onPublic("LoginJoiiSportByEmail", call -> {
            answerLogin(call, accounts.loginByPassword(call.required("email"), call.required("password"),
                    call.header("clientDeviceId"), call.param("pushToken")));
        });
        onPublic("LoginJoiiSportByApp", call -> answerLogin(call,
                accounts.loginByToken(call.param("loginToken"), call.header("clientDeviceId"), call.param("pushToken"))));
        // sign-up, mailed sign-in codes, password resets and third-party sign-ins
        onPublic("CheckAccountAvailable", call -> {
            if (accounts.find(call.required("account")) != null) {
                throw new ApiError("USER_EXIST", call.param("account"));
            }
        });
        onPublic("RegisterJoiiSportByEmail", call -> {
            Accounts.Account account = accounts.add(call.required("email"), call.required("password"), call.param("userName"));
            String photo = call.param("photo");
            if (photo != null) {
                account.photo = java.util.Base64.getDecoder().decode(photo);
                account.userInfo.addProperty("imagePath", "/photo/" + account.userId + ".jpg");
            }
            call.addData("userInfo", account.userInfo);
        });
        onPublic("SendLoginVerifyCode", call -> accounts.sendVerifyCode(call.required("email"), call.required("redirectUri"), VERIFY_CODE_MILLIS));
        onPublic("LoginJoiiSportByVerifyCode", call -> answerLogin(call, accounts.loginByVerifyCode(call.required("email"),
                call.required("verifyCode"), call.header("clientDeviceId"), call.param("pushToken"))));
        onPublic("ForgetPassword", call -> accounts.sendPasswordReset(call.required("email")));
        onPublic("ResetPasswordByPhone", call -> accounts.setPassword(call.required("email"), call.required("password")));
        onPublic("BindThirdPartyAccount", call -> accounts.bind(call.required("email"), call.required("password"),
                Integer.parseInt(call.required("authMethod")), call.required("bindToken")));
        onPublic("LoginJoiiSportByThirdParty", call -> answerLogin(call, accounts.loginByThirdParty(
                Integer.parseInt(call.required("authMethod")), call.required("accessToken"), call.header("clientDeviceId"), call.param("pushToken"))));
        on("BindLineAccount", call -> {
            if (!call.account.email.equalsIgnoreCase(call.required("email"))) {
                throw new ApiError("USER_NOT_EXIST", call.param("email"));
            }
            accounts.bindTo(call.account, 11, call.required("accessToken"));
        });
        // exercise records (added with addExercise), their messages and likes
        on("exercise/GetUserExercise", call -> {
            JsonObject exercise = exercise(call);
            call.addData("userExercise", exercise.getAsJsonObject("record"));
            JsonObject statistics = new JsonObject();
            statistics.add("userExerciseId", exercise.getAsJsonObject("record").get("userExerciseId"));
            statistics.addProperty("likeCnt", exercise.getAsJsonArray("likers").size());
            statistics.addProperty("msgCnt", exercise.getAsJsonArray("msgs").size());
            statistics.addProperty("isILike", exercise.getAsJsonArray("likers").contains(call.account.userInfo.get("userUuid")));
            // who liked it last, as the special column's like line names
            JsonArray likers = exercise.getAsJsonArray("likers");
            if (likers.size() > 0) statistics.add("latestLikerUser", simpleUser(accounts.findByUuid(likers.get(likers.size() - 1).getAsString())));
            call.addData("statistics", statistics);
        });
        on("exercise/GetUserExerciseMsgList", call -> {
            JsonArray msgs = exercise(call).getAsJsonArray("msgs");
            call.addData("msgList", msgs);
            // the messages' authors
            JsonArray users = new JsonArray();
            for (JsonElement msg : msgs) {
                JsonObject user = simpleUser(accounts.findByUuid(msg.getAsJsonObject().get("createdByUserUuid").getAsString()));
                if (!users.contains(user)) users.add(user);
            }
            call.addData("userList", users);
        });
        // the photos of each record the post wall shows (a record's "photos", if it has any)
        on("exercise/GetUserExercisePhotoMap", call -> {
            JsonObject map = new JsonObject();
            for (JsonElement id : call.params.getAsJsonArray("userExerciseIds")) {
                JsonObject exercise = exercises.get(id.getAsLong());
                JsonObject record = exercise == null ? null : exercise.getAsJsonObject("record");
                map.add(id.getAsString(), record != null && record.has("photos") ? record.get("photos") : new JsonArray());
            }
            call.addData("photoMap", map);
        });
        on("exercise/SaveUserExerciseMsg", call -> {
            JsonObject msg = new JsonObject();
            msg.addProperty("userExerciseMsgId", lastExerciseMsgId.incrementAndGet());
            msg.addProperty("message", call.required("message"));
            msg.add("createdByUserUuid", call.account.userInfo.get("userUuid"));
            msg.addProperty("createdTimeLong", System.currentTimeMillis());
            exercise(call).getAsJsonArray("msgs").add(msg);
        });
        on("exercise/DeleteUserExerciseMsg", call -> {
            for (JsonObject exercise : exercises.values()) {
                JsonArray msgs = exercise.getAsJsonArray("msgs");
                for (int i = 0; i < msgs.size(); i++) {
                    JsonObject msg = msgs.get(i).getAsJsonObject();
                    if (msg.get("userExerciseMsgId").getAsString().equals(call.required("userExerciseMsgId"))) {
                        if (!msg.get("createdByUserUuid").equals(call.account.userInfo.get("userUuid"))) {
                            throw new ApiError("NO_PRIVILEGE", "not the message's author");
                        }
                        msgs.remove(i);
                        return;
                    }
                }
            }
            throw new ApiError("DATA_NOT_EXIST", call.param("userExerciseMsgId"));
        });
        on("exercise/SwitchLikeExercise", call -> {
            JsonArray likers = exercise(call).getAsJsonArray("likers");
            JsonElement me = call.account.userInfo.get("userUuid");
            if (!likers.remove(me)) likers.add(me);
        });
        // the owner's edit of a record's comment (and privacy level, if sent), and the owner's delete
        on("exercise/UpdateUserExerciseComment", call -> {
            JsonObject record = ownExercise(call).getAsJsonObject("record");
            record.addProperty("comment", call.param("comment"));
            if (call.param("privacyLevel") != null) record.addProperty("privacyLevel", Integer.parseInt(call.param("privacyLevel")));
        });
        on("exercise/DeleteUserExercise", call -> exercises.values().remove(ownExercise(call)));
        // the exercises the app uploads (ExerciseRecordUploadWorker). A summary is
        // answered with the id of the copy held for the caller and start time, if any; the full
        // upload adds the record (with the files sent) unless one is held; the detail zip and the
        // photos go onto the caller's own record; a record is posted once
        on("exercise/UploadUserExercise", call -> {
            JsonObject held = heldExercise(call.account, JsonParser.parseString(call.required("userExercise")).getAsJsonObject());
            if (held != null) {
                call.addData("userExerciseId", held.getAsJsonObject("record").get("userExerciseId").getAsLong());
            }
        });
        on("exercise/UploadUserExerciseWithFiles", call -> {
            JsonObject record = JsonParser.parseString(call.required("userExercise")).getAsJsonObject();
            if (heldExercise(call.account, record) != null) {
                throw new ApiError("DATA_DUPLICATE", "an exercise at that start is held");
            }
            record.addProperty("userExerciseId", lastExerciseId.incrementAndGet());
            record.add("userUuid", call.account.userInfo.get("userUuid"));
            addExercise(record);
            JsonObject files = new JsonObject();
            call.files.forEach((name, bytes) -> files.addProperty(name, java.util.Base64.getEncoder().encodeToString(bytes)));
            exercises.get(record.get("userExerciseId").getAsLong()).add("files", files);
            call.addData("userExerciseId", record.get("userExerciseId").getAsLong());
        });
        // the detail zip is kept, and its -gps.txt becomes the record's track
        on("exercise/UploadUserExerciseDetail", call -> {
            JsonObject exercise = ownExercise(call);
            exercise.addProperty("detail", java.util.Base64.getEncoder().encodeToString(call.files.get("file")));
            exercise.getAsJsonObject("record").add("gpsList", gpsList(call.files.get("file")));
        });
        on("post/PostUserExercise", call -> {
            JsonObject exercise = ownExercise(call);
            if (exercise.has("privacyLevel")) {
                throw new ApiError("DUPLICATE_POST", "posted already");
            }
            exercise.addProperty("privacyLevel", Integer.parseInt(call.required("privacyLevel")));
            // the post on the wall, its target the record
            postExercise(call.account, exercise.getAsJsonObject("record"), Integer.parseInt(call.required("privacyLevel")));
        });
        on("post/GetUserExerciseLikers", call -> {
            JsonObject exercise = exercises.get(Long.parseLong(call.required("exerciseId")));
            if (exercise == null) throw new ApiError("EXERCISE_RECORD_NOT_EXIST", call.param("exerciseId"));
            int size = Integer.parseInt(call.required("pageSize"));
            int from = (Integer.parseInt(call.required("pageIdx")) - 1) * size;
            JsonArray likers = exercise.getAsJsonArray("likers");
            JsonArray page = new JsonArray();
            for (int i = Math.max(0, from); i < Math.min(likers.size(), from + size); i++) {
                Accounts.Account liker = accounts.findByUuid(likers.get(i).getAsString());
                JsonObject user = new JsonObject();
                user.add("userUuid", liker.userInfo.get("userUuid"));
                user.add("userAlias", liker.userInfo.get("userName"));
                page.add(user);
            }
            call.addData("dataList", page);
        });
        // the profile edits (name, city, favourite sports) kept in the account's profile
        on("user/UpdateUserInfo", call -> {
            // a user name (userIdName) or phone another account has is refused
            unique(call, "userIdName", "USERNAME_DUPLICATE");
            unique(call, "phone", "PHONE_DUPLICATE");
            for (String field : new String[]{"userName", "residenceCityId", "favoriteSports",
                    "userIdName", "phone", "referralsName", "referralsPhoneNum", "userMainMenuItem"}) {
                if (call.param(field) != null) call.account.userInfo.addProperty(field, call.param(field));
            }
        });
        // the profile page's body figures, e-mail, password, photo, sign-out and
        // account removal. The birthday may be changed BIRTHDAY_EDITS times.
        on("user/UpdateUserPhysical", call -> {
            JsonObject info = call.account.userInfo;
            String birthday = call.param("birthday");
            if (birthday != null && !(info.has("birthday") && birthday.equals(info.get("birthday").getAsString()))) {
                int edits = info.has("updateBirthdayCnt") ? info.get("updateBirthdayCnt").getAsInt() : 0;
                if (info.has("birthday") && edits >= BIRTHDAY_EDITS) {
                    throw new ApiError("UPDATE_BIRTHDAY_CNT_OVER_LIMIT", "birthday changed " + edits + " times");
                }
                if (info.has("birthday")) info.addProperty("updateBirthdayCnt", edits + 1);
            }
            for (String field : new String[]{"gender", "height", "weight", "birthday"}) {
                if (call.param(field) != null) info.addProperty(field, call.param(field));
            }
        });
        on("user/GetUserInfo", call -> {
            JsonObject info = call.account.userInfo;
            JsonObject statistics = new JsonObject();
            statistics.addProperty("updateBirthdayCnt", info.has("updateBirthdayCnt") ? info.get("updateBirthdayCnt").getAsInt() : 0);
            JsonObject userInfoApi = new JsonObject();
            userInfoApi.add("userId", info.get("userId"));
            userInfoApi.add("userUuid", info.get("userUuid"));
            userInfoApi.add("userName", info.get("userName"));
            userInfoApi.add("privileges", info.get("privileges"));
            userInfoApi.add("userStatistics", statistics);
            call.addData("userInfoApi", userInfoApi);
        });
        on("user/UpdateEmail", call -> {
            String email = call.required("email");
            accounts.changeEmail(call.account, email);
            if (Boolean.parseBoolean(call.param("sendVerifyMail"))) {
                accounts.mail(email, "verify-email?token=" + java.util.UUID.randomUUID());
            }
        });
        on("user/SendVerifyEmail", call -> accounts.mail(call.required("email"), "verify-email?token=" + java.util.UUID.randomUUID()));
        on("user/CheckPassword", call -> accounts.checkPassword(call.account, call.param("password")));
        on("user/ChangePassword", call -> accounts.changePassword(call.account, call.required("oldPassword"), call.required("newPassword")));
        on("user/UploadUserImage", call -> {
            call.account.photo = java.util.Base64.getDecoder().decode(call.required("photo"));
            String path = "/photo/" + call.account.userId + ".jpg?v=" + System.currentTimeMillis();
            call.account.userInfo.addProperty("imagePath", path);
            call.addData("imagePath", path);
        });
        on("user/DeleteUserImage", call -> {
            call.account.photo = null;
            call.account.userInfo.remove("imagePath");
        });
        on("user/Logout", call -> accounts.endSession(sessionId(call.header("cookie"))));
        // the follower lists (a page of users each), removing a follower and blocking
        on("social/follower", call -> call.data = userPage("followerList", new ArrayList<>(call.account.followers), call));
        on("social/following", call -> call.data = userPage("followedList", accounts.following(call.account), call));
        on("post/RemoveFollower", call -> call.account.followers.remove(user(call.required("followerUserUuid"))));
        on("post/UserBlockAndUnBlock", call -> {
            Accounts.Account other = user(call.required("blockUserUuid"));
            if (Boolean.parseBoolean(call.required("toBlock"))) {
                call.account.blocked.add(other);
                call.account.followers.remove(other);
                other.followers.remove(call.account);
            } else {
                call.account.blocked.remove(other);
            }
        });
        on("user/DeleteAccount", call -> accounts.delete(call.account));
        // WowGo, the companies a user belongs to (the user's QR code at each) and
        // the sync of the records a company measured for the user into the user's body records
        on("wowgo/getWowGoInfo", call -> {
            JsonArray infos = new JsonArray();
            for (WowGoCompany company : wowGoCompanies.values()) {
                if (!company.records.containsKey(uuid(call.account))) continue;
                JsonObject info = new JsonObject();
                info.addProperty("companyId", company.id);
                info.addProperty("companyName", company.name);
                info.addProperty("qrcode", "wowgo:" + company.id + ":" + uuid(call.account));
                infos.add(info);
            }
            if (infos.size() == 0) throw new ApiError("WOWGO_SERVICE_USER_NO_ANY_COMPANY", uuid(call.account));
            call.data = infos;
        });
        on("wowgo/sync", call -> {
            WowGoCompany company = wowGoCompanies.get(Long.parseLong(call.required("companyId")));
            List<JsonObject> records = company == null ? null : company.records.get(uuid(call.account));
            if (records == null) throw new ApiError("WOWGO_SERVICE_COMPANY_NO_AUTH", call.param("companyId"));
            if (!company.enabled) throw new ApiError("WOWGO_SERVICE_COMPANY_DISABLE", company.name);
            if (company.expireTime < System.currentTimeMillis()) throw new ApiError("WOWGO_SERVICE_COMPANY_EXPIRED", company.name);
            JsonObject counts = new JsonObject();
            for (String kind : new String[]{"weight", "hrv", "bloodPressure"}) counts.addProperty(kind + "_count", 0);
            for (JsonObject record : records) {
                String kind = record.get("kind").getAsString();
                call.account.bodyRecords(kind).put(record.get("time").getAsString(), record);
                counts.addProperty(kind + "_count", counts.get(kind + "_count").getAsInt() + 1);
            }
            records.clear();
            call.data = counts;
        });
        // the post wall's posts (own, friends', public; a search word filters the
        // text), new discussion posts, privacy, deletion, following, replies to messages, reports
        on("post/getUserOwnPostList", call -> call.addData("data", postPage(call, p -> userUuid(p).equals(call.required("userUuid")))));
        on("post/getFriendListPost", call -> {
            List<Accounts.Account> following = accounts.following(call.account);
            call.addData("data", postPage(call, p -> userUuid(p).equals(uuid(call.account))
                    || following.contains(accounts.findByUuid(userUuid(p))) && !"NOT_SHARING".equals(p.get("privacyLevel").getAsString())));
        });
        on("post/getPublicPostList", call -> call.addData("data", postPage(call, p -> "FOR_ALL_USERS".equals(p.get("privacyLevel").getAsString()))));
        on("post/CreateUserPostForGeneral", call -> addPost(call.account, 5, call.required("comment"), Integer.parseInt(call.required("privacyLevel"))));
        on("post/SetUserPostPrivacy", call -> ownPost(call).addProperty("privacyLevel", privacyName(Integer.parseInt(call.required("privacyLevel")))));
        on("post/DeleteUserPost", call -> posts.remove(ownPost(call)));
        on("post/LeaveMsgUserPost", call -> {
            JsonObject post = post(call.required("userPostId"));
            JsonObject msg = new JsonObject();
            msg.addProperty("userPostMsgId", lastReplyId.incrementAndGet());
            msg.addProperty("message", call.required("message"));
            if (call.files.containsKey("photo")) msg.addProperty("imgFileName", "msg" + msg.get("userPostMsgId") + ".jpg");
            msg.add("creator", simpleUser(call.account));
            msg.addProperty("createdTimeLong", System.currentTimeMillis());
            msg.add("userPostOwnerUuid", post.getAsJsonObject("author").get("userUuid"));
            postMsgs.computeIfAbsent(post.get("userPostId").getAsLong(), id -> new JsonArray()).add(msg);
            JsonObject statistics = post.getAsJsonObject("socialDataStatistics");
            statistics.addProperty("msgCnt", statistics.get("msgCnt").getAsInt() + 1);
        });
        on("post/GetUserPostMsgList", call -> call.addData("msgList",
                postMsgs.getOrDefault(post(call.required("userPostId")).get("userPostId").getAsLong(), new JsonArray())));
        on("post/SwitchLike4User", call -> {
            Accounts.Account other = user(call.required("userUuid"));
            if (!other.followers.remove(call.account)) other.followers.add(call.account);
        });
        on("post/SaveUserMsgReply", call -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("userReplyId", lastReplyId.incrementAndGet());
            reply.addProperty("targetSource", call.required("msgSource").equals("2") ? "USER_EXERCISE" : "USER_POST");
            reply.addProperty("msgId", Long.parseLong(call.required("msgId")));
            reply.addProperty("reply", call.param("reply"));
            reply.addProperty("createdTime", java.time.LocalDateTime.now().toString());
            reply.addProperty("createdTimeLong", System.currentTimeMillis());
            reply.addProperty("updatedTime", java.time.LocalDateTime.now().toString());
            reply.addProperty("isDeleted", false);
            if (call.files.containsKey("photo")) reply.addProperty("imgFileName", "reply" + reply.get("userReplyId") + ".jpg");
            JsonObject user = new JsonObject();
            user.add("userUuid", call.account.userInfo.get("userUuid"));
            user.add("userAlias", call.account.userInfo.get("userName"));
            reply.add("user", user);
            replies.add(reply);
        });
        on("post/GetUserMsgReplyList", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject reply : replies) {
                if (reply.get("msgId").getAsString().equals(call.required("msgId"))) list.add(reply);
            }
            call.addData("replyList", list);
        });
        on("post/DeleteUserMsgReply", call -> {
            for (JsonObject reply : replies) {
                if (reply.get("userReplyId").getAsString().equals(call.required("replyId"))) {
                    if (!reply.getAsJsonObject("user").get("userUuid").equals(call.account.userInfo.get("userUuid"))) {
                        throw new ApiError("NO_PRIVILEGE", "not the reply's author");
                    }
                    reply.addProperty("isDeleted", true);
                    return;
                }
            }
            throw new ApiError("DATA_NOT_EXIST", call.param("replyId"));
        });
        on("post/ReportFromUser", call -> {
            call.params.addProperty("reporterUuid", uuid(call.account));
            reports.add(call.params);
        });
        // the medals an account holds (userInfo "medals", medal class ids), and the
        // achievement pages' lists of them: the user's own, the masters (holders of the master
        // medal, class 8, found by name), and the holders of one medal
        on("user/GetUserAchievement", call -> {
            JsonObject achievement = new JsonObject();
            JsonArray medalList = new JsonArray();
            for (JsonElement classId : medals(call.account)) {
                JsonObject medal = new JsonObject();
                medal.add("objClassId", classId);
                medal.addProperty("objTypeId", 6);
                medal.addProperty("cnt", 1);
                medalList.add(medal);
            }
            achievement.add("medalList", medalList);
            achievement.addProperty("continuous512Cnt", count(call.account, "continuous512Cnt"));
            achievement.addProperty("continuousWeek333150", count(call.account, "continuousWeek333150"));
            call.addData("userAchievementApi", achievement);
        });
        on("user/GetMasterList", call -> {
            String keyword = call.param("keyword") == null ? "" : call.param("keyword").toLowerCase();
            List<Accounts.Account> masters = new ArrayList<>();
            for (Accounts.Account user : medalHolders(8)) {
                if (user.userInfo.get("userName").getAsString().toLowerCase().contains(keyword)) masters.add(user);
            }
            JsonArray page = new JsonArray();
            int from = (Integer.parseInt(call.required("pageIdx")) - 1) * MEDAL_PAGE_SIZE;
            for (Accounts.Account master : masters.subList(Math.min(masters.size(), Math.max(0, from)), Math.min(masters.size(), Math.max(0, from + MEDAL_PAGE_SIZE)))) {
                JsonObject info = medalUser(master);
                info.addProperty("sid", master.userId);
                info.addProperty("continuous512Cnt", count(master, "continuous512Cnt"));
                page.add(info);
            }
            call.addData("masterList", page);
            call.addData("totalCount", masters.size());
        });
        // the trip game's records: those of the user that won the medal (a record's
        // "medalIds"), a record's GPS track (its "gpsList") and its photos
        on("game/GetChallengeSuccessList", call -> {
            JsonPrimitive medalId = new JsonPrimitive(Long.parseLong(call.required("medalId")));
            JsonArray won = new JsonArray();
            exercises.entrySet().stream().sorted(Map.Entry.comparingByKey()).forEach(entry -> {
                JsonObject record = entry.getValue().getAsJsonObject("record");
                if (record.has("userId") && record.get("userId").getAsLong() == call.account.userId
                        && record.has("medalIds") && record.getAsJsonArray("medalIds").contains(medalId)) {
                    won.add(record);
                }
            });
            call.addData("userExerciseViewApi", won);
        });
        on("exercise/GetUserExerciseGpsList", call -> {
            JsonObject record = exercise(call).getAsJsonObject("record");
            call.addData("gpsList", record.has("gpsList") ? record.get("gpsList") : new JsonArray());
        });
        on("exercise/GetUserExercisePhotos", call -> {
            JsonObject photoMap = new JsonObject();
            for (JsonElement id : call.params.getAsJsonArray("userExerciseIds")) {
                JsonObject exercise = exercises.get(id.getAsLong());
                JsonArray photos = new JsonArray();
                if (exercise != null && exercise.has("photos")) {
                    for (JsonElement photo : exercise.getAsJsonArray("photos")) {
                        if (call.required("imageType").equals(photo.getAsJsonObject().has("imageType") && !photo.getAsJsonObject().get("imageType").isJsonNull()
                                ? photo.getAsJsonObject().get("imageType").getAsString() : null)) photos.add(photo);
                    }
                }
                photoMap.add(id.getAsString(), photos);
            }
            call.addData("photoMap", photoMap);
        });
        // the photo comes as a multipart file (the exercise upload) or as a base64 param with its name (the trip game)
        on("exercise/UploadUserExercisePhoto", call -> {
            JsonObject exercise = ownExercise(call);
            byte[] bytes = call.files.containsKey("photo") ? call.files.get("photo") : java.util.Base64.getDecoder().decode(call.required("photo"));
            if (!exercise.has("photos")) exercise.add("photos", new JsonArray());
            JsonObject photo = new JsonObject();
            photo.addProperty("imgFileName", "/exercisePhoto/" + call.required("userExerciseId") + "/"
                    + (call.param("imgFileName") == null ? bytes.length + ".jpg" : call.param("imgFileName")));
            photo.addProperty("sort", call.param("sort"));
            photo.addProperty("imageType", call.param("imageType"));
            exercise.getAsJsonArray("photos").add(photo);
        });
        on("user/GetContinuousWeek100UserList", call -> {
            List<Accounts.Account> owners = medalHolders(Integer.parseInt(call.required("medalType")));
            int from = Integer.parseInt(call.required("pageIdx")) * MEDAL_PAGE_SIZE;
            JsonArray page = new JsonArray();
            for (Accounts.Account owner : owners.subList(Math.min(owners.size(), from), Math.min(owners.size(), from + MEDAL_PAGE_SIZE))) {
                JsonObject info = medalUser(owner);
                info.addProperty("maxContinuousWeek", count(owner, "maxContinuousWeek333150"));
                page.add(info);
            }
            call.addData("userList", page);
        });
        on("user/SetUserDailyCheckIn", call -> {
            // The client's local date, from the "now" header (yyyy-MM-dd HH:mm:ss).
            String now = call.header("now");
            String recordDate = now != null && now.length() >= 10 ? now.substring(0, 10) : LocalDate.now().toString();
            call.account.checkInDates.add(recordDate);
            call.addData("recordDate", recordDate);
        });
        on("getSystemInfo", call -> {
            call.addData("rsp", gyms);
            call.addData("callerIp", call.callerIp);
        });
        // a check-in at a game's QR point, with where it was made; each point
        // scores once per account
        on("game/checkin", call -> {
            String tokenUuid = call.required("tokenUuid");
            JsonObject point = checkInPoints.get(tokenUuid);
            if (point == null) {
                throw new ApiError("DATA_NOT_EXIST", tokenUuid);
            }
            JsonObject checkIn = new JsonObject();
            checkIn.addProperty("userId", call.account.email);
            checkIn.addProperty("longitude", call.param("longitude"));
            checkIn.addProperty("latitude", call.param("latitude"));
            point.getAsJsonArray("checkIns").add(checkIn);
            call.addData("tokenType", point.get("tokenType").getAsString());
            call.addData("score", point.get("score").getAsInt());
        });
        on("user/saveUserDiabetesRawData", call -> {
            JsonArray records = call.params.getAsJsonArray("userDiabetesApi");
            for (JsonElement record : records) {
                call.account.diabetesRecords.put(record.getAsJsonObject().get("measureTime").getAsString(), record);
            }
            call.addData("userDiabetesList", records);
        });
        // a delete names the record by its measure time in epoch milliseconds
        on("user/deleteUserDiabetesRawData", call -> {
            if (call.account.diabetesRecords.remove(measureTime(Long.parseLong(call.required("recordTime")))) == null) {
                throw new ApiError("DATA_NOT_EXIST", "no record at " + call.param("recordTime"));
            }
        });
        on("user/getUserDiabetesRawData", call -> {
            JsonObject range = call.params.getAsJsonObject("userDiabetesApi");
            call.addData("dataList", withZone(call.account.diabetesRecords.subMap(
                    range.get("startTime").getAsString(), true, range.get("endTime").getAsString(), true).values()));
        });
        // the exercise-habit goals of each level, the account's own level flagged
        on("exerciseHabit/getUserGoal", call -> {
            JsonObject goals = new JsonObject();
            for (int i = 0; i < HABIT_LEVELS.length; i++) {
                JsonObject goal = new JsonObject();
                goal.addProperty("exerciseHabitLevel", HABIT_LEVELS[i]);
                goal.addProperty("level", i + 1);
                goal.addProperty("step", HABIT_STEPS[i]);
                goal.addProperty("distance", HABIT_KM[i]);
                goal.addProperty("calorie", HABIT_KCAL[i]);
                goal.addProperty("weeklyGoal", call.account.habitWeeklyGoal);
                goal.addProperty("isUserLevel", i + 1 == habitLevel(call.account));
                goals.add(HABIT_LEVELS[i], goal);
            }
            call.addData("goal", goals);
        });
        on("exerciseHabit/getPoint", call -> call.addData("point", call.account.habitPoints));
        // the bear's words; without the subscription they carry the link to it
        on("exerciseHabit/getPartner", call -> call.addData("partner", habitPartner(call.account)));
        // the habit page's figures: today's steps (the day's steps record), distance and calories
        // (the day's uploaded records), each with its percentage of the user's level goal, and the bear
        on("exerciseHabit/getHomeInfo", call -> {
            int level = habitLevel(call.account) - 1;
            String today = LocalDate.now().toString();
            double[] sums = new double[2];
            for (JsonObject record : ownExercises(call.account)) {
                if (day((long) number(record, "startTimeLong")).equals(today)) {
                    sums[0] += number(record, "distance");
                    sums[1] += number(record, "calorie");
                }
            }
            JsonObject data = new JsonObject();
            JsonElement steps = call.account.bodyRecords("Steps").get(today);
            if (steps != null) data.add("steps", habitUnit(steps.getAsJsonObject().get("step").getAsDouble(), HABIT_STEPS[level]));
            data.add("distance", habitUnit(sums[0], HABIT_KM[level]));
            data.add("calorie", habitUnit(sums[1], HABIT_KCAL[level]));
            data.add("bear", habitPartner(call.account));
            call.addData("data", data);
        });
        // the days from startDate to endDate with an uploaded record, as a percentage of the weekly goal
        on("exerciseHabit/getWeeklyProgress", call -> {
            java.util.Set<String> days = new java.util.HashSet<>();
            for (JsonObject record : ownExercises(call.account)) {
                String day = day((long) number(record, "startTimeLong"));
                if (day.compareTo(call.required("startDate")) >= 0 && day.compareTo(call.required("endDate")) <= 0) days.add(day);
            }
            call.addData("weeklyProgress", days.size() * 100 / call.account.habitWeeklyGoal);
        });
        // the food diary, each entry with its photo; eatDate as sent
        on("food/create", call -> {
            JsonObject food = new JsonObject();
            long userFoodId;
            synchronized (call.account.foods) {
                userFoodId = call.account.foods.isEmpty() ? 1 : call.account.foods.lastKey() + 1;
                for (Map.Entry<String, JsonElement> field : call.params.entrySet()) {
                    String value = field.getValue().getAsString();
                    food.add(field.getKey(), value.matches("-?\\d+(\\.\\d+)?") ? new JsonPrimitive(Double.parseDouble(value)) : field.getValue());
                }
                food.addProperty("userFoodId", userFoodId);
                food.addProperty("foodName", call.required("foodName"));
                call.account.foods.put(userFoodId, food);
            }
            if (call.files.containsKey("foodImage")) {
                call.account.foodPhotos.put(userFoodId, call.files.get("foodImage"));
            }
            call.data = food;
        });
        on("food/query", call -> {
            String start = call.required("startEatDate");
            String end = call.required("endEatDate");
            JsonArray result = new JsonArray();
            synchronized (call.account.foods) {
                for (JsonObject food : call.account.foods.values()) {
                    String eatDate = food.has("eatDate") ? food.get("eatDate").getAsString() : "";
                    String eatTime = eatDate.length() == 10 ? eatDate + " 00:00:00" : eatDate;
                    if (eatTime.compareTo(start) >= 0 && eatTime.compareTo(end) < 0) {
                        result.add(food);
                    }
                }
            }
            call.data = result;
        });
        on("food/delete", call -> {
            long userFoodId = Long.parseLong(call.required("userFoodId"));
            synchronized (call.account.foods) {
                if (call.account.foods.remove(userFoodId) == null) {
                    throw new ApiError("INVALID_VALUE", "no food " + userFoodId);
                }
            }
            call.account.foodPhotos.remove(userFoodId);
        });
        // a food photo's analysis (the server's image recognition is not rebuilt): the next one
        // put on the account, bodyRecords("FoodAnalysis") in key order; refused when none is left
        on("food/analysis", call -> {
            Map.Entry<String, JsonElement> next = call.account.bodyRecords("FoodAnalysis").pollFirstEntry();
            if (next == null) throw new ApiError("DATA_NOT_EXIST", "no analysis left");
            call.data = next.getValue();
        });
        // the pulse-oximetry readings (UserOximetryViewModel), stored by measure time
        on("user/bodyDashboard/SaveUserDailyPulseOximetry", call -> {
            for (JsonElement record : call.params.getAsJsonArray("pulseOximetryApiList")) {
                call.account.oximetryRecords.put(record.getAsJsonObject().get("measureTime").getAsString(), record);
            }
        });
        on("user/bodyDashboard/GetUserDailyPulseOximetry", call -> {
            JsonArray result = new JsonArray();
            call.account.oximetryRecords.subMap(call.required("startDate"), true, call.required("endDate"), true).values().forEach(result::add);
            call.addData("result", result);
        });
        // a reading is deleted by its measure time (the day it was uploaded under) and type
        on("user/bodyDashboard/DeleteUserDailyPulseOximetry", call -> {
            String time = call.required("measureTime");
            String type = call.required("measureType");
            synchronized (call.account.oximetryRecords) {
                if (!call.account.oximetryRecords.entrySet().removeIf(record -> (record.getKey().equals(time) || record.getKey().equals(time.substring(0, 10)))
                        && type.equals(record.getValue().getAsJsonObject().get("measureType").getAsString()))) {
                    throw new ApiError("DATA_NOT_EXIST", "no reading at " + time);
                }
            }
        });
        // a day's heart-rate and RR-interval file of one source, as uploaded; a day
        // it doesn't hold answers no result
        on("user/UploadAllDayHrRriInfo", call -> call.account.bodyRecords("HrRri").put(call.required("measureDate") + " " + call.required("sourceName"),
                new JsonPrimitive(java.util.Base64.getEncoder().encodeToString(call.files.get("file")))));
        // a day's all-day heart rate file, as uploaded; a day it doesn't hold answers none
        on("user/UploadAllDayHeartRate", call -> call.account.bodyRecords("AllDayHeartRate").put(call.required("measureDate"),
                new JsonPrimitive(new String(call.files.get("file"), StandardCharsets.UTF_8))));
        on("user/GetAllDayHeartRate", call -> call.addData("allDayHeartRate",
                call.account.bodyRecords("AllDayHeartRate").get(call.required("measureDate"))));
        on("user/GetAllDayHrRriInfoDetail", call -> {
            JsonElement file = call.account.bodyRecords("HrRri").get(day(Long.parseLong(call.required("measureDate"))) + " " + call.required("sourceName"));
            if (file != null) {
                call.addData("result", java.util.Base64.getDecoder().decode(file.getAsString()));
            }
        });
        // the user's awake interval (UserDailyStressViewModel)
        on("user/bodyDashboard/SaveUserAwakeInterval", call -> call.account.awakeInterval = call.params);
        on("user/bodyDashboard/GetUserAwakeInterval", call -> call.addData("result", call.account.awakeInterval));
        // the stress screen's days, with their details and advice, and deleting a day
        on("user/bodyDashboard/GetUserDailyStress", call -> {
            long start = Long.parseLong(call.required("startDate"));
            long end = Long.parseLong(call.required("endDate"));
            JsonArray result = new JsonArray();
            for (JsonObject day : call.account.stressDays) {
                long recordDate = day.get("recordDate").getAsLong();
                if (day.get("timeSlot").getAsString().equals(call.required("timeSlot")) && recordDate >= start && recordDate <= end) {
                    JsonObject summary = day.deepCopy();
                    summary.remove("details");
                    summary.remove("advice");
                    result.add(summary);
                }
            }
            call.addData("result", result);
        });
        on("user/bodyDashboard/GetUserDailyStressDetails", call -> {
            JsonObject day = stressDay(call, true);
            if (day != null && day.has("details")) {
                JsonObject details = day.getAsJsonObject("details").deepCopy();
                details.add("recordDate", day.get("recordDate"));
                details.add("sourceName", day.get("sourceName"));
                call.addData("result", details);
            }
        });
        on("user/bodyDashboard/GetUserDailyStressAdvice", call -> {
            JsonObject day = stressDay(call, false);
            if (day != null && day.has("advice")) {
                call.addData("result", day.get("advice"));
            }
        });
        on("user/bodyDashboard/DeleteUserDailyStress", call -> {
            JsonObject day = stressDay(call, false);
            if (day == null) {
                throw new ApiError("DATA_NOT_EXIST", call.param("recordDate"));
            }
            call.account.stressDays.remove(day);
        });
        // another user's page, as a visitor sees it
        on("user/GetVisitUserInfo", call -> {
            Accounts.Account user = accounts.findByUuid(call.required("visitUserUuid"));
            if (user == null) {
                throw new ApiError("USER_NOT_EXIST", call.param("visitUserUuid"));
            }
            JsonObject visit = new JsonObject();
            visit.addProperty("userUuid", user.userInfo.get("userUuid").getAsString());
            visit.addProperty("userAlias", user.userInfo.get("userName").getAsString());
            visit.addProperty("level", user.userInfo.has("level") ? user.userInfo.get("level").getAsInt() : 1);
            visit.addProperty("likeCnt", user.userInfo.has("likeCnt") ? user.userInfo.get("likeCnt").getAsInt() : 0);
            call.addData("clientVisitUserInfoApi", visit);
        });
        // a premium gift token adds its days to the account's premium time, once
        on("appStore/ExchangePremium", call -> {
            String token = call.required("tokenUuid");
            if (accounts.redeemedPremiumTokens.contains(token)) {
                throw new ApiError("DATA_DUPLICATE", "PREMIUM:" + token);
            }
            Integer days = accounts.premiumTokens.remove(token);
            if (days == null) {
                throw new ApiError("BAD_REQUEST", "PREMIUM:unknown token");
            }
            accounts.redeemedPremiumTokens.add(token);
            long start = Math.max(System.currentTimeMillis(), call.account.premiumEndTime);
            call.account.premiumEndTime = start + days * 24L * 60 * 60 * 1000;
            call.addData("endTimeLong", call.account.premiumEndTime);
        });
        // the store purchases the app uploads (PurchaseSubscriptionApi, PurchaseOneTimeProductApi),
        // kept by order id; an order belongs to the account that sent it first
        for (String kind : new String[]{"Subscription", "OneTimeProduct"}) {
            String key = "purchase" + kind;
            on("appStore/UploadPurchase" + kind, call -> {
                JsonElement sent = call.params.get(key);
                if (sent == null || !sent.isJsonObject() || !sent.getAsJsonObject().has("orderId")) {
                    throw new ApiError("MISSING_REQUIRED_PARAMETER", key + " is required");
                }
                String orderId = sent.getAsJsonObject().get("orderId").getAsString();
                Accounts.Account owner = purchaseOwners.putIfAbsent(orderId, call.account);
                if (owner != null && owner != call.account) {
                    throw new ApiError("DATA_DUPLICATE", "ORDER:" + orderId);
                }
                call.account.purchases.put(orderId, sent.getAsJsonObject());
                call.addData(key, sent);
            });
        }
        // kidney and liver function records, stored by measure time; a delete names
        // the record by its time in epoch milliseconds
        for (String kind : new String[]{"KidneyFunction", "LiverFunction"}) {
            String key = kind.equals("KidneyFunction") ? "userKidneyFunctionApi" : "userLiverFunctionApi";
            on("user/saveUserDaily" + kind, call -> {
                for (JsonElement record : call.params.getAsJsonArray(key)) {
                    call.account.bodyRecords(kind).put(record.getAsJsonObject().get("measureTime").getAsString(), record);
                }
            });
            on("user/getUserDaily" + kind, call -> {
                JsonObject range = call.params.getAsJsonObject(key);
                call.addData("dataList", withZone(call.account.bodyRecords(kind).subMap(
                        range.get("startTime").getAsString(), true, range.get("endTime").getAsString(), true).values()));
            });
            on("user/deleteUserDaily" + kind, call ->
                    call.account.bodyRecords(kind).remove(measureTime(Long.parseLong(call.required("recordTime")))));
        }
        // water (one amount a day) and floors (one count a day and source); a daily
        // statistic answers the days from startDate to endDate as a JSON array in dataString
        on("user/saveUserWater", call -> {
            for (JsonElement record : call.params.getAsJsonArray("userWaterList")) {
                JsonObject water = record.getAsJsonObject();
                JsonObject daily = new JsonObject();
                daily.add("recordDate", water.get("dailyDate"));
                daily.add("totalAmount", water.get("amount"));
                daily.add("detail", water.get("detail"));
                call.account.bodyRecords("Water").put(day(water.get("dailyDate").getAsLong()), daily);
            }
        });
        on("user/getUserWaterDailyStatistic", call -> {
            JsonArray days = new JsonArray();
            call.account.bodyRecords("Water").subMap(call.required("startDate"), true, call.required("endDate"), true).values().forEach(days::add);
            call.data = days;
        });
        on("user/saveUserFloor", call -> {
            for (JsonElement record : call.params.getAsJsonArray("userFloorList")) {
                JsonObject floor = record.getAsJsonObject();
                JsonObject daily = new JsonObject();
                daily.add("recordDate", floor.get("recordTimestamp"));
                daily.add("floorCount", floor.get("floorCount"));
                daily.add("detail", floor.get("detail"));
                daily.add("sourceName", floor.get("sourceName"));
                call.account.bodyRecords("Floor").put(day(floor.get("recordTimestamp").getAsLong()) + " " + floor.get("sourceName").getAsString(), daily);
            }
        });
        on("user/getUserFloorDailyStatistic", call -> {
            JsonArray days = new JsonArray();
            call.account.bodyRecords("Floor").subMap(call.required("startDate"), true, call.required("endDate") + "\uffff", true).values().forEach(days::add);
            call.data = days;
        });
        // heart rate variability measurements (UserHrRriViewModel.saveHRV), kept by measure time
        on("user/bodyDashboard/SaveUserHRV", call -> {
            for (JsonElement record : call.params.getAsJsonArray("userHRV")) {
                call.account.bodyRecords("HRV").put(record.getAsJsonObject().get("measureTime").getAsString(), record);
            }
        });
        // a scanned Accuniq QR code (AccuniqApi.parseAndSave), kept as it was sent under the time it came in
        // (epoch milliseconds, then the nanosecond clock)
        on("accuniq/parseAndSave", call -> call.account.bodyRecords("Accuniq").put(System.currentTimeMillis() + " " + System.nanoTime(),
                new com.google.gson.JsonPrimitive(call.required("accuniqData"))));
        // the scanned codes saved from the day startTime to endTime, as AccuniqData: numbered in
        // the order they came in, the text as payload, measured and created when it was saved
        on("accuniq/getRawdataList", call -> {
            JsonArray list = new JsonArray();
            int id = 0;
            for (Map.Entry<String, JsonElement> scan : call.account.bodyRecords("Accuniq").entrySet()) {
                long saved = Long.parseLong(scan.getKey().split(" ")[0]);
                id++;
                if (day(saved).compareTo(call.required("startTime")) < 0 || day(saved).compareTo(call.required("endTime")) > 0) continue;
                JsonObject data = new JsonObject();
                data.addProperty("id", id);
                data.add("payload", scan.getValue());
                data.addProperty("measureTime", saved);
                data.addProperty("createTime", saved);
                list.add(data);
            }
            call.data = list;
        });
        // the SportsArt gym machines the user is bound to, by MAC address
        on("sportsart/bindUser", call -> call.account.bodyRecords("SportsArt").put(call.required("macAddress"), call.params));
        on("sportsart/getBindInfo", call -> {
            call.addData("macAddress", call.required("macAddress"));
            call.addData("bound", call.account.bodyRecords("SportsArt").containsKey(call.required("macAddress")));
        });
        on("sportsart/unbindUser", call -> {
            if (call.account.bodyRecords("SportsArt").remove(call.required("macAddress")) == null) {
                throw new ApiError("BAD_REQUEST", "SPORTSART:not bound");
            }
        });
        // the health articles the server publishes (publishArticle), newest first a page at a time, with their likes
        on("knowledge/GetUserRadarKnowledgeByCreatedTime", call -> {
            int size = Integer.parseInt(call.required("pageSize"));
            int from = (Integer.parseInt(call.required("pageIdx")) - 1) * size;
            List<JsonObject> newest = new java.util.ArrayList<>(articles);
            java.util.Collections.reverse(newest);
            JsonArray page = new JsonArray();
            for (int i = Math.max(0, from); i < Math.min(newest.size(), from + size); i++) {
                JsonObject article;
                synchronized (newest.get(i)) {
                    article = newest.get(i).deepCopy();
                }
                JsonArray likers = (JsonArray) article.remove("likers");
                article.addProperty("likeCnt", likers.size());
                article.addProperty("isLike", likers.contains(call.account.userInfo.get("userUuid")));
                Accounts.Account first = likers.size() == 0 ? null : accounts.findByUuid(likers.get(0).getAsString());
                article.addProperty("firstLikeUserAlias", first == null ? "" : first.userInfo.get("userName").getAsString());
                page.add(article);
            }
            call.addData("dataList", page);
        });
        on("knowledge/UpdateRadarKnowledgeLikeStatus", call -> {
            long id = Long.parseLong(call.required("knowledgeContentId"));
            JsonObject article = articles.stream().filter(a -> a.get("knowledgeContentId").getAsLong() == id).findFirst()
                    .orElseThrow(() -> new ApiError("BAD_REQUEST", "no article " + id));
            synchronized (article) {
                JsonArray likers = article.getAsJsonArray("likers");
                JsonElement user = call.account.userInfo.get("userUuid");
                likers.remove(user);
                if (Boolean.parseBoolean(call.required("like"))) likers.add(user);
            }
        });
        // respiration records, numbered by the server (respirationId) and kept by start time
        on("respiration/save", call -> {
            JsonArray saved = new JsonArray();
            for (JsonElement record : call.params.getAsJsonArray("body")) {
                JsonObject respiration = record.getAsJsonObject().deepCopy();
                long startTime = respirationTime(respiration.get("startTime").getAsString());
                respiration.addProperty("startTime", startTime);
                respiration.addProperty("respirationId", call.account.bodyRecords("Respiration").size() + 1L);
                JsonElement kept = call.account.bodyRecords("Respiration").putIfAbsent(String.format("%020d", startTime), respiration);
                saved.add(kept != null ? kept : respiration);
            }
            call.addData("userRespirationList", saved);
        });
        on("respiration/list", call -> call.addData("userRespiration", call.account.bodyRecords("Respiration")
                .tailMap(String.format("%020d", respirationTime(call.required("startTime"))), true).values()));
        on("respiration/delete", call -> call.account.bodyRecords("Respiration").values().removeIf(record ->
                record.getAsJsonObject().get("respirationId").getAsString().equals(call.required("userRespirationId"))));
        // the LeadTek records (ECG with its values, HRV) the server holds from the LeadTek
        // cloud, which isn't here: kept by measure time (epoch milliseconds). An account with none is no
        // LeadTek user (LEAD_TEK_USER_NOT_EXIST); a month is yyyy-MM in this machine's zone.
        on("leadtek/getUserEcg", call -> call.addData("userEcgList", leadTekMonth(call, "LeadTekEcg")));
        on("leadtek/getUserHrv", call -> call.addData("userHrvList", leadTekMonth(call, "LeadTekHrv")));
        on("leadtek/getUserEcgDetail", call -> {
            JsonElement record = leadTekRecords(call, "LeadTekEcg").get(String.format("%020d", Long.parseLong(call.required("timestamp"))));
            if (record == null) {
                throw new ApiError("DATA_NOT_EXIST", call.param("timestamp"));
            }
            call.data = record.getAsJsonObject().get("values");
        });
        // the user's settings (AccountManager.getPreference, AppUtils.syncUserSettings)
        on("user/setUserPreference", call -> call.account.preferences.put(call.required("item"), call.params.get("value")));
        on("user/getUserPreference", call -> call.addData("value", call.account.preferences.get(call.required("item"))));
        // the body-dashboard records the sync workers upload and download
        for (String kind : new String[]{"BloodLipids", "BloodSugar", "UricAcid", "BloodPressure", "WaistHip", "BodyFat", "FraminghamRiskScore",
                "RestHrRawData", "HrrRawData"}) {
            String key = "user" + kind + "Api";
            on("user/saveUser" + kind, call -> {
                for (JsonElement record : call.params.getAsJsonArray(key)) {
                    JsonObject fields = record.getAsJsonObject();
                    call.account.bodyRecords(kind).put(timeKey(fields.has("measureTime") ? fields.get("measureTime") : fields.get("recordTime")), record);
                }
            });
            on("user/getUser" + kind, call -> {
                JsonObject range = call.params.getAsJsonObject(key);
                call.addData("user" + kind + "List", call.account.bodyRecords(kind).subMap(
                        timeKey(range.get("startTime")), true, timeKey(range.get("endTime")), true).values());
            });
            // the history screen deletes a record by its measure time in epoch milliseconds
            on("user/deleteUser" + kind, call -> {
                long time = Long.parseLong(call.required("recordTime"));
                if (call.account.bodyRecords(kind).remove(measureTime(time)) == null
                        && call.account.bodyRecords(kind).remove(String.format("%020d", time)) == null) {
                    throw new ApiError("DATA_NOT_EXIST", "no record at " + time);
                }
            });
        }
        // heart rate variability measured by face joins the other HRV records; the
        // InBody measurements come from the gym's InBody device, answered by their day (yyyy-MM-dd)
        on("user/saveUserFaceHeartRestHrRawData", call -> {
            for (JsonElement record : call.params.getAsJsonArray("userRestHrRawDataApi")) {
                call.account.bodyRecords("RestHrRawData").put(record.getAsJsonObject().get("measureTime").getAsString(), record);
            }
        });
        // one resting heart rate a day (measureDate yyyy-MM-dd or epoch milliseconds), and how a record was measured
        on("user/saveUserRestHR", call -> {
            JsonObject record = call.params.getAsJsonObject("userRestHRDailyReptApi");
            String measureDate = record.get("measureDate").getAsString();
            call.account.bodyRecords("RestHR").put(measureDate.matches("\\d+") ? day(Long.parseLong(measureDate)) : measureDate.substring(0, 10), record);
        });
        on("user/getUserRestHR", call -> call.addData("userRestHRDailyReptApi",
                call.account.bodyRecords("RestHR").get(call.params.get("measureDate").getAsString())));
        // the heart life index page: each day's resting heart rate by the day's start (epoch milliseconds)
        on("user/GetHeartLife", call -> {
            Map<Long, JsonElement> rates = new java.util.TreeMap<>();
            call.account.bodyRecords("RestHR").forEach((day, record) -> rates.put(LocalDate.parse(day)
                    .atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli(), record.getAsJsonObject().get("restHR")));
            call.addData("rhr_map", rates);
        });
        // the weeks analysis is the server's own and not rebuilt: answered as a success with none
        on("user/GetUserExerciseResultAnal", call -> { });
        // the history screen deletes a day's resting heart rate (measureDate yyyy-MM-dd)
        on("user/deleteUserRestHR", call -> {
            if (call.account.bodyRecords("RestHR").remove(call.required("measureDate")) == null) {
                throw new ApiError("DATA_NOT_EXIST", "no resting heart rate on " + call.param("measureDate"));
            }
        });
        on("user/updateHrMeasureWay", call -> call.account.bodyRecords("HrMeasureWay").put(call.required("restHrId"),
                new JsonPrimitive(Integer.parseInt(call.required("measureWay")))));
        // a night's sleep, kept by its start (epoch milliseconds) and device
        on("user/saveUserSleep", call -> {
            JsonObject sleep = call.params.getAsJsonObject("userSleepApi");
            call.account.bodyRecords("Sleep").put(timeKey(sleep.get("startTimestamp")) + " " + sleep.get("deviceName").getAsString(), sleep);
        });
        // a night deleted by its start and device
        on("user/deleteUserSleep", call -> {
            JsonObject sleep = call.params.getAsJsonObject("userSleepApi");
            call.account.bodyRecords("Sleep").remove(timeKey(sleep.get("startTimestamp")) + " " + sleep.get("deviceName").getAsString());
        });
        on("user/getUserSleep", call -> {
            JsonObject range = call.params.getAsJsonObject("userSleepApi");
            call.addData("userSleepList", call.account.bodyRecords("Sleep").subMap(
                    timeKey(range.get("startTime")), true, timeKey(range.get("endTime")) + "\uffff", true).values());
        });
        // a night's advice (the server's own text, not rebuilt): the one put on the account,
        // bodyRecords("SleepAdvice") keyed as the nights, {advice, level, score, language}; refused when none
        on("user/bodyDashboard/GetUserDailySleepAdvice", call -> {
            JsonElement advice = call.account.bodyRecords("SleepAdvice").get(timeKey(call.params.get("startTimestamp")) + " " + call.required("deviceName"));
            if (advice == null) throw new ApiError("DATA_NOT_EXIST", "no advice for that night");
            call.addData("result", advice);
        });
        // the BodyGo evaluations (from the BodyGo device), kept by ticket; a page of them, newest first
        on("user/getUserBodyGoData", call -> {
            JsonObject page = call.params.getAsJsonObject("page");
            JsonArray answer = new JsonArray();
            call.account.bodyRecords("BodyGo").descendingMap().values().stream().skip(page.get("first").getAsInt())
                    .limit(page.get("pageSize").getAsInt()).forEach(answer::add);
            call.addData("bodyGoDataList", answer);
        });
        on("user/getUserInbodyData", call -> {
            String day = call.params.get("measureDate").getAsString();
            call.addData("inbodyDataList", call.account.bodyRecords("InBody").subMap(day, true, day + "\uffff", true).values());
        });
        // an InBody measurement the app sends, kept by its day and ticket like the device's;
        // one whose ticket is kept already is refused, and one is looked up by its ticket
        on("user/saveUserInbodyData", call -> {
            JsonObject record = call.params.getAsJsonObject("inbodyData");
            String ticket = record.has("ticketId") ? record.get("ticketId").getAsString() : call.required("ticketId");
            if (inbodyByTicket(call, ticket) != null) {
                throw new ApiError("DATA_DUPLICATE", ticket);
            }
            String day = record.has("measureDate") ? day(record.get("measureDate").getAsLong()) : LocalDate.now().toString();
            call.account.bodyRecords("InBody").put(day + " " + ticket, record);
        });
        on("user/getUserInbodyDataByTicket", call -> call.addData("inbodyData", inbodyByTicket(call, call.required("ticketId"))));
        // the tickets the gym's InBody and BodyGo devices measure under. The device, not
        // the app, sends the result: an InBody record carries its ticketId, a BodyGo evaluation is kept by its
        // ticket. A ticket is in use until then (TicketStatus codes: 0 in use, 1 used, 2 expired, 3 not the
        // user's) and expires an hour after it was given.
        on("user/getInbodyNewTicket", call -> newTicket(call, "InBodyTicket"));
        on("user/getBodyGoNewTicket", call -> newTicket(call, "BodyGoTicket"));
        on("user/getInbodyTicketStatus", call -> {
            String ticket = call.required("ticket");
            boolean used = call.account.bodyRecords("InBody").values().stream().anyMatch(record -> record.isJsonObject()
                    && record.getAsJsonObject().has("ticketId") && ticket.equals(record.getAsJsonObject().get("ticketId").getAsString()));
            call.addData("ticketStatus", ticketStatus(call, "InBodyTicket", ticket, used));
        });
        on("user/getBodyGoTicketStatus", call -> {
            String ticket = call.required("ticket");
            JsonObject statusMap = new JsonObject();
            statusMap.addProperty("1", ticketStatus(call, "BodyGoTicket", ticket, call.account.bodyRecords("BodyGo").containsKey(ticket)));
            call.addData("ticketStatusMap", statusMap);
        });
        // the VO2max records (UserVo2MaxViewModel), kept by record time; the
        // Tanita body-composition records (from the gym's Tanita scale), answered as a list (a GET)
        on("user/bodyDashboard/SaveUserDailyVO2Max", call -> {
            for (JsonElement record : call.params.getAsJsonArray("vO2MaxDto")) {
                call.account.bodyRecords("VO2Max").put(timeKey(record.getAsJsonObject().get("recordTime")), record);
            }
        });
        on("user/bodyDashboard/GetUserDailyVO2Max", call -> {
            JsonObject answer = new JsonObject();
            answer.add("records", ApiCall.GSON.toJsonTree(call.account.bodyRecords("VO2Max").values()));
            call.addData("dataList", answer);
        });
        on("tanita/rawdata/list/all", call -> call.data = ApiCall.GSON.toJsonTree(call.account.bodyRecords("Tanita").values()));
        servedByGet.add("tanita/rawdata/list/all");
        // the code the gym's Tanita scale matches the user's readings by: the account's user uuid
        on("tanita/qrcode/user/data", call -> call.data = new JsonPrimitive(uuid(call.account)));
        // the exercise goals (UserGoalViewModel), one value per exercise class,
        // goal type and goal item; a later save of the same three replaces it
        on("exercise/goal/SaveUserGoal", call -> {
            JsonArray goals = call.params.getAsJsonArray("userGoal");
            if (goals == null) {
                throw new ApiError("MISSING_REQUIRED_PARAMETER", "userGoal is required");
            }
            for (JsonElement sent : goals) {
                JsonObject fields = sent.getAsJsonObject();
                JsonObject goal = new JsonObject();
                goal.addProperty("userId", call.account.userId);
                goal.addProperty("exerciseClassId", fields.get("exerciseClassId").getAsInt());
                goal.addProperty("goalType", fields.get("goalType").getAsInt());
                goal.addProperty("goalItem", fields.get("goalItem").getAsInt());
                goal.addProperty("goalValue", fields.get("goalValue").getAsFloat());
                goal.add("updatedTime", fields.has("updatedTime") ? fields.get("updatedTime") : new JsonPrimitive(System.currentTimeMillis()));
                call.account.bodyRecords("Goal").put(goal.get("exerciseClassId") + " " + goal.get("goalType") + " " + goal.get("goalItem"), goal);
            }
        });
        on("exercise/goal/GetUserGoal", call -> call.addData("dataList", call.account.bodyRecords("Goal").values()));
        // the EasyDoctor ECG records (the EasyDoctor app sends them to the server,
        // kept by recordTime in epoch ms) between the local times startDate and endDate, each bound
        // optional; a delete names the record by its recordTime
        on("getUserEcg", call -> {
            long start = call.param("startDate") == null ? 0 : localMillis(call.param("startDate"));
            long end = call.param("endDate") == null ? Long.MAX_VALUE / 2 : localMillis(call.param("endDate"));
            JsonObject page = new JsonObject();
            page.add("records", ApiCall.GSON.toJsonTree(call.account.bodyRecords("Ecg")
                    .subMap(String.format("%020d", start), true, String.format("%020d", end), true).values()));
            call.addData("dataList", page);
        });
        on("user/bodyDashboard/DeleteUserEcg", call -> {
            if (call.account.bodyRecords("Ecg").remove(String.format("%020d", Long.parseLong(call.required("recordTime")))) == null) {
                throw new ApiError("DATA_NOT_EXIST", "no ECG record at " + call.param("recordTime"));
            }
        });
        // the exercise totals of one class by day (each day from startDate to
        // endDate), by the Monday-to-Sunday week of someDateInWeek, by month and by year
        on("exercise/statistic/GetUserExerciseTypeDaily", call -> {
            JsonArray days = new JsonArray();
            java.time.LocalDate end = java.time.LocalDate.parse(call.required("endDate").substring(0, 10));
            for (java.time.LocalDate day = java.time.LocalDate.parse(call.required("startDate").substring(0, 10)); !day.isAfter(end); day = day.plusDays(1)) {
                JsonObject totals = exerciseTotals(call, day, day.plusDays(1));
                totals.addProperty("exerciseDate", day.atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
                totals.addProperty("weekDay", day.getDayOfWeek().getValue());
                totals.addProperty("yearAndMonth", day.toString().substring(0, 7));
                days.add(totals);
            }
            call.addData("dataList", days);
        });
        // the user's steps of each day from startDate to endDate (yyyy-MM-dd), as
        // the server holds them under "Steps" by day: exerciseDate, exerciseDateStr, step, detailList
        on("exercise/statistic/GetUserDailyStep", call -> {
            JsonObject daily = new JsonObject();
            daily.add("steps", ApiCall.GSON.toJsonTree(call.account.bodyRecords("Steps")
                    .subMap(call.required("startDate"), true, call.required("endDate"), true).values()));
            call.addData("dataList", daily);
        });
        // the days' step totals the app sends (SaveUserDailyStepApi: exerciseDate
        // yyyy-MM-dd and step each), kept under "Steps" by day in the form GetUserDailyStep answers
        on("exercise/statistic/SaveUserDailyStep", call -> {
            for (JsonElement record : call.params.getAsJsonArray("steps")) {
                String date = record.getAsJsonObject().get("exerciseDate").getAsString();
                JsonObject daily = new JsonObject();
                daily.addProperty("exerciseDate", java.time.LocalDate.parse(date).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
                daily.addProperty("exerciseDateStr", date);
                daily.add("step", record.getAsJsonObject().get("step"));
                call.account.bodyRecords("Steps").put(date, daily);
            }
        });
        on("exercise/statistic/GetUserExerciseTypeWeekly", call -> {
            java.time.LocalDate monday = java.time.LocalDate.parse(call.required("someDateInWeek").substring(0, 10)).with(java.time.DayOfWeek.MONDAY);
            JsonObject totals = exerciseTotals(call, monday, monday.plusWeeks(1));
            totals.addProperty("weekStartDate", monday.atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
            totals.addProperty("yearAndWeek", monday.get(java.time.temporal.IsoFields.WEEK_BASED_YEAR) + "-"
                    + String.format("%02d", monday.get(java.time.temporal.IsoFields.WEEK_OF_WEEK_BASED_YEAR)));
            call.addData("dataList", totals);
        });
        on("exercise/statistic/GetUserExerciseTypeMonthly", call -> {
            java.time.LocalDate first = java.time.LocalDate.parse(call.required("yearAndMonth") + "-01");
            JsonObject totals = exerciseTotals(call, first, first.plusMonths(1));
            totals.addProperty("year", String.valueOf(first.getYear()));
            totals.addProperty("yearAndMonth", call.required("yearAndMonth"));
            call.addData("dataList", totals);
        });
        on("exercise/statistic/GetUserExerciseTypeAnnual", call -> {
            java.time.LocalDate first = java.time.LocalDate.of(Integer.parseInt(call.required("year")), 1, 1);
            JsonObject totals = exerciseTotals(call, first, first.plusYears(1));
            totals.addProperty("year", call.required("year"));
            call.addData("dataList", totals);
        });
        // an InBody measurement (from the gym's device) deleted by its measureDate in epoch ms
        on("user/deleteUserInbodyData", call -> {
            long time = Long.parseLong(call.required("recordTime"));
            if (!call.account.bodyRecords("InBody").values().removeIf(record -> record.isJsonObject() && record.getAsJsonObject().has("measureDate")
                    && record.getAsJsonObject().get("measureDate").getAsLong() == time)) {
                throw new ApiError("DATA_NOT_EXIST", "no InBody measurement at " + time);
            }
        });
        // the user's HIIT plans, each made from an exercise record (linked to it) and
        // running four weeks from the day it is made; and the records done under a plan
        on("exercise/SaveHiitPlanFromExercise", call -> {
            JsonObject record = exercise(call).getAsJsonObject("record");
            if (record.has("hiitUserPlanId") && !record.get("hiitUserPlanId").isJsonNull()) {
                throw new ApiError("DATA_DUPLICATE", "the record already has a HIIT plan");
            }
            long id = lastHiitPlanId.incrementAndGet();
            long start = LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
            JsonObject plan = new JsonObject();
            plan.addProperty("hiitUserPlanId", id);
            plan.add("exercisePlanId", record.get("exercisePlanId"));
            plan.add("planName", record.get("exerciseName"));
            plan.addProperty("startDate", start);
            plan.addProperty("endDate", start + java.util.concurrent.TimeUnit.DAYS.toMillis(28));
            plan.addProperty("projectProgress", 0);
            plan.addProperty("createdTime", System.currentTimeMillis());
            record.addProperty("hiitUserPlanId", id);
            call.account.bodyRecords("HiitPlan").put(String.format("%020d", id), plan);
            call.addData("userHiitPlan", plan);
        });
        // the exercise schedules a coach assigned to the user (kept under ExerciseSchedule),
        // answered as the envelope's data; only the user's own
        on("exercise/schedule/GetUserExerciseSchedule", call -> {
            if (!call.account.userInfo.get("userUuid").getAsString().equals(call.required("userUuid"))) {
                throw new ApiError("NO_PRIVILEGE", "another user's schedules");
            }
            JsonArray schedules = new JsonArray();
            call.account.bodyRecords("ExerciseSchedule").values().forEach(schedules::add);
            call.data = schedules;
        });
        on("exercise/plan/GetExercisePlanList", call -> call.addData("dataList", exercisePlans));
        on("exercise/hiit/GetUserHiitPlanList", call -> call.addData("dataList", call.account.bodyRecords("HiitPlan").values()));
        on("exercise/hiit/GetUserHiitPlan", call -> call.addData("userHiitPlan", hiitPlan(call)));
        on("exercise/hiit/GetUserHiitPlanRecordList", call -> {
            JsonElement id = hiitPlan(call).get("hiitUserPlanId");
            JsonArray records = new JsonArray();
            exercises.values().stream().map(exercise -> exercise.getAsJsonObject("record"))
                    .filter(record -> id.equals(record.get("hiitUserPlanId"))).forEach(records::add);
            call.addData("dataList", records);
        });
        // the caller's own uploaded exercise records started from the local day
        // startDate to endDate, both included, of one exercise class or, with -1, of every class,
        // oldest first (the home page)
        on("exercise/GetUserExerciseList", call -> {
            int exerciseClassId = Integer.parseInt(call.required("exerciseClassId"));
            long from = LocalDate.parse(call.required("startDate").substring(0, 10)).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
            long to = LocalDate.parse(call.required("endDate").substring(0, 10)).plusDays(1).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
            JsonArray records = new JsonArray();
            for (JsonObject record : ownExercises(call.account)) {
                long start = (long) number(record, "startTimeLong");
                if (start >= from && start < to && (exerciseClassId == -1 || number(record, "exerciseClassId") == exerciseClassId)) {
                    records.add(record);
                }
            }
            call.addData("dataList", records);
        });
        // the best records worked out from the caller's own uploaded records
        // (bestRecordHolders); a delete leaves the records an item stands on out of that item
        on("user/GetUserExerciseBestRecord", call -> {
            JsonObject best = new JsonObject();
            long updateTimeLong = 0;
            for (String item : BEST_RECORD_ITEMS) {
                double[] value = new double[1];
                for (JsonObject record : bestRecordHolders(call.account, item, value)) {
                    updateTimeLong = Math.max(updateTimeLong, (long) number(record, "startTimeLong"));
                }
                best.addProperty(item, value[0]);
            }
            best.addProperty("updateTimeLong", updateTimeLong);
            best.addProperty("updateTime", updateTimeLong == 0 ? "" : new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(updateTimeLong)));
            call.addData("result", best);
        });
        on("user/DeleteUserExerciseBestRecord", call -> {
            String item = call.required("item");
            List<JsonObject> holders = bestRecordHolders(call.account, item, new double[1]);
            if (holders.isEmpty()) {
                throw new ApiError("DATA_NOT_EXIST", "no " + item + " record");
            }
            for (JsonObject record : holders) {
                call.account.bodyRecords("BestRecordRemoved").put(item + "/" + record.get("userExerciseId").getAsString(), record.get("userExerciseId"));
            }
        });
    }

    private static final String[] BEST_RECORD_ITEMS = {"onekm", "threekm", "fivekm", "tenkm", "halfMarathon", "marathon",
            "runningDistance", "effectTimeRecord", "distanceRecord", "elevationRecord"};
    /** The distances (km) of the first six items: their best is the least time a run of that length or more took for it at its pace. */
    private static final double[] BEST_RECORD_KM = {1, 3, 5, 10, 21.0975, 42.195};

    /** The account's habit level, 1 to HABIT_LEVELS.length (its profile's "level", else 1). */
    private static int habitLevel(Accounts.Account account) {
        int level = account.userInfo.has("level") ? account.userInfo.get("level").getAsInt() : 1;
        return Math.max(1, Math.min(level, HABIT_LEVELS.length));
    }

    /** A habit figure: its value and its percentage of the goal. */
    private static JsonObject habitUnit(double value, double goal) {
        JsonObject unit = new JsonObject();
        unit.addProperty("value", value);
        unit.addProperty("progress", value * 100 / goal);
        return unit;
    }

    /** The bear's state and words for the account; without the subscription they carry the link to it. */
    private static JsonObject habitPartner(Accounts.Account account) {
        JsonObject partner = new JsonObject();
        partner.addProperty("hasExerciseRecord", !account.checkInDates.isEmpty());
        partner.addProperty("hasExerciseHabitSubscribed", account.habitSubscribed);
        partner.addProperty("dailyGoalFinished", account.habitDailyGoalFinished);
        partner.addProperty("pointTaken", account.habitPointTaken);
        partner.addProperty("point", account.habitPoints);
        partner.addProperty("conversation", account.habitSubscribed
                ? "You have " + account.habitPoints + " points. Keep moving!"
                : "Subscribe to earn points with me: <a href=\\\"\\\">Premium</a>");
        return partner;
    }

    /** The account's own uploaded exercise records, oldest first. */
    private List<JsonObject> ownExercises(Accounts.Account account) {
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject exercise : exercises.values()) {
            JsonObject record = exercise.getAsJsonObject("record");
            if (account.userInfo.get("userUuid").equals(record.get("userUuid"))) {
                own.add(record);
            }
        }
        own.sort(java.util.Comparator.comparingDouble(record -> number(record, "startTimeLong")));
        return own;
    }

    private static double number(JsonObject record, String name) {
        JsonElement value = record.get(name);
        return value == null || value.isJsonNull() ? 0 : value.getAsDouble();
    }

    /**
     * The records one best-record item stands on, and its value (into value[0]): of the runs
     * (exercise class 1), the distance summed (runningDistance) or, for a race distance, the least
     * duration (s) scaled to that distance at a run's pace; of every record, the greatest effective
     * time, distance or elevation. Records deleted from the item are left out.
     */
    private List<JsonObject> bestRecordHolders(Accounts.Account account, String item, double[] value) {
        java.util.TreeMap<String, JsonElement> removed = account.bodyRecords("BestRecordRemoved");
        int race = java.util.Arrays.asList(BEST_RECORD_ITEMS).indexOf(item);
        String field = item.equals("effectTimeRecord") ? "effectTime" : item.equals("distanceRecord") ? "distance"
                : item.equals("elevationRecord") ? "elevation" : null;
        List<JsonObject> holders = new ArrayList<>();
        JsonObject best = null;
        for (JsonObject record : ownExercises(account)) {
            if (removed.containsKey(item + "/" + record.get("userExerciseId").getAsString())) {
                continue;
            }
            boolean run = number(record, "exerciseClassId") == 1;
            double distance = number(record, "distance");
            if (item.equals("runningDistance")) {
                if (run && distance > 0) {
                    holders.add(record);
                    value[0] += distance;
                }
            } else if (race >= 0 && race < BEST_RECORD_KM.length) {
                double time = Math.round(number(record, "duration") * BEST_RECORD_KM[race] / distance);
                if (run && distance >= BEST_RECORD_KM[race] && time > 0 && (best == null || time < value[0])) {
                    best = record;
                    value[0] = time;
                }
            } else if (field != null && number(record, field) > 0 && (best == null || number(record, field) > value[0])) {
                best = record;
                value[0] = number(record, field);
            }
        }
        if (best != null) {
            holders.add(best);
        }
        return holders;
    }

    private static final String[] EXERCISE_TOTALS = {"duration", "distance", "calorie", "effectTime", "effectCalorie", "metsMin", "pai"};

    /**
     * The totals of the account's exercise records (bodyRecords("Exercise"), UserExerciseViewApi's
     * fields, kept by startTimeLong) of one exercise class from the local day first to the day
     * before end: each total summed, elevation as totalElevation, the count as exerciseTimes, a
     * record marked isDeletedForStats left out.
     */
    private static JsonObject exerciseTotals(ApiCall call, java.time.LocalDate first, java.time.LocalDate end) {
        int exerciseClassId = Integer.parseInt(call.required("exerciseClassId"));
        JsonObject totals = new JsonObject();
        totals.addProperty("userId", call.account.userId);
        totals.addProperty("exerciseClassId", exerciseClassId);
        JsonArray detail = new JsonArray();
        double[] sums = new double[EXERCISE_TOTALS.length + 1];
        long from = first.atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        long to = end.atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        for (JsonElement element : call.account.bodyRecords("Exercise").subMap(String.format("%020d", from), true, String.format("%020d", to), false).values()) {
            JsonObject record = element.getAsJsonObject();
            if (record.get("exerciseClassId").getAsInt() != exerciseClassId
                    || record.has("isDeletedForStats") && record.get("isDeletedForStats").getAsBoolean()) {
                continue;
            }
            for (int i = 0; i < EXERCISE_TOTALS.length; i++) {
                sums[i] += record.has(EXERCISE_TOTALS[i]) ? record.get(EXERCISE_TOTALS[i]).getAsDouble() : 0;
            }
            sums[EXERCISE_TOTALS.length] += record.has("elevation") ? record.get("elevation").getAsDouble() : 0;
            detail.add(record);
        }
        for (int i = 0; i < EXERCISE_TOTALS.length; i++) {
            boolean whole = !EXERCISE_TOTALS[i].equals("distance") && !EXERCISE_TOTALS[i].equals("pai");
            totals.addProperty(EXERCISE_TOTALS[i], whole ? (Number) Math.round(sums[i]) : sums[i]);
        }
        totals.addProperty("totalElevation", sums[EXERCISE_TOTALS.length]);
        totals.addProperty("exerciseTimes", detail.size());
        totals.add("detail", detail);
        return totals;
    }

    /** The epoch milliseconds of a local time as the app sends it ("yyyy-MM-dd'T'HH:mm:ss"). */
    private static long localMillis(String text) {
        return java.time.LocalDateTime.parse(text).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
    }


    /** Records as the server answers them: each measure time with its zone ("yyyy-MM-dd'T'HH:mm:ss +0800"). */
    private final java.util.concurrent.atomic.AtomicLong lastTicket = new java.util.concurrent.atomic.AtomicLong(System.currentTimeMillis());

    private void newTicket(ApiCall call, String kind) {
        String ticket = String.valueOf(lastTicket.incrementAndGet());
        long expireTime = System.currentTimeMillis() + 60 * 60 * 1000L;
        call.account.bodyRecords(kind).put(ticket, new JsonPrimitive(expireTime));
        call.addData("ticket", ticket);
        call.addData("expireTime", expireTime);
    }

    private static int ticketStatus(ApiCall call, String kind, String ticket, boolean used) {
        JsonElement expireTime = call.account.bodyRecords(kind).get(ticket);
        if (expireTime == null) {
            return 3;
        }
        if (used) {
            return 1;
        }
        return expireTime.getAsLong() < System.currentTimeMillis() ? 2 : 0;
    }

    private static JsonArray withZone(java.util.Collection<JsonElement> records) {
        JsonArray answer = new JsonArray();
        for (JsonElement record : records) {
            JsonObject copy = record.getAsJsonObject().deepCopy();
            java.time.LocalDateTime time = java.time.LocalDateTime.parse(copy.get("measureTime").getAsString());
            copy.addProperty("measureTime", time.atZone(java.time.ZoneId.systemDefault())
                    .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss Z")));
            answer.add(copy);
        }
        return answer;
    }

    // a JSON body that is an array (the respiration records) stands under "body"
    private static JsonObject jsonParams(String body) {
        JsonElement json = body.isBlank() ? new JsonObject() : JsonParser.parseString(body);
        if (json.isJsonObject()) {
            return json.getAsJsonObject();
        }
        JsonObject params = new JsonObject();
        params.add("body", json);
        return params;
    }

    /** The local day (yyyy-MM-dd) of an instant in epoch milliseconds. */
    private static String day(long millis) {
        return java.time.Instant.ofEpochMilli(millis).atZone(java.time.ZoneId.systemDefault()).toLocalDate().toString();
    }

    /** The measure time key of an app's record time (epoch milliseconds), as its uploads write it. */
    private static String measureTime(long millis) {
        return java.time.Instant.ofEpochMilli(millis / 1000 * 1000).atZone(java.time.ZoneId.systemDefault())
                .toLocalDateTime().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
    }

    /** The epoch milliseconds of a respiration time ("yyyy-MM-dd'T'HH:mm:ss Z"). */
    private static long respirationTime(String text) {
        return java.time.ZonedDateTime.parse(text, java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss Z"))
                .toInstant().toEpochMilli();
    }

    /** The account's stress day the call names by recordDate and sourceName (and timeSlot when bySlot). */
    private static JsonObject stressDay(ApiCall call, boolean bySlot) {
        for (JsonObject day : call.account.stressDays) {
            if (day.get("recordDate").getAsString().equals(call.required("recordDate"))
                    && day.get("sourceName").getAsString().equals(call.required("sourceName"))
                    && (!bySlot || day.get("timeSlot").getAsString().equals(call.required("timeSlot")))) {
                return day;
            }
        }
        return null;
    }

    /** Orders measure times: epoch milliseconds by number, formatted times as text. */
    private static JsonElement inbodyByTicket(ApiCall call, String ticket) {
        return call.account.bodyRecords("InBody").values().stream().filter(record -> record.isJsonObject()
                && record.getAsJsonObject().has("ticketId") && ticket.equals(record.getAsJsonObject().get("ticketId").getAsString()))
                .findFirst().orElse(null);
    }

    private static java.util.TreeMap<String, JsonElement> leadTekRecords(ApiCall call, String kind) {
        if (call.account.bodyRecords("LeadTekEcg").isEmpty() && call.account.bodyRecords("LeadTekHrv").isEmpty()) {
            throw new ApiError("LEAD_TEK_USER_NOT_EXIST", call.account.email);
        }
        return call.account.bodyRecords(kind);
    }

    /** The LeadTek records of kind measured in the month yearMonth (yyyy-MM). */
    private static java.util.Collection<JsonElement> leadTekMonth(ApiCall call, String kind) {
        java.time.YearMonth month = java.time.YearMonth.parse(call.required("yearMonth"));
        java.time.ZoneId zone = java.time.ZoneId.systemDefault();
        long start = month.atDay(1).atStartOfDay(zone).toInstant().toEpochMilli();
        long end = month.plusMonths(1).atDay(1).atStartOfDay(zone).toInstant().toEpochMilli();
        return leadTekRecords(call, kind).subMap(String.format("%020d", start), true, String.format("%020d", end), false).values();
    }

    private static String timeKey(JsonElement time) {
        String text = time.getAsString();
        return text.matches("\\d+") ? String.format("%020d", Long.parseLong(text)) : text;
    }

    // the teams (leader, members, invited users, invite tokens), the user search and
    // the friendships that the team invite and friend search screens work on
    private static class Team {
        final String teamUuid = UUID.randomUUID().toString();
        final String name;
        final Accounts.Account leader;
        final java.util.Set<Accounts.Account> members = java.util.concurrent.ConcurrentHashMap.newKeySet();
        final java.util.Set<Accounts.Account> invited = java.util.concurrent.ConcurrentHashMap.newKeySet();
        final Map<String, Integer> inviteTokens = new java.util.concurrent.ConcurrentHashMap<>();

        Team(String name, Accounts.Account leader) {
            this.name = name;
            this.leader = leader;
            members.add(leader);
        }
    }

    private final Map<String, Team> teams = new java.util.concurrent.ConcurrentHashMap<>();

    /** A team led by leader (a test's set-up, as the team pages would make it); returns its uuid. */
    public String addTeam(Accounts.Account leader, String name) {
        Team team = new Team(name, leader);
        teams.put(team.teamUuid, team);
        return team.teamUuid;
    }

    /** The users invited into the team so far. */
    public java.util.Set<Accounts.Account> teamInvitees(String teamUuid) {
        return teams.get(teamUuid).invited;
    }

    private Team team(ApiCall call) {
        Team team = teams.get(call.required("teamUuid"));
        if (team == null) throw new ApiError("JOIITEAM_NOT_EXIST", call.param("teamUuid"));
        return team;
    }

    private static JsonObject userBrief(Accounts.Account user) {
        JsonObject info = new JsonObject();
        info.add("userUuid", user.userInfo.get("userUuid"));
        info.add("userAlias", user.userInfo.get("userName"));
        if (user.userInfo.has("residenceCityId")) info.addProperty("residenceCityId", user.userInfo.get("residenceCityId").getAsInt());
        info.addProperty("level", user.userInfo.has("level") ? user.userInfo.get("level").getAsInt() : 1);
        return info;
    }

    private static String field(Accounts.Account user, String name) {
        return user.userInfo.has(name) ? user.userInfo.get(name).getAsString() : "";
    }

    private static int pageFrom(ApiCall call, int size) {
        return (Math.max(1, Integer.parseInt(call.required("pageIdx"))) - 1) * size;
    }

    // web sign-in by QR code, partner links, friend invitations, the medal dictionary
    /** The partners' return to the server after their authorisation page, /joiihealth/oauth/<partner>/callback. */
    static final String OAUTH_ROOT = "/joiihealth/oauth/";
    /** The web logins waiting for a signed-in user (ssoGen.php?ssoToken=), by token; "userUuid" once signed in. */
    public final Map<String, JsonObject> webLogins = new java.util.concurrent.ConcurrentHashMap<>();
    /** The partners' authorisation pages (outside, not rebuilt), by the partner's path name; a partner with none set gets https://<partner>.example/oauth/authorize. */
    public final Map<String, String> partnerAuthPages = new java.util.concurrent.ConcurrentHashMap<>();
    /** The host of the app link (peltevo://<host>?success=) each partner's return ends on, as SimpleAuthActivity reads it. */
    private static final Map<String, String> PARTNER_RETURN_HOSTS = Map.of("fitbit", "fitbitOauth", "epson", "epsonOauth",
            "garminconnect", "garminConnect", "garminhealth", "garminHealth", "mindup", "mindupOauth", "tainacare", "mphrOauth");
    /** The partners each account linked, by user id. */
    private final Map<Long, java.util.Set<String>> partnerLinks = new java.util.concurrent.ConcurrentHashMap<>();
    /** The authorisations started and not yet returned: state -> {account, partner}. */
    private final Map<String, Object[]> oauthStates = new java.util.concurrent.ConcurrentHashMap<>();
    /** The friend invitation tokens issued, and whose they are. */
    private final Map<String, Accounts.Account> friendInvitations = new java.util.concurrent.ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicLong lastInvitationId = new java.util.concurrent.atomic.AtomicLong();

    /** Opens a web page's login: the token its QR code and ssoGen.php link carry. */
    public String openWebLogin() {
        String token = UUID.randomUUID().toString();
        webLogins.put(token, new JsonObject());
        return token;
    }

    /** Issues inviter's friend invitation token, the one the invitation link carries. */
    public String issueFriendInvitation(Accounts.Account inviter) {
        String token = UUID.randomUUID().toString().replace("-", "");
        friendInvitations.put(token, inviter);
        return token;
    }

    /** Adds a medal to the dictionary the app keeps (its picture a path under the image address, or null). */
    public synchronized void addMedal(int classId, String name, String imgPath) {
        JsonObject medal = new JsonObject();
        medal.addProperty("objClassId", classId);
        medal.addProperty("objName", name);
        medal.addProperty("imgPath", imgPath);
        medal.addProperty("isActive", true);
        addDictionaryEntry("3", medal);
    }

    /** Whether the account has linked the partner. */
    public boolean isLinked(Accounts.Account account, String partner) {
        return partnerLinks.getOrDefault(account.userId, java.util.Set.of()).contains(partner);
    }

    private void registerAccountLinkHandlers() {
        // The signed-in user confirms a web login: its session is signed in with this device's session and login token.
        on("LoginWebBySsoToken", call -> {
            JsonObject web = webLogins.get(call.required("ssoToken"));
            if (web == null) throw new ApiError("TOKEN_NOT_EXIST", call.param("ssoToken"));
            if (web.has("userUuid")) throw new ApiError("TOKEN_USED", call.param("ssoToken"));
            if (!call.required("jsessionid").equals(sessionId(call.header("cookie")))
                    || !call.required("loginToken").equals(call.account.loginToken)) {
                throw new ApiError("INVALID_LOGIN_TOKEN", "not this device's session");
            }
            web.add("userUuid", call.account.userInfo.get("userUuid"));
            web.addProperty("clientDeviceId", call.required("clientDeviceId"));
            web.addProperty("deviceInfo", call.param("deviceInfo"));
            web.addProperty("signedInTimeLong", System.currentTimeMillis());
        });
        for (String partner : PARTNER_RETURN_HOSTS.keySet()) {
            on(partner + "/checkOauth", call -> call.addData("isUserAuth", isLinked(call.account, partner)));
            on(partner + "/startOauth", call -> {
                String page = partnerAuthPages.getOrDefault(partner, "https://" + partner + ".example/oauth/authorize");
                String state = UUID.randomUUID().toString();
                oauthStates.put(state, new Object[]{call.account, partner});
                String back = baseUrl() + OAUTH_ROOT + partner + "/callback";
                call.addData("isUserAuth", isLinked(call.account, partner));
                call.addData("startAuthUrl", page + (page.contains("?") ? "&" : "?") + "response_type=code&state=" + state
                        + "&redirect_uri=" + java.net.URLEncoder.encode(back, StandardCharsets.UTF_8));
            });
            on(partner + "/deOauth", call -> {
                if (!partnerLinks.getOrDefault(call.account.userId, java.util.Set.of()).remove(partner)) {
                    throw new ApiError("DATA_NOT_EXIST", partner + " is not linked");
                }
            });
        }
        // A friend's invitation makes the two friends; a team's (team/GetTeamInviteToken) invites to the team.
        on("ProcessUserInvitationToken", call -> {
            String token = call.required("token");
            JsonObject info = new JsonObject();
            Accounts.Account inviter = friendInvitations.get(token);
            Team team = null;
            for (Team each : teams.values()) {
                if (each.inviteTokens.containsKey(token)) team = each;
            }
            if (inviter != null) {
                if (inviter == call.account) throw new ApiError("INVITEE_IS_INVITER", token);
                if (inviter.friends.contains(call.account)) throw new ApiError("ALREADY_FRIEND", token);
                inviter.friends.add(call.account);
                call.account.friends.add(inviter);
                info.add("inviterUuid", inviter.userInfo.get("userUuid"));
            } else if (team != null) {
                if (team.members.contains(call.account)) throw new ApiError("JOIITEAM_ALREADY_MEMBER", team.teamUuid);
                team.invited.add(call.account);
                info.addProperty("inviterUuid", team.teamUuid);
                info.addProperty("invitationId", lastInvitationId.incrementAndGet());
            } else {
                throw new ApiError("TOKEN_NOT_EXIST", token);
            }
            call.addData("processUserInvitationInfo", info);
        });
    }

    /**
     * A partner's return after its authorisation page: /joiihealth/oauth/<partner>/callback?state=&code=
     * (or error=). A code for a state the start issued links the partner; the answer sends the
     * browser on to the app's link peltevo://<host>?success=true|false.
     */
    private void serveOauthReturn(HttpExchange exchange) throws IOException {
        String partner = exchange.getRequestURI().getPath().substring(OAUTH_ROOT.length()).split("/")[0];
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8), nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
        }
        Object[] started = query.containsKey("state") ? oauthStates.remove(query.get("state")) : null;
        boolean linked = started != null && partner.equals(started[1]) && query.get("code") != null && !query.get("code").isEmpty();
        if (linked) {
            partnerLinks.computeIfAbsent(((Accounts.Account) started[0]).userId, id -> java.util.concurrent.ConcurrentHashMap.newKeySet()).add(partner);
        }
        String host = PARTNER_RETURN_HOSTS.get(partner);
        if (host == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Location", "peltevo://" + host + "?success=" + linked);
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    // the notices the server keeps for a user that are still unread (the
    // unread-message worker stores them for the messages page); the events that make them are the
    // server's own, so tests add them to the account's notices
    private void registerMessageHandlers() {
        on("user/GetUnreadMessage", call -> {
            JsonArray unread = new JsonArray();
            for (JsonObject notice : call.account.notices) {
                if (!notice.has("isRead") || !notice.get("isRead").getAsBoolean()) unread.add(notice);
            }
            call.addData("notifyList", unread);
        });
    }

    private void registerSocialHandlers() {
        // A token that opens the team to whoever follows the invite link; members only.
        on("team/GetTeamInviteToken", call -> {
            Team team = team(call);
            if (!team.members.contains(call.account)) throw new ApiError("JOIITEAM_NOT_MEMBER", team.teamUuid);
            String token = UUID.randomUUID().toString();
            team.inviteTokens.put(token, Integer.parseInt(call.required("inviteWay")));
            call.addData("token", token);
        });
        // The leader invites a user: stored until answered; a member or a user invited already is refused.
        on("team/InviteTeamMember", call -> {
            Team team = team(call);
            if (team.leader != call.account) throw new ApiError("JOIITEAM_NOT_LEADER", team.teamUuid);
            Accounts.Account user = user(call.required("userUuid"));
            if (team.members.contains(user)) throw new ApiError("JOIITEAM_ALREADY_MEMBER", call.param("userUuid"));
            if (!team.invited.add(user)) throw new ApiError("JOIITEAM_DUPLICATE_INVITATION", call.param("userUuid"));
        });
        // the teams the caller is a member of (the team tab's list), with no game trips
        on("team/GetAllAttendedTeamListAndGameTrip", call -> {
            JsonArray attended = new JsonArray();
            for (Team team : teams.values()) {
                if (!team.members.contains(call.account)) continue;
                JsonObject info = new JsonObject();
                info.addProperty("teamUuid", team.teamUuid);
                info.addProperty("teamName", team.name);
                info.add("leaderUserUuid", team.leader.userInfo.get("userUuid"));
                info.add("leaderName", team.leader.userInfo.get("userName"));
                info.addProperty("hasJoin", true);
                attended.add(info);
            }
            call.addData("teamList", attended);
            call.addData("gameTripList", new JsonArray());
        });
        // One page (pageIdx from 1, 20 a page) of the caller's friends whose name holds keyword,
        // each marked invited or member of the team; count is the number of all that match.
        on("team/GetFriendListInTeam", call -> {
            Team team = team(call);
            String keyword = call.param("keyword") == null ? "" : call.param("keyword");
            List<Accounts.Account> friends = new ArrayList<>();
            for (Accounts.Account friend : call.account.friends) {
                if (field(friend, "userName").contains(keyword)) friends.add(friend);
            }
            friends.sort(java.util.Comparator.comparingLong(user -> user.userId));
            int from = Math.min(friends.size(), pageFrom(call, 20));
            JsonArray page = new JsonArray();
            for (Accounts.Account friend : friends.subList(from, Math.min(friends.size(), from + 20))) {
                JsonObject info = userBrief(friend);
                info.addProperty("isInvited", team.invited.contains(friend));
                info.addProperty("isTeamMember", team.members.contains(friend));
                page.add(info);
            }
            call.addData("friends", page);
            call.addData("count", friends.size());
        });
        // The users a search finds (pageIdx from 1, pageSize a page): by phone when one is sent,
        // else by name (keyword), city (cityId above 0) and favourite sports (any of sportIds);
        // a team search leaves out the team's members.
        on("user/SearchUserInfo", call -> {
            Team team = call.param("teamUuid") == null ? null : team(call);
            String phone = call.param("phone");
            String keyword = call.param("keyword") == null ? "" : call.param("keyword");
            long cityId = call.param("cityId") == null ? 0 : Long.parseLong(call.param("cityId"));
            JsonArray sportIds = call.params.has("sportIds") && call.params.get("sportIds").isJsonArray()
                    ? call.params.getAsJsonArray("sportIds") : new JsonArray();
            List<Accounts.Account> found = new ArrayList<>();
            for (Accounts.Account user : accounts.all()) {
                if (team != null && team.members.contains(user)) continue;
                if (phone != null) {
                    if (phone.equals(field(user, "phone"))) found.add(user);
                    continue;
                }
                boolean sportMatch = sportIds.isEmpty();
                for (JsonElement sport : sportIds) {
                    sportMatch |= java.util.Arrays.asList(field(user, "favoriteSports").replaceAll("[\\[\\] ]", "").split(",")).contains(sport.getAsString());
                }
                if (field(user, "userName").contains(keyword) && sportMatch
                        && (cityId <= 0 || String.valueOf(cityId).equals(field(user, "residenceCityId")))) {
                    found.add(user);
                }
            }
            found.sort(java.util.Comparator.comparingLong(user -> user.userId));
            int size = Integer.parseInt(call.required("pageSize"));
            int from = Math.min(found.size(), pageFrom(call, size));
            JsonArray page = new JsonArray();
            for (Accounts.Account user : found.subList(from, Math.min(found.size(), from + size))) {
                page.add(userBrief(user));
            }
            call.addData("userList", page);
        });
        // Ends a friendship, both ways; a user who is no friend is refused.
        on("user/RemoveFriend", call -> {
            Accounts.Account friend = user(call.required("friendUserUuid"));
            if (!call.account.friends.remove(friend)) throw new ApiError("DATA_NOT_EXIST", call.param("friendUserUuid"));
            friend.friends.remove(call.account);
        });
    }

    private void answerLogin(ApiCall call, Accounts.Login login) {
        String pushToken = call.param("pushToken");
        call.addData("loginToken", login.account.loginToken);
        call.addData("jsessionid", login.sessionId);
        // Without a push token the app is asked to get a new one.
        call.addData("refreshFcmToken", pushToken == null || pushToken.isEmpty());
        call.addData("userInfo", login.account.userInfo);
        // the end of the account's premium time, when it has one (the app's gates follow it)
        if (login.account.premiumEndTime > 0) call.addData("premiumEndTimeLong", login.account.premiumEndTime);
        // the account's profile as the app keeps it; its user uuid names the user's own page
        JsonObject profile = new JsonObject();
        profile.add("user_id", login.account.userInfo.get("userUuid"));
        // the bottom bar's tabs the user chose (user/UpdateUserInfo), when any
        if (login.account.userInfo.has("userMainMenuItem")) profile.add("userMainMenuItem", login.account.userInfo.get("userMainMenuItem"));
        call.addData("profile", profile);
    }

    private Accounts.Account user(String userUuid) {
        Accounts.Account user = accounts.findByUuid(userUuid);
        if (user == null) {
            throw new ApiError("USER_NOT_EXIST", userUuid);
        }
        return user;
    }

    /** One page (pageIdx, pageSize) of users, in user id order, as the follower lists show them, under key. */
    private static JsonObject userPage(String key, List<Accounts.Account> users, ApiCall call) {
        users.sort(java.util.Comparator.comparingLong(user -> user.userId));
        int size = call.param("pageSize") == null ? 50 : Integer.parseInt(call.param("pageSize"));
        int from = Math.min(users.size(), (call.param("pageIdx") == null ? 0 : Integer.parseInt(call.param("pageIdx"))) * size);
        JsonArray page = new JsonArray();
        for (Accounts.Account user : users.subList(from, Math.min(users.size(), from + size))) {
            JsonObject info = new JsonObject();
            info.addProperty("userId", user.userId);
            info.add("userUuid", user.userInfo.get("userUuid"));
            info.add("userName", user.userInfo.get("userName"));
            info.add("userAlias", user.userInfo.get("userName"));
            info.addProperty("level", user.userInfo.has("level") ? user.userInfo.get("level").getAsInt() : 1);
            page.add(info);
        }
        JsonObject data = new JsonObject();
        data.add(key, page);
        return data;
    }

    /** Refuses the call with code when another account has the value the call sends as field. */
    private void unique(ApiCall call, String field, String code) {
        String value = call.param(field);
        if (value != null && !value.isEmpty() && accounts.findBy(field, value, call.account) != null) {
            throw new ApiError(code, value);
        }
    }

    static final int MEDAL_PAGE_SIZE = 20;

    private static JsonArray medals(Accounts.Account account) {
        return account.userInfo.has("medals") ? account.userInfo.getAsJsonArray("medals") : new JsonArray();
    }

    private static int count(Accounts.Account account, String field) {
        return account.userInfo.has(field) ? account.userInfo.get(field).getAsInt() : 0;
    }

    /** The accounts holding the medal of that class, in user id order. */
    private List<Accounts.Account> medalHolders(int classId) {
        List<Accounts.Account> holders = new ArrayList<>();
        for (Accounts.Account account : accounts.all()) {
            if (medals(account).contains(new JsonPrimitive(classId))) holders.add(account);
        }
        holders.sort(java.util.Comparator.comparingLong(user -> user.userId));
        return holders;
    }

    private static JsonObject medalUser(Accounts.Account user) {
        JsonObject info = new JsonObject();
        info.add("userUuid", user.userInfo.get("userUuid"));
        info.add("userAlias", user.userInfo.get("userName"));
        info.add("medals", medals(user));
        return info;
    }

    /** Adds a call that needs a signed-in session; call.account is its user. */
    public void on(String path, Handler handler) {
        handlers.put(path, handler);
        needsSession.put(path, true);
    }

    /** Adds a call that needs no session (sign-in). */
    public void onPublic(String path, Handler handler) {
        handlers.put(path, handler);
        needsSession.put(path, false);
    }

    /** The game check-in points by QR token, each with its type, score and the check-ins made there. */
    private final Map<String, JsonObject> checkInPoints = new java.util.concurrent.ConcurrentHashMap<>();

    /** Adds a game check-in point; returns the list its check-ins are added to. */
    public JsonArray addCheckInPoint(String tokenUuid, String tokenType, int score) {
        JsonObject point = new JsonObject();
        point.addProperty("tokenType", tokenType);
        point.addProperty("score", score);
        point.add("checkIns", new JsonArray());
        checkInPoints.put(tokenUuid, point);
        return point.getAsJsonArray("checkIns");
    }

    /** Lists a gym whose web socket server listens at address (host:port, on this machine in runs and tests). */
    public void addGym(int joiiServerId, String companyName, String classroomName, String address) {
        JsonObject gym = new JsonObject();
        gym.addProperty("joiiServerId", joiiServerId);
        gym.addProperty("companyName", companyName);
        gym.addProperty("classroomName", classroomName);
        gym.addProperty("publicIp", address);
        gym.addProperty("privateIp", address);
        gyms.add(gym);
    }

    /** The health articles, in the order they were published. */
    private final List<JsonObject> articles = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Publishes a health article (its topic, page and photo); returns it, its likers (user uuids) under "likers". */
    public JsonObject publishArticle(String topic, String url, String photoUrl) {
        JsonObject article = new JsonObject();
        article.addProperty("knowledgeContentId", articles.size() + 1L);
        article.addProperty("topic", topic);
        article.addProperty("url", url);
        article.addProperty("photoUrl", photoUrl);
        article.add("likers", new JsonArray());
        articles.add(article);
        return article;
    }

    public Accounts accounts() {
        return accounts;
    }

    public synchronized void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(ROOT, this::serve);
        http.createContext(REPORT_ROOT, this::serveReport);
        http.createContext(OAUTH_ROOT, this::serveOauthReturn);
        http.start();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /** The address to store as the app's server URL, e.g. http://127.0.0.1:40123 */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(ROOT.length());
        Handler handler = handlers.get(path);
        if (handler == null || !("POST".equals(exchange.getRequestMethod())
                || servedByGet.contains(path) && "GET".equals(exchange.getRequestMethod()))) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
        }
        JsonObject envelope = new JsonObject();
        try {
            byte[] request = exchange.getRequestBody().readAllBytes();
            String contentType = headers.getOrDefault("content-type", "");
            // multipart forms and JSON bodies as well as the paramMap form
            Map<String, byte[]> files = new HashMap<>();
            JsonObject params = contentType.startsWith("multipart/form-data") ? readMultipart(request, contentType, files)
                    : contentType.startsWith("application/json") ? jsonParams(new String(request, StandardCharsets.UTF_8))
                    : readParams(new String(request, StandardCharsets.UTF_8));
            Accounts.Account account = needsSession.get(path) ? accounts.session(sessionId(headers.get("cookie"))) : null;
            ApiCall call = new ApiCall(path.substring(path.lastIndexOf('/') + 1), params, headers, account,
                    exchange.getRemoteAddress().getAddress().getHostAddress());
            call.files.putAll(files);
            handler.handle(call);
            envelope.addProperty("success", true);
            envelope.add("dataMap", ApiCall.GSON.toJsonTree(call.dataMap));
            // The same data as one JSON object, which APIResponseWithData.getDataString gives.
            JsonObject data = new JsonObject();
            call.dataMap.forEach((key, value) -> data.add(key, value == null ? null : JsonParser.parseString(value)));
            envelope.addProperty("dataString", call.data == null ? data.toString() : call.data.isJsonPrimitive() ? call.data.getAsString() : call.data.toString());
            if (call.data != null && call.data.isJsonObject()) {
                envelope.add("data", call.data); // APIResponseWithData's data: an object of plain values
            }
        } catch (ApiError error) {
            refuse(envelope, error.errorCode, error.getMessage());
        } catch (RuntimeException error) {
            refuse(envelope, "UNKNOWN_SERVLET_ERR", String.valueOf(error));
        }
        byte[] body = envelope.toString().getBytes(StandardCharsets.UTF_8);
        String acceptEncoding = headers.get("accept-encoding");
        if (acceptEncoding != null && acceptEncoding.contains("gzip")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write(body);
            }
            body = zipped.toByteArray();
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The risk report of the signed-in user as an HTML page: their Framingham risk scores as
     * uploaded, newest first. Another user's id, or no session, gets 404.
     */
    private void serveReport(HttpExchange exchange) throws IOException {
        String uid = exchange.getRequestURI().getPath().substring((REPORT_ROOT + "risk/").length());
        Accounts.Account account;
        try {
            account = accounts.session(sessionId(exchange.getRequestHeaders().getFirst("Cookie")));
        } catch (ApiError error) {
            account = null;
        }
        if (account == null || !uid.equals(String.valueOf(account.userId))) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        StringBuilder html = new StringBuilder("<html><body><h1>Risk report</h1><ul>");
        for (JsonElement record : account.bodyRecords("FraminghamRiskScore").descendingMap().values()) {
            html.append("<li>").append(record.toString().replace("<", "&lt;")).append("</li>");
        }
        byte[] body = html.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void refuse(JsonObject envelope, String errorCode, String message) {
        envelope.addProperty("success", false);
        envelope.addProperty("errorCode", errorCode);
        envelope.addProperty("errorMessage", message);
        envelope.addProperty("errorUuid", UUID.randomUUID().toString());
    }

    /**
     * The form fields; paramMap's members are merged in. A member that the app JSON-encoded once
     * more (BaseHelper's re-login sends {"loginToken":"\"...\""}) is decoded once.
     */
    static JsonObject readParams(String form) {
        JsonObject params = new JsonObject();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String name = URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            if (!name.equals("paramMap")) {
                params.addProperty(name, value);
                continue;
            }
            JsonElement paramMap = JsonParser.parseString(value);
            if (paramMap.isJsonNull()) {
                continue; // a call without parameters
            }
            if (!paramMap.isJsonObject()) {
                throw new ApiError("INVALID_VALUE", "paramMap is not a JSON object");
            }
            for (Map.Entry<String, JsonElement> member : paramMap.getAsJsonObject().entrySet()) {
                params.add(member.getKey(), decodeOnce(member.getValue()));
            }
        }
        return params;
    }

    /** A multipart form's text fields; its file parts go to files by field name. */
    static JsonObject readMultipart(byte[] body, String contentType, Map<String, byte[]> files) {
        JsonObject params = new JsonObject();
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue; // the preamble and the closing "--"
            }
            String partHeaders = part.substring(0, headerEnd);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(partHeaders);
            if (!name.find()) {
                continue;
            }
            String value = part.substring(headerEnd + 4, part.length() - 2); // less the CRLF before the next boundary
            if (partHeaders.contains("filename=")) {
                files.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                params.addProperty(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        // a paramMap part (the post wall's uploads) is merged in, as in a form
        JsonElement paramMap = params.has("paramMap") ? JsonParser.parseString(params.remove("paramMap").getAsString()) : null;
        if (paramMap != null && paramMap.isJsonObject()) {
            paramMap.getAsJsonObject().entrySet().forEach(member -> params.add(member.getKey(), decodeOnce(member.getValue())));
        }
        return params;
    }

    private static JsonElement decodeOnce(JsonElement value) {
        if (value.isJsonPrimitive() && ((JsonPrimitive) value).isString()) {
            String text = value.getAsString();
            if (text.startsWith("\"") || text.startsWith("{") || text.startsWith("[")) {
                return JsonParser.parseString(text);
            }
        }
        return value;
    }

    private static String sessionId(String cookie) {
        if (cookie == null || cookie.isEmpty()) {
            return null;
        }
        for (String part : cookie.split(";")) {
            String[] nameValue = part.trim().split("=", 2);
            if (nameValue.length == 2 && nameValue[0].equalsIgnoreCase("JSESSIONID")) {
                return nameValue[1];
            }
        }
        return cookie.trim();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        for (int i = 1; i < args.length; i++) {
            if (args[i].startsWith("sport=")) {
                // sport=<exerciseClassId>:<name>: a sport of the server's exercise dictionary
                String[] idName = args[i].substring(6).split(":", 2);
                JsonObject sport = new JsonObject();
                sport.addProperty("exerciseClassId", Integer.parseInt(idName[0]));
                sport.addProperty("exerciseName", idName[1]);
                sport.addProperty("isActive", true);
                server.addDictionaryEntry("1", sport);
                continue;
            }
            if (args[i].startsWith("gym=")) {
                // gym=<name>@<host:port>: a gym server on this machine
                String[] nameAddress = args[i].substring(4).split("@", 2);
                server.addGym(i, nameAddress[0], nameAddress[0], nameAddress[1]);
                continue;
            }
            String[] emailPassword = args[i].split(":", 2);
            server.accounts().add(emailPassword[0], emailPassword[1], emailPassword[0]);
        }
        server.start();
        System.out.println("App server stand-in serving " + ROOT + "; server_url = " + server.baseUrl());
    }

    /** The exercise records by id, each {record, msgs, likers}. */
    private final Map<Long, JsonObject> exercises = new java.util.concurrent.ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicLong lastExerciseMsgId = new java.util.concurrent.atomic.AtomicLong();

    /** Stores an exercise record (its userExerciseId is its key) that the record detail can open. */
    public void addExercise(JsonObject record) {
        JsonObject exercise = new JsonObject();
        exercise.add("record", record);
        exercise.add("msgs", new JsonArray());
        exercise.add("likers", new JsonArray());
        exercises.put(record.get("userExerciseId").getAsLong(), exercise);
    }

    // the exercise plans the server offers (publishExercisePlan)
    private final JsonArray exercisePlans = new JsonArray();

    /** The server offers an exercise plan (exerciseDuration in seconds), numbered in order. */
    public synchronized void publishExercisePlan(String name, int roundPerWeek, int projectDuration, int exerciseDuration, int interval) {
        JsonObject plan = new JsonObject();
        plan.addProperty("exercisePlanId", exercisePlans.size() + 1L);
        plan.addProperty("exercisePlanType", 1);
        plan.addProperty("exercisePlanName", name);
        plan.addProperty("roundPerWeek", roundPerWeek);
        plan.addProperty("projectDuration", projectDuration);
        plan.addProperty("exerciseDuration", exerciseDuration);
        plan.addProperty("interval", interval);
        exercisePlans.add(plan);
    }
    private final java.util.concurrent.atomic.AtomicLong lastHiitPlanId = new java.util.concurrent.atomic.AtomicLong();

    private JsonObject hiitPlan(ApiCall call) {
        JsonElement plan = call.account.bodyRecords("HiitPlan").get(String.format("%020d", Long.parseLong(call.required("hiitUserPlanId"))));
        if (plan == null) {
            throw new ApiError("DATA_NOT_EXIST", "no HIIT plan " + call.param("hiitUserPlanId"));
        }
        return plan.getAsJsonObject();
    }

    private final java.util.concurrent.atomic.AtomicLong lastExerciseId = new java.util.concurrent.atomic.AtomicLong(1_000_000);

    /** The exercise, {record, msgs, likers, ...}, the caller uploaded with the record's start time; null when none. */
    public JsonObject heldExercise(Accounts.Account account, JsonObject record) {
        for (JsonObject exercise : exercises.values()) {
            JsonObject held = exercise.getAsJsonObject("record");
            if (account.userInfo.get("userUuid").equals(held.get("userUuid")) && record.get("startTimeLong") != null
                    && record.get("startTimeLong").equals(held.get("startTimeLong"))) {
                return exercise;
            }
        }
        return null;
    }

    private JsonObject ownExercise(ApiCall call) {
        JsonObject exercise = exercises.get(Long.parseLong(call.required("userExerciseId")));
        if (exercise == null) {
            throw new ApiError("EXERCISE_RECORD_NOT_EXIST", call.param("userExerciseId"));
        }
        if (!call.account.userInfo.get("userUuid").equals(exercise.getAsJsonObject("record").get("userUuid"))) {
            throw new ApiError("NOT_OWNER", call.param("userExerciseId"));
        }
        return exercise;
    }

    /** The post wall's posts, newest first; the replies to messages; the reports sent. */
    private final List<JsonObject> posts = new java.util.concurrent.CopyOnWriteArrayList<>();
    public final List<JsonObject> replies = new java.util.concurrent.CopyOnWriteArrayList<>();
    public final List<JsonObject> reports = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final java.util.concurrent.atomic.AtomicLong lastPostId = new java.util.concurrent.atomic.AtomicLong();
    private final java.util.concurrent.atomic.AtomicLong lastReplyId = new java.util.concurrent.atomic.AtomicLong();
    private static final String[] PRIVACY = {"FOR_ALL_USERS", "FOR_FRIENDS_ONLY", "NOT_SHARING"};

    /**
     * Stores a post of author's (postType 1 exercise, 5 discussion; privacy 1 all, 2 friends, 3 none).
     * An exercise post carries its record, a new one holding the comment.
     */
    public JsonObject addPost(Accounts.Account author, int postType, String comment, int privacyLevel) {
        JsonObject record = null;
        if (postType == 1) {
            record = new JsonObject();
            record.addProperty("userExerciseId", lastExerciseId.incrementAndGet());
            record.add("userUuid", author.userInfo.get("userUuid"));
            record.addProperty("comment", comment);
            addExercise(record);
        }
        return addPost(author, postType, comment, privacyLevel, record);
    }

    /** A post whose target, when not null, is the exercise record: the post wall and the column page read it. */
    private JsonObject addPost(Accounts.Account author, int postType, String comment, int privacyLevel, JsonObject record) {
        JsonObject post = new JsonObject();
        long id = lastPostId.incrementAndGet();
        post.addProperty("userPostId", id);
        post.addProperty("userPostUuid", UUID.randomUUID().toString());
        post.addProperty("postType", postType);
        post.addProperty("postTargetId", 0);
        post.addProperty("type", postType == 1 ? "USER_EXERCISE" : "GENERAL_DISCUSSION");
        post.addProperty("comment", comment);
        post.addProperty("createdTime", java.time.LocalDateTime.now().toString());
        post.addProperty("updatedTime", java.time.LocalDateTime.now().toString());
        post.addProperty("privacyLevel", privacyName(privacyLevel));
        JsonObject user = new JsonObject();
        user.add("userUuid", author.userInfo.get("userUuid"));
        user.add("userAlias", author.userInfo.get("userName"));
        post.add("author", user);
        JsonObject statistics = new JsonObject();
        statistics.addProperty("likeCnt", 0);
        statistics.addProperty("msgCnt", 0);
        post.add("socialDataStatistics", statistics);
        if (record != null) {
            post.add("postTargetId", record.get("userExerciseId"));
            post.add("postTargetInfo", record);
            statistics.add("userExerciseId", record.get("userExerciseId"));
        }
        posts.add(0, post);
        return post;
    }

    /** Puts author's exercise record (as uploaded) on the post wall: the post names it as its target. */
    public JsonObject postExercise(Accounts.Account author, JsonObject record, int privacyLevel) {
        return addPost(author, 1, record.has("comment") && !record.get("comment").isJsonNull() ? record.get("comment").getAsString() : "", privacyLevel, record);
    }

    private static JsonObject simpleUser(Accounts.Account account) {
        JsonObject user = new JsonObject();
        user.add("userUuid", account.userInfo.get("userUuid"));
        user.add("userAlias", account.userInfo.get("userName"));
        return user;
    }

    private static String privacyName(int code) {
        if (code < 1 || code > PRIVACY.length) throw new ApiError("ILLEGAL_REQUIRED_PARAMETER", "privacyLevel " + code);
        return PRIVACY[code - 1];
    }

    private static String uuid(Accounts.Account account) {
        return account.userInfo.get("userUuid").getAsString();
    }

    private static String userUuid(JsonObject post) {
        return post.getAsJsonObject("author").get("userUuid").getAsString();
    }

    /** One page (pageIdx from 0) of the posts that pass, by authors the caller did not block. */
    private JsonArray postPage(ApiCall call, java.util.function.Predicate<JsonObject> shown) {
        int size = Integer.parseInt(call.required("pageSize"));
        int skip = Integer.parseInt(call.required("pageIdx")) * size;
        String word = call.param("searchWord");
        JsonArray page = new JsonArray();
        for (JsonObject post : posts) {
            Accounts.Account author = accounts.findByUuid(userUuid(post));
            if (!shown.test(post) || call.account.blocked.contains(author)
                    || word != null && !word.isEmpty() && !post.get("comment").getAsString().contains(word)) continue;
            if (skip-- > 0) continue;
            if (page.size() == size) break;
            JsonObject shownPost = post.deepCopy();
            shownPost.addProperty("isFollowed", author != null && author.followers.contains(call.account) ? 1 : 0);
            page.add(shownPost);
        }
        return page;
    }

    /** The messages left on each post, by post id. */
    public final Map<Long, JsonArray> postMsgs = new java.util.concurrent.ConcurrentHashMap<>();

    private JsonObject post(String postId) {
        for (JsonObject post : posts) {
            if (post.get("userPostId").getAsString().equals(postId)) return post;
        }
        throw new ApiError("DATA_NOT_EXIST", postId);
    }

    private JsonObject ownPost(ApiCall call) {
        JsonObject post = post(call.required("postId"));
        if (!userUuid(post).equals(uuid(call.account))) throw new ApiError("NO_PRIVILEGE", "not the post's author");
        return post;
    }

    /** A WowGo company: whether its service is on and until when, and the records it holds for each member (by user uuid). */
    public static class WowGoCompany {
        final long id;
        final String name;
        public boolean enabled = true;
        public long expireTime = Long.MAX_VALUE;
        /** Each record {kind: weight, hrv or bloodPressure; time; values}; the sync moves them to the member. */
        public final Map<String, List<JsonObject>> records = new java.util.concurrent.ConcurrentHashMap<>();

        WowGoCompany(long id, String name) {
            this.id = id;
            this.name = name;
        }

        public void addMember(Accounts.Account member) {
            records.put(member.userInfo.get("userUuid").getAsString(), new java.util.concurrent.CopyOnWriteArrayList<>());
        }
    }

    private final Map<Long, WowGoCompany> wowGoCompanies = new java.util.concurrent.ConcurrentHashMap<>();

    public WowGoCompany addWowGoCompany(long id, String name) {
        WowGoCompany company = new WowGoCompany(id, name);
        wowGoCompanies.put(id, company);
        return company;
    }

    /** The first values of a -gps.txt sample line, under TrackPoint's names (the altitude isn't one). */
    private static final String[] TRACK_FIELDS = {"latitude", "longitude", null, "distance", "speed", "time", "heartRate"};

    /**
     * The track in a detail zip's -gps.txt: a point per 21-value sample line, a value the phone
     * didn't have (written null) served as null; the H,<time>,5,android lines that head each run
     * of samples are passed over.
     */
    static JsonArray gpsList(byte[] zip) {
        JsonArray points = new JsonArray();
        try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(zip))) {
            for (java.util.zip.ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                if (!entry.getName().endsWith("-gps.txt")) continue;
                for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\r\n")) {
                    String[] values = line.split(",");
                    if (values.length != 21) continue;
                    JsonObject point = new JsonObject();
                    for (int i = 0; i < TRACK_FIELDS.length; i++) {
                        if (TRACK_FIELDS[i] != null) point.add(TRACK_FIELDS[i], JsonParser.parseString(values[i]));
                    }
                    points.add(point);
                }
            }
        } catch (IOException e) {
            throw new ApiError("CANNOT_FIND_CORRECT_FILE", "the detail zip's track can't be read: " + e);
        }
        return points;
    }

    private JsonObject exercise(ApiCall call) {
        JsonObject exercise = exercises.get(Long.parseLong(call.required("userExerciseId")));
        if (exercise == null) {
            throw new ApiError("EXERCISE_RECORD_NOT_EXIST", call.param("userExerciseId"));
        }
        return exercise;
    }
}
