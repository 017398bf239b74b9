/*
 * Draws two fixed, non-interactive line charts of writing statistics, one for word count and one
 * for time in minutes. onInitView builds seven yyyy-MM-dd keys for offsets -6 through 0 via
 * addOrReduce, oldest first. For each key it queries the EAnalytics box for rows whose created
 * field equals that key, and it substitutes 0 when there is no row or the total is null. The two
 * resulting lists share order and length, and countChart and timeChart plot each list's index as x
 * and its value as y.
 */
package com.easy.easyedit.ui.activity

import android.os.Bundle
import com.easy.easyedit.R
import com.easy.easyedit.model.EAnalytics
import com.easy.easyedit.model.EAnalytics_
import com.easy.easyedit.util.addOrReduce
import com.easy.easyedit.util.boxFor
import com.easy.easyedit.util.color
import com.easy.easyedit.util.string
import java.util.Date
import kotlinx.android.synthetic.main.activity_analytics.*
import lecho.lib.hellocharts.model.Axis
import lecho.lib.hellocharts.model.AxisValue
import lecho.lib.hellocharts.model.Line
import lecho.lib.hellocharts.model.LineChartData
import lecho.lib.hellocharts.model.PointValue
import lecho.lib.hellocharts.model.Viewport

class AnalyticsActivity : SwipeBackActivity() {

    /**
     * Each pair is a yyyy-MM-dd key with a total. Index 0 is the oldest day, so the newest day
     * sits at x = 6.
     */
    private fun countChart(list: List<Pair<String, Long>>) {
        val pointList = mutableListOf<PointValue>()
        list.forEachIndexed { index, pair ->
            pointList.add(PointValue(index.toFloat(), pair.second.toFloat()))
        }
        val line = Line(pointList)
        line.color = color(R.color.colorPrimary)
        line.setHasPoints(true)
        line.pointColor = color(R.color.colorAccent)
        val chartData = LineChartData()
        // x轴
        val axisX = Axis()
        val axisValueList = arrayListOf<AxisValue>()
        list.forEachIndexed { index, pair ->
            val axisValue = AxisValue(index.toFloat())
            // Drops the first five characters (year and dash) so the label reads MM-dd, matching
            // the axis name. A key shorter than five characters would throw here.
            axisValue.setLabel(pair.first.substring(5))
            axisValueList.add(axisValue)
        }
        axisX.values = axisValueList
        axisX.setHasLines(true)       // x轴分割线
        axisX.name = "日期(MM-dd)"
        axisX.maxLabelChars = 8
        chartData.axisXBottom = axisX
        // y轴
        val axisY = Axis()
        axisY.setHasLines(true)
        axisY.maxLabelChars = 8
        axisY.name = "字数"
        chartData.axisYLeft = axisY
        chartData.lines = listOf(line)
        lineChartCount.lineChartData = chartData
        // maximumViewport reflects the data only after lineChartData is assigned above, so this
        // must stay after that assignment.
        val v = lineChartCount.maximumViewport
        // Adds 10 units of headroom so the highest point is not drawn on the top edge.
        val topMax = v.top + 10 // 设置y轴最大值
        // Left 0, top, right 8, bottom 0: the x range 0..8 leaves room past the last point at x =
        // 6.
        val viewPort = Viewport(0f, topMax, 8f, 0f)
        lineChartCount.currentViewport = viewPort
        // Disabling interaction keeps the chart locked to the viewport set just above.
        lineChartCount.isInteractive = false
    }

    /**
     * Differs from countChart only in unit conversion, axis name and target view.
     */
    private fun timeChart(list: List<Pair<String, Long>>) {
        val pointList = mutableListOf<PointValue>()
        list.forEachIndexed { index, pair ->
            pointList.add(PointValue(index.toFloat(), (pair.second.toFloat() / 1000 / 60)))
        }
        val line = Line(pointList)
        line.color = color(R.color.colorPrimary)
        line.setHasPoints(true)
        line.pointColor = color(R.color.colorAccent)
        val chartData = LineChartData()
        // x轴
        val axisX = Axis()
        val axisValueList = arrayListOf<AxisValue>()
        list.forEachIndexed { index, pair ->
            val axisValue = AxisValue(index.toFloat())
            axisValue.setLabel(pair.first.substring(5))
            axisValueList.add(axisValue)
        }
        axisX.values = axisValueList
        axisX.setHasLines(true)       // x轴分割线
        axisX.name = "日期(MM-dd)"
        axisX.maxLabelChars = 8
        chartData.axisXBottom = axisX
        // y轴
        val axisY = Axis()
        axisY.setHasLines(true)
        axisY.maxLabelChars = 8
        axisY.name = "时间(分)"
        chartData.axisYLeft = axisY
        chartData.lines = listOf(line)
        lineChartTime.lineChartData = chartData
        val v = lineChartTime.maximumViewport
        val topMax = v.top + 10 // 设置y轴最大值
        val viewPort = Viewport(0f, topMax, 8f, 0f)
        lineChartTime.currentViewport = viewPort
        lineChartTime.isInteractive = false
    }

    override fun onInitView() {
        setSupportActionBar(toolBar)
        supportActionBar?.title = "码字统计"
        toolBar.setNavigationOnClickListener { finish() }
        toolBar.setPadding(0, getStatusBarHeight(), 0, 0)
        val list = arrayListOf<String>()
        val date = Date()
        // -6..0 yields seven keys with the current date last.
        for (i in -6..0) {
            list.add(date.addOrReduce(i).string("yyyy-MM-dd"))
        }
        val countPair = mutableListOf<Pair<String, Long>>()
        val timePair = mutableListOf<Pair<String, Long>>()
        list.forEach {
            val query =
                boxFor(EAnalytics::class.java).query()
                    .equal(EAnalytics_.created, it).build()
            // Only result[0] is used, so any additional rows for the same day are ignored.
            val result = query.find()
            // Closing right after find releases the query before the next day's query is built.
            query.close()
            if (result.size > 0) {
                // A null total counts as 0, so a day always gets a point.
                countPair.add(it to (result[0].totalCount ?: 0L))
                timePair.add(it to (result[0].totalTime ?: 0L))
            } else {
                countPair.add(it to 0L)
                timePair.add(it to 0L)
            }
        }
        countChart(countPair)
        timeChart(timePair)
    }

    override fun setContentView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_analytics)
    }
}
