/* Stand-in for AChartEngine (not served): the values of a doughnut chart, one ring per add(). */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class MultipleCategorySeries {
	private final List<double[]> values = new ArrayList<double[]>();

	public MultipleCategorySeries(String title) {
	}

	/**
	 * Titles are dropped; only values are kept.
	 */
	public void add(String[] titles, double[] values) {
		this.values.add(values);
	}

	public int getCategoriesCount() {
		return values.size();
	}

	public double[] getValues(int category) {
		return values.get(category);
	}
}
