/*
 * Lets the user choose a voice language from a fixed list of three language codes and saves the
 * choice in UserPreferences. The same selectedPositions map is given to LanguageAdapter, so both
 * the click handler and selectLanguage mark a row by clearing the map, putting that index with
 * value 1 and calling notifyDataSetChanged. At start the stored language is marked, and the system
 * locale is used when nothing is stored.
 */
package com.peltevo.joiisports.activity

import adapter.LanguageAdapter
import databinding.VoiceLanguageSelectorBinding
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import com.peltevo.joiisports.R
import com.peltevo.joiisports.util.UserPreferences
import com.peltevo.joiisports5.activity.base.SecurityBaseAppCompatActivity
import java.util.Locale

/**
 * 語音語系選擇
 */
class VoiceLanguageSelectorActivity : SecurityBaseAppCompatActivity() {

    // region 視圖綁定
    private lateinit var binding: VoiceLanguageSelectorBinding
    // endregion

    // region 適配器和數據
    private var adapter: LanguageAdapter? = null
    /**
     * Shared by reference with the adapter; it holds at most one key, the selected row index,
     * mapped to 1.
     */
    private val selectedPositions: HashMap<Int, Int> = HashMap()

    /**
     * Locale.TAIWAN.language is "zh", so the entries are zh, en and ja with no region, and their
     * order gives the row positions.
     */
    private val languageCodes = arrayListOf(
        Locale.TAIWAN.language, //繁體中文
        Locale.ENGLISH.language, //英文
        Locale.JAPANESE.language, //日文
    )
    // endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = VoiceLanguageSelectorBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 設定標題
        binding.toolbar.title.text = getString(R.string.voice_language)

        // 設定返回按鈕
        binding.toolbar.backButton.visibility = View.VISIBLE
        // Going back always reports RESULT_OK because the choice was already saved when the row
        // was clicked.
        binding.toolbar.backButton.setOnClickListener { view: View? ->
            onBackClicked(this, view)
        }

        // 設定語言列表
        adapter = LanguageAdapter(this, languageCodes, selectedPositions)
        binding.languageList.adapter = adapter
        binding.languageList.setOnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
            onLanguageItemClicked(this, parent, view, position, id)
        }

        // 根據當前語系設定選中項目
        selectLanguage(UserPreferences.getInstance(this).getLanguage())
    }

    private fun onBackClicked(activity: VoiceLanguageSelectorActivity, view: View?) {
        activity.setResult(RESULT_OK)
        activity.finish()
    }

    private fun onLanguageItemClicked(
        activity: VoiceLanguageSelectorActivity,
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        // Clearing first keeps a single selection.
        activity.selectedPositions.clear()
        activity.selectedPositions.put(position, 1)
        val selectedLocale = activity.languageCodes[position]
        // Each branch saves the same code it matched, so the effect is to store selectedLocale; a
        // code outside these three would store nothing.
        when (selectedLocale) {
            java.util.Locale.TAIWAN.language -> UserPreferences.getInstance(activity)
                .setLanguage(java.util.Locale.TAIWAN.language)

            java.util.Locale.ENGLISH.language -> UserPreferences.getInstance(activity)
                .setLanguage(java.util.Locale.ENGLISH.language)

            java.util.Locale.JAPANESE.language -> UserPreferences.getInstance(activity)
                .setLanguage(java.util.Locale.JAPANESE.language)
        }
        activity.adapter?.notifyDataSetChanged()
        // The result is set but the activity is not finished, so the list stays open until back is
        // pressed.
        activity.setResult(RESULT_OK)
    }

    /**
     * 根據語系代碼選擇語言
     */
    private fun selectLanguage(language: String?) {
        // A null value falls back to the system language.
        if (language != null) {
            var i = 0
            val size: Int = languageCodes.size
            while (i < size) {
                val languageCode: String = languageCodes[i]
                // This matches by containment, and the loop continues after a hit, so a stored
                // value contained in several codes ends with the last of them selected.
                if (languageCode.contains(language)) {
                    selectedPositions.clear()
                    selectedPositions.put(i, 1)
                    // The adapter is assigned in onCreate before the first call, so it is non-null
                    // here.
                    adapter!!.notifyDataSetChanged()
                    binding.languageList.smoothScrollToPosition(i)
                }
                i++
            }
        } else {
            val locale: Locale = getResources().getConfiguration().locale
            // Locale.language is never null, so this recursion stops after one level.
            selectLanguage(locale.language)
        }
    }
}
