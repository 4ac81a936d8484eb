/*
 * Shows a RecyclerView list that mixes section headings and online-doctor entries, all taken from
 * one list of DataItem. getItemViewType picks a row type from isTitle. onCreateViewHolder inflates
 * the matching layout and wraps it in ItemViewHolder, and bindItem fills it: title text for a
 * heading, or a Picasso-loaded icon and the source name for an entry. Tapping an entry hands its
 * OnlineDoctorApi to mOnItemClickListener. The constructor's list is the same object the adapter
 * edits through clearItems and addItems.
 */
package com.peltevo.joiihealth.adapter

import transform.CircleCropTransform
import databinding.ItemOnlineDoctorBinding
import databinding.ItemTitleBinding
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.peltevo.joiihealth.data.OnlineDoctorApi
import com.peltevo.joiisports.R
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class OnlineDoctorAdapter(private val context: Context,
                          private var items: ArrayList<DataItem>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Marks doctor rows and must stay different from titleViewType, since row typing and holder
     * binding both compare against the two values.
     */
    private val itemViewType = 2

    /**
     * While this is null, taps on entries do nothing because of the safe call.
     */
    var mOnItemClickListener: OnItemClickListener? = null

    val titleViewType = 1

    /**
     * Changes only the backing list; the RecyclerView shows the change only after the caller
     * notifies the adapter.
     */
    fun clearItems(){
        items.clear()
    }
    fun addItems(newItems: List<DataItem>){
        items.addAll(newItems)
    }
    override fun getItemCount(): Int = items.size

    /**
     * Example: items [heading, doctor] give types 1 and 2.
     */
    override fun getItemViewType(position: Int): Int {
        return if(items[position].isTitle) titleViewType else itemViewType
    }

    /**
     * Any viewType other than the two known ones also gets the doctor layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view =
        if(viewType == titleViewType){
            LayoutInflater.from(parent.context).inflate(R.layout.item_title, parent, false)
        }
        else if(viewType == itemViewType){
            LayoutInflater.from(parent.context).inflate(R.layout.item_online_doctor, parent, false)
        }else{
            LayoutInflater.from(parent.context).inflate(R.layout.item_online_doctor, parent, false)
        }
        return ItemViewHolder(view, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns ItemViewHolder.
        bindItem(holder as ItemViewHolder, position)
    }

    /**
     * Entry rows need a non-null onlineDoctorApi, or the !! calls throw NullPointerException.
     */
    fun bindItem(holder: ItemViewHolder, position: Int) {
        val item = items[position]

        if (holder.viewType == titleViewType) {
            val binding = holder.binding as ItemTitleBinding
            binding.tvTitle.text = item.title
        } else {
            val binding = DataBindingUtil.bind<ViewDataBinding>(holder.itemView) as ItemOnlineDoctorBinding
            val imgUrl = item.onlineDoctorApi!!.getImgUrl(holder.itemView.context)
            val icon = item.onlineDoctorApi!!.icon
            // Without an icon path the entry shows its icon resource, or no image when it has none.
            val request = when {
                !imgUrl.isNullOrBlank() -> Picasso.get().load(imgUrl)
                icon != 0 -> Picasso.get().load(icon)
                else -> Picasso.get().load(null as String?)
            }
            request
                .transform(CircleCropTransform())
                .into(
                    binding.ivIcon,
                    // load result is ignored
                    object : Callback {
                        override fun onSuccess() {
                        }

                        override fun onError(e: Exception?) {
                        }
                    }
                )
            binding.tvSource.text = item.onlineDoctorApi!!.onlineSource
            // The listener is read at tap time, so setting it after binding still works.
            holder.itemView.setOnClickListener {
                mOnItemClickListener?.onItemClick(item.onlineDoctorApi!!)
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(onlineDoctorApi: OnlineDoctorApi)
    }


    /**
     * isTitle decides which field a row uses: title for headings and onlineDoctorApi for entries.
     */
    @Keep
    data class DataItem(
        var isTitle:Boolean = false,
        var title:String? = "",
        var onlineDoctorApi: OnlineDoctorApi? = null
    )


    /**
     * Inner, so it can compare against the adapter's titleViewType; bind with !! throws if the
     * inflated layout is not a data-binding layout.
     */
    inner class ItemViewHolder(view:View, val viewType:Int):RecyclerView.ViewHolder(view){
        val binding: ViewDataBinding?

        init {
            if(viewType == titleViewType){
                binding = DataBindingUtil.bind<ViewDataBinding>(view)!!
            }
            else {
                binding = DataBindingUtil.bind<ViewDataBinding>(view)!!
            }
        }
    }
}
