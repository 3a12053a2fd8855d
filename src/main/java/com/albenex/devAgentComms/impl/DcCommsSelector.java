/*
 * Runs one background thread that owns a NIO Selector and calls the SelectorHandler attached to
 * each ready key. Other threads pass work to that thread as Runnables, queued under this object's
 * monitor, and wake the selector so the work runs before the next select. Channels are registered
 * through MySelectKey handles. A handle's registration, interest-op changes and cancellation are
 * all done as such tasks, so its key and ops fields are changed only on the selector thread.
 * shutdown sets the stop flag and closes the selector, which ends the loop.
 */
package com.albenex.devAgentComms.impl;

import com.albenex.devAgent.DevAgentLogger;

import java.io.IOException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.spi.AbstractSelectableChannel;
import java.util.ArrayList;
import java.util.Iterator;

class DcCommsSelector {

	private DevAgentLogger log;
	private Selector selector;
	/**
	 * Work queued by threads other than the selector thread. It is guarded by this object's
	 * monitor and drained at the top of each threadProc pass.
	 */
	private ArrayList<Runnable> tasks = new ArrayList<>();
	private Thread thread;
	private boolean stopped;

	public interface SelectorHandler {
		void selected(SelectionKey key);
	}

	public interface SelectKey {
		void run(Runnable runnable);
		void updateOps(int set, int clear);
		void cancelAndCloseSocket();
	}

	public DcCommsSelector(DevAgentLogger logger) throws IOException {
		this.log = logger;

		selector = Selector.open();
		this.thread = new Thread(new Runnable() {
			@Override
			public void run() {
				threadProc();
			}
		});
		this.thread.start();
	}

	/**
	 * On the selector thread the task runs at once, so handlers can change ops inline. Elsewhere
	 * it is queued, and wakeup() makes a blocked select() return so the task runs without waiting
	 * for I/O.
	 */
	private synchronized void doSelectorTask(Runnable runnable)
	{
		if (Thread.currentThread() == this.thread) {
			runnable.run();
		} else {
			this.tasks.add(runnable);
			this.selector.wakeup();
		}
	}

	private void threadProc()
	{
		try {
			while (!this.stopped) {
				ArrayList<Runnable> executeTasks;
				// The queue is copied and cleared under the lock and run outside it, so other
				// threads can keep queueing while tasks execute.
				synchronized (this) {
					if (this.tasks.isEmpty()) {
						executeTasks = null;
					} else {
						executeTasks = new ArrayList<>(this.tasks);
						this.tasks.clear();
					}
				}

				if (executeTasks != null) {
					for (Runnable runnable : executeTasks) {
						runnable.run();
					}
				}

				try {
					// Blocks until a key is ready, wakeup() is called or the selector is closed.
					this.selector.select();
				} catch (IOException e) {
					this.log.error("error selecting from tunnel sockets");
					try {
						// Pauses five seconds so a persistent select failure does not spin the
						// loop.
						Thread.sleep(5000);
					} catch (InterruptedException e1) {
					}
				}

				for (Iterator<SelectionKey> iter = this.selector.selectedKeys().iterator(); iter.hasNext();) {
					SelectionKey key = iter.next();
					// A key cancelled earlier in this pass, for example by a handler closing its
					// socket, is invalid and is skipped. The attachment is the handler given to
					// register.
					if (key.isValid()) {
						((SelectorHandler) key.attachment()).selected(key);
					}
					// Removing the key means it is reported again only when it becomes ready
					// again.
					iter.remove();
				}
			}
		} catch (Throwable t) {
			// shutdown closes the selector, which makes this loop throw. The stopped flag keeps
			// that expected exit from being logged as fatal.
			if (!this.stopped) {
				this.log.error(t, "Fatal error on DC comms selector thread");
			}
		} finally {
			try {
				this.selector.close();
			} catch (IOException e) {
			}
		}
	}

	public SelectKey register(final AbstractSelectableChannel channel, final SelectorHandler handler)
	{
		return new MySelectKey(channel, handler);
	}

	public void shutdown() throws IOException
	{
		this.stopped = true;
		this.selector.close();
	}

	private class MySelectKey implements SelectKey {

		AbstractSelectableChannel channel;
		SelectionKey key;
		/**
		 * Interest set, starting at 0, so a channel is registered idle until updateOps adds bits.
		 */
		int ops;

		MySelectKey(final AbstractSelectableChannel channel, final SelectorHandler handler)
		{
			this.channel = channel;
			doSelectorTask(new Runnable() {
				@Override
				public void run() {
					try {
						key = channel.register(selector, MySelectKey.this.ops, handler);
					} catch (ClosedChannelException e) {
						log.error(e, "registering closed channel");
					}
				}
			});
		}

		@Override
		public void run(Runnable runnable)
		{
			doSelectorTask(runnable);
		}

		@Override
		public void cancelAndCloseSocket()
		{
			doSelectorTask(new Runnable() {
				@Override
				public void run() {
					// The key is null if registration failed or the key was already cancelled. The
					// channel is closed either way.
					SelectionKey selectorKey = key;
					if (selectorKey != null) {
						selectorKey.cancel();
						key = null;
					}
					try {
						channel.close();
					} catch (Throwable t) {
					}
				}
			});
		}

		@Override
		public void updateOps(final int set, final int clear)
		{
			doSelectorTask(new Runnable() {
				@Override
				public void run() {
					int state = ops;
					// Returns early when every set bit is already present and no clear bit is.
					// Example: ops=OP_READ, set=0, clear=OP_READ fails the second test, so ops
					// becomes 0.
					if ((state & set) == set && (state & clear) == 0) {
						return;
					}
					state |= set;
					ops = state;
					state &= (~clear);
					ops = state;
					SelectionKey selectorKey = key;
					// With no key, the new value is only kept in ops.
					if (selectorKey != null) {
						selectorKey.interestOps(state);
					}
				}
			});
		}
	}
}
