/*
 * Quiz home screen. onCreate binds the layout, wires the buttons and observers, then asks
 * MainViewModel for the user and questions, a notice and reward status. An option tap goes through
 * answer, which spends energy or, when none is left, calls pick. The answer observer then advances
 * currentQuestionIndex over viewModel.questions and reloads after the last question. Reward status
 * from the first load and from the red packet buttons both go to showRewardPower, which picks the
 * dialogs to show.
 */
package com.common.module.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import callback.NoticeActionListener
import com.common.module.databinding.ActivityMainBinding
import com.common.module.logic.bean.AnswerReward
import com.common.module.logic.bean.BigReward
import com.common.module.logic.bean.GetRedPacketParams
import com.common.module.logic.bean.MissionTypeParams
import com.common.module.logic.bean.OnLineReward
import com.common.module.logic.bean.RewardPowerResponseBean
import com.common.module.logic.bean.RewardType
import com.common.module.ui.base.BaseActivity
import com.common.module.ui.dialog.DailySignDialog
import com.common.module.ui.dialog.GetRedPacketDialog
import com.common.module.ui.dialog.IncorrectAnswerDialog
import com.common.module.ui.dialog.LuckyWheelDialog
import com.common.module.ui.dialog.MainMessageDialog
import com.common.module.ui.dialog.MissionDialog
import com.common.module.ui.dialog.MissionTypeDialog
import com.common.module.ui.dialog.MoneyBagDialog
import com.common.module.ui.dialog.RewardRedPacketDialog
import com.common.module.ui.fragment.SettingFragment
import com.common.module.ui.vm.MainViewModel
import com.sdgl.wdxy.R
import message.MessageResolver

/**
 * 首页：答题、红包和各功能入口
 */
class MainActivity : BaseActivity() {

    private lateinit var binding: ActivityMainBinding
    private val viewModel by viewModels<MainViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        binding.lifecycleOwner = this
        observeEvent(viewModel.uiState)
        setupViews()
        observeData()

