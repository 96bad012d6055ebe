/*
 * Single-field wrapper carrying an edition id as a String, with plain get and set.
 */
package com.elbevik.app.zjxt.homework.model;

public class EditionIdAtom {
    private String EditionId;

    public String getEditionId() {
        return EditionId;
    }

    public void setEditionId(String editionId) {
        EditionId = editionId;
    }
}
