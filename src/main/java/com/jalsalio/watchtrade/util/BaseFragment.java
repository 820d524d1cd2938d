/*
 * Fragment base class that gives each instance its own private DataResult.
 */
package com.jalsalio.watchtrade.util;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment{
	
	private DataResult dataResult = new DataResult();

	
}
