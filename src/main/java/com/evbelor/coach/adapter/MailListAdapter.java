/*
 * Renders PhoneData contacts as rows with a selection toggle and a subject label, grouped under
 * sticky headers by first letter. Per-row selection lives in checkStatus, keyed by layout position
 * and filled by initMap; toggling posts event code 1027 on select and 1028 on deselect with the
 * contact. Tapping the label opens a bottom dialog whose radio buttons edit the shared subject
 * field, and submit writes it back to the PhoneData item and the label.
 */
package com.evbelor.coach.adapter;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.evbelor.coach.R;
import com.evbelor.coach.model.PhoneData;
import com.evbelor.coach.utils.UIUtils;
import com.evbelor.coach.utils.event.EventBusUtils;
import com.evbelor.coach.utils.event.EventMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MailListAdapter extends BaseAdapter<PhoneData> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    /**
     * Layout position to selected flag; initMap must be called with the displayed list so every
     * row starts unselected.
     */
    public Map<Integer, Boolean> checkStatus = new HashMap<>();

    /**
     * Subject chosen in the open dialog; it starts at the row's subject.
     */
    int subject;

    public MailListAdapter(List<PhoneData> data) {
        super(R.layout.listitem_mail, data);
    }

    /**
     * Clears old selections and adds one false entry per position, so a list of three gives keys
     * 0, 1 and 2.
     */
    public void initMap(List<PhoneData> data) {
        checkStatus.clear();
        for (int i = 0; i < data.size(); i++) {
            checkStatus.put(i, false);
        }

    }

    @Override
    protected void convert(final BaseViewHolder helper, final PhoneData item) {

        helper.setText(R.id.tv_phone_name, item.getPhoneName())
                .setText(R.id.tv_phone_num, item.getPhoneNumber());
        TextView tv_type = helper.getView(R.id.tv_type);
        final ImageView checkImage = helper.getView(R.id.iv_check);

        // Subject codes map to labels: 1 consultation, 10 to 40 subjects one to four, 50
        // graduated; any other code shows no label.
        if (item.getSubject() == 1) {
            tv_type.setText("咨询");
        } else if (item.getSubject() == 10) {
            tv_type.setText("科目一");
        } else if (item.getSubject() == 20) {
            tv_type.setText("科目二");
        } else if (item.getSubject() == 30) {
            tv_type.setText("科目三");
        } else if (item.getSubject() == 40) {
            tv_type.setText("科目四");
        } else if (item.getSubject() == 50) {
            tv_type.setText("毕业");
        } else {
            tv_type.setText("");
        }


        // Toggles this row's flag by its current layout position, posts 1028 when it becomes
        // unselected or 1027 when it becomes selected, then rebinds all rows so the radio images
        // match the map.
        checkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Boolean.TRUE.equals(checkStatus.get(helper.getLayoutPosition()))) {
                    checkStatus.put(helper.getLayoutPosition(), false);
                    EventBusUtils.post(new EventMessage(1028, item));
                } else {
                    checkStatus.put(helper.getLayoutPosition(), true);
                    EventBusUtils.post(new EventMessage(1027, item));
                }

                notifyDataSetChanged();

            }
        });
        // A position missing from the map shows the unselected image.
        if (checkStatus.get(helper.getLayoutPosition()) != null && checkStatus.get(helper.getLayoutPosition())) {
            checkImage.setImageResource(R.mipmap.ic_radiobutton_selected);
        } else {
            checkImage.setImageResource(R.mipmap.radio_button_unselected);
        }

        tv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog is built on each tap; only radio0 is made visible here, and the
                // other radios keep the visibility the layout gives them.
                final Dialog dialog = new Dialog(mContext, R.style.DefaultDialog);
                dialog.setContentView(R.layout.dialog_student_consultation);
                final RadioGroup group = dialog.findViewById(R.id.radioGroup);
                Button submit = dialog.findViewById(R.id.submitBtn);

                ImageView iv_close = dialog.findViewById(R.id.iv_dialog_close);

                RadioButton rb_0 = dialog.findViewById(R.id.radio0);
                rb_0.setVisibility(View.VISIBLE);
                // Radios 0..5 stand for 1, 10..50, so subject / 10 is the radio's index.
                subject = item.getSubject();
                // Worked example: code 30 selects child 3, and code 1 rounds down to child 0.
                group.check(group.getChildAt(subject / 10).getId());


                //监听radioGroup
                group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.radio0:
                                subject = 1;
                                break;
                            case R.id.radio1:
                                subject = 10;
                                break;
                            case R.id.radio2:
                                subject = 20;
                                break;
                            case R.id.radio3:
                                subject = 30;
                                break;
                            case R.id.radio4:
                                subject = 40;
                                break;
                            case R.id.radio5:
                                subject = 50;
                                break;
                        }
                    }
                });
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Submit rewrites the label, stores subject on the PhoneData item and
                        // closes; closing with the close icon drops the choice and leaves the item
                        // as it was.
                        if (subject == 1) {
                            tv_type.setText("咨询");
                        } else if (subject == 10) {
                            tv_type.setText("科目一");
                        } else if (subject == 20) {
                            tv_type.setText("科目二");
                        } else if (subject == 30) {
                            tv_type.setText("科目三");
                        } else if (subject == 40) {
                            tv_type.setText("科目四");
                        } else if (subject == 50) {
                            tv_type.setText("毕业");
                        }

                        item.setSubject(subject);

                        dialog.dismiss();
                    }

                });

                iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // The dialog is placed at the bottom through UIUtils.dialogSet before being shown.
                UIUtils.dialogSet(dialog, mContext, Gravity.BOTTOM, 1);
                dialog.show();
            }

        });


    }

    @Override
    public long getHeaderId(int position) {
        try {
            return getItem(position).getFirstLetter().charAt(0);
        } catch (Exception e) {
            return 0L;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_header, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        TextView textView = (TextView) viewholder.itemView;
        try {
            textView.setText(String.valueOf(getItem(position).getFirstLetter()));
        } catch (Exception e) {
            textView.setText(String.valueOf(0));
        }
    }


}
