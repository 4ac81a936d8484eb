/*
 * The AI chat's suggested questions; a tap hands the question's text to onQuestionClick.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.peltevo.joiisports.R
import com.peltevo.joiisports.data.chatai.QuestionResult

class QuestionAdapter(private val questions: List<QuestionResult>, private val onQuestionClick: (String) -> Unit) :
    RecyclerView.Adapter<QuestionAdapter.QuestionHolder>() {

    class QuestionHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! makes holder creation fail at once if item_chat_question lacks chatQuestionText.
         */
        val text: TextView = view.findViewById<TextView>(R.id.chatQuestionText)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionHolder =
        QuestionHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_chat_question, parent, false))

    override fun onBindViewHolder(holder: QuestionHolder, position: Int) {
        // The text is read once at bind and captured by the click lambda, so a tap hands on
        // exactly the question shown in the row.
        val question = questions[position].question
        holder.text.text = question
        holder.itemView.setOnClickListener { onQuestionClick(question) }
    }

    override fun getItemCount(): Int = questions.size
}
