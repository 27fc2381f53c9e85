package com.common.module.logic.bean

/**
 * desc   : 不同页面的代码
 */
abstract class PageCode private constructor(val code: String)
