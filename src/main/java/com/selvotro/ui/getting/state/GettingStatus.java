/*
 * Wraps a DownloadCounter so callers can increment and read the download count, forwarding each
 * call to it without keeping a count itself.
 */
package com.selvotro.ui.getting.state;

import com.selvotro.fs.DownloadCounter;

public class GettingStatus {

    private DownloadCounter delegate;

    public GettingStatus(DownloadCounter delegate) {
        this.delegate = delegate;
    }

    public void incrementCount() {
        delegate.incrementDownloadCount();
    }

    public int getCount() {
        return delegate.getDownloadCount();
    }
}
