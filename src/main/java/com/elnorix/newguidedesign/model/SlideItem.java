/*
 * Holds one slide's title and content text, set in the constructor and read through getters only.
 */
package com.elnorix.newguidedesign.model;

public class SlideItem {

    private String title;
    private String content;


    public SlideItem(String title, String content)
    {
        this.title = title;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }
}
