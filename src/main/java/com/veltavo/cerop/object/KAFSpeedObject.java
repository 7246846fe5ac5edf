package com.veltavo.cerop.object;

/**
 * Holds one player's speed row. The times are kept as raw strings and are not checked here.
 */
public class KAFSpeedObject {
	public String RowNum;
	public String q_Name; // 문제 번호
	public String Q1Time; //문제1시간
	public String Q2Time; // 문제 2시간
	public String cp_CPVID; // 참가선수 ID
	public String cp_Name; // 선수 이름
	public String cp_CPID; // CPID
	public String cp_SoSocSido; // 선수 속한 시도
	public String cp_SoSocTeam; // 선수 속한 팀
	public String isComplete;
	public String qsrs_Sequence; 
	public String CheckRowNum;
	public String FlagMore;
	public String qs_FlagWin;
	public String qs_Type;
	public String qs_Time;
}
