package best.hd.wood.wallpapers;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Keeps the section number of the page that owns it.
 */
public class PageViewModel extends ViewModel {

    private final MutableLiveData<Integer> mIndex = new MutableLiveData<>();

    /**
     * LiveData setValue must run on the main thread, or it throws.
     */
    public void setIndex(int index) {
        mIndex.setValue(index);
    }
}
