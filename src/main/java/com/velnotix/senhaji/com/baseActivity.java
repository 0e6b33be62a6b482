package com.velnotix.senhaji.com;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities: a typed find-by-id and the activity as a Context.
 */
public class baseActivity extends AppCompatActivity {

    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id) {
        return (T) findViewById(id);
    }

    public Context context() {
        return this;
    }
}
