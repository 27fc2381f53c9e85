/*
 * Binds each RecordBean into the assist-record item: goods title, spec, coin amount and nickname
 * go to text views, and Glide loads the spec image and avatar. The badge icon follows the
 * adapter-wide type field, which is read only at bind time, so rows already shown keep their old
 * icon until rebound.
 */
package com.common.module.logic.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.common.module.logic.bean.RecordBean
import com.sdgl.wdxy.R
import java.util.ArrayList

class AssistRecordingItemAdapter(data: ArrayList<RecordBean>) :
    BaseQuickAdapter<RecordBean, BaseViewHolder>(
        R.layout.item_goods_assist_record, data
    ) {
    override fun convert(
        holder: BaseViewHolder,
        item: RecordBean
    ) {
        holder.setText(R.id.tv_goods_name, item.assist.goodsTitle)
        holder.setText(R.id.tv_goods_type, item.assist.specTitle)
        holder.setText(R.id.tv_one_goods_price, item.assistCoinAmount)
        holder.setText(R.id.tv_user_name, item.user.nickname)
        Glide.with(holder.itemView.context).load(item.assist.specImg).into(holder.itemView.findViewById<ImageView>(R.id.img_goods))
        Glide.with(holder.itemView.context).load(item.user.avatar).into(holder.itemView.findViewById<ImageView>(R.id.iv_head_portrait))

        if (type == 0) {
            holder.itemView.findViewById<ImageView>(R.id.iv_help_assist).setImageResource(R.mipmap.icon_help_assist)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.iv_help_assist).setImageResource(R.mipmap.icon_help_assist_again)

        }
    }

    /**
     * Shared by every row: 0 selects icon_help_assist, any other value selects
     * icon_help_assist_again.
     */
    var type = 0

}
