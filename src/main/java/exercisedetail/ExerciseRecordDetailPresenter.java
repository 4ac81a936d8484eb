/*
 * The exercise record detail's presenter: it loads the record (handed in, the phone's record of its
 * local id, or by its server id from exercise/GetUserExercise; the phone's record carries the server
 * id once uploaded), its social numbers and messages (exercise/GetUserExerciseMsgList),
 * sends and deletes messages, saves the comment and privacy, deletes the record, saves its HIIT
 * plan, and keeps the photos picked for it (RecordPhotoResolver, sent by the exercise upload).
 * Server calls run off the main thread; their answers reach the view on the main thread, and only
 * while it is attached.
 */
package exercisedetail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.peltevo.exercise.pojo.UserExerciseViewApiWithOtherInfo;
import com.peltevo.healthcenter.api.APIResponseWithData;
import com.peltevo.healthcenter.api.Constants;
import com.peltevo.healthcenter.api.UserExerciseApi;
import com.peltevo.healthcenter.api.joiisport.UserExerciseMsgApi;
import com.peltevo.joiisports.apihandler.ApiRequestHandler;
import com.peltevo.joiisports.manager.FileManager;
import com.peltevo.joiisports.pojo.RecordPhotoInfo;
import com.peltevo.joiisports.pojo.socialinfo.ClientUserExerciseStatistics;
import com.peltevo.joiisports.resolver.RecordPhotoResolver;
import com.peltevo.joiisports.serviceMediator.ServiceMediator;
import com.peltevo.joiisports.util.AppConfig;
import com.peltevo.joiisports.util.UserPreferences;
import com.peltevo.joiisports5.model.exercise_record.ExerciseRecordCache;
import com.peltevo.workmanager.ExerciseRecordUploadWorker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mvp.BasePresenter;

public class ExerciseRecordDetailPresenter extends BasePresenter<ExerciseRecordDetailView> {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<RecordPhotoInfo> photos = new ArrayList<>();
    private final List<String> pickedUris = new ArrayList<>();
    private Integer localId;
    private Long serverId;
    private boolean isOwner;
    private UserExerciseViewApiWithOtherInfo exerciseInfo;

    public void loadData(Integer localId, Long serverId, boolean isOwner, UserExerciseViewApiWithOtherInfo info) {
        this.localId = localId;
        this.serverId = serverId;
        this.isOwner = isOwner;
        this.exerciseInfo = info;
        reload();
    }

    public void reload() {
        final Context context = getView() == null ? null : getView().getContext().getApplicationContext();
        if (context == null) {
            return;
        }
        executor.execute(() -> {
            UserExerciseViewApiWithOtherInfo info = exerciseInfo;
            UserExerciseApi stored = localId == null ? null : ServiceMediator.getInstance(context).getExercise(context, localId);
            if (stored != null) {
                if (info == null) {
                    info = Constants.GSON.fromJson(Constants.GSON.toJsonTree(stored), UserExerciseViewApiWithOtherInfo.class);
                }
                // an upload not yet made leaves the row's server id 0
                if (serverId == null && stored.getUserExerciseId() != null && stored.getUserExerciseId() > 0) {
                    serverId = stored.getUserExerciseId();
                }
            }
            ClientUserExerciseStatistics stats = null;
            List<UserExerciseMsgApi> messages = new ArrayList<>();
            if (serverId != null) {
                ApiRequestHandler handler = handler(context);
                APIResponseWithData response = handler.callApi(context, "exercise/GetUserExercise", params("userExerciseId", serverId));
                if (response.isSuccess()) {
                    UserExerciseViewApiWithOtherInfo loaded = handler.getDataByClass(response, "userExercise", UserExerciseViewApiWithOtherInfo.class);
                    if (loaded != null) {
                        info = loaded;
                    }
                    stats = handler.getDataByClass(response, "statistics", ClientUserExerciseStatistics.class);
                }
                APIResponseWithData msgResponse = handler.callApi(context, "exercise/GetUserExerciseMsgList", params("userExerciseId", serverId));
                List<UserExerciseMsgApi> loadedMessages = msgResponse.isSuccess()
                        ? handler.getFieldByType(msgResponse, "msgList", new TypeToken<List<UserExerciseMsgApi>>() {})
                        : null;
                if (loadedMessages != null) {
                    messages = loadedMessages;
                }
            }
            final UserExerciseViewApiWithOtherInfo shownInfo = info;
            final ClientUserExerciseStatistics shownStats = stats;
            final List<UserExerciseMsgApi> shownMessages = messages;
            final List<RecordPhotoInfo> shownPhotos = new RecordPhotoResolver().getRecordPhotos(context, localId, serverId);
            onView(view -> {
                showPhotos(view, shownPhotos);
                exerciseInfo = shownInfo;
                view.onExerciseInfoLoaded(shownInfo);
                if (shownStats != null) {
                    view.onSocialStatsChanged(shownStats);
                }
                view.onMessagesLoaded(shownMessages, shownMessages);
                view.onChartDataLoaded(false, false, new ArrayList(), new ArrayList(), new ArrayList(), new ArrayList(),
                        new ArrayList(), new ArrayList());
            });
        });
    }

