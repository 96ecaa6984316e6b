/*
 * Binds one question row for each answer type. QuestionBinding takes a QuestionViewEntity through
 * setVariable and fills the title, help and error views. Each subclass then shows entity.answer in
 * its own input and writes user edits straight back to it, as a string or as null for no answer.
 * Because bind runs again after every change, each subclass resets or rebuilds its input from the
 * stored answer on every pass.
 */
package com.garnodex.quest.databinding

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.databinding.DataBindingComponent
import com.garnodex.presentation.components.DatePickerText
import com.garnodex.quest.BR
import com.garnodex.quest.R
import com.garnodex.quest.data.QuestConverters
import com.garnodex.quest.page.QuestionViewEntity
import java.text.SimpleDateFormat
import java.util.Locale

/** A question row: title (a star when required), help, error, and the answer, which input writes back. */
abstract class QuestionBinding(component: DataBindingComponent?, root: View) : QuestBinding(component, root) {
    val questionTitle: TextView = root.findViewById(R.id.question_title)
    val questionHelp: TextView = root.findViewById(R.id.question_help)
    val errorText: TextView = root.findViewById(R.id.error_text)
    protected var question: QuestionViewEntity? = null

    override fun setVariable(variableId: Int, value: Any?) =
        variableId == BR.question && taken { question = value as QuestionViewEntity? }

    override fun bind() {
        val entity = question ?: return
        val title = entity.question.title
        // Required questions get a trailing star: Name becomes Name *.
        questionTitle.text = if (entity.question.required) "$title *" else title
        questionHelp.text = entity.question.help
        questionHelp.visibility = if (entity.question.help == null) View.GONE else View.VISIBLE
        // An error of 0 means none; any other value is used as a string resource id.
        errorText.visibility = if (entity.error == 0) View.GONE else View.VISIBLE
        if (entity.error != 0) errorText.setText(entity.error)
        bindAnswer(entity)
    }

    protected abstract fun bindAnswer(entity: QuestionViewEntity)
}

open class ItemShortAnswerBinding(component: DataBindingComponent?, root: View) : QuestionBinding(component, root) {
    val answerInput: EditText = root.findViewById(R.id.answer_input)

    init {
        // Every text change writes back, and an emptied field stores an empty string, not null.
        answerInput.doAfterTextChanged { question?.answer = it?.toString() }
    }

    override fun bindAnswer(entity: QuestionViewEntity) {
        // Resets the text only when it differs, so a pass after typing does not move the cursor or
        // re-fire the write; a null answer counts as empty.
        if (answerInput.text.toString() != entity.answer.orEmpty()) answerInput.setText(entity.answer)
    }
}

/** The same as a short answer, in a field of several lines. */
class ItemLongAnswerBinding(component: DataBindingComponent?, root: View) : ItemShortAnswerBinding(component, root)

/** The answer is kept as yyyy-MM-dd. */
class ItemDateAnswerBinding(component: DataBindingComponent?, root: View) : QuestionBinding(component, root) {
    val answerDate: DatePickerText = root.findViewById(R.id.answer_date)
    private val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    init {
        // Reads the picker's date on each text change; no date stores null.
        answerDate.doAfterTextChanged { question?.answer = answerDate.date?.let(format::format) }
    }

    override fun bindAnswer(entity: QuestionViewEntity) {
        answerDate.date = entity.answer?.let(format::parse)
    }
}

/** The first entry asks to choose and stands for no answer. */
class ItemDropDownBinding(component: DataBindingComponent?, root: View) : QuestionBinding(component, root) {
    val answerSpinner: Spinner = root.findViewById(R.id.answer_spinner)

    init {
        answerSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 is the prompt, so position - 1 indexes options and getOrNull turns
                // the prompt's -1 into null. With options [A, B] shown as [prompt, A, B], picking
                // position 2 stores B.
                question?.let { it.answer = it.question.options.getOrNull(position - 1) }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                question?.answer = null
            }
        }
    }

    override fun bindAnswer(entity: QuestionViewEntity) {
        val choices = listOf(root.context.getString(R.string.quest_choose)) + entity.question.options
        answerSpinner.adapter = ArrayAdapter(root.context, android.R.layout.simple_spinner_dropdown_item, choices)
        // indexOf gives -1 for a null or unlisted answer, so + 1 selects the prompt. A stored B in
        // [A, B] gives 1 + 1 = 2.
        answerSpinner.setSelection(entity.question.options.indexOf(entity.answer) + 1)
    }
}

class ItemRadioAnswerBinding(component: DataBindingComponent?, root: View) : QuestionBinding(component, root) {
    val answerOptions: RadioGroup = root.findViewById(R.id.answer_options)

    override fun bindAnswer(entity: QuestionViewEntity) {
        // Detached first so rebuilding the buttons does not write back to the answer.
        answerOptions.setOnCheckedChangeListener(null)
        answerOptions.removeAllViews()
        entity.question.options.forEach { option ->
            answerOptions.addView(RadioButton(root.context).apply {
                id = View.generateViewId()
                text = option
                isChecked = option == entity.answer
            })
        }
        answerOptions.setOnCheckedChangeListener { group, checkedId ->
            entity.answer = group.findViewById<RadioButton>(checkedId)?.text?.toString()
        }
    }
}

/** The answer is a JSON array of the options ticked, in the question's order; none ticked is no answer. */
class ItemCheckboxAnswerBinding(component: DataBindingComponent?, root: View) : QuestionBinding(component, root) {
    val answerOptions: LinearLayout = root.findViewById(R.id.answer_options)

    override fun bindAnswer(entity: QuestionViewEntity) {
        // Parsed into one set that every checkbox listener below shares and edits; with no stored
        // answer it starts empty.
        val ticked = entity.answer?.let { QuestConverters.toList(it) }.orEmpty().toMutableSet()
        answerOptions.removeAllViews()
        entity.question.options.forEach { option ->
            answerOptions.addView(CheckBox(root.context).apply {
                text = option
                isChecked = option in ticked
                setOnCheckedChangeListener { _, checked ->
                    if (checked) ticked += option else ticked -= option
                    // Filters the options rather than the set, so the stored order follows the
                    // question. With options [A, B, C], ticking C then A gives [A, C].
                    val list = entity.question.options.filter { it in ticked }
                    // Unticking the last box stores null rather than an empty array.
                    entity.answer = if (list.isEmpty()) null else QuestConverters.fromList(list)
                }
            })
        }
    }
}
