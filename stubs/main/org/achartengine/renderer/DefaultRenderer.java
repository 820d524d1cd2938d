/* Stand-in for AChartEngine's chart renderer: the series colours and the start angle. */
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {
	private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
	private float startAngle;

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public int getSeriesRendererCount() {
		return renderers.size();
	}

	/**
	 * Ignored here, while AChartEngine's renderer keeps this flag and draws labels by it.
	 */
	public void setShowLabels(boolean showLabels) {

	}

	public void setStartAngle(float startAngle) {
		this.startAngle = startAngle;
	}

	public float getStartAngle() {
		return startAngle;
	}

	public void setShowGrid(boolean showGrid) {

	}
}
