/*
 * Holds a fixed placeholder caption, set once in the constructor and read by observers through the
 * read-only getter.
 */
package app.files.scan.ui.gallery;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class GalleryViewModel extends ViewModel {
    public final MutableLiveData<String> text = new MutableLiveData<>();

    public GalleryViewModel() {
        text.setValue("This is gallery fragment");
    }

    public LiveData<String> getText() {
        return text;
    }
}
