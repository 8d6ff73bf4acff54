/*
 * Shows a popup for entering a payment password on an on-screen keypad. The constructor builds the
 * popup from dialog_pay, binds the views and wires their clicks. Each leaf view under the keypad
 * gets one shared handler. A TextView key appends its label, an ImageView key deletes, and the
 * "完成" key submits the entry to the PasswordListener. Every show starts with an empty field.
 */
package com.zenbeno.learnbai.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.frame.widget.view.ComPopupView;
import com.zenbeno.learnbai.R;
import com.zenbeno.learnbai.com.view.person.SetPayPasswordActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PayPopupView extends ComPopupView {

    private PasswordEditText pet;
    private ImageView ig;
    private View keyboard;

    private PasswordListener pl;
    private TextView tvForget;
    /**
     * Kept so the forgot-password link can start an activity.
     */
    private Context mContext;

    public PayPopupView(Context context) {
        super(context, R.layout.dialog_pay);
        this.mContext = context;
        backgroundAlpha(0.4f);
        initView();
        initEvent();
    }

    private void initView() {
        pet = (PasswordEditText) getView(R.id.et);
        ig = (ImageView) getView(R.id.igClosekPopur);
        keyboard = getView(R.id.keyboard);
        tvForget = (TextView) getView(R.id.tvForget);
    }

    private void initEvent() {
        ig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens SetPayPasswordActivity with a HashMap extra under "map" holding "type" =
                // 1. The Serializable cast holds because HashMap is serializable. The popup is not
                // dismissed.
                Intent intent = new Intent(mContext, SetPayPasswordActivity.class);
                Map<String,Object> map = new HashMap<>();
                map.put("type",1);
                intent.putExtra("map",(Serializable) map);
                mContext.startActivity(intent);

            }
        });
        setItemClickListener(keyboard);
    }

    /**
     * Walks the keypad tree depth first. Only leaves get a listener; ViewGroups themselves get
     * none, so nested rows of keys work at any depth.
     */
    private void setItemClickListener(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                setItemClickListener(viewGroup.getChildAt(i));
            }
        } else {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v instanceof TextView) {
                        String trim = ((TextView) v).getText().toString();
                        // The label is compared before trimming. This key only submits when a
                        // listener is set and the field is full; otherwise the tap does nothing.
                        // The return keeps its label from being typed in as a digit.
                        if (trim.equals("完成")) {
                            if (pl != null) {
                                if (pet.isFull()) {
                                    pl.getPassword(pet.getText().toString());
                                }
                            }
                            return;
                        }
                        // Every other text key adds its trimmed label to the password.
                        trim = trim.trim();
                        pet.addPassword(trim);
                    }
                    // An ImageView leaf acts as backspace. A leaf that is neither a TextView nor
                    // an ImageView does nothing.
                    if (v instanceof ImageView) {
                        pet.deletePassword();
                    }
                }
            });
        }
    }

    public void setPasswordListener(PasswordListener pl) {
        this.pl = pl;
    }

    public interface PasswordListener {
        void getPassword(String password);
    }

    /**
     * Clears any earlier entry each time the popup opens.
     */
    public void show(View parent) {
        super.show(parent);
        pet.clearPassword();
    }
}