    /** Sends a message (text, or a photo file) on the record, then reloads its messages. */
    public void sendMessage(String message, File photo) {
        if (serverId == null || ((message == null || message.trim().isEmpty()) && photo == null)) {
            return;
        }
        Map<String, Object> params = params("userExerciseId", serverId);
        params.put("message", message == null ? "" : message);
        if (photo != null) {
            params.put("photoFileName", photo.getName());
        }
        callThenReload("exercise/SaveUserExerciseMsg", params);
    }

    public void deleteMessage(Long msgId) {
        callThenReload("exercise/DeleteUserExerciseMsg", params("userExerciseMsgId", msgId));
    }

    /** Saves the record's comment and privacy, then shows the record as the server keeps it. */
    public void saveComment(String comment, int privacy) {
        if (exerciseInfo != null) {
            exerciseInfo.setComment(comment);
        }
        if (serverId != null) {
            Map<String, Object> params = params("userExerciseId", serverId);
            params.put("comment", comment);
            params.put("privacyLevel", privacy);
            callThenReload("exercise/UpdateUserExerciseComment", params);
        }
    }

    public void finishEditing() {
        onView(ExerciseRecordDetailView::closePage);
    }

    /** Leaves editing: the record is shown again as it was loaded. */
    public void cancelEdit() {
        reload();
    }

    public void deleteRecord(Long serverId, int privacy) {
        if (serverId == null) {
            onView(ExerciseRecordDetailView::closePage);
            return;
        }
        // once the server has deleted it, the phone's copy goes too, and the page closes: there is
        // no upload to wait for, and the record totals are asked of the server again
        call("exercise/DeleteUserExercise", params("userExerciseId", serverId), view -> {
            if (localId != null) {
                ServiceMediator.getInstance(view.getContext()).deleteExerciseRecord(view.getContext(), String.valueOf(localId));
            }
            ExerciseRecordCache.clear();
            view.finish();
        });
    }

    public void saveHiitPlan(Long serverId) {
        if (serverId == null) {
            return;
        }
        call("exercise/SaveHiitPlanFromExercise", params("userExerciseId", serverId), ExerciseRecordDetailView::navigateToMainPlan);
    }

