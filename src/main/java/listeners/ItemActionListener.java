package listeners;

/**
 * Row action of the remote history lists: the adapter hands over the tapped row's position and
 * its report url.
 */
public interface ItemActionListener {
    void onItemAction(int position, String reportUrl);
}
