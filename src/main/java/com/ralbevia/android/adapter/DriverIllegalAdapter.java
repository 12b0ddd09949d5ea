/*
 * Binds DriverIllegal records to rows of a layout supplied by the caller. Each bind copies the
 * record id and the violation time, location, behavior, information source, points and fine into
 * text views looked up through the ViewHolder cache.
 */
package com.ralbevia.android.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralbevia.android.R;
import com.ralbevia.android.model.DriverIllegal;

import java.util.List;

public class DriverIllegalAdapter extends BaseListAdapter<DriverIllegal> {
    private int layoutId;

    public DriverIllegalAdapter(Context context,int layoutId, List<DriverIllegal> datas) {
        super(context, datas);
        this.layoutId =layoutId;
    }
    @Override
    public int getLayoutId() {
        return layoutId;
    }
    @Override
    public View bindView(int position,View view, ViewHolder holder) {
        DriverIllegal driverIllegal =(DriverIllegal) getItem(position);
        int driver_id = driverIllegal.getId();
        String time= driverIllegal.getViolationTime();
        String place= driverIllegal.getViolationLocation();
        String behavior= driverIllegal.getViolationBehavior();
        String isNow=driverIllegal.getInformationSource();
        String points= driverIllegal.getViolationPoints();
        String fine= driverIllegal.getFine();

        TextView driver_result_num=(TextView)holder.findView(R.id.driver_result_num);
        // The label uses the record's own id, not its list position, so a record with id 7 shows
        // as 记录7 wherever it sits in the list.
        driver_result_num.setText("记录"+driver_id);
        TextView driver_result_time=(TextView)holder.findView(R.id.driver_result_time);
        driver_result_time.setText(time);
        TextView driver_result_place=(TextView)holder.findView(R.id.driver_result_place);
        driver_result_place.setText(place);
        TextView driver_result_behavior=(TextView)holder.findView(R.id.driver_result_behavior);
        driver_result_behavior.setText(behavior);
        TextView driver_result_isNow=(TextView)holder.findView(R.id.driver_result_isNow);
        // The information source string goes into the view named isNow exactly as given, with no
        // conversion.
        driver_result_isNow.setText(isNow);
        TextView driver_result_points=(TextView)holder.findView(R.id.driver_result_points);
        // Points and fine are shown as raw strings with no unit appended.
        driver_result_points.setText(points);
        TextView driver_result_fine=(TextView)holder.findView(R.id.driver_result_fine);
        driver_result_fine.setText(fine);

        // Returns the same view it was given, since the holder passed in already belongs to it.
        return view;
    }

}
