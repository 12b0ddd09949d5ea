/*
 * Backs the highway condition list. Each addItem call appends one road section as seven parallel
 * strings. getView turns position i into a row showing both stations, the distance with a km
 * suffix, both speeds with km/h, and two congestion labels coloured by code. Rows are built once
 * per position and kept in viewCache, so a row view is reused only for the same position.
 */
package com.ralbevia.android.ui.traffic;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralbevia.android.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HighwayConditionAdapter extends BaseAdapter {
    final HighwayStatusResultActivity activity;
    private LayoutInflater inflater;
    /**
     * The seven lists are parallel: index i of each belongs to the same section. Only addItem
     * keeps their sizes equal.
     */
    private ArrayList<String> beginStations;
    private ArrayList<String> endStations;
    private ArrayList<String> mileages;
    private ArrayList<String> congestionFlags;
    private ArrayList<String> anCongestionFlags;
    private ArrayList<String> speeds;
    private ArrayList<String> anSpeeds;
    /**
     * Maps each position to its inflated row. It grows with every position shown and is never
     * cleared, so it can hold up to getCount() views.
     */
    HashMap<Integer, View> viewCache;

    public HighwayConditionAdapter(HighwayStatusResultActivity activity) {
        this.beginStations = new ArrayList<String>();
        this.endStations = new ArrayList<String>();
        this.mileages = new ArrayList<String>();
        this.congestionFlags = new ArrayList<String>();
        this.anCongestionFlags = new ArrayList<String>();
        this.speeds = new ArrayList<String>();
        this.anSpeeds = new ArrayList<String>();
        this.viewCache = new HashMap<Integer, View>();
        this.activity = activity;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * left* values fill one direction's columns and right* the other's. For example, addItem(A, B,
     * 12, 0, 2, 80, 20) later shows 12km, 80km/h and 20km/h.
     */
    public void addItem(String leftStation, String rightStation, String mileage, String leftTraffic, String rightTraffic, String leftSpeed, String rightSpeed) {
        this.beginStations.add(leftStation);
        this.endStations.add(rightStation);
        this.mileages.add(mileage);
        this.congestionFlags.add(leftTraffic);
        this.anCongestionFlags.add(rightTraffic);
        this.speeds.add(leftSpeed);
        this.anSpeeds.add(rightSpeed);
    }

    @Override
    public int getCount() {
        // The count comes from mileages alone, which relies on all seven lists having the same
        // size.
        return this.mileages.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns only the mileage string, not the whole section.
        return this.mileages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HighwayConditionViewHolder holder;
        View view;
        // convertView is ignored; a cached view for this exact position is used instead. The
        // holder stored in its tag spares repeated findViewById lookups.
        if (this.viewCache.get(position) == null) {
            view = this.inflater.inflate(R.layout.item_highway_condition, null);
            holder = new HighwayConditionViewHolder();
            holder.leftStaView = (TextView) view.findViewById(R.id.leftSta);
            holder.rightStaView = (TextView) view.findViewById(R.id.rightSta);
            holder.distanceView = (TextView) view.findViewById(R.id.distance);
            holder.leftSpeedView = (TextView) view.findViewById(R.id.leftSpeed);
            holder.rightSpeedView = (TextView) view.findViewById(R.id.rightSpeed);
            holder.trafficFlagView = (TextView) view.findViewById(R.id.trafficFlag);
            holder.anTrafficFlagView = (TextView) view.findViewById(R.id.atrafficFlag);
            this.viewCache.put(position, view);
            view.setTag(holder);
        } else {
            view = this.viewCache.get(position);
            holder = (HighwayConditionViewHolder) view.getTag();
        }

        // Texts are set on every call, cached row or new, so the row always shows the current list
        // values.
        holder.leftStaView.setText(this.beginStations.get(position));
        holder.rightStaView.setText(this.endStations.get(position));
        holder.distanceView.setText(this.mileages.get(position) + "km");
        holder.leftSpeedView.setText(this.speeds.get(position) + "km/h");
        holder.rightSpeedView.setText(this.anSpeeds.get(position) + "km/h");
        // Codes 0, 1 and 2 each get their own label and colour. Any other string, including empty,
        // gets the grey fallback. A null entry throws on toString().
        if (this.congestionFlags.get(position).toString().equals("0")) {
            holder.trafficFlagView.setText("顺畅");
            holder.trafficFlagView.setTextColor(Color.parseColor("#4acb93"));
        } else if (this.congestionFlags.get(position).toString().equals("1")) {
            holder.trafficFlagView.setText("缓慢");
            holder.trafficFlagView.setTextColor(Color.parseColor("#e5ab3d"));
        } else if (this.congestionFlags.get(position).toString().equals("2")) {
            holder.trafficFlagView.setText("拥堵");
            holder.trafficFlagView.setTextColor(Color.parseColor("#f55561"));
        } else {
            holder.trafficFlagView.setText("未知");
            holder.trafficFlagView.setTextColor(Color.parseColor("#D1D1D1"));
        }

        // Same mapping for the opposite direction's congestion code.
        if (this.anCongestionFlags.get(position).toString().equals("0")) {
            holder.anTrafficFlagView.setText("顺畅");
            holder.anTrafficFlagView.setTextColor(Color.parseColor("#4acb93"));
        } else if (this.anCongestionFlags.get(position).toString().equals("1")) {
            holder.anTrafficFlagView.setText("缓慢");
            holder.anTrafficFlagView.setTextColor(Color.parseColor("#e5ab3d"));
        } else if (this.anCongestionFlags.get(position).toString().equals("2")) {
            holder.anTrafficFlagView.setText("拥堵");
            holder.anTrafficFlagView.setTextColor(Color.parseColor("#f55561"));
        } else {
            holder.anTrafficFlagView.setText("未知");
            holder.anTrafficFlagView.setTextColor(Color.parseColor("#D1D1D1"));
        }

        return view;
    }
}
