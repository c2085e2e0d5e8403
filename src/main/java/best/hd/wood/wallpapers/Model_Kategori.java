/*
 * Holds four strings set together by the four-argument constructor and read through getters. No
 * setters exist, and the empty constructor leaves every field null.
 */
package best.hd.wood.wallpapers;

public class Model_Kategori {

    private String isim;
    private String resim;
    private String sayi;
    private String link;

    public String getIsim() {
        return isim;
    }

    public String getResim() {
        return resim;
    }

    public String getSayi() {
        return sayi;
    }

    public String getLink() {
        return link;
    }

    public Model_Kategori(String isim, String resim, String sayi, String link){
        this.isim=isim;
        this.resim=resim;
        this.sayi=sayi;
        this.link=link;
    }

    public Model_Kategori()
    {

    }

}
