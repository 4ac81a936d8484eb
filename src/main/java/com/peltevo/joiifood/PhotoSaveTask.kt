/*
 * Works as an AsyncActionCallback: threadAction resizes and saves the shared photo list to
 * internal storage under "user_food", then uiAction passes the first saved file's full path to the
 * activity and refreshes FileManager's photo list.
 */
package com.peltevo.joiifood

import com.peltevo.joiisports.manager.FileManager
import com.peltevo.joiisports.pojo.RecordPhotoInfo
import async.AsyncActionCallback
import kotlin.jvm.internal.Ref

class PhotoSaveTask(
    private val photos: Ref.ObjectRef<ArrayList<RecordPhotoInfo>>,
    private val activity: StillImageActivity
) : AsyncActionCallback<Any?, Any?> {

    fun resizeAndSavePhotos(paths: Array<String>?): ArrayList<RecordPhotoInfo> {
        // Replaces the list inside the shared Ref, so any caller holding the same Ref sees the
        // saved result.
        photos.element = FileManager.getInstance().resizeAndSavePhotoToInternalPath(
            activity, photos.element, paths, "user_food", true, true
        )
        return photos.element
    }

    fun showSavedPhotoPath(list: ArrayList<RecordPhotoInfo>?) {
        // 更新圖片(s)
        list?.let {
            // Only the first photo is used; the loop breaks after one path.
            for (photo: RecordPhotoInfo? in list) {
                val photoFullPath: String =
                    photo?.photoPath.toString() + "/" + photo?.imgFileName.toString()
                activity.onPhotoPathReceived(photoFullPath)
                // 只處裡一個檔
                break
            }
        }
        // Runs even when the list is null or empty.
        FileManager.getInstance().notifyPhotoListUpdated(activity, FileManager.getInstance().photoList)
    }


    override fun threadAction(paths: kotlin.Any?): kotlin.Any {
        return resizeAndSavePhotos(paths as Array<String>?)
    }

    override fun uiAction(result: kotlin.Any?) {
        showSavedPhotoPath(result as ArrayList<RecordPhotoInfo>?)
    }

    override fun noInternet(errorCode: Int) {
    }
}
