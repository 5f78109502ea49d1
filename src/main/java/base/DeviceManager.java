package base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quanolin.vtble.a_2;

/**
 * Base of the scale screens (BmiSettingActivity, BmiScanStopActivity): holds the scale SDK's
 * device manager, which the screens initialise (H0), listen to (D0) and scan with (M, J0).
 */
public class DeviceManager extends AppCompatActivity {

    protected a_2 bleManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bleManager = a_2.getInstance();
    }
}