    /**
     * Copies the picked photos into the app as the record's photos and kept for the exercise upload,
     * which is started to send them; the page then shows them.
     */
    public void addPhotos(String[] uris, boolean fromGym) {
        final Context context = getView() == null ? null : getView().getContext().getApplicationContext();
        final List<String> added = new ArrayList<>();
        for (String uri : uris) {
            if (uri != null && !pickedUris.contains(uri)) {
                pickedUris.add(uri);
                added.add(uri);
            }
        }
        if (context == null || added.isEmpty()) {
            return;
        }
        executor.execute(() -> {
            RecordPhotoResolver resolver = new RecordPhotoResolver();
            for (Object photo : FileManager.getInstance().importPhotos(context, new ArrayList(), added.toArray(new String[0]), "record_photo")) {
                resolver.addPhoto(context, localId == null ? -1 : localId, serverId, (RecordPhotoInfo) photo);
            }
            ExerciseRecordUploadWorker.startExerciseRecordUploadWorker(context, false);
            final List<RecordPhotoInfo> shownPhotos = resolver.getRecordPhotos(context, localId, serverId);
            onView(view -> showPhotos(view, shownPhotos));
        });
    }

    private void showPhotos(ExerciseRecordDetailView view, List<RecordPhotoInfo> shownPhotos) {
        photos.clear();
        photos.addAll(shownPhotos);
        view.onPhotosLoaded(photos);
    }

    public List<RecordPhotoInfo> getPhotos() {
        return photos;
    }

    /** The id the record's photo files are named by: its local id, else its server id. */
    public Long getPhotoFileId() {
        return localId != null ? Long.valueOf(localId) : serverId;
    }

    /** What the share page shares: the record once it is on the server. */
    public UserExerciseViewApiWithOtherInfo getShareData() {
        return serverId == null ? null : exerciseInfo;
    }

    /** Shows the photo's file full screen (FullScreenActivity), titled with the record's start time. */
    public void openPhoto(RecordPhotoInfo photo) {
        if (getView() == null || photo == null || photo.getPhotoPath() == null) {
            return;
        }
        Intent intent = new Intent(getView().getContext(), com.peltevo.joiisports5.activity.FullScreenActivity.class);
        intent.putExtra("url", Uri.fromFile(new File(photo.getPhotoPath(), String.valueOf(photo.getImgFileName()))).toString());
        if (exerciseInfo != null && exerciseInfo.getStartTimeLong() != null) {
            intent.putExtra("recordTimeStr", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.getDefault())
                    .format(new java.util.Date(exerciseInfo.getStartTimeLong())));
        }
        getView().getContext().startActivity(intent);
    }

    /** Shows the record's statistics page, where the detail lines are. */
    public void openExerciseDetail() {
        onView(view -> view.onHiitDataLoaded(new ArrayList()));
    }

    /** The messages come in one page, so scrolling loads nothing more. */
    public void onListScrolled() {
    }

    private interface ViewAction {
        void run(ExerciseRecordDetailView view);
    }

    private void onView(ViewAction action) {
        mainHandler.post(() -> {
            ExerciseRecordDetailView view = getView();
            if (view != null) {
                action.run(view);
            }
        });
    }

    private void callThenReload(String apiName, Map<String, Object> params) {
        call(apiName, params, view -> reload());
    }

    private void call(String apiName, Map<String, Object> params, ViewAction onSuccess) {
        final Context context = getView() == null ? null : getView().getContext().getApplicationContext();
        if (context == null) {
            return;
        }
        executor.execute(() -> {
            APIResponseWithData response = handler(context).callApi(context, apiName, params);
            if (response.isSuccess()) {
                if (onSuccess != null) {
                    onView(onSuccess);
                }
            } else {
                String error = response.getErrorMessage();
                onView(view -> view.showToast(error));
            }
        });
    }

    private static ApiRequestHandler handler(Context context) {
        return new ApiRequestHandler(UserPreferences.getInstance(context).getServerUrl(),
                UserPreferences.getSessionId(context), UserPreferences.getCulture(), AppConfig.APP_ID);
    }

    private static Map<String, Object> params(String key, Object value) {
        Map<String, Object> params = new HashMap<>();
        params.put(key, value);
        return params;
    }
}
