/*
 * Posts one form field named "veri", holding the given text, to the given address on a background
 * thread. The request starts as soon as the object is built. The server's reply is read, but no
 * caller receives it.
 */
package best.hd.wood.wallpapers;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class VeriGonder {

    private String adres, gonderilen;

    public VeriGonder(String adres_, String gonder) {
        this.adres = adres_;
        this.gonderilen = gonder;
// The address goes to the task as its single parameter, read as gelen[0], while the text is read
// from the outer field.
new RequestTask().execute(this.adres);


    }
    private class RequestTask extends AsyncTask<String, String, String> {


        String result = "";

        @Override
        protected String doInBackground(String... gelen) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("veri", gonderilen));

            String adres_ = gelen[0];

            try {
                // Create a new HttpClient and Post Header
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(adres_);//burada URL gerek
                // The text is sent as URL-encoded UTF-8 form data.
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                // Execute HTTP Post Request
                HttpResponse response = httpclient.execute(httppost);
                result = EntityUtils.toString(response.getEntity());
                return result;
            } catch (Exception e) {
                // Any failure, whether network or encoding, returns null instead of a body.
                return null;
            }
        }//Burasi async islemini yapiyor sadece. Sonuc verdirmeyecegiz.

        @Override
        protected void onPostExecute(String result) {
        }
    }
}
