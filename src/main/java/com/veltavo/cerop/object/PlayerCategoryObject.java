/*
 * Holds only a category index and a category name, both as strings.
 */
package com.veltavo.cerop.object;

public class PlayerCategoryObject {

	public String cg_Index;
	public String cg_Name;
}
