/*
 * Builds a white rounded card in code, with a message area that takes the spare height above a row
 * of two equal-width buttons, and the card fixed to the dialog width and height dimensions.
 * Callers fill it through the setters. setMessageView replaces the default TextView, so setMessage
 * afterwards changes a view that is no longer shown. The buttons close nothing themselves, so each
 * listener must dismiss the dialog when that is wanted.
 */
package com.talnora.tc.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.tc.R;

/**
 * A card with a message (or a message view) and a left and a right button, drawn in code.
 * Each button stays hidden until its text is set.
 */
public class MessageDialog extends Dialog {

    private final FrameLayout messageLayout;
    private final TextView messageView;
    private final Button leftButton;
    private final Button rightButton;

    public MessageDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The card and both buttons share this corner radius.
        float radius = context.getResources().getDimension(R.dimen.e_twui4_radius_l);
        int padding = (int) context.getResources().getDimension(R.dimen.e_twui4_bind_dialog_padding);

        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(radius);
        card.setBackground(bg);

        messageLayout = new FrameLayout(context);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(Color.parseColor("#333333"));
        messageLayout.addView(messageView);
        // Height 0 with weight 1 lets the message area take whatever the fixed card height leaves
        // after the button row.
        card.addView(messageLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout buttons = new LinearLayout(context);
        leftButton = button(context, "#9e9e9e", radius);
        rightButton = button(context, "#01d1c1", radius);
        // Width 0 with weight 1 splits the row evenly between visible buttons. A GONE button takes
        // no space, so a single set button fills the row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        // Half the padding at each side gives a full padding gap between the buttons. For example,
        // padding 20 gives 10 at each outer edge and 20 in the middle.
        lp.setMargins(padding / 2, padding, padding / 2, 0);
        buttons.addView(leftButton, lp);
        // A copy of lp, so the two buttons do not share one params object.
        buttons.addView(rightButton, new LinearLayout.LayoutParams(lp));
        card.addView(buttons);

        setContentView(card, new ViewGroup.LayoutParams(
                (int) context.getResources().getDimension(R.dimen.e_twui4_dialog_width),
                (int) context.getResources().getDimension(R.dimen.e_twui4_dialog_height)));
    }

    private static Button button(Context context, String color, float radius) {
        Button button = new Button(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor(color));
        bg.setCornerRadius(radius);
        button.setBackground(bg);
        button.setTextColor(Color.WHITE);
        // Hidden until its setter runs, so an unset button leaves no gap.
        button.setVisibility(View.GONE);
        return button;
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setMessageView(View view) {
        // This also removes the default TextView, which is not added back.
        messageLayout.removeAllViews();
        messageLayout.addView(view);
    }

    public void setLeftButton(String text, View.OnClickListener listener) {
        leftButton.setText(text);
        leftButton.setOnClickListener(listener);
        leftButton.setVisibility(View.VISIBLE);
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        rightButton.setText(text);
        rightButton.setOnClickListener(listener);
        rightButton.setVisibility(View.VISIBLE);
    }

}
