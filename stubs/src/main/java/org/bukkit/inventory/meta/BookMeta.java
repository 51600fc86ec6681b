package org.bukkit.inventory.meta;

import java.util.List;

/**
 * Stand-in for the Bukkit API (not served by Maven Central): a book's pages, and its title and author once it is signed.
 */
public class BookMeta extends ItemMeta {
    private final String title;
    private final String author;
    private final List<String> pages;

    public BookMeta(String title, String author, List<String> pages) {
        super(null);
        this.title = title;
        this.author = author;
        this.pages = pages;
    }

    /** Null while the book is being written. */
    public String getTitle() {
        return title;
    }

    /** Null while the book is being written. */
    public String getAuthor() {
        return author;
    }

    public List<String> getPages() {
        return pages;
    }
}
