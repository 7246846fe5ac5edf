/*
 * Holds one ranking row as strings: participant identity, region and team, the qs_T, qs_B, qs_TA
 * and qs_BA fields, and status flags.
 */
package com.veltavo.cerop.object;

public class RankingObject {
	public String RowNum;
	public String cp_CPVID;
	public String cp_Name;
	public String cp_CPID;
	public String cp_SoSocSido;
	public String cp_SoSocTeam;
	public String isComplete;
	public String qs_T;
	public String qs_B;
	public String qs_TA;
	public String qs_BA;
	public String FlagMore;
	public String qs_Type;
}
