/*
 * Offers half-hour time slots for today or tomorrow in a dialog and posts the chosen slot on the
 * default EventBus. The arguments give a service range as "HH:MM" strings. parseTimeRange turns
 * them into slot units of hour*10 plus minutes*10/60, and populateSlots expands a range into
 * quantumList, which SelectTimeItemAdapter displays. onResume chooses the day by simulating a
 * click on the today or tomorrow label. Each label handler clears and rebuilds the list, so the
 * views built in onCreateDialog must exist before onResume runs.
 */
package com.dalrerio.app.user.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.adapter.SelectTimeItemAdapter;
import com.dalrerio.app.user.main.ValueHolders.NameHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SelectTimeQuantumDialog extends DialogFragment {

    static final String TAG = "SelectTimeQuantum";

    Button confirmButton;
    private ImageView closeButton;
    private TextView todayText;
    private TextView tomorrowText;
    private RecyclerView timeList;

    List<SelectTimeItemAdapter.TimeQuantumBean> quantumList;
    Context context;
    /**
     * Bounds of the service range in slot units, set by parseTimeRange; for example, 09:30 is 90 +
     * 30*10/60 = 95.
     */
    int startSlot, endSlot;
    SelectTimeItemAdapter adapter;

    private String nextDayFlag = "";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_time_quantum, null);
        Bundle args = getArguments();
        nextDayFlag = args.getString("is_next_day");
        parseTimeRange(args.getString("s_time"), args.getString("e_time"));

        confirmButton = (Button)v.findViewById(R.id.btn_confirm);
        closeButton = (ImageView)v.findViewById(R.id.iv_close);

        todayText = (TextView)v.findViewById(R.id.tv_today);
        tomorrowText = (TextView)v.findViewById(R.id.tv_tomorror);
        timeList = (RecyclerView)v.findViewById(R.id.rv_times);

        quantumList = new ArrayList<>();

        if(!nextDayFlag.equals("")){
        }

        adapter = new SelectTimeItemAdapter(getActivity(), quantumList);

        timeList.setAdapter(adapter);
        timeList.setLayoutManager(new LinearLayoutManager(getActivity()));

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectTimeQuantumDialog.this.dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // publish the selected time quantum and close the dialog
                EventBus.getDefault().post(new NameHolder(adapter.getSelectTimeQuantum()));
                SelectTimeQuantumDialog.this.dismiss();
            }
        });

        todayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quantumList.clear();
                adapter.setDay("今天");

                todayText.setBackgroundColor(resolveColor(R.color.color_gray));
                todayText.setTextColor(resolveColor(R.color.blue));

                tomorrowText.setBackgroundColor(resolveColor(R.color.white));
                tomorrowText.setTextColor(resolveColor(R.color.black));

                // The current time is rounded to a half hour. At 14:10 it becomes 14:30 (145); at
                // 14:45 it becomes 15:00 (150); at exactly 14:30 it stays at 145.
                Calendar c = Calendar.getInstance();
                int nowHour = c.get(Calendar.HOUR_OF_DAY);
                // round up to the next half hour
                int nowMinute = 30;
                if(c.get(Calendar.MINUTE)>30){
                    nowHour+=1;
                    nowMinute = 0;
                }

                int startHour = nowHour*10 + (nowMinute*10/60);

                // Slots never start before the opening slot, so early in the day the list begins
                // at startSlot.
                int newStartHour = startHour<startSlot?startSlot:startHour;
                populateSlots(newStartHour, endSlot);

                if(!nextDayFlag.equals("")){
                    quantumList.get(0).checked = true;
                }

                adapter.notifyDataSetChanged();
            }
        });

        tomorrowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quantumList.clear();
                adapter.setDay("明天");

                todayText.setBackgroundColor(resolveColor(R.color.white));
                todayText.setTextColor(resolveColor(R.color.black));

                tomorrowText.setBackgroundColor(resolveColor(R.color.color_gray));
                tomorrowText.setTextColor(resolveColor(R.color.blue));

                // set the range of the quantum
                populateSlots(startSlot, endSlot);
                // When tomorrow is shown, the first slot is preselected.
                quantumList.get(0).checked = true; // check first item by default

                adapter.notifyDataSetChanged();
            }
        });


        Dialog d = new AlertDialog.Builder(getActivity()).setView(v).create();

        d.setCanceledOnTouchOutside(true);

        return d;
    }

    @Override
    public void onResume(){
        super.onResume();

        Calendar c = Calendar.getInstance();
        int nowHour = c.get(Calendar.HOUR_OF_DAY);
        int nowMinute = c.get(Calendar.MINUTE);

        // This is the same slot unit as a float; for example, 17:40 gives 170 + 400/60 ≈ 176.67.
        float currentTime = ((float)(nowHour*10) + ((float)nowMinute*10/60));

        // Within one hour (10 units) of closing, today is hidden and tomorrow is forced. With
        // endSlot 185 (18:30), the switch happens from 17:30, which is 175.
        if(currentTime>=(float)(endSlot-10)){
            todayText.setVisibility(View.GONE);

            tomorrowText.performClick();
        }else{
            todayText.performClick();
        }
    }


    /**
     * The parameters shadow the fields. For a start of 95 and an end of 185, hours 9 to 17 give 18
     * halves; the first is dropped because 95 % 10 > 0, and 18:00 - 18:30 is appended, so the list
     * runs from 09:30 - 10:00 to 18:00 - 18:30.
     */
    private void populateSlots(int startSlot, int endSlot){
        int startHour = startSlot/10, endHour = endSlot/10;
        for(int i=startHour; i<endHour; i++){
            quantumList.add(new SelectTimeItemAdapter.TimeQuantumBean(String.format("%02d:00 - %02d:30", i, i), false));
            quantumList.add(new SelectTimeItemAdapter.TimeQuantumBean(String.format("%02d:30 - %02d:00", i, i+1), false));
        }
        if(startSlot%10>0) { quantumList.remove(0); }
        if(endSlot%10>0) { quantumList.add(new SelectTimeItemAdapter.TimeQuantumBean(String.format("%02d:00 - %02d:30", endSlot/10, endSlot/10), false)); }
    }

    private void parseTimeRange(String start, String end){
        // Expects zero-padded "HH:MM", with hours at characters 0 to 1 and minutes at 3 to 4.
        // Minutes are truncated by integer division, so 45 minutes gives 7.
        startSlot = Integer.valueOf(start.substring(0, 2))*10 + Integer.valueOf(start.substring(3,5))*10/60;
        endSlot = Integer.valueOf(end.substring(0, 2))*10 + Integer.valueOf(end.substring(3,5))*10/60;
    }

    private int resolveColor(int res){
        return getActivity().getResources().getColor(res);
    }
}
