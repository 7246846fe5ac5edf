/*
 * Holds a participant's profile as strings; callers read isComplete to tell whether the lookup
 * returned data.
 */
package com.veltavo.cerop.object;

public class PlayerInfoObject {

	public String cp_Name;
	public String cp_PaidName;
	public String cp_Jumin1;
	public String cp_SoSocSido;
	public String cp_SoSocTeam;
	public String cp_TakeSector;
	public String cp_Sex; 
	public String Age;
	public String isComplete;
}
