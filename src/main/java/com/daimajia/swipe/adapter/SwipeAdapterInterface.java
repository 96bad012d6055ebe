/*
 * Declares what a swipe-list adapter exposes: opening and closing items by position or layout,
 * registering swipe layouts, reading and setting the mode, and listing open positions and layouts.
 */
package com.daimajia.swipe.adapter;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes.Mode;

import java.util.List;

public interface SwipeAdapterInterface{
     void closeAllItems();
     void closeAllExcept(SwipeLayout layout);
     void setMode(Mode mode);
     void openItem(int position);
     void addSwipeLayout(SwipeLayout layout);
     void closeItem(int position);
     List<SwipeLayout> getOpenLayouts();
     public boolean isOpen(int position);
     Mode getMode();
     List<Integer> getOpenPositions();
}
