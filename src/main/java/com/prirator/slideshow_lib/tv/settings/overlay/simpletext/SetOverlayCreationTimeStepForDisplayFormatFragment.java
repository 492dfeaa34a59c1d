/*
 * Offers five display formats for the creation-time overlay and stores the chosen format key as a
 * string preference under OVERLAY_CREATION_TIME_FORMAT. Each row previews the current date and
 * time in its format. The clock is read once when the actions are built, so the previews do not
 * change while the step is open. The stored key picks which row is checked and which gets focus,
 * with the focus index kept in a field until the view exists; a click writes the key for the row's
 * id and goes back.
 */
package com.prirator.slideshow_lib.tv.settings.overlay.simpletext;

import androidx.core.content.ContextCompat;

import app.settings.tv.SettingsHost;


import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;


import app.prefs.PrefsHelper;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import com.prirator.slideshow_lib.R;

public final class SetOverlayCreationTimeStepForDisplayFormatFragment extends GuidedStepSupportFragment {
    public SettingsHost host;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        host = (SettingsHost) context;
    }

    public int selectedPosition = -1;


    @Override
    public void onCreateActions(@NonNull List<GuidedAction> actions, @Nullable Bundle savedInstanceState) {
        // Falls back to the first key, so an unset preference checks and focuses the first row.
        String format = PrefsHelper.getStringPref(host, "OVERLAY_CREATION_TIME_FORMAT", "yyyymmddhhmm");
        // The first locale of the current configuration drives the calendar, the AM/PM name and
        // the date pattern.
        Locale locale = getResources().getConfiguration().getLocales().get(0);
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), locale);
        int hour24 = calendar.get(Calendar.HOUR_OF_DAY);
        // Calendar.HOUR runs 0 to 11; the 12-hour preview shows 12 for 0 at noon and midnight.
        int hour12 = calendar.get(Calendar.HOUR) == 0 ? 12 : calendar.get(Calendar.HOUR);
        String amPm = calendar.getDisplayName(Calendar.AM_PM, Calendar.LONG, locale);
        int min = calendar.get(Calendar.MINUTE);
        // Pads single-digit values: 7 gives 7 / 10 == 0 and becomes "07", while 42 stays "42"; the
        // hours are not padded.
        String minuteText = min / 10 == 0 ? "0" + min : String.valueOf(min);
        int sec = calendar.get(Calendar.SECOND);
        String secondText = sec / 10 == 0 ? "0" + sec : String.valueOf(sec);
        // getBestDateTimePattern rearranges the year, month and day skeleton into the locale's
        // usual order and separators before the calendar's date is formatted.
        String currentDate = DateFormat.format(DateFormat.getBestDateTimePattern(locale, "yyyy/M/d"), calendar).toString();

        // Index i in this array belongs to the action with id i + 1 and equals selectedPosition
        // for that key; a key that matches none of the five cases leaves every row unchecked and
        // selectedPosition at -1.
        boolean[] checked;
        switch (format) {
            case "yyyymmddhhmm":
                selectedPosition = 0;
                checked = new boolean[] { true, false, false, false, false };
                break;
            case "yyyymmddhhmma":
                selectedPosition = 1;
                checked = new boolean[] { false, true, false, false, false };
                break;
            case "yyyymmddhhmmss":
                selectedPosition = 2;
                checked = new boolean[] { false, false, true, false, false };
                break;
            case "yyyymmddhhmmssa":
                selectedPosition = 3;
                checked = new boolean[] { false, false, false, true, false };
                break;
            case "yyyymmdd":
                selectedPosition = 4;
                checked = new boolean[] { false, false, false, false, true };
                break;
            default:
                checked = new boolean[] { false, false, false, false, false };
                break;
        }

        // At 14:05:09, for example, the rows read the date followed by 14:05, 2:05 with the
        // locale's PM name, 14:05:09, 2:05:09 with the PM name, and the date alone; the 24H and
        // 12H texts go in as descriptions.
        SettingsHost.addCheckedAction(actions, 1L, currentDate + "  " + hour24 + ":" + minuteText, "24H", checked[0]);
        SettingsHost.addCheckedAction(actions, 2L, currentDate + "  " + hour12 + ":" + minuteText + " " + amPm, "12H", checked[1]);
        SettingsHost.addCheckedAction(actions, 3L, currentDate + "  " + hour24 + ":" + minuteText + ":" + secondText, "24H", checked[2]);
        SettingsHost.addCheckedAction(actions, 4L, currentDate + "  " + hour12 + ":" + minuteText + ":" + secondText + " " + amPm, "12H", checked[3]);
        SettingsHost.addCheckedAction(actions, 5L, currentDate, null, checked[4]);
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(@Nullable Bundle savedInstanceState) {
        String title = requireActivity().getString(R.string.tv_creation_time_display_format);
        Drawable drawable = ContextCompat.getDrawable(host, R.drawable.tv_guidance_icon);
        return new GuidanceStylist.Guidance(title, null, null, drawable);
    }

    @Override
    public void onGuidedActionClicked(@NonNull GuidedAction action) {
        switch ((int) action.getId()) {
            case 1:
                PrefsHelper.putStringPref(host, "OVERLAY_CREATION_TIME_FORMAT", "yyyymmddhhmm");
                break;
            case 2:
                PrefsHelper.putStringPref(host, "OVERLAY_CREATION_TIME_FORMAT", "yyyymmddhhmma");
                break;
            case 3:
                PrefsHelper.putStringPref(host, "OVERLAY_CREATION_TIME_FORMAT", "yyyymmddhhmmss");
                break;
            case 4:
                PrefsHelper.putStringPref(host, "OVERLAY_CREATION_TIME_FORMAT", "yyyymmddhhmmssa");
                break;
            case 5:
                PrefsHelper.putStringPref(host, "OVERLAY_CREATION_TIME_FORMAT", "yyyymmdd");
                break;
        }
        // Runs for every id, so the step closes even for an id outside 1 to 5, leaving the
        // preference unchanged in that case.
        getParentFragmentManager().popBackStack();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (selectedPosition >= 0) {
            setSelectedActionPosition(selectedPosition);
        }
    }
}
