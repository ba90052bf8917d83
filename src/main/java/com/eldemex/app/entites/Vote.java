/*
 * Plain data holder that pairs a vote option's text with its count of supporters, with a
 * no-argument constructor and setters for filling it field by field.
 */
package com.eldemex.app.entites;

public class Vote {

	private String option; // 选项
	private int voteNum; // 支持数

	public Vote() {

	}

	public String getOption() {
		return option;
	}

	public void setOption(String option) {
		this.option = option;
	}

	public int getVoteNum() {
		return voteNum;
	}

	public void setVoteNum(int voteNum) {
		this.voteNum = voteNum;
	}

	public Vote(String option, int voteNum) {
		super();
		this.option = option;
		this.voteNum = voteNum;
	}

	@Override
	public String toString() {
		return "Vote [option=" + option + ", voteNum=" + voteNum + "]";
	}

}
