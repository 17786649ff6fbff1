/*
 * A worker thread that prints queued tasks one at a time through the driver. addTask merges a task
 * equal to one already queued into that entry, moves it to the end and wakes the worker. When the
 * queue is empty, the worker waits for a task and then waits until no task has been added for
 * AWAIT ms before it resumes. A result other than SUCCESS is pushed to printState: TIMEOUT as
 * TIMEOUT, anything else as ERROR.
 */
package ru.velrevik.labelprinter.printer;

import android.util.Log;

import io.reactivex.subjects.BehaviorSubject;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import ru.velrevik.labelprinter.printer.command.GpCom;
import ru.velrevik.labelprinter.printer.entity.PrinterTask;

public class PrintQueueThread extends Thread {


    private static final int AWAIT = 1000;
    private static final String PRINT_QUEUE = "print_queue";
    private volatile long lastTaskTime;
    private volatile List<PrinterTask> printTaskQueue = Collections.synchronizedList(new LinkedList<>());

    private PrintDriver driver;
    private BehaviorSubject<GpCom.PrinterState> printState;

    public PrintQueueThread(PrintDriver driver, BehaviorSubject<GpCom.PrinterState> printState) {
        this.driver = driver;
        this.printState = printState;
    }

    /**
     * Equality comes from PrinterTask.equals. The queued entry is replaced by the result of its
     * incrementCount with the new task's count, and that result is appended at the end.
     */
    public void addTask(PrinterTask printTask) {
        // Held on the list's own lock, so the worker's remove(0) cannot run between the lookup and
        // the removal.
        synchronized (printTaskQueue) {
            int idx = printTaskQueue.indexOf(printTask);
            PrinterTask updatedTask = printTask;
            if (idx != -1) {
                PrinterTask taskFromQueue = printTaskQueue.remove(idx);
                updatedTask = taskFromQueue.incrementCount(printTask.getCount());
            }
            printTaskQueue.add(updatedTask);
        }
        Log.i(PRINT_QUEUE, printTaskQueue.toString());
        // Set after the add, so the worker's quiet-period loop counts from the newest task.
        lastTaskTime = System.currentTimeMillis();
        synchronized (this) {
            this.notify();
        }
    }

    @SuppressWarnings("InfiniteLoopStatement")
    public void run() {
        for (; ; ) {
            if (printTaskQueue.size() == 0) {
                try {
                    // Checked again under the lock that addTask notifies on, so a task added
                    // after the first check is not slept through.
                    synchronized (this) {
                        if (printTaskQueue.size() == 0) this.wait();
                    }
                    // Debounces bursts. With one task added at t=0, the worker wakes, sleeps until
                    // 500, then sees 0+1000>500 and sleeps until about 1500 before it prints. Each
                    // newer addTask pushes the wait further. This happens only after the queue was
                    // empty; a non-empty queue is printed back to back.
                    Thread.sleep(500);
                    while (lastTaskTime + AWAIT > System.currentTimeMillis()) {
                        Thread.sleep(AWAIT);
                    }
                } catch (InterruptedException e) {
                    // An interrupt is only logged, and the loop continues.
                    e.printStackTrace();
                }
                continue;
            }
            PrinterTask printTask = printTaskQueue.remove(0);
            Log.i(PRINT_QUEUE, printTask.toString());

            GpCom.ErrorCode result = driver.mockPrintTask(printTask);
            if (result != GpCom.ErrorCode.SUCCESS) {
                if (result == GpCom.ErrorCode.TIMEOUT) {
                    printState.onNext(GpCom.PrinterState.TIMEOUT);
                } else {
                    printState.onNext(GpCom.PrinterState.ERROR);
                }
            }
        }
    }

}
