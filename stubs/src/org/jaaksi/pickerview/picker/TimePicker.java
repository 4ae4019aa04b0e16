// Stand-in for jaaksi pickerview's TimePicker: year, month and day columns (the units named in the
// type flags) within a date range; the days follow the selected month and the range's ends.
package org.jaaksi.pickerview.picker;

import android.content.Context;

import org.jaaksi.pickerview.dialog.IPickerDialog;
import org.jaaksi.pickerview.widget.PickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TimePicker extends BasePicker {
    /**
     * This stub has only year, month and day columns, while the library's TimePicker also offers
     * hour and minute types.
     */
    public static final int TYPE_YEAR = 0x01;
    public static final int TYPE_MONTH = 0x02;
    public static final int TYPE_DAY = 0x04;

    public interface OnTimeSelectListener {
        void onTimeSelect(TimePicker picker, Date date);
    }

    /** Gives the label of one row: unit is TYPE_YEAR/MONTH/DAY, value the number, date its start. */
    public interface Formatter {
        CharSequence format(TimePicker picker, int unit, int value, long date);
    }

    /** "2000年", "05月", "09日". */
    public static class DefaultFormatter implements Formatter {
        @Override
        public CharSequence format(TimePicker picker, int unit, int value, long date) {
            if (unit == TYPE_YEAR) {
                return value + "年";
            } else if (unit == TYPE_MONTH) {
                return String.format(Locale.getDefault(), "%02d月", value);
            }
            return String.format(Locale.getDefault(), "%02d日", value);
        }
    }

    private final OnTimeSelectListener mOnTimeSelectListener;
    private final Formatter mFormatter;
    private final Calendar mStart = Calendar.getInstance();
    private final Calendar mEnd = Calendar.getInstance();
    private PickerView mYearView;
    private PickerView mMonthView;
    private PickerView mDayView;
    private int mYear;
    /** 0-based, as in Calendar. */
    private int mMonth;
    private int mDay;
    private int mFirstMonth;
    private int mFirstDay;

    private TimePicker(Context context, int type, OnTimeSelectListener listener, Interceptor interceptor,
                       Formatter formatter, long start, long end, long selected) {
        super(context, interceptor);
        mOnTimeSelectListener = listener;
        mFormatter = formatter != null ? formatter : new DefaultFormatter();
        mStart.setTimeInMillis(start);
        mEnd.setTimeInMillis(Math.max(start, end));
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTimeInMillis(Math.max(start, Math.min(mEnd.getTimeInMillis(), selected)));
        mYear = selectedDate.get(Calendar.YEAR);
        mMonth = selectedDate.get(Calendar.MONTH);
        mDay = selectedDate.get(Calendar.DAY_OF_MONTH);
        if ((type & TYPE_YEAR) != 0) {
            mYearView = createPickerView();
            mYearView.setOnSelectedListener(new PickerView.OnSelectedListener() {
                @Override
                public void onSelected(PickerView pickerView, int position) {
                    mYear = mStart.get(Calendar.YEAR) + position;
                    fillMonths();
                }
            });
        }
        if ((type & TYPE_MONTH) != 0) {
            mMonthView = createPickerView();
            mMonthView.setOnSelectedListener(new PickerView.OnSelectedListener() {
                @Override
                public void onSelected(PickerView pickerView, int position) {
                    mMonth = mFirstMonth + position;
                    fillDays();
                }
            });
        }
        if ((type & TYPE_DAY) != 0) {
            mDayView = createPickerView();
            mDayView.setOnSelectedListener(new PickerView.OnSelectedListener() {
                @Override
                public void onSelected(PickerView pickerView, int position) {
                    mDay = mFirstDay + position;
                }
            });
        }
        fillYears();
    }

    private long startOf(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTimeInMillis();
    }

    private void fillYears() {
        if (mYearView != null) {
            List<CharSequence> labels = new ArrayList<>();
            for (int year = mStart.get(Calendar.YEAR); year <= mEnd.get(Calendar.YEAR); year++) {
                labels.add(mFormatter.format(this, TYPE_YEAR, year, startOf(year, 0, 1)));
            }
            mYearView.setItems(labels, mYear - mStart.get(Calendar.YEAR));
        }
        fillMonths();
    }

    /** Months of the selected year that lie in the range; keeps the selected month when it can. */
    private void fillMonths() {
        mFirstMonth = mYear == mStart.get(Calendar.YEAR) ? mStart.get(Calendar.MONTH) : 0;
        int lastMonth = mYear == mEnd.get(Calendar.YEAR) ? mEnd.get(Calendar.MONTH) : 11;
        mMonth = Math.max(mFirstMonth, Math.min(lastMonth, mMonth));
        if (mMonthView != null) {
            List<CharSequence> labels = new ArrayList<>();
            for (int month = mFirstMonth; month <= lastMonth; month++) {
                labels.add(mFormatter.format(this, TYPE_MONTH, month + 1, startOf(mYear, month, 1)));
            }
            mMonthView.setItems(labels, mMonth - mFirstMonth);
        }
        fillDays();
    }

    /** Days of the selected month that lie in the range; keeps the selected day when it can. */
    private void fillDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(mYear, mMonth, 1);
        boolean startMonth = mYear == mStart.get(Calendar.YEAR) && mMonth == mStart.get(Calendar.MONTH);
        boolean endMonth = mYear == mEnd.get(Calendar.YEAR) && mMonth == mEnd.get(Calendar.MONTH);
        mFirstDay = startMonth ? mStart.get(Calendar.DAY_OF_MONTH) : 1;
        int lastDay = endMonth ? mEnd.get(Calendar.DAY_OF_MONTH) : month.getActualMaximum(Calendar.DAY_OF_MONTH);
        mDay = Math.max(mFirstDay, Math.min(lastDay, mDay));
        if (mDayView != null) {
            List<CharSequence> labels = new ArrayList<>();
            for (int day = mFirstDay; day <= lastDay; day++) {
                labels.add(mFormatter.format(this, TYPE_DAY, day, startOf(mYear, mMonth, day)));
            }
            mDayView.setItems(labels, mDay - mFirstDay);
        }
    }

    @Override
    public void onConfirm() {
        if (mOnTimeSelectListener != null) {
            mOnTimeSelectListener.onTimeSelect(this, new Date(startOf(mYear, mMonth, mDay)));
        }
    }

    public static class Builder {
        private final Context mContext;
        private final int mType;
        private final OnTimeSelectListener mOnTimeSelectListener;
        private Interceptor mInterceptor;
        private IPickerDialog mPickerDialog;
        private Formatter mFormatter;
        private long mStartDate = startOfYear(1900);
        private long mEndDate = startOfYear(2100);
        private long mSelectedDate = System.currentTimeMillis();

        /** type: the units to show, TYPE_YEAR | TYPE_MONTH | TYPE_DAY. */
        public Builder(Context context, int type, OnTimeSelectListener listener) {
            mContext = context;
            mType = type;
            mOnTimeSelectListener = listener;
        }

        private static long startOfYear(int year) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(year, 0, 1);
            return calendar.getTimeInMillis();
        }

        public Builder setRangDate(long startDate, long endDate) {
            mStartDate = startDate;
            mEndDate = endDate;
            return this;
        }

        /** Clamped into the range. */
        public Builder setSelectedDate(long date) {
            mSelectedDate = date;
            return this;
        }

        public Builder setInterceptor(Interceptor interceptor) {
            mInterceptor = interceptor;
            return this;
        }

        public Builder setFormatter(Formatter formatter) {
            mFormatter = formatter;
            return this;
        }

        public Builder dialog(IPickerDialog pickerDialog) {
            mPickerDialog = pickerDialog;
            return this;
        }

        public TimePicker create() {
            TimePicker picker = new TimePicker(mContext, mType, mOnTimeSelectListener, mInterceptor, mFormatter,
                    mStartDate, mEndDate, mSelectedDate);
            picker.attachDialog(mPickerDialog);
            return picker;
        }
    }
}
