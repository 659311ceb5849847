/*
 * Holds the slideshow screen's text as LiveData, seeded with a fixed placeholder string on
 * construction.
 */
package app.ui.slideshow;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class SlideshowViewModel extends ViewModel {

public MutableLiveData<String> mText;

public SlideshowViewModel() {
mText = new MutableLiveData<>();
mText.setValue("This is slideshow fragment");
}
}
