/*
 * Base for AppCompat MVP screens, layered on the overlay-checking activity. onCreate builds the
 * loading dialog, runs initViews, attaches the presenter, then registers an image picker whose
 * results land in uriHolder. showLoading and dismissLoading may be called from any thread, since
 * both hop to the main thread. Each shown dialog gets a 20-second timer on its own single-thread
 * scheduler, so a missed dismiss cannot leave it up for good.
 */
package com.peltevo.joiisports5.activity.base;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.view.WindowCompat;
import androidx.lifecycle.MutableLiveData;

import com.peltevo.joiisports5.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import helper.ToastHelper;
import mvp.BasePresenter;
import mvp.MvpView;

/**
 * 基本activity
 * @param <Presenter> activity presenter
 */
public abstract class BaseAppCompatActivity<Presenter extends BasePresenter> extends SecurityBaseAppCompatActivity implements MvpView {
    private Dialog loadingDialog;
    /**
     * Holds the scheduler of the latest show; it is replaced on every show and shut down on every
     * dismiss.
     */
    private ScheduledExecutorService autoDismissExecutor;
    public ActivityResultLauncher resultLauncher;
    public ActivityResultCallback resultCallback;
    /**
     * Receives each picked image and stays unchanged when the picker returns nothing.
     */
    public MutableLiveData<Uri> uriHolder =new MutableLiveData<>();
    ActivityResultContracts.PickVisualMedia pickContract;
    PickVisualMediaRequest pickRequest;

    public abstract void initViews();
    public abstract Presenter getPresenter();

    /**
     * Usable only after onCreate, because resultLauncher is null until then.
     */
    public void launchPicker(){
        resultLauncher.launch(pickRequest);
    }
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowCompat.setDecorFitsSystemWindows(getWindow(),true);
        initLoadingDialog();
        initViews();
        if (getPresenter() != null) {
            getPresenter().attach(this);
        }
        // The picker is registered inside onCreate because registerForActivityResult must run
        // before the activity is started.
        resultCallback =new ActivityResultCallback() {
            @Override
            public void onActivityResult(Object o) {
                handleUri((Uri)o);
            }

            public void handleUri(Uri uri){
                // The picker returns null when the user leaves without choosing, so only real
                // selections reach uriHolder.
                if(uri!=null){
                    uriHolder.setValue(uri);
                }
            }
        };
        pickContract =new ActivityResultContracts.PickVisualMedia();
        pickRequest =new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build();
        resultLauncher =registerForActivityResult(pickContract,resultCallback);

    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        super.onDestroy();
        if (getPresenter() != null) {
            getPresenter().detach();
        }
    }

    private void initLoadingDialog() {
        loadingDialog = new Dialog(this, R.style.CustomDialogTheme);
        loadingDialog.setContentView(R.layout.layout_loading_animation);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Skips a second show while one is up, and any show on a finishing or
                    // destroyed activity; exceptions from show are swallowed.
                    if (loadingDialog != null && !loadingDialog.isShowing() && !isFinishing() && !isDestroyed()) {
                        // The timer starts before show, so a dialog shown at 0 s closes itself at
                        // 20 s unless dismissLoading runs first.
                        startAutoDismiss();
                        loadingDialog.show();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    private void startAutoDismiss() {
        cancelAutoDismiss();  // 保證前一次的排程任務被取消
        // A fresh scheduler is needed each time because shutdownNow leaves the old one unusable.
        autoDismissExecutor = Executors.newSingleThreadScheduledExecutor();
        autoDismissExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                // This runs on the scheduler thread, so dismissLoading posts the actual dismiss to
                // the main thread.
                if (!isFinishing()) {
                    dismissLoading();
                }
            }
        }, 20, TimeUnit.SECONDS);
    }

    private void cancelAutoDismiss() {
        if (autoDismissExecutor != null) {
            autoDismissExecutor.shutdownNow();
        }
    }

    @Override
    public void dismissLoading() {
        // Stops any pending 20-second task. When the timer task itself calls this, it shuts down
        // the scheduler it is running on.
        cancelAutoDismiss();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    // 確保 loadingDialog 為 null 時的應用程式不會崩潰
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }
        };

        // On the main thread the dismiss happens at once, so a following showLoading already sees
        // the dialog closed.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            runOnUiThread(task);
        }
    }

    @Override
    public void showToast(String message) {
        ToastHelper.INSTANCE.show(this, message);
    }
}
