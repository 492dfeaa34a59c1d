/*
 * Starts the slideshow as the daydream when an album is selected, otherwise shows an error and
 * opens album selection; in both cases the dream finishes at once so only the launched activity
 * stays on screen.
 */
package com.prirator.slideshow_icloud.dream;

import android.content.Intent;
import android.service.dreams.DreamService;
import android.widget.Toast;

import com.prirator.slideshow_icloud.R;
import com.prirator.slideshow_icloud.slideshow.SlideshowActivity;
import com.prirator.slideshow_icloud.tv.settings.SelectAlbumActivity;

import app.prefs.PrefsHelper;

public final class MyDreamService extends DreamService
{
    @Override
    public final void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Both checks must pass: the raw SELECTED_ALBUMS preference must be non-empty and the
        // parsed selection must hold at least one album.
        if(PrefsHelper.getStringPref(this, "SELECTED_ALBUMS", "").equals("") || PrefsHelper.getSelectedAlbums(this).size() == 0)
        {
            Toast.makeText(this, this.getString(R.string.dreamservice_err_noalbumselected), Toast.LENGTH_LONG).show();
            Intent localIntent = new Intent(this, SelectAlbumActivity.class);
            // A service is not an activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(localIntent);
            this.finish();
        }
        else
        {
            Intent localIntent = new Intent(this, SlideshowActivity.class);
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(localIntent);
            this.finish();
        }
    }
}
