/*
 * Checks that DatePickerDialogWithMaxMinRange clamps both the date it opens on and any date
 * confirmed with the positive button into the range from cMin to cMax.
 */
package com.mivador.superrepuestos.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatePickerDialogWithMaxMinRangeTest {

	@Test
	public void keepsPickedDateBetweenMinAndMax() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// as BitacoraPaso2Activity: cMin five years back, cMax today, c the stored date
		Calendar cMin = new GregorianCalendar(2010, Calendar.MARCH, 25);
		Calendar cMax = new GregorianCalendar(2015, Calendar.MARCH, 25);
		Calendar c = new GregorianCalendar(2008, Calendar.JUNE, 1);
		// Holds the last date the listener received, as year, zero-based month and day.
		final int[] elegido = new int[3];
		DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int month, int day) {
				elegido[0] = year;
				elegido[1] = month;
				elegido[2] = day;
			}
		};
		DatePickerDialogWithMaxMinRange dialog = new DatePickerDialogWithMaxMinRange(activity, listener, cMin, cMax, c);
		dialog.show();
		// Dates are compared packed as year times 10000 plus zero-based month times 100 plus day,
		// so each constant shows its month one below the calendar month.
		DatePicker picker = dialog.getDatePicker();
		// a start before cMin opens on cMin
		assertEquals(20100225, picker.getYear() * 10000 + picker.getMonth() * 100 + picker.getDayOfMonth());

		// A date past cMax, confirmed with the positive button, reaches the listener as cMax.
		dialog.updateDate(2016, Calendar.JANUARY, 10);
		dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(20150225, elegido[0] * 10000 + elegido[1] * 100 + elegido[2]);

		// A date inside the range reaches the listener unchanged.
		dialog.updateDate(2012, Calendar.JULY, 4);
		dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(20120604, elegido[0] * 10000 + elegido[1] * 100 + elegido[2]);
	}
}
