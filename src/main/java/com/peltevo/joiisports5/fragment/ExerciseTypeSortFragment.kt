/*
 * The page of ExerciseTypeSortActivity: the exercise types in the order the user keeps for the
 * exercise menu (UserPreferences.exerciseTypeOrder; types not in it follow in their menu order),
 * one row each with its place and name. A row's up button moves the type one place up and keeps
 * the new order at once.
 */
package com.peltevo.joiisports5.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.peltevo.joiisports.pojo.exercise.ExerciseTypeInfo
import com.peltevo.joiisports.resolver.MapIconResolver
import com.peltevo.joiisports.util.UserPreferences
import com.peltevo.joiisports5.R
import com.peltevo.joiisports5.adapter.exercise_type.dummy.ExerciseMenuOrderComparator
import databinding.ItemExerciseTypeSortBinding
import java.util.Collections

class ExerciseTypeSortFragment : Fragment() {
    private val types = ArrayList<ExerciseTypeInfo>()
    private lateinit var list: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        loadTypes()
        list = RecyclerView(inflater.context).apply {
            id = R.id.exercise_sort_list
            layoutManager = LinearLayoutManager(context)
            adapter = SortAdapter()
        }
        return list
    }

    private fun loadTypes() {
        val order = UserPreferences.getInstance(requireContext()).exerciseTypeOrder
        val all = MapIconResolver.getInstance().getExerciseTypes(requireContext()).sortedWith(ExerciseMenuOrderComparator())
        types.clear()
        order.forEach { id -> all.find { it.infoId == id }?.let { types.add(it) } }
        all.filter { it !in types }.forEach { types.add(it) }
    }

    /** Moves the type at position one place up and keeps the order; the first type stays. */
    private fun moveUp(position: Int) {
        if (position <= 0) return
        Collections.swap(types, position, position - 1)
        UserPreferences.getInstance(requireContext()).exerciseTypeOrder = types.map { it.infoId }
        list.adapter?.notifyDataSetChanged()
    }

    private class RowHolder(val binding: ItemExerciseTypeSortBinding) : RecyclerView.ViewHolder(binding.root)

    private inner class SortAdapter : RecyclerView.Adapter<RowHolder>() {
        override fun getItemCount() = types.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            RowHolder(ItemExerciseTypeSortBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: RowHolder, position: Int) {
            holder.binding.tvSortOrder.text = (position + 1).toString()
            holder.binding.tvTypeName.text = types[position].name
            holder.binding.btnMoveUp.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
            holder.binding.btnMoveUp.setOnClickListener { moveUp(holder.bindingAdapterPosition) }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = ExerciseTypeSortFragment()
    }
}
