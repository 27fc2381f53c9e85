/*
 * Each singleton below wraps one fixed code string; the protected constructor lets only subclasses
 * create page codes.
 */
package com.common.module.logic.bean

/**
 * desc   : 不同页面的代码
 */
abstract class PageCode protected constructor(val code: String)

object ScreenOpen : PageCode("screen_open")
object QuizIndex : PageCode("quiz_index")
object AnswerCorrect : PageCode("answer_correct")
object AnswerCorrectPopup : PageCode("answer_correct_popup")
object AssistActivity : PageCode("assist_activity")