        // Each of these three results arrives through an observer registered in observeData.
        viewModel.getUserAndQuestions()
        viewModel.getNotice()
        viewModel.allRewardPower()
    }

    private fun setupViews() = with(binding) {
        // Each option passes its key, item_a, item_b or item_c, through answer to getAnswer.
        optionA.setOnClickListener { answer("item_a") }
        optionB.setOnClickListener { answer("item_b") }
        optionC.setOnClickListener { answer("item_c") }

        // Both red packet buttons ask for the status of one reward type; the result returns in
        // singleRewardPower, where the type is read back through getPendingRewardType.
        onlineRedPacket.setOnClickListener { viewModel.singleRewardPower(OnLineReward) }
        bigRedPacket.setOnClickListener { viewModel.singleRewardPower(BigReward) }
        luckyWheel.setOnClickListener { showFragment(LuckyWheelDialog()) }
        dailySign.setOnClickListener { showFragment(DailySignDialog()) }

        mission.setOnClickListener { showFragment(MissionDialog()) }
        withdraw.setOnClickListener { WithdrawActivity.startActivity(this@MainActivity) }
        team.setOnClickListener { TeamActivity.startActivity(this@MainActivity) }
        assist.setOnClickListener { AssistRecordingActivity.startActivity(this@MainActivity) }
        transfer.setOnClickListener {
            startActivity(Intent(this@MainActivity, GoldCoinTransferActivity::class.java))
        }
        setting.setOnClickListener { showFragment(SettingFragment()) }
    }

    private fun observeData() {
        viewModel.bannerText.observe(this) { binding.goldText.text = getString(R.string.main_gold, it) }
        viewModel.ruleText.observe(this) { binding.redPacketText.text = getString(R.string.main_red_packet, it) }
        viewModel.energy.observe(this) { binding.energyText.text = getString(R.string.main_energy, it) }
        // A null VideoInfo leaves the previous text in place; current 3 and target 10 fill the
        // main_video format with 3 and 10.
        viewModel.videoInfo.observe(this) {
            if (it != null) binding.videoText.text = getString(R.string.main_video, it.current, it.target)
        }

        viewModel.userInit.observe(this) {
            // energyTotal goes through Double before Int, so a value such as "12.7" becomes 12
            // because the fraction is truncated.
            viewModel.setEnergy(it.property.energyTotal.toDouble().toInt())
            if (it.task.showMissionTypeDialog()) {
                showFragment(MissionTypeDialog.newInstance(MissionTypeParams(it.task.options, it.task.introLink)))
            }
        }

        viewModel.questionResult.observe(this) {
            // 新一轮题目
            viewModel.questions.clear()
            viewModel.questions.addAll(it.questions)
            // The index is reset to 0 before showQuestion, which reads the question through
            // getCurrentQuestion.
            viewModel.currentQuestionIndex = 0
            showQuestion()
        }

        viewModel.answer.observe(this) {
            // The answered question is captured before the index moves, so the correct-answer text
            // below belongs to it and not to the next question.
            val question = viewModel.getCurrentQuestion()
            // Pre-increment: with 5 questions, answering index 4 makes the index 5, which is not
            // below 5, so a new round is loaded instead of showing a question.
            if (++viewModel.currentQuestionIndex < viewModel.questions.size) {
                showQuestion()
            } else {
                viewModel.getUserAndQuestions()
            }
            if (!it.result) {
                // Falls back to the raw correctAnswer when there is no current question or
                // getCorrectAnswer yields null.
                val correct = question?.getCorrectAnswer(it.correctAnswer) ?: it.correctAnswer
                showFragment(IncorrectAnswerDialog.newInstance(correct))
            } else if (it.passRedPacket.isCanReceive == 1) {
                showRedPacket()
            }
        }

        viewModel.notice.observe(this) { bean ->
            val notice = bean.notice ?: return@observe
            showFragment(MainMessageDialog.newInstance(notice).apply {
                setListener(object : NoticeActionListener {
                    override fun onAction() = WebViewActivity.startActivity(this@MainActivity, notice.webLink)
                })
            })
        }

        viewModel.allRewardPower.observe(this) { showRewardPower(it, null) }
        viewModel.singleRewardPower.observe(this) {
            // getOrNull yields null when no pending type is available, so the call then behaves
            // like the first load.
            showRewardPower(it, viewModel.getPendingRewardType().getOrNull())
        }
    }

    private fun showQuestion() {
        // Does nothing when there is no current question, for example in an empty round.
        val question = viewModel.getCurrentQuestion() ?: return
        binding.questionText.text = question.question
        binding.optionA.text = question.itemA
        binding.optionB.text = question.itemB
        binding.optionC.text = question.itemC
    }

    private fun answer(item: String) {
        // 能量用完时先领取能量
        if (viewModel.isEnergyEmpty()) {
            viewModel.pick()
            return
        }
        // Energy is spent locally before the request; the outcome returns through the answer
        // observer.
        viewModel.consumeEnergy()
        viewModel.getAnswer(item)
    }

    /**
     * Shows the red packets the server marks as ready; the type asked for by a button also shows
     * while it is not ready yet (the online one with its countdown).
     */
    private fun showRewardPower(power: RewardPowerResponseBean, type: RewardType?) {
        if (power.passRedPacket?.isCanReceive == 1) showRedPacket()
        // With isCanReceive 0, the bag still opens with its remainSec after the online button is
        // tapped, but it is skipped on the first load, where type is null.
        power.lineRedPacket?.takeIf { it.isCanReceive == 1 || type == OnLineReward }?.let {
            showFragment(MoneyBagDialog.newInstance(it.remainSec).apply {
                clickListener = View.OnClickListener { showRedPacket(OnLineReward) }
            })
        }
        power.bigRedPacket?.let {
            if (it.isCanReceive == 1) {
                // The click of the big packet dialog opens the red packet dialog for BigReward.
                showFragment(RewardRedPacketDialog.newInstance(0).apply {
                    listener = View.OnClickListener { showRedPacket(BigReward) }
                })
            } else if (type == BigReward) {
                // Correct answers still needed: with bigRedPacketCorrectNum 30 and correctAnswer
                // 22, the toast shows 8.
                val left = it.bigRedPacketCorrectNum - it.correctAnswer
                handleToastEvent(MessageResolver.of(getString(R.string.main_big_red_packet_tips, left)))
            }
        }
    }

    /**
     * Defaults to AnswerReward, the type used for the pass red packet.
     */
    private fun showRedPacket(type: RewardType = AnswerReward) {
        showFragment(GetRedPacketDialog.newInstance(GetRedPacketParams(0, type)))
    }

    /**
     * Callers start this screen with MainActivity.launcher.startActivity(context).
     */
    object launcher {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }
    }
}
