/*
 * Base for plain Activity screens in the MVP setup. onCreate builds a non-cancelable loading
 * dialog, lets the subclass build its views through initViews, and only then attaches the
 * presenter from getPresenter. onDestroy detaches it after the platform teardown. A null presenter
 * is allowed and skips both attach and detach.
 */
package com.peltevo.joiisports5.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.peltevo.joiisports5.R;

import mvp.BasePresenter;
import mvp.MvpView;

/**
 * 基本activity
 * @param <Presenter> activity presenter
 */
public abstract class BaseActivity<Presenter extends BasePresenter> extends Activity implements MvpView {

    /**
     * Rebuilt on every onCreate with the custom theme and loading layout; neither back nor an
     * outside touch closes it.
     */
    private Dialog loadingDialog;

    public abstract void initViews();
    public abstract Presenter getPresenter();

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are built before the presenter is attached, so whatever the presenter does on
        // attach finds them in place.
        initLoadingDialog();
        initViews();
        if (getPresenter() != null) {
            getPresenter().attach(this);
        }
    }

    @Override
    protected void onDestroy() {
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
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
