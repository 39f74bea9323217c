/*
 * Handler bound to the main looper that passes every message it receives to each listener in a
 * shared Vector, which callers fill directly. One instance is created lazily by a nested holder
 * class.
 */
package app.log.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.Vector;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

/**
 * This class holds all subscribers for internal messaging events.
 */
public class MessageDispatcher extends Handler {
    public static final String TAG = MessageDispatcher.class.getSimpleName();
    public Vector<MessageListener> listeners = new Vector<>();

    public static class InstanceHolder {
        /**
         * Created once by class initialization on the first call to get.
         */
        public static final MessageDispatcher INSTANCE = new MessageDispatcher();

        public static MessageDispatcher get() {
            return INSTANCE;
        }
    }

    public MessageDispatcher() {
        // Using the main looper makes handleMessage and every listener run on the main thread.
        super(Looper.getMainLooper());
        Log.e(TAG, EncryptedStringDecoder.decryptString(new byte[]{}, 135));
    }


    public static MessageDispatcher getInstance() {
        return InstanceHolder.get();
    }

    public interface MessageListener {
        void handleMsg(Message message);
    }

    public final void dispatch(Message message) {
        // The snapshot keeps changes to the list during dispatch out of this pass, and the reverse
        // loop runs the newest listener first.
        final Object[] l = listeners.toArray();
        for (int i = l.length - 1; i >= 0; i--) {
            MessageListener listener = ((MessageListener) l[i]);
            listener.handleMsg(message);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // With no listeners the message is only logged, not kept.
        if (getListenerCount() > 0) {
            dispatch(msg);
        } else {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, 77));
        }
    }

    public synchronized int getListenerCount() {
        return this.listeners.size();
    }
}
