/*
 * Pairs a question's text with its QuestionType category.
 */
package com.peltevo.joiisports.data.chatai

import androidx.annotation.Keep

@Keep
data class QuestionResult(val questionType: QuestionType, val question: String)
