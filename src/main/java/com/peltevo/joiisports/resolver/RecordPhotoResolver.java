/*
 * The photos taken for exercise records (RecordPhotoDbProvider's RecordPhoto table: one row a
 * photo, with the local and server exercise id, its file, and is_upload "1" once the server has
 * it). Written from its callers (ExerciseRecordUploadWorker, DeviceDataSyncer, the record detail's
 * presenter).
 */
package com.peltevo.joiisports.resolver;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.peltevo.joiisports.pojo.RecordPhotoInfo;

import java.util.ArrayList;

public class RecordPhotoResolver {
    private static final Uri RECORD_PHOTO_URI = Uri.parse("content://com.peltevo.joiisports.database.RecordPhotoDbProvider/RecordPhoto");

    /** The photos not yet uploaded of records that are on the server. */
    public ArrayList<RecordPhotoInfo> getPendingPhotos(Context context) {
        ArrayList<RecordPhotoInfo> photos = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(RECORD_PHOTO_URI,
                new String[]{"_id", "exercise_id_local", "exercise_id_server", "save_path"},
                "(is_upload IS NULL OR is_upload<>?) AND exercise_id_server IS NOT NULL", new String[]{"1"}, "_id ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                RecordPhotoInfo photo = new RecordPhotoInfo();
                photo.setPhotoLocalId(cursor.getInt(0));
                photo.setExerciseIdLocal(Integer.parseInt(cursor.getString(1)));
                photo.setExerciseIdServer(Long.parseLong(cursor.getString(2)));
                photo.setPhotoPath(cursor.getString(3));
                photos.add(photo);
            }
        }
        return photos;
    }

    /** The record's photos belong to its server copy from now on. */
    public void updatePhotoServerId(Context context, long exerciseIdLocal, long exerciseIdServer) {
        ContentValues values = new ContentValues();
        values.put("exercise_id_server", String.valueOf(exerciseIdServer));
        context.getContentResolver().update(RECORD_PHOTO_URI, values, "exercise_id_local=?", new String[]{String.valueOf(exerciseIdLocal)});
    }

    /**
     * Keeps a photo picked for a record (exerciseIdLocal -1 for a record the phone doesn't keep);
     * the upload sends it once the record has its server id.
     */
    public void addPhoto(Context context, int exerciseIdLocal, Long exerciseIdServer, RecordPhotoInfo photo) {
        ContentValues values = new ContentValues();
        values.put("exercise_id_local", String.valueOf(exerciseIdLocal));
        values.put("exercise_id_server", exerciseIdServer == null ? null : String.valueOf(exerciseIdServer));
        values.put("photo_name", photo.getImgFileName());
        values.put("save_path", new java.io.File(photo.getPhotoPath(), photo.getImgFileName()).getPath());
        context.getContentResolver().insert(RECORD_PHOTO_URI, values);
    }

    /** The photos kept for the record of either id, in the order they were picked (folder and file name). */
    public ArrayList<RecordPhotoInfo> getRecordPhotos(Context context, Integer exerciseIdLocal, Long exerciseIdServer) {
        ArrayList<RecordPhotoInfo> photos = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(RECORD_PHOTO_URI, new String[]{"save_path", "photo_name"},
                "exercise_id_local=? OR exercise_id_server=?", new String[]{String.valueOf(exerciseIdLocal), String.valueOf(exerciseIdServer)}, "_id ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                RecordPhotoInfo photo = new RecordPhotoInfo();
                photo.setPhotoPath(new java.io.File(cursor.getString(0)).getParent());
                photo.setImgFileName(cursor.getString(1));
                photos.add(photo);
            }
        }
        return photos;
    }

    public void markPhotoUploaded(Context context, Integer photoLocalId) {
        ContentValues values = new ContentValues();
        values.put("is_upload", "1");
        context.getContentResolver().update(RECORD_PHOTO_URI, values, "_id=?", new String[]{String.valueOf(photoLocalId)});
    }
}
