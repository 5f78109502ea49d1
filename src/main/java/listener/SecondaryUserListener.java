package listener;

import com.ixviza.sanket.model.SecondaryUserHistoryModel;

/**
 * Row selection of SecondaryUserAdapter and SecondaryUserHistoryAdapter: the user of the tapped row.
 */
public interface SecondaryUserListener {
    void onUserSelected(SecondaryUserHistoryModel model);
}
