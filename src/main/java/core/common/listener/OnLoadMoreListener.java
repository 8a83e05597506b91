/*
 * Asks for more items; the flag tells whether to reload instead.
 */
package core.common.listener;

public interface OnLoadMoreListener {

    void onLoadMore(boolean isReload);
}
