package com.leo.afbaselibrary.listeners;

import android.os.Message;

/**
 * Receiver of the messages a WeakHandler forwards while the receiver is still alive.
 */
public interface IWeakHandler {
    void handleMessage(Message msg);
}
