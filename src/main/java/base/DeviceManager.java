package base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quanolin.vtble.VTDeviceManager;

/**
 * Base of the scale screens (BmiSettingActivity, BmiScanStopActivity): holds the scale SDK's
 * device manager, which the screens initialise, listen to and scan with.
 */
public class DeviceManager extends AppCompatActivity {

    protected VTDeviceManager bleManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bleManager = VTDeviceManager.getInstance();
    }
}
