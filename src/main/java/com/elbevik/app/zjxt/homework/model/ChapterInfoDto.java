/*
 * Pairs one edition with the list of chapter entries that belong to it, as a plain container with
 * no logic of its own.
 */
package com.elbevik.app.zjxt.homework.model;

import java.util.List;

public class ChapterInfoDto {

    private EditionAtom Edition;
    private List<ChapterInfoAtom> List;

    public EditionAtom getEdition() {
        return Edition;
    }

    public void setEdition(EditionAtom edition) {
        Edition = edition;
    }

    public java.util.List<ChapterInfoAtom> getList() {
        return List;
    }

    public void setList(java.util.List<ChapterInfoAtom> list) {
        List = list;
    }
}
