/*
 * Binds motor-vehicle violation records to list rows, filling text fields, then setting four dot
 * views and an action button from the record's status code. The record is stored as the button's
 * tag and the adapter itself handles clicks, so onClick reads the record back from the tag.
 * onClick derives a deduction type from the first four characters of the origin code plus either
 * the points or the violation code, and fills a Bundle with the record or its order depending on
 * the button text.
 */
package com.ralbevia.android.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbevia.android.R;
import com.ralbevia.android.model.MotoIllegal;
import com.ralbevia.android.util.Logger;

import java.util.List;

public class MotoIllegalAdapter extends BaseListAdapter<MotoIllegal> implements View.OnClickListener {
    private static final String TAG = MotoIllegalAdapter.class.getSimpleName();
    private int layoutId;

    public MotoIllegalAdapter(Context context, int layoutId, List<MotoIllegal> list) {
        super(context, list);
        this.layoutId = layoutId;
    }

    /**
     * Resets all four dots to gray so a recycled row does not keep green dots from an earlier
     * record.
     */
    private void setDotsGray(View dot1, View dot2, View dot3, View dot4) {
        dot1.setBackgroundResource(R.mipmap.graydot);
        dot2.setBackgroundResource(R.mipmap.graydot);
        dot3.setBackgroundResource(R.mipmap.graydot);
        dot4.setBackgroundResource(R.mipmap.graydot);
    }

