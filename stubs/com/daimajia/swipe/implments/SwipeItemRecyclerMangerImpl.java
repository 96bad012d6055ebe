// Stand-in for AndroidSwipeLayout (com.daimajia.swipe): the item manager as used by RecyclerView adapters. Not the library.
package com.daimajia.swipe.implments;

import com.daimajia.swipe.interfaces.SwipeAdapterInterface;

public class SwipeItemRecyclerMangerImpl extends SwipeItemMangerImpl {
    public SwipeItemRecyclerMangerImpl(SwipeAdapterInterface swipeAdapterInterface) {
        super(swipeAdapterInterface);
    }
}
