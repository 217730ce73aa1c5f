package com.lanvafen.photo.background.changer;

/**
 * One background category, named by its tab title.
 */
public class CategoryItem {
    String title;

    public CategoryItem(String title) {
        this.title = title;
    }
}
