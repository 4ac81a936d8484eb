/*
 * Crops a picked or taken photo for the profile: reads the image at the Uri, cuts its centred
 * square (or keeps the whole image when square is false), scales it to at most outputSize pixels a
 * side (null keeps its size) and writes <appDir>/<folder>/CropImage.jpg off the main thread. The
 * LiveData that execute returns gets a value once the file is written.
 */
package crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.peltevo.joiisports.manager.FileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;

public class ImageCropTask {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final Context context;
    private final String folder;
    private final Uri source;
    private final Integer outputSize;
    private final boolean square;

    public ImageCropTask(Context context, String folder, Uri source, Integer outputSize, boolean square) {
        this.context = context.getApplicationContext();
        this.folder = folder;
        this.source = source;
        this.outputSize = outputSize;
        this.square = square;
    }

    public LiveData<Unit> execute() {
        MutableLiveData<Unit> done = new MutableLiveData<>();
        EXECUTOR.execute(() -> {
            if (crop()) {
                done.postValue(Unit.INSTANCE);
            }
        });
        return done;
    }

    private boolean crop() {
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(source)) {
            bitmap = in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return false;
        }
        if (bitmap == null) {
            return false;
        }
        if (square) {
            int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
        }
        if (outputSize != null && Math.max(bitmap.getWidth(), bitmap.getHeight()) > outputSize) {
            float scale = (float) outputSize / Math.max(bitmap.getWidth(), bitmap.getHeight());
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        File dir = new File(FileManager.getInstance().getAppDir(context), folder);
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, "CropImage.jpg"))) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            return false;
        }
    }
}
