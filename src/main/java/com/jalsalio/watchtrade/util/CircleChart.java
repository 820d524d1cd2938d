/*
 * Builds a doughnut chart view of three values with the achartengine library, drawing one colored
 * slice per value.
 */
package com.jalsalio.watchtrade.util;

import android.content.Context;
import android.view.View;

import com.zalderel.watchtrade.R;
import com.jalsalio.watchtrade.MainActivity;

import org.achartengine.ChartFactory;
import org.achartengine.model.MultipleCategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class CircleChart {

	  /**
	   * Pairs ValOne, ValSec and ValThr, in that order, with the three category titles and the
	   * three colors. The colors come from the resources of MainActivity.getInstant(), not from
	   * the context argument, which is only used to create the view.
	   */
	  public  View execute(Context context, double ValOne, double ValSec, double ValThr) {
	    int[] colors = new int[] {MainActivity.getInstant().getResources().getColor(R.color.grap1), MainActivity.getInstant().getResources().getColor(R.color.grap2), MainActivity.getInstant().getResources().getColor(R.color.grap3)};
	    DefaultRenderer renderer = buildCategoryRenderer(colors);
	    String[] title = new String[] { "\u05aa\ufffd\u013f\ufffd", "\ufffd\ufffd\ufffd\u013f\ufffd", "\ufffd\ufffd\ufffd\u013f\ufffd" };
	    double[] value = new double[] { ValOne, ValSec, ValThr };
	    MultipleCategorySeries series = new MultipleCategorySeries("\ufffd\ufffd\u0531\ufffd\ufffd\ufffd\ufffd");
	    series.add(title, value);
	    return ChartFactory.getDoughnutChartView(context, series, renderer);
	  }

	  /**
	   * Adds one SimpleSeriesRenderer per color in array order, so slice i takes colors[i]. Labels
	   * are hidden and drawing starts at 180 degrees.
	   */
	  protected DefaultRenderer buildCategoryRenderer(int[] colors) {
	    DefaultRenderer renderer = new DefaultRenderer();
	    for (int color : colors) {
	      SimpleSeriesRenderer r = new SimpleSeriesRenderer();
	      r.setColor(color);
	      renderer.addSeriesRenderer(r);
	    }
	    renderer.setShowLabels(false);
	   
	    renderer.setStartAngle(180);
	    renderer.setShowGrid(true);
	    return renderer;
	  }


}
