/*
 * Validity-period picker: a grid lists six fixed day options and an EditText takes a custom value,
 * and queding copies the chosen value into the shared Constans.timeLong before closing. A grid tap
 * stores the option's status string in time and moves the adapter's highlight through setI.
 * Opening the screen also sets Constans.ISTIME to true. Typed text wins over a grid choice, and
 * the screen stays open while timeLong is still empty.
 */
package com.android.supplychain.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.supplychain.R;
import com.android.supplychain.adapter.StatusAdapter;
import com.android.supplychain.bean.StatusBean;
import com.android.supplychain.common.Constans;

import java.util.ArrayList;
import java.util.List;

public class TimeChooseActivity extends Activity implements View.OnClickListener{

    /**
     * Filled once in onCreate with status values 1, 3, 5, 7, 15 and 30, whose list indexes match
     * the grid positions passed to onItemClick.
     */
    private List<StatusBean> statusBeans = new ArrayList<StatusBean>();
    private StatusAdapter adapter;
    private GridView gridView;
    private EditText et;
    private TextView queding,quxiao;
    private String time = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_time_pop);

        gridView = (GridView) findViewById(R.id.act_time_pop_grid);
        et = (EditText) findViewById(R.id.act_time_pop_et);
        queding = (TextView) findViewById(R.id.act_time_pop_choose);
        quxiao = (TextView) findViewById(R.id.act_time_pop_cancel);

        Constans.ISTIME = true;
        StatusBean statusBean = new StatusBean();
        statusBean.setText("1天");
        statusBean.setStatus("1");
        statusBeans.add(statusBean);

        statusBean = new StatusBean();
        statusBean.setText("3天");
        statusBean.setStatus("3");
        statusBeans.add(statusBean);

        statusBean = new StatusBean();
        statusBean.setText("5天");
        statusBean.setStatus("5");
        statusBeans.add(statusBean);

        statusBean = new StatusBean();
        statusBean.setText("7天");
        statusBean.setStatus("7");
        statusBeans.add(statusBean);

        statusBean = new StatusBean();
        statusBean.setText("15天");
        statusBean.setStatus("15");
        statusBeans.add(statusBean);

        statusBean = new StatusBean();
        statusBean.setText("30天");
        statusBean.setStatus("30");
        statusBeans.add(statusBean);


        adapter = new StatusAdapter(this);
        // setI(-1) starts the adapter with an index outside positions 0 to 5; each tap then
        // replaces it with the tapped position.
        adapter.setI(-1);
        adapter.setStatusBeans(statusBeans);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setI(position);
                adapter.notifyDataSetChanged();
                // Kept until queding stores it; leaving through quxiao drops it.
                time = statusBeans.get(position).getStatus();
            }
        });

        queding.setOnClickListener(this);
        quxiao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == queding){
            // Typed text takes precedence: tapping 7天 and typing 10 stores "10", and with neither
            // input timeLong keeps whatever value it already held.
            if (!et.getText().toString().equals("")){
                Constans.timeLong = et.getText().toString();
            } else if (!time.equals("")) {
                Constans.timeLong = time;
            }
            // Checked after the assignments, so an earlier non-empty timeLong lets the screen
            // close even when nothing was picked now; only an empty value shows the toast and
            // keeps it open.
            if (Constans.timeLong.equals("")){
                Toast.makeText(TimeChooseActivity.this,"请选择有效期",Toast.LENGTH_SHORT).show();
            }else{
                finish();
            }
        }else if (v == quxiao){
            finish();
        }
    }
}
