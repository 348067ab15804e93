// Stand-in for the Imaging library's (me.minetsh.imaging; not served by a registry) IMGText: the text of a text sticker and its style.
package me.minetsh.imaging.core;

import android.graphics.Typeface;

public class IMGText {
    private String text;
    private String color;
    private Typeface typeface;
    /** Line alignment: 0 left, 1 centre, 2 right. */
    private int position;
    private boolean bold;
    private boolean shadow;

    /** color is a colour string such as "#E5383B". */
    public IMGText(String text, String color, Typeface typeface) {
        this.text = text;
        this.color = color;
        this.typeface = typeface;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isShadow() {
        return shadow;
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
    }
}
