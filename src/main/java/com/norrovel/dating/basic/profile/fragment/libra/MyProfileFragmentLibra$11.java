package com.norrovel.dating.basic.profile.fragment.libra;

import com.norrovel.dating.basic.profile.dialog.DatePickerDialog;
import com.norrovel.dating.lib.utils.Utils;
import com.norrovel.dating.lib.view.datepicker.DateChooseView;

class MyProfileFragmentLibra$11 implements DatePickerDialog.OnDateSetListener {
    final MyProfileFragmentLibra fragment;

    MyProfileFragmentLibra$11(MyProfileFragmentLibra libra) {
        this.fragment = libra;
    }

    /**
     * Stores the picked year, month and day on the edit bean before computing the age.
     */
    public void onDateSet(DateChooseView dateChooseWheelView, int selectYear, int selectMonth, int selectDay) {
        this.fragment.getMyProfileEditBean().setAge_year(selectYear);
        this.fragment.getMyProfileEditBean().setAge_month(selectMonth);
        this.fragment.getMyProfileEditBean().setAge_day(selectDay);
        Integer age = Utils.calculateAge(selectYear, selectMonth, selectDay);
        // Only a positive age is shown; zero or less leaves the field blank. The bean still
        // receives the raw value.
        if (age.intValue() > 0) {
            this.fragment.mAge.setTvContent(String.valueOf(age));
        } else {
            this.fragment.mAge.setTvContent("");
        }
        this.fragment.getMyProfileEditBean().setAge(age);
        // Runs last, after the bean holds both the date and the age.
        this.fragment.updateBirthday();
    }
}
