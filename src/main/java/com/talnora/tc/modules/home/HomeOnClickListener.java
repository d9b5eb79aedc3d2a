package com.talnora.tc.modules.home;

import android.view.View;

/** A click on a Home login button, with the login type the button stands for. */
public interface HomeOnClickListener {

    void onClick(View view, String type);
}
