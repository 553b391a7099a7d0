/*
 * Provides a fixed placeholder caption: the constructor sets it, and observers read it through a
 * read-only LiveData.
 */
package app.files.scan.ui.tools;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ToolsViewModel extends ViewModel {
    public final MutableLiveData<String> text = new MutableLiveData<>();

    public ToolsViewModel() {
        text.setValue("This is tools fragment");
    }

    public LiveData<String> getText() {
        return text;
    }
}
