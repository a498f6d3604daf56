/*
 * Pairs a title with a list of GuideItem entries; the list is kept by reference, not copied.
 */
package tv.bvn.app.models;

import java.util.List;

public class Collection {

    private String title;
    /**
     * Public, so callers can replace the list directly as well as through setPrograms.
     */
    public List<GuideItem> programs;

    public Collection(String title, List<GuideItem> programs){
        this.title = title;
        this.programs = programs;
    }

    public List<GuideItem> getPrograms() {
        return programs;
    }

    public String getTitle() {
        return title;
    }

    public void setPrograms(List<GuideItem> programs) {
        this.programs = programs;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
