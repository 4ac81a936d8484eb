/*
 * Keeps one live data holder per view model for the result of the future returned by g_2.s, and
 * requests that future only on the first call to getProcessCameraProvider. A listener on the
 * application's main executor hands the completed value to the live data through p.
 */
package com.peltevo.joiigym.vision;

import Q.g_2;

import android.app.Application;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;

/** View model for interacting with CameraX. */
public final class CameraXViewModel extends AndroidViewModel {

  private MutableLiveData<g_2> cameraProviderLiveData;

  public CameraXViewModel(Application application) {
    super(application);
  }

  private void onProviderReady(ListenableFuture<g_2> cameraProviderFuture) {
    try {
      cameraProviderLiveData.p(cameraProviderFuture.get());
    } catch (ExecutionException | InterruptedException e) {
      // Failures leave the live data without a value.
    }
  }

  public LiveData<g_2> getProcessCameraProvider() {
    // Later calls return the same holder, so the request is made only once.
    if (cameraProviderLiveData == null) {
      cameraProviderLiveData = new MutableLiveData<>();
      ListenableFuture<g_2> cameraProviderFuture =
        g_2.s(getApplication());

      cameraProviderFuture.addListener(
        () -> onProviderReady(cameraProviderFuture), ContextCompat.getMainExecutor(getApplication()));
    }

    return cameraProviderLiveData;
  }
}
