package app.slideshow.data;

import static org.junit.Assert.assertSame;

import common.AppContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SlideshowAppTest {
    @Test
    public void instanceIsSetWhenTheApplicationIsCreated() {
        assertSame(RuntimeEnvironment.getApplication(), SlideshowApp.instance);
        assertSame(SlideshowApp.instance, AppContainer.getSlideshowApp());
    }
}
