/*
 * A fragment that inflates fragment_kredisatinal with no further setup. It keeps a local copy of
 * MainActivity.indirmeSayisi, refreshed when its tab becomes visible.
 */
package best.hd.wood.wallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class KrediSatinAl extends Fragment {
    private Activity ctx;

    private static final String ARG_SECTION_NUMBER = "section_number";

    private int indirmeSayisi = 0; // sekmeye tıklandıkça güncellensin

    @Override
    public void onAttach(Context context) {
        this.ctx = (Activity) context;
        super.onAttach(context);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The superclass always receives true, whatever the argument. The local count is refreshed
        // only while the view is visible and the tab is being shown.
        super.setUserVisibleHint(true);
        if (this.isVisible()) {
            if (isVisibleToUser) { // bulunduğu sekmeye gelindi
                if(indirmeSayisi!=MainActivity.indirmeSayisi){ // indirme sayısı değişmiş demektir
                    indirmeSayisi = MainActivity.indirmeSayisi; // güncelle
                }
            }
        }
    }

    public static KrediSatinAl newInstance(int index) {
        KrediSatinAl krediSatinAl = new KrediSatinAl();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        krediSatinAl.setArguments(bundle);
        return krediSatinAl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_kredisatinal, container, false);

        return root;
    }
    /**
     * Divides pixels by the system display density; for example 30 px at density 2 gives 15.
     */
    public static int pxToDp(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }
}
