package com.veltavo.cerop.object;

/**
 * Holds one player's difficulty row. Score, time and QCount arrive as strings and need parsing
 * before any numeric comparison or sum.
 */
public class KAFDifficultyObject {
	public String RowNum;
	public String CB;
	public String FlagMore;
	public String cp_CPVID; // 참가선수 ID
	public String cp_Name; // 선수 이름
	public String cp_CPID; // CPID
	public String cp_SoSocSido; // 선수 속한 시도
	public String cp_SoSocTeam; // 선수 속한 팀
	public String q_ID;
	public String q_Name; // 문제 번호
	public String qs_ID; //문제점수 ID
	public String qs_Score;
	public String qs_Plus;
	public String qs_FlagFin;
	public String qs_Time;
	public String isComplete;
	public String isCompleteText;
	public String RealScore;
	public String qs_Type;
	public String QCount;
	public String Q1S1;
	public String Q1S2;
	public String Q2S1;
	public String Q2S2;
}
