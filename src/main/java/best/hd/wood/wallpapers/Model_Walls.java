/*
 * Holds one wall entry: three strings and an int type, all set by the four-argument constructor
 * and read through getters. getEditor returns editorSecim. With the empty constructor the strings
 * stay null and type is 0.
 */
package best.hd.wood.wallpapers;

public class Model_Walls {

    private String benzersiz;
    private String link;
    private String editorSecim;
    private int type;

    public String getBenzersiz() {
        return benzersiz;
    }

    public String getLink() {
        return link;
    }

    public String getEditor() {
        return editorSecim;
    }

    public int getType() {
        return type;
    }

    public Model_Walls(String benzersiz, String link, String editorSecim, int type){
        this.benzersiz=benzersiz;
        this.link=link;
        this.editorSecim=editorSecim;
        this.type=type;
    }

    public Model_Walls()
    {

    }

}
