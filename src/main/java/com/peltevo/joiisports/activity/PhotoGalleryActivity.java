/*
 * Shows a two-column grid of bundled drawables and returns one of them to the caller as a profile
 * photo. Tapping a cell decodes that drawable, scales it to 640 x 640 and writes it as a JPEG
 * named CropImage.jpg under the cache directory. It then records that name with FileManager and
 * finishes with RESULT_OK. If the write fails, the activity stays open with no result set.
 */
package com.peltevo.joiisports.activity;

import adapters.ImageAdapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports.manager.FileManager;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports5.activity.base.SecurityBaseAppCompatActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoGalleryActivity extends SecurityBaseAppCompatActivity {

    /**
     * The grid position is used as the index into this array, so its order must match what
     * ImageAdapter shows.
     */
    private int[] imageIds = {
            R.drawable.photo01,
            R.drawable.photo007,
            R.drawable.photo008,
            R.drawable.photo010,
            R.drawable.photo012,
            R.drawable.photo013,
            R.drawable.photo014,
            R.drawable.photo015,
            R.drawable.photo016,
            R.drawable.sample02,
            R.drawable.sample03,
            R.drawable.sample04,
            R.drawable.sample05,
    };
    private GridView gridView;
    private FileManager photoManager; // 照片檔案處理管理者

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery);

        photoManager = FileManager.getInstance();

        gridView = (GridView) findViewById(R.id.gridview);
        ImageAdapter adapter = new ImageAdapter(this, imageIds);
        int width = getResources().getDisplayMetrics().widthPixels;

        // Each column gets half the screen width less 5 px, for example 1080 px gives 535 px.
        gridView.setColumnWidth(width / 2 -5);
        gridView.setAdapter(adapter);

        //set grid view item
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                AppUtils.logDebug("PhotoGalleryActivity", "position:"+Integer.toString(position));
                Bitmap defaultIcon = BitmapFactory.decodeResource(getResources(), imageIds[position]);
                // The output is always 640 x 640 with filtering on, so images that are not square
                // are stretched.
                defaultIcon = defaultIcon.createScaledBitmap(defaultIcon,640,640,true);

                // 先釋放照片空間
                photoManager.clearCache(PhotoGalleryActivity.this);
                // 先找到快取目錄
                String cachePath = photoManager.getCacheDirPath(PhotoGalleryActivity.this);
                // The file sits in a joiisports subfolder of the cache directory, but only the
                // bare name is recorded through saveFileName.
                String imgPath = cachePath + "/joiisports/CropImage.jpg";
                File cropFile = new File(imgPath);
                String cropImgUrl = "CropImage.jpg";
                photoManager.saveFileName(PhotoGalleryActivity.this, cropImgUrl);

                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(cropFile);
                    // Quality 100 gives the highest JPEG quality. The result is set and the
                    // activity finishes only after the stream has been flushed and closed.
                    defaultIcon.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                    PhotoGalleryActivity.this.setResult(RESULT_OK);
                    PhotoGalleryActivity.this.finish();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }
}
