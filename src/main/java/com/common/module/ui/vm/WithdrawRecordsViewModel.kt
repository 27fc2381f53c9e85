/*
 * Loads withdrawal records in pages of 15. loadMoreRecords moves page forward before fetching, and
 * refresh resets it to 1. records keeps every record loaded since the last successful refresh,
 * while recordsLiveData gets only the latest page.
 */
package com.common.module.ui.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.common.module.logic.bean.Record
import com.common.module.logic.bean.RecordRequestBean
import kotlinx.coroutines.launch
import app.repository.Repository

/**
 *@desc 提现记录viewmodel
 */
class WithdrawRecordsViewModel : BaseViewModel() {

    var page = 0  //初始为0，首次加载时自增为第1页
        private set
    private val pageSize = 15
    val recordsLiveData = MutableLiveData<List<Record>>()
    /**
     * The list is public and mutable, and only these two methods add to it here.
     */
    val records = arrayListOf<Record>()

    fun loadMoreRecords() {
        viewModelScope.launch {
            // page is not restored on failure, so if page 2 fails, the next call requests page 3.
            page++
            val recordRequestBean = RecordRequestBean(page, pageSize)
            Repository.getRecords(recordRequestBean)
                .onSuccess {
                    records.addAll(it)
                    recordsLiveData.value = it
                }.onFailure {
                    handleDefaultError("records", it)
                    // A failure posts the same empty list that an empty page would.
                    recordsLiveData.value = emptyList()
                }
        }
    }

    fun refresh() {
        viewModelScope.launch {
            // page is set before the request, so a later loadMoreRecords asks for 2 even if this
            // fails.
            page = 1
            val recordRequestBean = RecordRequestBean(page, pageSize)
            Repository.getRecords(recordRequestBean)
                .onSuccess {
                    // Cleared only on success, so a failed refresh keeps the earlier records.
                    records.clear()
                    records.addAll(it)
                    recordsLiveData.value = it
                }.onFailure {
                    handleDefaultError("records", it)
                    recordsLiveData.value = emptyList()
                }
        }
    }

}
