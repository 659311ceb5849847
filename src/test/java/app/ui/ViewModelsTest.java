/*
 * Checks that the home, gallery and slideshow view models each start with their fragment text in
 * mText.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.MutableLiveData;
import app.ui.gallery.GalleryViewModel;
import app.ui.home.HomeViewModel;
import app.ui.slideshow.SlideshowViewModel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewModelsTest {
    private static List<String> observe(MutableLiveData<String> text) {
        List<String> seen = new ArrayList<>();
        // observeForever needs no lifecycle owner, and LiveData hands an existing value to a new
        // observer at once, so each list holds exactly one entry.
        text.observeForever(seen::add);
        return seen;
    }

    @Test
    public void observersReceiveText() {
        assertEquals(Arrays.asList("This is home fragment"), observe(new HomeViewModel().mText));
        assertEquals(Arrays.asList("This is gallery fragment"), observe(new GalleryViewModel().mText));
        assertEquals(Arrays.asList("This is slideshow fragment"), observe(new SlideshowViewModel().mText));
    }
}
