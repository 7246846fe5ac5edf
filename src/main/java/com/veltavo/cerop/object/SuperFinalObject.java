/*
 * Holds one participant row as strings: identity, region and team, the qbf hold, plus, ID and
 * finish fields, a RealScore value and status flags.
 */
package com.veltavo.cerop.object;

public class SuperFinalObject {
	public String RowNum;
	public String cp_CPVID;
	public String cp_Name; 
	public String cp_CPID; 
	public String cp_SoSocSido; 
	public String cp_SoSocTeam;
	public String isComplete;
	public String qbf_Hold;
	public String qbf_Plus;
	public String qbf_ID;
	public String qbf_FlagFin;
	public String RealScore;
	public String q_ID;
	public String FlagMore;
	public String CB;
}
