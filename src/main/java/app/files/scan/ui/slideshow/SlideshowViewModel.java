/*
 * Holds a constant placeholder caption, set once in the constructor and handed to observers
 * through the read-only getter.
 */
package app.files.scan.ui.slideshow;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class SlideshowViewModel extends ViewModel {
    public final MutableLiveData<String> text = new MutableLiveData<>();

    public SlideshowViewModel() {
        text.setValue("This is slideshow fragment");
    }

    public LiveData<String> getText() {
        return text;
    }
}
