/*
 * Lists four question categories, each with a fixed integer value 1 to 4.
 */
package com.peltevo.joiisports.data.chatai

enum class QuestionType(val value: Int) {

    EXERCISE(1),

    FOOD(2),

    PSYCHOLOGICAL(3),

    SLEEP(4);

}
