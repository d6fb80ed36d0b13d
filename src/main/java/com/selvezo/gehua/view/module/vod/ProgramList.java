/*
 * Holds a page of Program entries with a result code, a result message and a page size. The no-arg
 * constructor leaves pageSize at 0 and the rest null.
 */
package com.selvezo.gehua.view.module.vod;

import java.io.Serializable;
import java.util.List;

public class ProgramList implements Serializable{

	private String ret;
	/**
	 * An int, while ret and retInfo are strings, so any check on the result code is a string
	 * comparison, not a numeric one.
	 */
	private int pageSize;
	private String retInfo;
	private List<Program> program;
	
	public ProgramList(){
		
	}
	/**
	 * Parameter order is ret, pageSize, retInfo, program; ret and retInfo are both Strings, so
	 * swapping them compiles unnoticed.
	 */
	public ProgramList(String ret,int pageSize,String retInfo,List<Program> program){
		this.ret = ret;
		this.pageSize = pageSize;
		this.retInfo =retInfo;
		this.program = program;
	}
	public String getRet() {
		return ret;
	}
	public void setRet(String ret) {
		this.ret = ret;
	}
	public int getPageSize() {
		return pageSize;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public String getRetInfo() {
		return retInfo;
	}
	public void setRetInfo(String retInfo) {
		this.retInfo = retInfo;
	}
	public List<Program> getProgram() {
		return program;
	}
	public void setProgram(List<Program> program) {
		this.program = program;
	}
	/**
	 * Concatenates every field, including each Program's own toString through the list, so output
	 * grows with the page.
	 */
	@Override
	public String toString() {
		return "ProgramList [ret=" + ret + ", pageSize=" + pageSize + ", retInfo=" + retInfo + ", program=" + program
				+ "]";
	}

}
