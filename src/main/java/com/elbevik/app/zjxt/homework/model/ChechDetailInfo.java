/*
 * Serializable summary of one checked assignment across a class: head count, submitted count, an
 * integer average score and per-student rows. Values are only stored; nothing here derives the
 * counts or the average from the row list or keeps them in step.
 */
package com.elbevik.app.zjxt.homework.model;

import java.io.Serializable;
import java.util.List;

public class ChechDetailInfo implements Serializable {

	private int ClassUserCount;

	private int SubmitWorkCount;
	
	private int AvgScore;
	
	private List<CheckDetailStudentInfo> WorkGroupList;

	public int getClassUserCount() {
		return ClassUserCount;
	}

	public void setClassUserCount(int classUserCount) {
		ClassUserCount = classUserCount;
	}

	public int getSubmitWorkCount() {
		return SubmitWorkCount;
	}

	public void setSubmitWorkCount(int submitWorkCount) {
		SubmitWorkCount = submitWorkCount;
	}

	public int getAvgScore() {
		return AvgScore;
	}

	public void setAvgScore(int avgScore) {
		AvgScore = avgScore;
	}

	public List<CheckDetailStudentInfo> getWorkGroupList() {
		return WorkGroupList;
	}

	public void setWorkGroupList(List<CheckDetailStudentInfo> workGroupList) {
		WorkGroupList = workGroupList;
	}
}
