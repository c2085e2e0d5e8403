/*
 * Holds one file string, set by the constructor and returned by getFile.
 */
package best.hd.wood.wallpapers;

public class Model_Downloaded {

    private String file;

    public String getFile() {
        return file;
    }

    public Model_Downloaded(String file){
        this.file=file;
    }

    public Model_Downloaded()
    {

    }

}
