/*
 * Process-wide singleton that shows BaseFragmentDialogs one at a time. showDialog enqueues a
 * dialog, and when nothing is showing, showNext polls the head, hooks its queue dismiss listener
 * to call showNext again, and shows it. An empty poll sets current to null, so the next showDialog
 * starts the chain again.
 */
package com.elbevik.app.zjxt.common.widget.dialogfragment;

import android.content.DialogInterface;

import java.util.LinkedList;

/**
 * 对话框队列：同一时间只显示一个，前一个关闭后显示下一个
 */
public class DialogQueue {
    private static final DialogQueue instance = new DialogQueue();

    private final LinkedList<BaseFragmentDialog> queue = new LinkedList<>();
    private BaseFragmentDialog current;

    private DialogQueue() {
    }

    public static DialogQueue getInstance() {
        return instance;
    }

    public synchronized void showDialog(BaseFragmentDialog dialog) {
        queue.add(dialog);
        if (current == null) {
            showNext();
        }
    }

    private synchronized void showNext() {
        current = queue.poll();
        if (current != null) {
            current.setOnQueueDisMissListener(new BaseFragmentDialog.OnQueueDisMissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showNext();
                }
            });
            current.show();
        }
    }
}
