package com.veltavo.cerop.object;

/**
 * Holds one player's score on one problem. The counts and flags are kept as strings.
 */
public class BoulderingScoreObject {
	public String lCPVID;
	public String lQID;
	public String iT; 		// 톱 여부
	public String iB; 	// 보너스 여부
	public String iTA; //톱 시도횟수
	public String iBA; //보너스 시도횟수
	
}
