/*
 * Turns a list of per-record string maps into MPAndroidChart bar data and styles a BarChart to
 * show it. getBarData builds one bar per map, in list order, with the record's date as the x
 * label, its click count as the height, and white or red by its normal flag. showBarChart then
 * attaches that data to a chart with touch, zoom, legend and both y axes turned off, and animates
 * the bars up. The two methods share no state, so the result of getBarData is what must be passed
 * to showBarChart.
 */
package help.huhu.hhyy.tool.fetalmove;

import android.graphics.Color;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BarCharts {

    public void showBarChart(BarChart barChart, BarData barData){
        barChart.setDescription("");//设置数据图表的描述（显示在右下角）
        barChart.setNoDataText("还没有胎动数据呢");
        barChart.setTouchEnabled(false);//点击事件
        barChart.setDragEnabled(false);
        barChart.setScaleEnabled(false);//禁止缩放
        barChart.setPinchZoom(false);
        barChart.setBackgroundColor(Color.parseColor("#00000000"));//背景颜色

        barChart.setDrawBarShadow(false);//阴影
        barChart.getLegend().setEnabled(false);//隐藏左下角标志
        // Data is attached before the axis and grid settings; invalidate at the end redraws with
        // all of them applied.
        barChart.setData(barData);//加载barChart数据

        //左右两边的坐标不显示
        barChart.getAxisRight().setEnabled(false);
        barChart.getAxisLeft().setEnabled(false);

        barChart.setGridBackgroundColor(Color.parseColor("#00ffff"));//网格背景色
        barChart.setDrawGridBackground(false);//背景
        barChart.setBorderColor(Color.parseColor("#0000ff"));//边框
        barChart.setDescriptionColor(Color.parseColor("#00ff00"));//描述颜色
        barChart.setDrawBarShadow(false);//阴影
        barChart.setDrawBorders(false);//边框

        XAxis xAxis=barChart.getXAxis();//X轴设置显示位置在底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);//不绘制网格线
        xAxis.setSpaceBetweenLabels(1);//设置label间隔

        xAxis.setTextColor(Color.parseColor("#ffffff"));

        // The Y animation runs for 1000 ms, growing each bar up from the axis.
        barChart.animateY(1000);//数据显示动画，从底部向上长出
        barChart.invalidate();
    }

    /**
     * Each map must hold "date", "click" and "isNormal", and "click" must parse as an int or
     * parseInt throws. The three lists stay parallel by index i, so bar i, label i and colour i
     * describe the same record; an empty list gives empty data.
     */
    public BarData getBarData(List<Map<String, String>> data){//创建BarEntry
        ArrayList<String> xValues = new ArrayList<>();//存储x轴的值
        ArrayList<BarEntry> yValues=new ArrayList<>();
        ArrayList<Integer> colors=new ArrayList<>();

        for(int i = 0;i<data.size();i++){
            xValues.add(data.get(i).get("date").toString());//x轴按序加入具体坐标点的值
            float tmp=(float)Integer.parseInt(data.get(i).get("click"));
            // BarEntry takes the value first and the x index second, which ties this bar to
            // xValues.get(i).
            yValues.add(new BarEntry(tmp,i));

            //颜色按正常：白色，异常：红色
            if(data.get(i).get("isNormal").equals("1")){//正常
                colors.add(Color.parseColor("#ffffff"));
            }else {//异常
                colors.add(Color.parseColor("#ff0000"));
            }
        }

        BarDataSet barDataSet=new BarDataSet(yValues,"测试饼状图");
        barDataSet.setValueFormatter(new ValueFormatter() {//只显示整数部分
            @Override
            public String getFormattedValue(float v) {
                // Drops everything from the decimal point onward: 12.0 becomes "12.0" and then
                // "12".
                String tmp=""+v;
                tmp=tmp.substring(0,tmp.indexOf("."));
                return tmp;
            }
        });
        barDataSet.setColors(colors);
        barDataSet.setBarSpacePercent(70);//设置条目间间隔
        ArrayList<BarDataSet> barDataSets=new ArrayList<BarDataSet>();
        barDataSets.add(barDataSet);
        barDataSet.setValueTextColor(Color.parseColor("#ffffff"));//说明字体颜色
        barDataSet.setDrawValues(true);//在条目上显示具体数值
        BarData barData=new BarData(xValues,barDataSets);

        barData.setValueTextColor(Color.parseColor("#ffffff"));//具体数值的字体颜色
        barData.setValueTextSize(12);//具体数值的字体大小
        return barData;
    }
}
