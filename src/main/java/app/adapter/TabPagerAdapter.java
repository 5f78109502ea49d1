/*
 * Builds history pages for a tabbed pager, passing the same key to each fragment's newInstance.
 * historyType picks local ("ecg_history_db") or remote ("ecg_history_remote") ECG and stress
 * pages. Positions 2 to 4 give SpO2, BP and temperature history whatever the type.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.fragments.BpHistoryFragment;
import app.fragments.EcgHistoryFragment;
import app.fragments.RemoteEcgHistoryFragment;
import app.fragments.RemoteStressHistoryFragment;
import app.fragments.Spo2HistoryFragment;
import app.fragments.StressHistoryFragment;
import app.fragments.TemperatureHistoryFragment;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    int count;
    private final String key;
    String historyType;

    public TabPagerAdapter(FragmentManager fragmentManager, int NumbOfTabs,String key,String historyType) {
        super(fragmentManager);
        this.count = NumbOfTabs;
        this.key=key;
        this.historyType=historyType;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int i) {

        switch (i) {
            case 0:

                // When historyType matches neither value, case 0 has no return and falls through
                // into case 1, whose else branch returns a Spo2HistoryFragment. For example, a
                // type of "other" yields SpO2 history at both position 0 and position 2.
                if (historyType.equals("ecg_history_db")) {
                    return EcgHistoryFragment.newInstance(key);

                }
                else if (historyType.equals("ecg_history_remote")) {
                    return RemoteEcgHistoryFragment.newInstance(key);

                }
            case 1:
                if (historyType.equals("ecg_history_db")) {
                    return StressHistoryFragment.newInstance(key);

                }
                else if (historyType.equals("ecg_history_remote")) {
                    return RemoteStressHistoryFragment.newInstance(key);

                }
                else {

                    return Spo2HistoryFragment.newInstance(key);
                }
            case 2:
                return Spo2HistoryFragment.newInstance(key);
            case 3:
                return BpHistoryFragment.newInstance(key);
            case 4:
                return TemperatureHistoryFragment.newInstance(key);
            default:
                return null;
        }
    }



    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every existing page as removed on
        // notifyDataSetChanged, so all pages are rebuilt with fresh fragments.
        return POSITION_NONE;
    }

}
