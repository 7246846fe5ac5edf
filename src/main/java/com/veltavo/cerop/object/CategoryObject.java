/*
 * Plain string holder for one category record, including an isComplete status value.
 */
package com.veltavo.cerop.object;

public class CategoryObject {

	public String cg_Index;
	public String cg_Name;
	public String cg_DisplayOrder;
	public String cg_UseType;
	public String isComplete;
}
