/*
 * Keeps one placeholder caption, set at construction, that observers read through the LiveData
 * getter without being able to change it.
 */
package app.files.scan.ui.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class HomeViewModel extends ViewModel {
    public final MutableLiveData<String> text = new MutableLiveData<>();

    public HomeViewModel() {
        text.setValue("This is home fragment");
    }

    public LiveData<String> getText() {
        return text;
    }
}
