// Stand-in for AndroidSwipeLayout (com.daimajia.swipe): what an adapter tells the item manager. Not the library.
package com.daimajia.swipe.interfaces;

public interface SwipeAdapterInterface {
    /** Id of the SwipeLayout inside the row at this position. */
    int getSwipeLayoutResourceId(int position);

    void notifyDatasetChanged();
}
