/*
 * Stand-in for the SwipeMenuListView library (com.baoyz.swipemenulistview), which Maven Central does
 * not serve; written from this project's calls, not from the library's code.
 */
package com.baoyz.swipemenulistview;

/**
 * Fills the menu of a row; called each time a row is bound.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
