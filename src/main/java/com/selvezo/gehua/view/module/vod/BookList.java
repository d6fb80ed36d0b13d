package com.selvezo.gehua.view.module.vod;

import java.io.Serializable;
import java.util.List;

/**
 * The reservation list answer: "books" holds one entry per reserved programme.
 */
public class BookList implements Serializable{

	private List<Books> books;

	/**
	 * Leaves books null, and there is no setter, so check getBooks for null before iterating.
	 */
	public BookList(){
	}

	public List<Books> getBooks() {
		return books;
	}

	@Override
	public String toString() {
		return "BookList [books=" + books + "]";
	}
}
