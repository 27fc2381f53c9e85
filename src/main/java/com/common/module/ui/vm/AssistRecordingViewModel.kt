/*
 * Loads assist records for one day and one type, page by page, and fetches the detail of a single
 * record. At construction, initDate uses the current time to fill the calendar fields and the date
 * string, then calls refresh. refresh asks for page 1 and replaces the records list.
 * loadMoreRecords appends the next page to that list. Both set assistTotal and assistCount from
 * each response. assistCallback sends recordId and assistKey and posts the answer to
 * detailLiveData.
 */
package com.common.module.ui.vm

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.repository.Repository
import com.common.module.logic.bean.AssistRecordDetailRequestBean
import com.common.module.logic.bean.AssistRecordDetailResponseBean
import com.common.module.logic.bean.AssistRecordingRequestBean
import com.common.module.logic.bean.RecordBean
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

class AssistRecordingViewModel : BaseViewModel() {
    /**
     * Stays 0 until the first refresh. Refresh resets it to 1, and loadMoreRecords adds 1 before
     * each request and takes it back when the request fails.
     */
    var page = 0
        private set
    /**
     * Every records request, whether a refresh or a load more, asks for 15 records.
     */
    private val pageSize = 15
    val date = ObservableField<String?>()
    /**
     * The value is sent in each records request through get()!!, so setting it to null makes the
     * next request throw.
     */
    val type = ObservableField(0)
    val recordId = ObservableField<String?>()
    var assistKey = ""

    val recordsLiveData = MutableLiveData<List<RecordBean>?>()
    /**
     * Holds all pages loaded since the last refresh, while recordsLiveData only ever receives the
     * page that just arrived.
     */
    val records = ArrayList<RecordBean>()
    val detailLiveData = MutableLiveData<AssistRecordDetailResponseBean?>()
    val assistTotal = ObservableField(0)
    val assistCount = ObservableField(0)

    //日历模块的
    val year = ObservableField(0)
    /**
     * Taken from Calendar.MONTH, so it counts from zero: March is stored as 2.
     */
    val month = ObservableField(0)
    val day = ObservableField(0)

    init {
        initDate(System.currentTimeMillis())
    }

    fun refresh() {
        viewModelScope.launch {
            page = 1
            val bean = AssistRecordingRequestBean(
                type.get()!!,
                page,
                pageSize,
                date.get()
            )
            val result = Repository.assistRecording(bean)
            result.onSuccess {
                assistTotal.set(it?.assistTotal)
                assistCount.set(it?.assistCount)
                // If a response has no record list, both records and recordsLiveData stay as they
                // were.
                it?.record?.let { list ->
                    records.clear()
                    records.addAll(list)
                    recordsLiveData.value = list
                }
            }
            result.onFailure {
                handleDefaultError("assistRecording", it)
            }
        }
    }

    fun assistCallback() {
        viewModelScope.launch {
            val bean = AssistRecordDetailRequestBean(
                recordId.get()!!,
                assistKey
            )
            val result = Repository.assistCallback(bean)
            result.onSuccess {
                detailLiveData.value = it
            }
            result.onFailure {
                handleDefaultError("assistCallback", it)
            }
        }
    }

    fun loadMoreRecords() {
        viewModelScope.launch {
            // Called before any refresh, this moves page from 0 to 1 and fetches the first page.
            page++
            val bean = AssistRecordingRequestBean(
                type.get()!!,
                page,
                pageSize,
                date.get()
            )
            val result = Repository.assistRecording(bean)
            result.onSuccess {
                assistTotal.set(it?.assistTotal)
                assistCount.set(it?.assistCount)
                // The new page is appended, but observers get only that page and not the whole
                // list.
                it?.record?.let { list ->
                    records.addAll(list)
                    recordsLiveData.value = list
                }
            }
            result.onFailure {
                // The page failed, so the next load more asks for it again.
                page--
                handleDefaultError("assistRecording", it)
            }
        }
    }

    fun initDate(time: Long) {
        val calendar: Calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        year.set(calendar.get(Calendar.YEAR))
        month.set(calendar.get(Calendar.MONTH)) //0->11
        day.set(calendar.get(Calendar.DAY_OF_MONTH))
        ///设置时间
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(time))
        date.set(format)
        // Each new day reloads the list from page 1, which drops the records already loaded.
        refresh()
    }
}
