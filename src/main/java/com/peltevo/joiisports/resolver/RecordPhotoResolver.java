/*
 * The photos taken for exercise records (RecordPhotoDbProvider's RecordPhoto table: one row a
 * photo, with the local and server exercise id, its file, and is_upload "1" once the server has
 * it). Written from its callers (ExerciseRecordUploadWorker, DeviceDataSyncer).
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

    public void markPhotoUploaded(Context context, Integer photoLocalId) {
        ContentValues values = new ContentValues();
        values.put("is_upload", "1");
        context.getContentResolver().update(RECORD_PHOTO_URI, values, "_id=?", new String[]{String.valueOf(photoLocalId)});
    }
}
