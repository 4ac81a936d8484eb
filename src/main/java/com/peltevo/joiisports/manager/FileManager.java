/*
 * The app's files: its folder (getAppDir, with the "joiisports" subfolder the photo screens use),
 * the camera and picker intents that write into it, and file helpers (copy, thumbnail, Uris).
 * Content Uris go through the FileProvider declared in the manifest (<package>.fileprovider).
 */
package com.peltevo.joiisports.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.peltevo.joiisports.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileManager {
    /** RegisterSelectPhotoActivity's request codes: the camera's photo and the picker's selection. */
    public static final int REQUEST_CAMERA_PHOTO = 7;
    public static final int REQUEST_PICK_IMAGES = 8;
    private static final int THUMBNAIL_SIZE = 256;
    private static final FileManager INSTANCE = new FileManager();

    public static FileManager getInstance() {
        return INSTANCE;
    }

    /** The app's own files folder. */
    public String getAppDir(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /** A file in the photos folder (appDir/joiisports/). */
    public File getAppFile(Context context, String name) {
        File dir = new File(getAppDir(context), "joiisports");
        dir.mkdirs();
        return new File(dir, name);
    }

    // PhotoGalleryActivity's picked photo, written where the photo screens read
    // CropImage.jpg (appDir/joiisports/)
    public String getCacheDirPath(Context context) {
        new File(getAppDir(context), "joiisports").mkdirs();
        return getAppDir(context);
    }

    /** Drops the last cropped or picked photo. */
    public void clearCache(Context context) {
        getAppFile(context, "CropImage.jpg").delete();
    }

    /** Remembers the name of the photo file just written. */
    public void saveFileName(Context context, String name) {
        context.getSharedPreferences("file_manager", Context.MODE_PRIVATE).edit().putString("fileName", name).apply();
    }

    public Uri getUriForName(Context context, String name) {
        return getContentUri(context, getAppFile(context, name));
    }

    /** Starts the camera writing to joiisports/camera.jpg; the result comes back as request 7. */
    public void openCamera(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForName(activity, "camera.jpg"));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA_PHOTO);
    }

    /** Clears what an earlier pick left before a new one starts. */
    public void prepareImagePicker(Context context) {
        deleteFile(new File(getAppDir(context), "cover_photo.jpg"));
    }

    /** Opens the system picker for images; the result comes back as request 8. */
    public void openImagePicker(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_PICK_IMAGES);
    }

    public static Uri getContentUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    public static Uri getFileUri(File file) {
        return Uri.fromFile(file);
    }

    /** Copies what uri holds into target; null when it can't be read. */
    public static File copyUriToFile(Context context, Uri uri, File target) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return target;
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes source's content over target. */
    /** Keeps a food photo the server sent, as food_<userFoodId>.jpg in the app's files. */
    public void saveFoodImage(Context context, Long userFoodId, byte[] imageData) {
        try {
            Files.write(getAppFile(context, "food_" + userFoodId + ".jpg").toPath(), imageData);
        } catch (IOException ignored) {
        }
    }

    public static void restoreFile(File source, File target) {
        try {
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException ignored) {
        }
    }

    public static boolean deleteFile(File file) {
        return file != null && file.exists() && file.delete();
    }

    /** Writes a JPEG of source scaled to fit THUMBNAIL_SIZE into target. */
    public static boolean createThumbnail(File source, File target) {
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath());
        if (bitmap == null) {
            return false;
        }
        float scale = Math.min(1f, (float) THUMBNAIL_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        try (OutputStream out = new FileOutputStream(target)) {
            return thumb.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }

    // the app's folders, made once storage may be used
    public void initStorage(Context context) {
        new File(getAppDir(context)).mkdirs();
    }

    public void createAppFolders(Context context) {
        new File(getAppDir(context), "joiisports").mkdirs();
    }
    // StartExerciseFragment's record photos (appDir/joiisports/record_photo/)
    public File checkRecordPhotoPathExistsAndCreate(Context context) {
        File dir = new File(getAppDir(context), "joiisports/record_photo");
        dir.mkdirs();
        return dir;
    }

    // the exercise media folder (appDir/joiisports/media/)
    public File checkMediaPathExistsAndCreate(Context context) {
        File dir = new File(getAppDir(context), "joiisports/media");
        dir.mkdirs();
        return dir;
    }

    // one file a record, named by its id
    public static String getFileName(String id, String extension) {
        return id + "." + extension;
    }

    // the camera writing its photo to uri
    public Intent getCameraIntent(Uri uri) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    // the food photo screen's files. A food photo x.jpg keeps its copy for the
    // diary in x_d.jpg (encrypt); restoreFile puts that copy back before an upload.
    private static final int FOOD_PHOTO_MAX_SIDE = 1280;
    private final java.util.ArrayList<com.peltevo.joiisports.pojo.RecordPhotoInfo> photoList = new java.util.ArrayList<>();

    /** The photos that resizeAndSavePhotoToInternalPath saved and that are still on disk. */
    public java.util.ArrayList<com.peltevo.joiisports.pojo.RecordPhotoInfo> getPhotoList() {
        return photoList;
    }

    /**
     * Saves each photo of paths as a JPEG in the app's folder (appDir/folder/), scaled to fit
     * FOOD_PHOTO_MAX_SIDE when resize is set; with replace the result holds only these photos,
     * otherwise they are added to photos. A path that can't be read is skipped.
     */
    public java.util.ArrayList<com.peltevo.joiisports.pojo.RecordPhotoInfo> resizeAndSavePhotoToInternalPath(
            Context context, java.util.ArrayList<com.peltevo.joiisports.pojo.RecordPhotoInfo> photos, String[] paths,
            String folder, boolean resize, boolean replace) {
        java.util.ArrayList<com.peltevo.joiisports.pojo.RecordPhotoInfo> result =
                replace || photos == null ? new java.util.ArrayList<>() : photos;
        if (paths == null) {
            return result;
        }
        File dir = new File(getAppDir(context), folder);
        dir.mkdirs();
        for (String path : paths) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                continue;
            }
            if (resize && Math.max(bitmap.getWidth(), bitmap.getHeight()) > FOOD_PHOTO_MAX_SIDE) {
                float scale = (float) FOOD_PHOTO_MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            }
            String name = System.currentTimeMillis() + "_" + result.size() + ".jpg";
            try (OutputStream out = new FileOutputStream(new File(dir, name))) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                continue;
            }
            com.peltevo.joiisports.pojo.RecordPhotoInfo info = new com.peltevo.joiisports.pojo.RecordPhotoInfo();
            info.setPhotoPath(dir.getAbsolutePath());
            info.setImgFileName(name);
            result.add(info);
            photoList.add(info);
        }
        return result;
    }

    /** Drops from list the photos whose file is gone (a food photo is deleted once analysed or saved). */
    public void notifyPhotoListUpdated(Context context, java.util.ArrayList<com.peltevo.joiisports.pojo.RecordPhotoInfo> list) {
        if (list == null) {
            return;
        }
        java.util.Iterator<com.peltevo.joiisports.pojo.RecordPhotoInfo> it = list.iterator();
        while (it.hasNext()) {
            com.peltevo.joiisports.pojo.RecordPhotoInfo info = it.next();
            if (!new File(info.getPhotoPath(), info.getImgFileName()).exists()) {
                it.remove();
            }
        }
    }

    /** Keeps photo's content in target, the copy the food detail shows and later uploads. */
    public static void encrypt(File target, File photo) {
        if (target == null || photo == null || !photo.exists()) {
            return;
        }
        restoreFile(photo, target);
    }

    /** The picture a kept copy holds; null when it is missing or no image. */
    public static Bitmap decrypt(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /** A food photo the server sent (saveFoodImage); null when none is kept. */
    public Bitmap loadFoodImage(Context context, Long userFoodId) {
        if (userFoodId == null) {
            return null;
        }
        return decrypt(getAppFile(context, "food_" + userFoodId + ".jpg"));
    }

    // the profile photo's files, in the photos folder (appDir/joiisports/): the
    // camera's shot, ImageCropTask's crop, the photo uploaded, and the picker's last pick (appDir)
    public final String PROFILE_FILE_NAME = "profile.jpg";
    /** The extra of a photo picker's result that holds the picked Uris (as strings). */
    public final String pickResultKey = "pickedImageUris";

    /** The app's folder, ending with a separator: photoDirName follows it. */
    public String getPhotoDir(Context context) {
        return getAppDir(context) + File.separator;
    }

    public String getPhotoDirName() {
        return "joiisports";
    }

    public String getCameraFileName() {
        return "camera.jpg";
    }

    public String getCroppedFileName() {
        return "CropImage.jpg";
    }

    public String getCacheFileName() {
        return "cover_photo.jpg";
    }

    /** Makes the photos folder. */
    public void prepareDirectories(Context context) {
        new File(getAppDir(context), getPhotoDirName()).mkdirs();
    }

    /** Deletes name from the photos folder. */
    public void deleteCachedFile(Context context, String name) {
        deleteFile(getAppFile(context, name));
    }

    /** The profile photo's choices: take one, choose one, and delete the one there is. */
    public String[] getOptionsWithDelete(Context context) {
        return new String[]{context.getString(R.string.photo_take), context.getString(R.string.photo_choose_from_album),
                context.getString(R.string.photo_delete)};
    }

    public String[] getOptionsWithoutDelete(Context context) {
        return new String[]{context.getString(R.string.photo_take), context.getString(R.string.photo_choose_from_album)};
    }

    /** With the camera and photos turned off, only deleting the photo there is. */
    public String[] getFallbackOptions(Context context) {
        return new String[]{context.getString(R.string.photo_delete)};
    }

    // the exercise record's video and message photos
    public File getVideoDir(Context context) {
        File dir = new File(getAppDir(context), "video");
        dir.mkdirs();
        return dir;
    }

    public File getMessageImageDir(Context context) {
        File dir = new File(getAppDir(context), "exercise_message");
        dir.mkdirs();
        return dir;
    }

    // what picking photos needs (the camera too, for several photos)
    public String[] getPhotoPermissions(Activity activity) {
        return new String[]{android.Manifest.permission.CAMERA, getReadImagesPermission()};
    }

    public String[] getSinglePhotoPermissions(Activity activity) {
        return new String[]{getReadImagesPermission()};
    }

    private static String getReadImagesPermission() {
        return android.os.Build.VERSION.SDK_INT >= 33 ? android.Manifest.permission.READ_MEDIA_IMAGES
                : android.Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    /**
     * Asks where up to maxCount photos come from: the camera (writing photoFile; onCamera is told
     * when it is given, else the camera opens), the gallery (onGallery), or, when onDelete is
     * given, deleting the photo. Missing permissions are asked for first.
     */
    public void choosePhoto(Activity activity, String[] permissions, int maxCount, File photoFile,
                            com.peltevo.joiisports.util.DialogCallback onCamera, com.peltevo.joiisports.util.DialogCallback onDelete,
                            com.peltevo.joiisports.util.DialogCallback onGallery) {
        java.util.List<String> missing = new java.util.ArrayList<>();
        for (String permission : permissions) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(activity, permission) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            androidx.core.app.ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_PICK_IMAGES);
        }
        if (maxCount <= 0) {
            return;
        }
        String[] options = onDelete != null ? getOptionsWithDelete(activity) : getOptionsWithoutDelete(activity);
        new android.app.AlertDialog.Builder(activity).setItems(options, (dialog, which) -> {
            if (which == 0) {
                if (onCamera != null) {
                    onCamera.finish(null);
                } else if (photoFile != null) {
                    Intent intent = getCameraIntent(getContentUri(activity, photoFile));
                    activity.startActivityForResult(intent, REQUEST_CAMERA_PHOTO);
                } else {
                    openCamera(activity);
                }
            } else if (which == 1) {
                if (onGallery != null) {
                    onGallery.finish(null);
                } else {
                    openImagePicker(activity);
                }
            } else if (onDelete != null) {
                onDelete.finish(null);
            }
        }).show();
    }

    // a work file put in its place (renamed, or copied where renaming fails)
    public static void moveFile(File source, File target) {
        if (source == null || !source.exists()) {
            return;
        }
        if (!source.renameTo(target)) {
            try {
                Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                source.delete();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Copies each picked image (a content or file Uri, as a string) into folder, as prefix_<time>_<n>.jpg,
     * and adds a RecordPhotoInfo of each copy to photos; returns photos.
     */
    public java.util.ArrayList importPhotos(Context context, java.util.ArrayList photos, String[] uris, String prefix) {
        File dir = new File(getAppDir(context), prefix);
        dir.mkdirs();
        long now = System.currentTimeMillis();
        for (int i = 0; i < uris.length; i++) {
            if (uris[i] == null) {
                continue;
            }
            File target = new File(dir, prefix + "_" + now + "_" + i + ".jpg");
            if (copyUriToFile(context, Uri.parse(uris[i]), target) != null) {
                com.peltevo.joiisports.pojo.RecordPhotoInfo photo = new com.peltevo.joiisports.pojo.RecordPhotoInfo();
                photo.setPhotoPath(dir.getAbsolutePath());
                photo.setImgFileName(target.getName());
                photos.add(photo);
            }
        }
        return photos;
    }

    // the special column's camera file and image permissions
    /** The uri of the file name names in the app's folder (the camera's output). */
    public Uri getImageUri(Context context, String name) {
        return getContentUri(context, getAppFile(context, name));
    }

    /** The permissions reading the user's images needs on this Android version. */
    public String[] getRequiredPermissions(Context context) {
        return new String[]{android.os.Build.VERSION.SDK_INT >= 33
                ? android.Manifest.permission.READ_MEDIA_IMAGES : android.Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    /**
     * Runs onGranted at once when every permission is granted; otherwise asks for the missing ones
     * under requestCode, after showing the reason (title, message) when one is given; onDenied
     * runs when the reason is dismissed.
     */
    public void requestPermissions(Activity activity, String[] permissions, int requestCode, String title, String message,
                                   com.peltevo.joiisports.util.DialogCallback onDenied, com.peltevo.joiisports.util.DialogCallback onGranted) {
        java.util.List<String> missing = new java.util.ArrayList<>();
        for (String permission : permissions) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(activity, permission) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            onGranted.finish(null);
        } else if (title != null || message != null) {
            com.peltevo.joiisports.util.AppUtils.showConfirmDialog(activity, title, message,
                    view -> androidx.core.app.ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode), onDenied);
        } else {
            androidx.core.app.ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    // the trip game's medal pictures and shared pictures
    /** The bitmap in the colour colorRes where it isn't transparent (the medal's shape as a mask); inverse: where it is. */
    public static android.graphics.drawable.BitmapDrawable maskBitmap(Context context, Bitmap bitmap, int colorRes, boolean inverse) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(result);
        canvas.drawColor(androidx.core.content.ContextCompat.getColor(context, colorRes));
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new android.graphics.PorterDuffXfermode(inverse ? android.graphics.PorterDuff.Mode.DST_OUT
                : android.graphics.PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return new android.graphics.drawable.BitmapDrawable(context.getResources(), result);
    }

    /** The folder the pictures to share are written to (appDir/joiisports/share). */
    public String getShareDirectoryPath(Context context) {
        return getAppDir(context) + "/joiisports/share";
    }

    public static void prepareDirectory(File folder) {
        folder.mkdirs();
    }

    /** Writes the bitmap as a JPEG to target; its path, or null when it can't be written. */
    public String saveBitmap(Context context, Bitmap bitmap, File target) {
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return target.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    // writes the image file back in place, compressed at quality ("jpg" as JPEG, else PNG)
    public void compressImage(File file, String format, int quality) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            throw new java.io.FileNotFoundException(file.getAbsolutePath());
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress("jpg".equalsIgnoreCase(format) ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, quality, out);
        }
    }
}
