/*
 * Offers the clock overlay's display formats as a checkable list, each row labelled with the
 * current time rendered in that format, and stores the picked format code under the preference
 * "OVERLAY_CLOCK_FORMAT". onAttach keeps the host as parent. onCreateActions reads the stored code
 * and builds eight rows when the device uses 24-hour time, or only the four AM/PM rows otherwise,
 * and records the row to focus in selectedPosition. onViewCreated, which runs after the actions
 * are built, moves the focus there. onGuidedActionClicked maps the row id back to a code, saves it
 * and pops this step.
 */
package com.prirator.slideshow_lib.tv.settings.overlay.simpletext;

import app.settings.tv.SettingsHost;


import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;

import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import app.prefs.PrefsHelper;


import androidx.core.content.ContextCompat;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import com.prirator.slideshow_lib.R;

public final class SetOverlayClockStepForDisplayFormatFragment extends GuidedStepSupportFragment {
    /**
     * Host activity set in onAttach and used as the Context for preference reads and writes and
     * for the 24-hour check, so it is null until the fragment attaches.
     */
    public SettingsHost parent;
    /**
     * Index of the row to focus, filled by onCreateActions; -1 leaves the list's default focus
     * untouched.
     */
    public int selectedPosition = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a SettingsHost, otherwise this cast throws as soon as the fragment
        // attaches.
        this.parent = (SettingsHost) context;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle bundle) {
        String stringPref = PrefsHelper.getStringPref(parent, "OVERLAY_CLOCK_FORMAT", "hhmm");
        Locale locale = getResources().getConfiguration().getLocales().get(0);
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), locale);
        int hour24 = calendar.get(Calendar.HOUR_OF_DAY);
        // Calendar.HOUR runs from 0 to 11, so 0 is shown as 12: both 00:30 and 12:30 give hour12 =
        // 12.
        int hour12 = calendar.get(Calendar.HOUR) == 0 ? 12 : calendar.get(Calendar.HOUR);
        // Locale name of the AM/PM marker, for example "PM" for an English locale in the
        // afternoon.
        String amPm = calendar.getDisplayName(Calendar.AM_PM, Calendar.LONG, locale);
        int minute = calendar.get(Calendar.MINUTE);
        // Minutes below 10 (minute / 10 == 0) get a leading "0"; 10 and
        // above are plain decimal.
        String minuteText = minute / 10 == 0 ? "0" + minute : "" + minute;
        int second = calendar.get(Calendar.SECOND);
        String secondText;
        // Same padding as the minutes: second 7 becomes "07", while 42 stays "42".
        if (second / 10 == 0) {
            secondText = "0" + second;
        } else {
            secondText = "" + second;
        }
        // The skeleton is turned into the locale's own field order and separators, so the date
        // part of the labels follows the user's region.
        String dateText = DateFormat.format(DateFormat.getBestDateTimePattern(locale, "yyyy/M/d"), calendar).toString();
        // Follows the device's 12/24-hour setting, not the stored format, so the 12-hour branch
        // never offers a 24-hour choice.
        if (DateFormat.is24HourFormat(parent)) {
            boolean[] checked;
            // Array index i belongs to action id i + 1, so selectedPosition and the single true
            // entry both point at the stored code's row. An unknown code checks nothing and leaves
            // selectedPosition at -1.
            switch (stringPref) {
                case "hhmmss":
                    this.selectedPosition = 2;
                    checked = new boolean[]{false, false, true, false, false, false, false, false};
                    break;
                case "yyyymmddhhmma":
                    this.selectedPosition = 5;
                    checked = new boolean[]{false, false, false, false, false, true, false, false};
                    break;
                case "hhmm":
                    this.selectedPosition = 0;
                    checked = new boolean[]{true, false, false, false, false, false, false, false};
                    break;
                case "hhmma":
                    this.selectedPosition = 1;
                    checked = new boolean[]{false, true, false, false, false, false, false, false};
                    break;
                case "yyyymmddhhmmss":
                    this.selectedPosition = 6;
                    checked = new boolean[]{false, false, false, false, false, false, true, false};
                    break;
                case "yyyymmddhhmmssa":
                    this.selectedPosition = 7;
                    checked = new boolean[]{false, false, false, false, false, false, false, true};
                    break;
                case "yyyymmddhhmm":
                    this.selectedPosition = 4;
                    checked = new boolean[]{false, false, false, false, true, false, false, false};
                    break;
                case "hhmmssa":
                    this.selectedPosition = 3;
                    checked = new boolean[]{false, false, false, true, false, false, false, false};
                    break;
                default:
                    checked = new boolean[]{false, false, false, false, false, false, false, false};
                    break;
            }
            // Hours are not padded. At 21:05:07 the rows read "21:05", "9:05 PM", "21:05:07" and
            // so on, and ids 5 to 8 put the date and two spaces in front.
            SettingsHost.addCheckedAction(actions, 1L, hour24 + ":" + minuteText, "24H", checked[0]);
            SettingsHost.addCheckedAction(actions, 2L, hour12 + ":" + minuteText + " " + amPm, "12H", checked[1]);
            SettingsHost.addCheckedAction(actions, 3L, hour24 + ":" + minuteText + ":" + secondText, "24H", checked[2]);
            SettingsHost.addCheckedAction(actions, 4L,
                    (hour12 + ":" + minuteText + ":" + secondText + " " +
                    amPm), "12H", checked[3]);
            SettingsHost.addCheckedAction(actions, 5L, dateText + "  " + hour24 + ":" + minuteText, "24H", checked[4]);
            SettingsHost.addCheckedAction(actions, 6L,
                    (dateText + "  " + hour12 + ":" + minuteText + " " +
                    amPm), "12H", checked[5]);
            SettingsHost.addCheckedAction(actions, 7L,
                    dateText + "  " + hour24 + ":" + minuteText + ":" + secondText,
                    "24H", checked[6]);
            SettingsHost.addCheckedAction(actions, 8L, dateText + "  " + hour12 + ":" + minuteText + ":" + secondText + " " + amPm, "12H", checked[7]);
        } else {
            // Only ids 2, 4, 6 and 8 are listed here, with the same ids as the 24-hour list, so
            // onGuidedActionClicked stores the same codes; checked[0..3] follows that order. A
            // stored 24-hour code such as the default "hhmm" matches no case and checks no row.
            // selectedPosition is never set in this branch, so the focus is not moved.
            boolean[] checked;
            switch (stringPref) {
                case "yyyymmddhhmma":
                    checked = new boolean[]{false, false, true, false};
                    break;
                case "hhmma":
                    checked = new boolean[]{true, false, false, false};
                    break;
                case "yyyymmddhhmmssa":
                    checked = new boolean[]{false, false, false, true};
                    break;
                case "hhmmssa":
                    checked = new boolean[]{false, true, false, false};
                    break;
                default:
                    checked = new boolean[]{false, false, false, false};
                    break;
            }
            SettingsHost.addCheckedAction(actions, 2L, hour12 + ":" + minuteText + " " + amPm, null, checked[0]);
            SettingsHost.addCheckedAction(actions, 4L,
                    (hour12 + ":" + minuteText + ":" + secondText + " " +
                    amPm), null, checked[1]);
            SettingsHost.addCheckedAction(actions, 6L,
                    (dateText + "  " + hour12 + ":" + minuteText + " " +
                    amPm), null, checked[2]);
            SettingsHost.addCheckedAction(actions, 8L, dateText + "  " + hour12 + ":" + minuteText + ":" + secondText + " " + amPm, null, checked[3]);
        }
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle bundle) {
        String title = getString(R.string.tv_clock_display_format);
        Drawable icon = ContextCompat.getDrawable(parent, R.drawable.tv_guidance_icon);
        // Only in 12-hour mode does the guidance carry a description string under the title.
        return DateFormat.is24HourFormat(parent) ? new GuidanceStylist.Guidance(title, null, null, icon)
                : new GuidanceStylist.Guidance(title, getString(R.string.tv_clock_display_format_12h_description), null, icon);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        String key = "OVERLAY_CLOCK_FORMAT";
        // Inverse of the rows built in onCreateActions: id n stores the code whose row has id n.
        // An unexpected id falls back to "hhmm", the same value used as the read default.
        switch ((int) action.getId()) {
            case 1:
                PrefsHelper.putStringPref(parent, key, "hhmm");
                break;
            case 2:
                PrefsHelper.putStringPref(parent, key, "hhmma");
                break;
            case 3:
                PrefsHelper.putStringPref(parent, key, "hhmmss");
                break;
            case 4:
                PrefsHelper.putStringPref(parent, key, "hhmmssa");
                break;
            case 5:
                PrefsHelper.putStringPref(parent, key, "yyyymmddhhmm");
                break;
            case 6:
                PrefsHelper.putStringPref(parent, key, "yyyymmddhhmma");
                break;
            case 7:
                PrefsHelper.putStringPref(parent, key, "yyyymmddhhmmss");
                break;
            case 8:
                PrefsHelper.putStringPref(parent, key, "yyyymmddhhmmssa");
                break;
            default:
                PrefsHelper.putStringPref(parent, key, "hhmm");
                break;
        }
        // Returns to the previous step; the saved code is read again the next time this step is
        // created.
        getParentFragmentManager().popBackStack();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // selectedPosition was set by onCreateActions, which the guided-step fragment calls during
        // creation, before its view exists.
        int i = this.selectedPosition;
        if (i >= 0) {
            setSelectedActionPosition(i);
        }
    }
}
