// Stands in for MutableResult of UnPeek-LiveData (com.kunminx.arch:unpeek-livedata 7.8.0, not served).
package com.kunminx.architecture.domain.message

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/** A value reaches the observers present when it is set; observers added later get only newer values. */
open class MutableResult<T> : MutableLiveData<T> {
    constructor() : super()
    constructor(value: T) : super(value)

    private var version = 0

    override fun setValue(value: T?) {
        version++
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) = super.observe(owner, fresh(observer))

    override fun observeForever(observer: Observer<in T>) = super.observeForever(fresh(observer))

    private fun fresh(observer: Observer<in T>): Observer<T> {
        val start = version
        return Observer { if (version > start) observer.onChanged(it) }
    }
}
