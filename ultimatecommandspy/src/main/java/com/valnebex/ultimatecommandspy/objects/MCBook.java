/*
 * Mutable holder for a book's author, title and page texts, which the book spy routine reads to
 * build its log entry and staff messages.
 */
package com.valnebex.ultimatecommandspy.objects;

import java.util.List;

public class MCBook {
	private String bookAuthor;
	private String bookTitle;
	private List<String> bookPages;
	
	public MCBook(String bookAuthor, String bookTitle, List<String> bookPages) {
		this.bookAuthor = bookAuthor;
		this.bookTitle = bookTitle;
		// The list is kept by reference, so later changes to the caller's list show through
		// getBookPages.
		this.bookPages = bookPages;
	}
	
	public String getBookAuthor() {
		return bookAuthor;
	}
	
	public List<String> getBookPages() {
		return bookPages;
	}
	
	public String getBookTitle() {
		return bookTitle;
	}
	
	public void setBookAuthor(String bookAuthor) {
		this.bookAuthor = bookAuthor;
	}
	
	public void setBookPages(List<String> bookPages) {
		this.bookPages = bookPages;
	}
	
	public void setBookTitle(String bookTitle) {
		this.bookTitle = bookTitle;
	}
}
