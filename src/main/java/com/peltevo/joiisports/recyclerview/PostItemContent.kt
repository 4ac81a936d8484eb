/*
 * A single shared list of post-wall rows, each a view type with an optional user post or photo
 * record, which callers fill, insert into, trim and read.
 */
package com.peltevo.joiisports.recyclerview

import androidx.annotation.Keep
import com.peltevo.joiisports.data.postwall.UserPost
import com.peltevo.joiisports.pojo.RecordPhotoInfo

object PostItemContent {
    // An list of items
    private val items = ArrayList<PostData>()

    fun addItem(item: PostData) {
        items.add(item)
    }

    fun insertItemAfterHead(item: PostData) {
        // Index 1 keeps the first row in place, and the list must already hold an item or add
        // throws.
        items.add(1, item)
    }

    fun clearItems() {
        items.clear()
    }

    fun getItems(): List<PostData> {
        // Returns the backing list itself, so later changes show through it.
        return items
    }

    fun removeLastItem() {
        // On an empty list lastIndex is -1, so removeAt throws.
        items.removeAt(items.lastIndex)
    }

    @Keep
    data class PostData(
        val viewType: Int,
        var userPost: UserPost? = null,
        var recordPhotoInfo: RecordPhotoInfo? = null
    )
}