    private void bindStatus(MotoIllegal motoIllegal, ViewHolder viewHolder) {
        //获取view
        LinearLayout llMain = (LinearLayout) viewHolder.findView(R.id.ll_main);
        Button btnManager = (Button) viewHolder.findView(R.id.btn_manager);
        View dot1 = viewHolder.findView(R.id.dot1);
        View dot2 = viewHolder.findView(R.id.dot2);
        View dot3 = viewHolder.findView(R.id.dot3);
        View dot4 = viewHolder.findView(R.id.dot4);

        //初始化dot图标
        setDotsGray(dot1, dot2, dot3, dot4);

        // Status mapping: -1 hides both the dot layout and the button; 0 shows only the button, as
        // 缴费办理; 1 shows the layout with one green dot and a 去支付 button; 3 or 5 give three green
        // dots and 4 gives all four, both with the button hidden. Any other value leaves
        // visibility as the recycled row had it, with gray dots.
        int statues = motoIllegal.getStatues();
        // 设置可隐藏布局的可见性
        if (statues == -1) {
            llMain.setVisibility(View.GONE);
            btnManager.setVisibility(View.GONE);
        } else if (statues == 0) {
            llMain.setVisibility(View.GONE);
            btnManager.setVisibility(View.VISIBLE);
            btnManager.setText("缴费办理");
            // The tag carries the record to onClick; only the statuses that show the button set
            // it.
            btnManager.setTag(motoIllegal);

        } else if (statues == 1) {
            llMain.setVisibility(View.VISIBLE);
            btnManager.setVisibility(View.VISIBLE);
            btnManager.setText("去支付");
            btnManager.setTag(motoIllegal);

            dot1.setBackgroundResource(R.mipmap.greendot);
        } else if (statues == 3 || statues == 5) {
            llMain.setVisibility(View.VISIBLE);
            btnManager.setVisibility(View.GONE);

            dot1.setBackgroundResource(R.mipmap.greendot);
            dot2.setBackgroundResource(R.mipmap.greendot);
            dot3.setBackgroundResource(R.mipmap.greendot);
        } else if (statues == 4) {
            llMain.setVisibility(View.VISIBLE);
            btnManager.setVisibility(View.GONE);

            dot1.setBackgroundResource(R.mipmap.greendot);
            dot2.setBackgroundResource(R.mipmap.greendot);
            dot3.setBackgroundResource(R.mipmap.greendot);
            dot4.setBackgroundResource(R.mipmap.greendot);
        }
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public View bindView(int position, View view, ViewHolder viewHolder) {
        MotoIllegal motoIllegal = (MotoIllegal) getItem(position);

        TextView tv_recordId = (TextView) viewHolder.findView(R.id.tv_recordId);
        // The label counts list position from one, so the first row reads 记录1.
        tv_recordId.setText("记录" + (position + 1));
        TextView tv_cphm = (TextView) viewHolder.findView(R.id.tv_cphm);
        tv_cphm.setText(motoIllegal.getPlateNumber());
        TextView tv_wfsj = (TextView) viewHolder.findView(R.id.tv_wfsj);
        tv_wfsj.setText(motoIllegal.getViolationTime());
        TextView tv_wfdd = (TextView) viewHolder.findView(R.id.tv_wfdd);
        tv_wfdd.setText(motoIllegal.getViolationLocation());
        TextView tv_wfxw = (TextView) viewHolder.findView(R.id.tv_wfxw);
        tv_wfxw.setText(motoIllegal.getViolationBehavior());
        TextView tv_kfs = (TextView) viewHolder.findView(R.id.tv_kfs);
        tv_kfs.setText(motoIllegal.getViolationPoints());
        TextView tv_cjjg = (TextView) viewHolder.findView(R.id.tv_cjjg);
        tv_cjjg.setText(motoIllegal.getInformationOrigin());
        TextView tv_fkje = (TextView) viewHolder.findView(R.id.tv_fkje);
        // The fine gets the 元 suffix appended, while points are shown raw.
        tv_fkje.setText(motoIllegal.getFine() + "元");

        bindStatus(motoIllegal, viewHolder);

        Button btnManager = (Button) viewHolder.findView(R.id.btn_manager);
        // The adapter is the single listener for every row's button; the record is found from the
        // tag, not from the position.
        btnManager.setOnClickListener(this);

        return view;
    }

    /**
     * 按钮的监听器
     */
    @Override
    public void onClick(View v) {
        try {
            if (v.getTag() != null) {
                MotoIllegal motoIllegal = (MotoIllegal) v.getTag();
                Button button = (Button) v;
                String informationOriginCode = motoIllegal.getInformationOriginCode();
                // An empty origin code, or one of four characters or fewer, is rejected with a
                // toast before the four-character city prefix is taken.
                if (TextUtils.isEmpty(informationOriginCode) || informationOriginCode.length() <= 4) {
                    Toast.makeText(context, "无法判断违法扣分类型，不能办理缴费！", Toast.LENGTH_SHORT).show();
                } else {
                    // 获取违法城市代码
                    String cityCode = informationOriginCode.substring(0, 4);
                    Logger.log(TAG, "违法城市编码：" + cityCode);
                    // kfType starts at 1 and becomes 2 when the checks below find that no points
                    // are deducted.
                    int kfType = 1;
                    if ("4401".equals(cityCode)
                            || "4403".equals(cityCode)
                            || "4419".equals(cityCode)) {
                        // 广、深、东：判断扣分数是否大于0
                        int kfs = Integer.parseInt(motoIllegal.getViolationPoints());
                        // Zero or negative points give type 2: points "0" yields kfType 2 while
                        // "3" keeps 1. A points string that is not a number throws and ends in the
                        // catch block's error toast.
                        if (kfs <= 0) {
                            kfType = 2;
                            Logger.log(TAG, "广、深、东：不扣分");
                        }

                    } else {
                        // 其他城市：判断违法代码是否是 特定的违法代码
                        String violationCode = motoIllegal.getViolationCode();
                        // For other cities, any violation code outside the six listed gives type
                        // 2; a null code also counts as outside, since equals on the literal
                        // returns false.
                        if (!"13441".equals(violationCode)
                                && !"1622".equals(violationCode)
                                && !"1625".equals(violationCode)
                                && !"4608".equals(violationCode)
                                && !"4614".equals(violationCode)
                                && !"7601".equals(violationCode)) {
                            Logger.log(TAG, "其他城市：不扣分");
                            kfType = 2;
                        }
                    }

                    // The button text chooses the contents: 去支付 stores the record's order under
                    // data, while 缴费办理 stores kfType and the whole record; kfType is worked out
                    // either way but stored only in the second case.
                    Bundle bundle = new Bundle();
                    if (button.getText().equals("去支付")) {
                        bundle.putSerializable("data", motoIllegal.getOrder());

                    } else if (button.getText().equals("缴费办理")) {
                        bundle.putInt("kfType", kfType);
                        bundle.putSerializable("data", motoIllegal);
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure, such as a bad cast or a failed number parse, is printed and reported
            // with a generic toast.
            ex.printStackTrace();
            Toast.makeText(context, "很抱歉，程序处理出现错误", Toast.LENGTH_SHORT).show();
        }
    }
}
