/*
 * Carries a single placeholder caption, set at construction and exposed to observers as LiveData
 * they cannot write to.
 */
package app.files.scan.ui.share;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ShareViewModel extends ViewModel {
    public final MutableLiveData<String> text = new MutableLiveData<>();

    public ShareViewModel() {
        text.setValue("This is share fragment");
    }

    public LiveData<String> getText() {
        return text;
    }
}
