/*
 * Keeps state as public fields on an Application subclass: a base web address, a referee ID, the
 * current contest, player data, a results list, super-final entries and a selected question.
 */
package com.veltavo.cerop;

import android.app.Application;

import com.veltavo.cerop.object.ContestObject;
import com.veltavo.cerop.object.JudgeQuestionObject;
import com.veltavo.cerop.object.PlayerInfoObject;
import com.veltavo.cerop.object.SuperFinalObject;

import java.util.ArrayList;

public class MyApplycation extends Application {

	public MyApplycation() {
	}

	
	public final String WebURL="http://www.contest.example";
	public String sRefereeID;
	public ContestObject contestObject=new ContestObject();
	/**
	 * Starts null, unlike the other object fields, until some code assigns it.
	 */
	public PlayerInfoObject playerInfoObject;
	public ArrayList<Object>playResultList=new ArrayList<Object>();
	public ArrayList<SuperFinalObject>superFinalObjects=new ArrayList<SuperFinalObject>();
	public JudgeQuestionObject selectedQuestionObject=new JudgeQuestionObject();
}
