package app.listener;

/**
 * Row selection of AddressAdapter and ProductImageAdapter: the row's position and a key that
 * names which list or action it came from (e.g. "FROM_SELECT_ADDRESS", "PRODUCT_IMAGE_SELECTION").
 */
public interface ItemSelectListener {
    void onItemSelected(int position, String key);
}
