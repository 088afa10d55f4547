/*
 * Binds each online game to one list row. It shows the name, loads the icon with Glide and
 * forwards row clicks as a position through onItemClickListener. Each bind also sends a show
 * analytics event that carries category 4901, the game id and a 1-based row position, so rebinding
 * the same row sends it again.
 */
package com.meta.appointment.adapter

import android.widget.ImageView
import android.widget.TextView
import app.core.analytics.event.catalog.AnalyticsEvents
import com.bumptech.glide.Glide
import app.report.params.ReportParams
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meta.analytics.Analytics
import com.meta.appointment.AppointmentBean
import com.meta.appointment.R
import com.meta.common.ext.getDp
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.common.record.ResIdBean

class AppointmentAdapter(
    data: MutableList<AppointmentBean.OnLineGame>? = null
) : BaseQuickAdapter<AppointmentBean.OnLineGame, BaseViewHolder>(
    R.layout.adapter_appointment,
    data
) {
    // BaseQuickAdapter has its own get/setOnItemClickListener; these JVM names keep the two apart.
    @get:JvmName("getItemClickCallback")
    @set:JvmName("setItemClickCallback")
    var onItemClickListener: ((Int) -> Unit)? = null

    /**
     * Limit in the same units as the measured text width it is compared with on the name below.
     */
    val maxNameWidth: Int = getDp(60)

    override fun convert(helper: BaseViewHolder, game: AppointmentBean.OnLineGame) {

        val imageView = helper.getView<ImageView>(R.id.appointment_img)
        val textView = helper.getView<TextView>(R.id.appointment_tv)
        // With several items, names wider than the limit are cut to their first three characters
        if (itemCount > 1) {
            // Measured with the view's own paint, so the result follows the layout's text size.
            val textWidth = textView.paint.measureText(game?.displayName)
            if (maxNameWidth < textWidth) {
                textView.text = "${game?.displayName?.substring(0, 3)}..."
            } else {
                textView.text = game?.displayName
            }
        } else {
            textView.text = game?.displayName
        }

        Glide.with(context)
            .load(game?.iconUrl)
            .into(imageView)

        val report = ReportParams.buildParams(
            ResIdBean.newInstance()
                .setCategoryID(4901)
                .setGameId("${game?.gameId}")
                .setParam1(helper.adapterPosition + 1)
        )

        helper.itemView.setOnAntiViolenceClickListener {
            // Position is read when the click happens, not when the row was bound.
            onItemClickListener?.invoke(helper.adapterPosition)
        }

        // The null check comes after the click and display setup, so a null game skips only the
        // analytics event.
        if (game == null) return
        Analytics.kind(AnalyticsEvents.appointmentGameShow())
            .put(report)
            .send()
    }
}
