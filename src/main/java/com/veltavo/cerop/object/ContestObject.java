/*
 * Plain string holder for a contest's ID, name, logo file and type ID.
 */
package com.veltavo.cerop.object;

public class ContestObject {

	public String cs_ContestID;
	public String cs_Name;
	public String cs_Logo1File;
	public String ct_ContestTypeID;
}
