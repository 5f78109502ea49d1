package listener;

import com.ixviza.sanket.model.LinkedAccountModel;

/**
 * Unlink button of a LinkedAccountAdapter row: the linked account of that row.
 */
public interface AccountSelectListener {
    void onUnlinkClick(LinkedAccountModel account);
}
