/*
 * Stand-in for AChartEngine (not served): draws a doughnut chart, each ring split into arcs in
 * proportion to its values, in the renderer's colours, from its start angle.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.model.MultipleCategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public class ChartFactory {
	public static View getDoughnutChartView(Context context, final MultipleCategorySeries series, final DefaultRenderer renderer) {
		return new View(context) {
			private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

			@Override
			protected void onDraw(Canvas canvas) {
				float size = Math.min(getWidth(), getHeight());
				int rings = series.getCategoriesCount();
				float ringWidth = size / 2 / (rings + 1);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(ringWidth * 0.8f);
				for (int ring = 0; ring < rings; ring++) {
					double[] values = series.getValues(ring);
					double total = 0;
					for (double v : values) {
						total += v;
					}
					float inset = ringWidth * (ring + 1);
					RectF oval = new RectF(inset, inset, size - inset, size - inset);
					float angle = renderer.getStartAngle();
					for (int i = 0; i < values.length && total > 0; i++) {
						float sweep = (float) (values[i] / total * 360);
						// Colours wrap round when a ring has more values than renderers, while
						// AChartEngine throws IllegalArgumentException on such a mismatch.
						paint.setColor(renderer.getSeriesRendererAt(i % renderer.getSeriesRendererCount()).getColor());
						canvas.drawArc(oval, angle, sweep, false, paint);
						angle += sweep;
					}
				}
			}
		};
	}
}
