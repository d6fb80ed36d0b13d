/*
 * Mutable bean for one key/value entry with an int rank; unlike Pram it does not implement
 * Comparable, so sorting a list of these needs an explicit comparator.
 */
package com.selvezo.gehua.view.module.vod;

import java.io.Serializable;

/**
 * One key/value entry of the "datas" array of a column answer.
 */
public class Datas implements Serializable{

	private String pramKey;
	private String pramValue;
	/**
	 * Primitive int, so an absent rank reads 0.
	 */
	private int rank;

	public Datas(){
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

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	@Override
	public String toString() {
		return "Datas [pramKey=" + pramKey + ", pramValue=" + pramValue + ", rank=" + rank + "]";
	}
}
