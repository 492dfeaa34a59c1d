package com.prirator.slideshow_icloud.slideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.overlay2.TaskEvent;
import app.overlay2.TaskType;
import app.slideshow.data.Picture;

import com.prirator.slideshow_icloud.SwitchSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import slideshow.viewmodel.SlideshowViewModel;

/** The slideshow's start rules: no selected albums sends the user to the settings; a queued picture restarts a stalled show. */
@RunWith(RobolectricTestRunner.class)
public class SlideshowJobsTest {

    @Test
    public void noSelectedAlbumsOpensSettings() {
        SlideshowActivity activity = Robolectric.buildActivity(SlideshowActivity.class).create().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SwitchSettingsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void queuedPictureRestartsStalledSlideshow() {
        Application app = RuntimeEnvironment.getApplication();
        SlideshowViewModel viewModel = new SlideshowViewModel(app);
        // Nothing queued: the step stalls and waits for pictures.
        viewModel.setWaitingForPhotos(false);
        viewModel.loadNext();
        assertTrue(viewModel.getWaitingForPhotos());
        viewModel.getPhotoList().add(new Picture("id1", "PHOTO", "https://127.0.0.1/p.jpg", "p.jpg", "", "", ""));
        viewModel.taskEvents.postValue(new TaskEvent(TaskType.START_RUNNABLE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, viewModel.getReadyEvent().getValue());
    }
}
