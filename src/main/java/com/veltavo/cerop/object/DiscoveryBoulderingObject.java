package com.veltavo.cerop.object;

/**
 * Holds one player's score on one problem. The form reads and writes it.
 */
public class DiscoveryBoulderingObject {
	public String RowNum;
	public String cp_CPVID; // 참가선수 ID
	public String cp_Name; // 선수 이름
	public String cp_CPID; // CPID
	public String cp_SoSocSido; // 선수 속한 시도
	public String cp_SoSocTeam; // 선수 속한 팀
	public String isComplete;
	public String nq_Name; // 문제 번호
	public String nqs_ID; //문제점수 ID
	public String nq_ID; //현재 문제 ID
	public String CB;
	public String FlagMore;
	public String sScore;
	public String Score;
	public String sTeamScore;
	/**
	 * Try codes are "0" for neither, "1" for finish and "2" for fail. Bonus codes are "1" or "0".
	 * Both default to "0", so unscored attempts are never null.
	 */
	public String nqs_Try1 = "0";
	public String nqs_Bonus1 = "0";
	public String nqs_Try2 = "0";
	public String nqs_Bonus2 = "0";
	public String nqs_Try3 = "0";
	public String nqs_Bonus3 = "0";
	public String nqs_Try4 = "0";
	public String nqs_Bonus4 = "0";
	public String nqs_Try5 = "0";
	public String nqs_Bonus5 = "0";
}
