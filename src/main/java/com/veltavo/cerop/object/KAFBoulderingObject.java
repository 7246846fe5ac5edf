package com.veltavo.cerop.object;

/**
 * Holds one player's bouldering row. Every value, counts included, is a String and must be parsed
 * before arithmetic.
 */
public class KAFBoulderingObject {
	public String RowNum;
	public String cp_Name; // 선수 이름
	public String cp_CPID; // CPID
	public String cp_CPVID; // 참가선수 ID
	public String cp_SoSocSido; // 선수 속한 시도
	public String cp_SoSocTeam; // 선수 속한 팀
	public String isComplete;
	public String isCompleteText;
	public String q_Name; // 문제 번호
	public String qs_ID; //문제점수 ID
	public String q_ID; //현재 문제 ID
	public String CB;
	public String FlagMore;
	public String qs_T;
	public String qs_B;
	public String qs_TA;
	public String qs_BA;
	public String qs_Type;
}
