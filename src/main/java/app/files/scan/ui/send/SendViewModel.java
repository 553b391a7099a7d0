/*
 * Supplies a constant placeholder caption: the constructor sets it, and observers watch it through
 * a read-only LiveData.
 */
package app.files.scan.ui.send;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class SendViewModel extends ViewModel {
    public final MutableLiveData<String> text = new MutableLiveData<>();

    public SendViewModel() {
        text.setValue("This is send fragment");
    }

    public LiveData<String> getText() {
        return text;
    }
}
