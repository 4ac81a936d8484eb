/*
 * Keeps one live data holder per view model for the result of the future returned by ProcessCameraProvider.getInstance, and
 * requests that future only on the first call to getProcessCameraProvider. A listener on the
 * application's main executor hands the completed value to the live data through postValue.
 */
package com.peltevo.joiigym.vision;

import android.app.Application;
import android.util.Log;

import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;

/** View model for interacting with CameraX. */
public final class CameraXViewModel extends AndroidViewModel {

  private MutableLiveData<ProcessCameraProvider> cameraProviderLiveData;

  public CameraXViewModel(Application application) {
    super(application);
  }

  private void onProviderReady(ListenableFuture<ProcessCameraProvider> cameraProviderFuture) {
    try {
      cameraProviderLiveData.postValue(cameraProviderFuture.get());
    } catch (ExecutionException | InterruptedException e) {
      // Failures leave the live data without a value.
      Log.e("CameraXViewModel", "Camera provider initialization failed", e);
    }
  }

  public LiveData<ProcessCameraProvider> getProcessCameraProvider() {
    // Later calls return the same holder, so the request is made only once.
    if (cameraProviderLiveData == null) {
      cameraProviderLiveData = new MutableLiveData<>();
      ListenableFuture<ProcessCameraProvider> cameraProviderFuture =
        ProcessCameraProvider.getInstance(getApplication());

      cameraProviderFuture.addListener(
        () -> onProviderReady(cameraProviderFuture), ContextCompat.getMainExecutor(getApplication()));
    }

    return cameraProviderLiveData;
  }
}
