/*
 * Shows the user's medals and profile header. onCreateView inflates the binding; onActivityCreated
 * sets the recycler's layout manager, binds name, favourite sport and avatar, and has
 * AppUtils.runCallback call loadAchievements. That method fetches achievement data on a background
 * thread, collects each medal's class id, and posts the list with the continuous count to
 * AchievementManager on the UI thread. loadThread is the shared state: onPause and onDestroy
 * interrupt it, and onResume calls loadAchievements again only if a load was started before.
 */
package com.peltevo.joiisports5.activity;

import databinding.AchievementPersonalLayoutBinding;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.peltevo.healthcenter.api.joiisport.UserAchievementApi;
import com.peltevo.healthcenter.api.joiisport.UserObjectApi;
import com.peltevo.joiisports.manager.AchievementManager;
import com.peltevo.joiisports.manager.MasterManager;
import com.peltevo.joiisports.pojo.GlobalPojoFunction;
import com.peltevo.joiisports.pojo.Profile;
import com.peltevo.joiisports.resolver.CityResolver;
import com.peltevo.joiisports.serviceMediator.ServiceMediator;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.BroadcastNotifier;
import com.peltevo.joiisports.util.DialogCallback;
import com.peltevo.joiisports5.R;
import com.squareup.picasso.Picasso;

import transform.CircleCropTransform;

import java.util.ArrayList;
import java.util.List;

public class PersonalAchievementFragment extends Fragment {
    private String tag = "PersonalAchievementFragment";
    private AchievementPersonalLayoutBinding binding;
    private UserAchievementApi achievementApi;
    /**
     * Medal class ids from the latest load; each run replaces it with a new list instead of adding
     * to the old one.
     */
    private List classIds;
    private Context context;
    /**
     * Null until the first load, which lets onResume tell whether medals were ever requested.
     */
    private Thread loadThread = null;
    private Dialog progressDialog;

    protected BroadcastNotifier helper;

    /**
     * Nulls the field after dismissing, so the second call when onPause is followed by onDestroy
     * does nothing.
     */
    private void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void initLayoutManager() {
        AchievementManager achievementManager = AchievementManager.getInstance();

        // 設定Manager
        binding.recyclerView.setLayoutManager(achievementManager.createLayoutManager(getContext()));
    }

    private void loadAchievements() {
        // 若thread已啟動且尚未中斷，跳過
        if (loadThread != null && !loadThread.isInterrupted()) {
            return;
        }

        // Network and profile reads run off the main thread; views are touched only inside the
        // runOnUiThread block below.
        loadThread = new Thread(new Runnable() {
            @Override
            public void run() {

                final UserAchievementApi api = MasterManager.getInstance()
                        .getUserAchievement(getActivity());
                achievementApi = api;
                GlobalPojoFunction.getProfile(getActivity());
                final List ids = new ArrayList();
                classIds = ids;

                // A null API result or null medal list leaves classIds empty instead of failing;
                // three medals with class ids 5, 7, 5 give [5, 7, 5], keeping duplicates and
                // order.
                if(api != null)
                {
                    final List<UserObjectApi> medalList = api.getMedalList();
                    if(medalList != null)
                    {
                        for(int i=0; i< medalList.size(); i++)
                        {
                            final int classId = medalList.get(i).getObjClassId();
                            ids.add(classId);
                        }
                    }
                }

                try {
                    // getActivity() is null once the fragment is detached, and then the result is
                    // dropped instead of posted.
                    if(getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Passes 0 as the continuous count when no achievement data came
                                // back.
                                AchievementManager
                                        .getInstance()
                                        .showAchievements(getActivity(),
                                                binding.recyclerView,
                                                null,
                                                ids,
                                                api == null ? 0 : api.getContinuous512Cnt(),
                                                true);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Anything thrown while posting is logged instead of ending the background
                    // thread with an uncaught exception.
                    Log.e(tag, "set achievement ui thread error:" + e);
                }
            }
        });
        loadThread.start();
    }

    private void logLifecycle(String event) {
        AppUtils.log(tag, event);
    }

    private void bindProfile() {
        Profile profile = GlobalPojoFunction.getProfile(getContext());
        CityResolver cityResolver = new CityResolver();

        // Expects getProfile to return a profile; its image path is appended straight to the
        // resolver's base URL to form the avatar URL.
        binding.nameView.setText(profile.getName());
        binding.sportsView.setText(ServiceMediator.getInstance(getContext()).getFavoriteSportsNames(profile.getFavoriteSports()));
        Picasso.get()
                .load(ServiceMediator.getInstance(getContext()).getImageBaseUrl()+profile.getImagePath())
                .transform(new CircleCropTransform())
                .placeholder(R.drawable.account_circle).into(binding.avatarView, null);
    }

    /**
     * Fragment함數execute完成後呼叫此callback。
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        logLifecycle("onActivityCreated");

        context = getActivity();
        helper = new BroadcastNotifier(context);

        // initialize.
        initLayoutManager();

        // callback完成後載入勳章資料
        AppUtils.runCallback(getActivity(), new DialogCallback() {
            @Override
            public void finish(View v) {

                loadAchievements();
            }
        });

        // 取得會員資料，用來設定頭像。
        bindProfile();
    }

    /**
     * Return from a activity called by the Frament.call startActivityForResult(...).
     * result: RESULT_OK or others.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.achievement_personal_layout, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissDialog();

        if (loadThread != null) {
            // Sets the interrupt flag that loadAchievements reads when deciding whether a new load
            // may start.
            loadThread.interrupt();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissDialog();

        if (loadThread != null) {
            // Also interrupted on pause, marking the loader for that check when onResume runs.
            loadThread.interrupt();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // 判斷thread的存在，確認是否取得過勳章
        if(loadThread != null) {
            // The first load comes from the runCallback in onActivityCreated, not from here,
            // because loadThread is still null at that point.
            loadAchievements();
        }
    }
}
