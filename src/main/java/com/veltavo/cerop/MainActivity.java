/*
 * Runs only the base Activity setup on creation and sets no layout.
 */
package com.veltavo.cerop;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

}
