package com.veltavo.cerop.adapter;

import android.content.Context;

import com.veltavo.cerop.R;

/**
 * Type2Adapter over R.array.type3, the sex choice of the rankings.
 */
public class Type3Adapter extends Type2Adapter {

	public Type3Adapter(Context context) {
		super(context, context.getResources().getStringArray(R.array.type3));
	}
}
