/*
 * A tab of the main screen (MainWithDynamicTabActivity builds it with newInstance): the user's own
 * profile, the UserProfileActivityFragment page hosted as its child (the page that UserProfileActivity
 * shows and that also knows the main screen as its host), and below it the "more" rows: the
 * messages (with a badge while messages are unread) and each menu item's others row
 * (MainMenuItemType.getOthersItemInfo) that is not on the bottom bar. A row opens the item's tab
 * page through the main screen, or the item's screen.
 */
package com.peltevo.joiisports5.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.peltevo.gymsystem.views.GymSelect50Fragment
import com.peltevo.joiifood.StillImageActivity
import com.peltevo.joiisports.R
import com.peltevo.joiisports.activity.AboutUsActivity
import com.peltevo.joiisports.activity.DataSyncSettingActivity
import com.peltevo.joiisports.activity.HealthKnowledgeActivity
import com.peltevo.joiisports.activity.MainWithDynamicTabActivity
import com.peltevo.joiisports.activity.MessageActivity
import com.peltevo.joiisports.activity.StoreProductActivity
import com.peltevo.joiisports.util.UserPreferences
import com.peltevo.joiisports5.pojo.MainMenuItemType
import com.peltevo.joiisports5.pojo.PersonalDataItem
import com.peltevo.joiisports5.subscriptions.views.PurchaseSubscriptionActivity
import com.peltevo.youtube.PostWallActivity
import habit.HabitFragment

class PersonalFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_main_personal, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (savedInstanceState == null) refreshProfile()
    }

    override fun onResume() {
        super.onResume()
        showOthersItems()
    }

    /** The messages row, badged while messages are unread, then the others rows of the items off the bottom bar that open a page. */
    private fun showOthersItems() {
        val list = view?.findViewById<ListView>(R.id.personal_others_list) ?: return
        val main = activity as? MainWithDynamicTabActivity
        val message = MainMenuItemType.ID_MAIN_TAB_MESSAGE.menuItemInfo
        val items = ArrayList<PersonalDataItem>()
        items.add(if (UserPreferences.getInstance(list.context).getUnreadMessageCount() > 0)
            PersonalDataItem(PersonalDataItem.ITEM.MESSAGE, message.imageInEditListId, message.tabNameStringId, true)
        else PersonalDataItem(PersonalDataItem.ITEM.MESSAGE, message.imageInEditListId, message.tabNameStringId))
        for (type in MainMenuItemType.values()) {
            val item = type.othersItemInfo ?: continue
            if (main?.hasMenuItem(type) != true && (item.item in TAB_ITEMS && main != null || itemScreen(item.item) != null)) items.add(item)
        }
        list.adapter = object : ArrayAdapter<PersonalDataItem>(list.context, android.R.layout.simple_list_item_1, items) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val row = super.getView(position, convertView, parent) as TextView
                val item = items[position]
                row.text = if (item.isHasBadge) getString(R.string.personal_item_badge, getString(item.txtResource)) else getString(item.txtResource)
                row.setCompoundDrawablesWithIntrinsicBounds(item.resource, 0, 0, 0)
                return row
            }
        }
        list.setOnItemClickListener { _, _, position, _ -> openItem(items[position].item) }
    }

    private fun openItem(item: PersonalDataItem.ITEM) {
        val page = tabPage(item)
        if (page != null) {
            (activity as MainWithDynamicTabActivity).showFragment(page)
        } else if (item == PersonalDataItem.ITEM.FOOD) {
            // the food camera, as the main screen's food link opens it (request 9999)
            requireActivity().startActivityForResult(itemScreen(item)!!, 9999)
        } else {
            itemScreen(item)?.let { startActivity(it) }
        }
    }

    /** The tab page of an item (one of TAB_ITEMS), built as the main screen's bottom bar builds it. */
    private fun tabPage(item: PersonalDataItem.ITEM): Fragment? = when (item) {
        PersonalDataItem.ITEM.ACHIEVEMENT -> MedalFragment.newInstance()
        PersonalDataItem.ITEM.FRIENDS -> FriendsFragment.newInstance()
        PersonalDataItem.ITEM.CLASS -> GymSelect50Fragment.getInstance()
        PersonalDataItem.ITEM.HABIT -> HabitFragment.newInstance()
        else -> null
    }

    /** The screen of an item that has no tab page; null for an item whose page the app does not hold. */
    private fun itemScreen(item: PersonalDataItem.ITEM): Intent? {
        val screen = when (item) {
            PersonalDataItem.ITEM.MESSAGE -> MessageActivity::class.java
            PersonalDataItem.ITEM.SYNC -> DataSyncSettingActivity::class.java
            PersonalDataItem.ITEM.SHOP -> StoreProductActivity::class.java
            PersonalDataItem.ITEM.ABOUT -> AboutUsActivity::class.java
            PersonalDataItem.ITEM.POST_WALL -> PostWallActivity::class.java
            PersonalDataItem.ITEM.INAPP_PURCHASE -> PurchaseSubscriptionActivity::class.java
            PersonalDataItem.ITEM.JOIIHEALTH -> HealthKnowledgeActivity::class.java
            PersonalDataItem.ITEM.FOOD -> StillImageActivity::class.java
            else -> return null
        }
        return Intent(requireContext(), screen)
    }

    private fun profilePage(): UserProfileActivityFragment? =
        childFragmentManager.findFragmentById(R.id.personalTabContainer) as UserProfileActivityFragment?

    /** Shows the profile again after it was edited: the page is built anew from the stored profile. */
    fun refreshProfile() {
        if (view == null || childFragmentManager.isStateSaved) return
        childFragmentManager.beginTransaction().replace(R.id.personalTabContainer, UserProfileActivityFragment()).commitNow()
    }

    // the camera or gallery permission the profile photo asked for was granted;
    // the photo is taken or picked now, by the profile page, which crops and uploads it
    fun onCameraPermissionGranted() {
        profilePage()?.launchCamera()
    }

    fun onGalleryPermissionGranted() {
        profilePage()?.pickPhotoFromGallery()
    }

    companion object {
        private val TAB_ITEMS = setOf(PersonalDataItem.ITEM.ACHIEVEMENT, PersonalDataItem.ITEM.FRIENDS,
            PersonalDataItem.ITEM.CLASS, PersonalDataItem.ITEM.HABIT)

        @JvmStatic
        fun newInstance(): PersonalFragment = PersonalFragment().apply { arguments = Bundle().apply { putString("TAG", "PersonalFragment") } }
    }
}
