/*
 * Immutable: the id is set once in the constructor and read back through getImageGallery.
 */
package com.selvinor.sketchphotoeditor.utilities;

/**
 * One entry of the frame list: the drawable id of its frame.
 */
public class RecyclerViewItemObjects {

    private final int imageGallery;

    public RecyclerViewItemObjects(int imageGallery) {
        this.imageGallery = imageGallery;
    }

    public int getImageGallery() {
        return imageGallery;
    }
}
