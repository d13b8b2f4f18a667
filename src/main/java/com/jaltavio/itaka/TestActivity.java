/*
 * Shows a test screen whose single button plays the device's default notification sound. The
 * ringtone is looked up once in onCreate and captured as final by the click listener, so each tap
 * plays that same Ringtone object.
 */
package com.jaltavio.itaka;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jaltavio.itaka.base.ActivityBase;

public class TestActivity extends ActivityBase
{
    private Button m_BtnTest;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        final Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), notification);
        
        m_BtnTest = (Button)findViewById(R.id.testButton);
        m_BtnTest.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ringtone.play();
            }
        });
    }
}
