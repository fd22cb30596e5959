package com.dalrerio.app.user.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期输入框：点击弹出日期选择，选中的日期按 yyyy-MM-dd 写入。
 * Callers make it not focusable, so a tap only opens the picker. The picker starts at the date
 * shown, or today when the text is not a date.
 */
public class CustEditTextDatepicker extends EditText implements View.OnClickListener {

    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public CustEditTextDatepicker(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public CustEditTextDatepicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public CustEditTextDatepicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(getText().toString()));
        } catch (ParseException e) {
            // not a date yet: start at today
        }
        new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                picked.set(year, month, dayOfMonth);
                // setText fires the callers' TextWatchers, which reload with the new range.
                setText(format.format(picked.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
