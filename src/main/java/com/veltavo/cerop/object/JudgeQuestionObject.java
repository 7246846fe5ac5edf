package com.veltavo.cerop.object;

/**
 * q_ID is sent as the problem key with each lookup and each score submission.
 */
public class JudgeQuestionObject {
	public String q_ID; // 문제 ID
	public String cs_ContestID; // 대회ID
	public String q_RegDate; // 등록일
	public String q_RefereeID; // 심판ID
	public String q_Name; // 문제번호
	public String q_TakePart; // 영향 참여자
	public String q_Type; // 문제 타입
	public String isComplete;
}
