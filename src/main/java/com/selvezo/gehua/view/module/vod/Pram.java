package com.selvezo.gehua.view.module.vod;

import java.io.Serializable;

/**
 * One key/value entry of the digital-school column answer ("datas"). The columns are shown in
 * the order of their rank, so a list of them sorts by rank, lowest first.
 */
public class Pram implements Serializable, Comparable<Pram>{

	private String pramKey;
	private String pramValue;
	private Integer rank;

	public Pram(){
	}

	public String getPramKey() {
		return pramKey;
	}

	public void setPramKey(String pramKey) {
		this.pramKey = pramKey;
	}

	public String getPramValue() {
		return pramValue;
	}

	public void setPramValue(String pramValue) {
		this.pramValue = pramValue;
	}

	public Integer getRank() {
		return rank;
	}

	public void setRank(Integer rank) {
		this.rank = rank;
	}

	@Override
	public int compareTo(Pram another) {
		return this.rank.compareTo(another.rank);
	}

	@Override
	public String toString() {
		return "Pram [pramKey=" + pramKey + ", pramValue=" + pramValue + ", rank=" + rank + "]";
	}
}
