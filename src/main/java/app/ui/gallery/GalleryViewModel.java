/*
 * Holds the gallery screen's text as LiveData, seeded with a fixed placeholder string on
 * construction.
 */
package app.ui.gallery;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class GalleryViewModel extends ViewModel {

public MutableLiveData<String> mText;

public GalleryViewModel() {
mText = new MutableLiveData<>();
mText.setValue("This is gallery fragment");
}
}
