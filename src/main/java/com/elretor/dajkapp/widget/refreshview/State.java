package com.elretor.dajkapp.widget.refreshview;

/**
 * States of EasyRefreshLayout's pull-to-refresh header.
 */
public enum State {
    /** Header hidden, nothing going on. */
    RESET,
    /** The finger is dragging the header. */
    PULL,
    /** Released past the header's height: a refresh starts. */
    ALL,
    /** The listener's onRefresh was called; waiting for refreshComplete. */
    REFRESHING,
    /** refreshComplete was called; the header goes back. */
    COMPLETE
}
