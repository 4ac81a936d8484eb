/*
 * The medals a user holds, as the achievement pages show them: a grid of the medals by class (name
 * and picture from the medal dictionary kept on the device) and the picture of one medal. Written
 * from its callers (PersonalAchievementFragment, MedalContinuousWeekUserListActivity,
 * AchievementTripGameActivity: the user's records that won a trip game's medal, the partner's page).
 */
package com.peltevo.joiisports.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltevo.healthcenter.api.APIResponseWithData;
import com.peltevo.healthcenter.api.UserExerciseViewApi;
import com.peltevo.healthcenter.api.joiisport.MedalApi;
import com.peltevo.healthcenter.enums.api.ExerciseGameType;
import com.peltevo.joiisports.activity.AchievementTripGameActivity;
import com.peltevo.joiisports.activity.MedalContinuousWeekUserListActivity;
import com.peltevo.joiisports.apihandler.ApiRequestHandler;
import com.peltevo.joiisports.pojo.apiresponse.GetChallengeSuccessListResp;
import com.peltevo.joiisports.util.AppConfig;
import com.peltevo.joiisports.util.UserPreferences;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.resolver.CityResolver;
import com.peltevo.joiisports.serviceMediator.ServiceMediator;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AchievementManager {
    private static final AchievementManager INSTANCE = new AchievementManager();
    static final int MEDALS_PER_ROW = 3;

    public static AchievementManager getInstance() {
        return INSTANCE;
    }

    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new GridLayoutManager(context, MEDALS_PER_ROW);
    }

    /**
     * Fills the grid with one cell per entry of classIds (medal class ids, repeats kept), and
     * countView, when given, with the count of 5/12 weeks in a row. ownMedals: the signed-in
     * user's own medals (another user's are shown alike).
     */
    public void showAchievements(Activity activity, RecyclerView recyclerView, TextView countView, List classIds,
                                 int continuousCount, boolean ownMedals) {
        if (activity == null) {
            return;
        }
        if (countView != null) {
            countView.setText(String.valueOf(continuousCount));
        }
        recyclerView.setAdapter(new MedalAdapter(activity, new ArrayList<Integer>(classIds)));
    }

    /** The picture kept in the app for a medal the dictionary gives no image path; 0 for the others. */
    public int getMedalIconRes(MedalApi medal) {
        return medal.getImgPath() == null ? R.drawable.ic_medal : 0;
    }

    /**
     * The signed-in user's exercise records that met the trip game whose reward is the medal
     * (game/GetChallengeSuccessList); unsuccessful when the server refuses or can't be reached.
     */
    public static GetChallengeSuccessListResp getChallengeSuccessList(Context context, long medalId) {
        ApiRequestHandler handler = new ApiRequestHandler(UserPreferences.getInstance(context).getServerUrl(),
                UserPreferences.getSessionId(context), UserPreferences.getCulture(), AppConfig.APP_ID);
        APIResponseWithData response = handler.callApi(context, "game/GetChallengeSuccessList",
                java.util.Collections.singletonMap("medalId", medalId));
        GetChallengeSuccessListResp resp = new GetChallengeSuccessListResp(response);
        resp.setMedalId(medalId);
        if (response.isSuccess()) {
            resp.setUserExerciseViewApi(handler.getFieldByType(response, "userExerciseViewApi",
                    new TypeToken<List<UserExerciseViewApi>>() {}));
        }
        return resp;
    }

    /** The partner's page for the user: the cooperation link with the phone number and the user's uid added. */
    public String buildCooperateUrl(String cooperateUrl, String phoneNumber, String uid) {
        return android.net.Uri.parse(cooperateUrl).buildUpon()
                .appendQueryParameter("phone", phoneNumber == null ? "" : phoneNumber)
                .appendQueryParameter("uid", uid)
                .build().toString();
    }

    private class MedalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final Context context;
        private final List<Integer> classIds;

        MedalAdapter(Context context, List<Integer> classIds) {
            this.context = context;
            this.classIds = classIds;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_achievement_medal, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ImageView icon = holder.itemView.findViewById(R.id.medal_icon);
            TextView name = holder.itemView.findViewById(R.id.medal_name);
            MedalApi medal = new CityResolver().getMedalApi(context, classIds.get(position));
            holder.itemView.setOnClickListener(v -> openMedal(medal, classIds.get(position)));
            if (medal == null) {
                name.setText(context.getString(R.string.medal_unknown, classIds.get(position)));
                icon.setImageResource(R.drawable.ic_medal);
                return;
            }
            name.setText(medal.getObjName());
            int iconRes = getMedalIconRes(medal);
            if (iconRes != 0) {
                icon.setImageResource(iconRes);
            } else {
                Picasso.get().load(ServiceMediator.getInstance(context).getImageBaseUrl() + medal.getImgPath()).into(icon);
            }
        }

        /**
         * A trip game's medal opens the trip game's page with the medals shown here; any other the
         * list of the users who hold it.
         */
        private void openMedal(MedalApi medal, int classId) {
            Intent intent;
            if (medal != null && medal.getFromGame() == ExerciseGameType.TRIP_GAME) {
                intent = new Intent(context, AchievementTripGameActivity.class)
                        .putExtra("KEY_MEDAL_ID", (long) classId)
                        .putExtra("KEY_USER_OWN_MEDAL_LIST", new Gson().toJson(classIds));
            } else {
                intent = new Intent(context, MedalContinuousWeekUserListActivity.class)
                        .putExtra("KEY_MEDAL_TYPE", classId)
                        .putExtra("KEY_MEDAL_ID", classId);
            }
            context.startActivity(intent);
        }

        @Override
        public int getItemCount() {
            return classIds.size();
        }
    }
}
