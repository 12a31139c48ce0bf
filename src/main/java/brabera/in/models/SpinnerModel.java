/*
 * Holds an id paired with display text; toString returns only the text, never the id.
 */
package brabera.in.models;

public class SpinnerModel {
    public String spnID;
    public String spnText;

    public SpinnerModel(String id, String text) {
        this.spnID = id;
        this.spnText = text;
    }

    @Override
    public String toString() {
        return spnText;
    }
}
