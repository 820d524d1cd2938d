/*
 * Public mutable Varietie list; varietiesList appends one per data element.
 */
package com.jalsalio.watchtrade.fragment.home.model;

import java.util.ArrayList;
import java.util.List;

public class Varieties {

	public List<Varietie> varietiesList = new ArrayList<Varietie>();
}
