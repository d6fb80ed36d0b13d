/*
 * Wraps the list of watch-history records; the reference is null until something fills it, so
 * callers should check it before iterating.
 */
package com.selvezo.gehua.view.module.vod;

import java.io.Serializable;
import java.util.List;

/**
 * The watch-history answer: "bookMark" holds the entries.
 */
public class BookMarksJson implements Serializable{

	private List<BookMark> bookMark;

	public BookMarksJson(){
	}

	public List<BookMark> getBookMark() {
		return bookMark;
	}

	@Override
	public String toString() {
		return "BookMarksJson [bookMark=" + bookMark + "]";
	}
}
