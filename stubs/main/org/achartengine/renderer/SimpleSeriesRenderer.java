/* Stand-in for AChartEngine's renderer of one series: its colour. */
package org.achartengine.renderer;

public class SimpleSeriesRenderer {
	private int color;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
