package com.mivador.superrepuestos.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Date dialog of the log steps: opens on the date of c and keeps the picked date between cMin and
 * cMax (days compared, time of day ignored). A date outside the range is brought back to the
 * nearest end, both when the dialog opens and whenever the picker moves.
 */
public class DatePickerDialogWithMaxMinRange extends DatePickerDialog {

	Calendar cMin, cMax;

	public DatePickerDialogWithMaxMinRange(Context context, OnDateSetListener callBack,
			Calendar cMin, Calendar cMax, Calendar c) {
		super(context, callBack, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		this.cMin = cMin;
		this.cMax = cMax;
		getDatePicker().setMinDate(cMin.getTimeInMillis());
		getDatePicker().setMaxDate(cMax.getTimeInMillis());
		onDateChanged(getDatePicker(), c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day) {
		int fecha = dia(year, month, day);
		if (fecha < dia(cMin)) {
			view.updateDate(cMin.get(Calendar.YEAR), cMin.get(Calendar.MONTH), cMin.get(Calendar.DAY_OF_MONTH));
		} else if (fecha > dia(cMax)) {
			view.updateDate(cMax.get(Calendar.YEAR), cMax.get(Calendar.MONTH), cMax.get(Calendar.DAY_OF_MONTH));
		} else {
			super.onDateChanged(view, year, month, day);
		}
	}

	private static int dia(Calendar c) {
		return dia(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}

	// year, month and day as one comparable number, e.g. 2015, 2 (March), 25 gives 20150225
	private static int dia(int year, int month, int day) {
		return year * 10000 + month * 100 + day;
	}
}
