/*
 * Holds one banner record's fields as plain strings, set and read by other classes.
 */
package com.veltavo.cerop.object;

public class BannerObject {

	public String bn_Index;
	public String bn_ImageUrl;
	public String bn_Link;
	public String bn_DisplayOrder;
	public String bn_RegDate;
	public String bn_FlagUse;
	public String bn_Remark;
}
