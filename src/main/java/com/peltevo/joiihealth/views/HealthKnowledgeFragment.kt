/*
 * The health articles page HealthKnowledgeActivity shows: the first page of the articles the
 * server publishes, newest first (UserRadarKnowledgeViewModel), each with its photo, topic and
 * like count. Tapping an article opens its page in the app's web view; its check box likes or
 * unlikes it on the server.
 */
package com.peltevo.joiihealth.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.peltevo.joiihealth.data.RadarKnowLedgeApi
import com.peltevo.joiisports.manager.AccountManager2
import com.peltevo.joiisports.viewmodel.UserRadarKnowledgeViewModel
import databinding.FragmentHealthKnowledgeBinding
import databinding.ItemHealthArticleBinding
import status.ResourceStatus

class HealthKnowledgeFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance() = HealthKnowledgeFragment()
    }

    private lateinit var binding: FragmentHealthKnowledgeBinding
    private lateinit var viewModel: UserRadarKnowledgeViewModel
    /**
     * The adapter reads this list directly, and the observer replaces its contents.
     */
    private val articles = ArrayList<RadarKnowLedgeApi>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentHealthKnowledgeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvHealthArticle.layoutManager = LinearLayoutManager(requireContext())
        binding.rvHealthArticle.adapter = ArticleAdapter()
        viewModel = ViewModelProvider(this)[UserRadarKnowledgeViewModel::class.java]
        viewModel.result.observe(viewLifecycleOwner) { resource ->
            if (resource.status == ResourceStatus.SUCCESS && resource.apiName == "GetUserRadarKnowledgeByCreatedTime") {
                // A missing "dataList" parses to null. That gives an empty list and shows the "no
                // article" text.
                val list: List<RadarKnowLedgeApi>? = Gson().fromJson(resource.data?.dataMap?.get("dataList"),
                    object : TypeToken<List<RadarKnowLedgeApi>>() {}.type)
                articles.clear()
                articles.addAll(list.orEmpty())
                // The whole list is replaced and redrawn, not merged.
                binding.rvHealthArticle.adapter?.notifyDataSetChanged()
                binding.tvNoArticle.visibility = if (articles.isEmpty()) View.VISIBLE else View.GONE
            }
        }
        // Only the first page is requested.
        viewModel.GetUserRadarKnowledgeByCreatedTime(1)
    }

    private inner class ArticleHolder(val item: ItemHealthArticleBinding) : RecyclerView.ViewHolder(item.root)

    private inner class ArticleAdapter : RecyclerView.Adapter<ArticleHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ArticleHolder(ItemHealthArticleBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = articles.size

        override fun onBindViewHolder(holder: ArticleHolder, position: Int) {
            val article = articles[position]
            Glide.with(holder.item.ivArticle).load(article.imgUrl).into(holder.item.ivArticle)
            holder.item.tvTopic.text = article.topic
            // The old listener is removed first, so setting isChecked for this article cannot fire
            // a recycled row's listener for another article.
            holder.item.cbLike.setOnCheckedChangeListener(null)
            holder.item.cbLike.isChecked = article.isLike
            holder.item.cbLike.text = article.likeCnt.toString()
            holder.item.cbLike.setOnCheckedChangeListener { _, checked ->
                article.isLike = checked
                article.likeCnt += if (checked) 1 else -1
                holder.item.cbLike.text = article.likeCnt.toString()
                // Sends the new state for this article's knowledgeContentId.
                viewModel.UpdateRadarKnowledgeLikeStatus(article.knowledgeContentId, checked)
            }
            holder.item.root.setOnClickListener {
                // Opens the article's url in the app's web view, titled with its topic.
                AccountManager2.getInstance().openWebView(requireActivity(), article.topic, article.url)
            }
        }
    }
}
