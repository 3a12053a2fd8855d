/*
 * Listens on an OS-chosen loopback port. For each accepted TCP connection it opens a tunnelled
 * socket from the factory and copies bytes both ways between the two. Socket I/O runs in handlers
 * on the DcCommsSelector thread, and tunnel callbacks pass their work to that thread through
 * SelectKey.run. Flow control keeps one chunk in flight per direction: socket reads pause until
 * the tunnel write completes, and tunnel reads are re-requested only after the previous chunk is
 * fully written to the socket. A forwarder closes once EOF is seen in both directions, or on any
 * error.
 */
package com.albenex.devAgentComms.impl;

import com.albenex.devAgent.DevAgentLogger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

class DcCommsTcpRelay {

	private final static boolean TRACE = false;

	private DevAgentLogger LOG;
	private DcCommsSelector selector;
	private DcCommsSelector.SelectKey acceptKey;
	private int listenPort;
	/**
	 * Live forwarders: added on accept, removed in close, and closed en masse by shutdown.
	 */
	private HashSet<TunnelForwarder> tunnelForwarders = new HashSet<TunnelForwarder>();

	public DcCommsTcpRelay(DevAgentLogger devDelayLog, final TunnelledSocketFactory tunnelledSocketFactory) throws IOException
	{
		this.LOG = devDelayLog;
		this.selector = new DcCommsSelector(devDelayLog);
		final ServerSocketChannel serverSocket = ServerSocketChannel.open();
		serverSocket.configureBlocking(false);

		// Port 0 lets the OS pick a free port, and binding to loopback accepts only local
		// connections.
		serverSocket.socket().bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
		this.listenPort = serverSocket.socket().getLocalPort();

		this.acceptKey = this.selector.register(serverSocket, new DcCommsSelector.SelectorHandler() {
			@Override
			public void selected(SelectionKey key) {
				if (key.isAcceptable()) {
					SocketChannel socket = null;
					try {
						// A non-blocking accept returns null when no connection is pending.
						socket = serverSocket.accept();
						if (socket != null) {
							socket.configureBlocking(false);
							socket.socket().setTcpNoDelay(true);
							// If opening the tunnel throws, the catch below closes the accepted
							// socket.
							TunnelledSocket tunnelledSocket = tunnelledSocketFactory.openTunnelledSocket();
							TunnelForwarder forwarder = new TunnelForwarder(socket, tunnelledSocket);
							tunnelForwarders.add(forwarder);
							forwarder.start();
						}
					} catch (Throwable t) {
						if (socket != null) {
							try {
								socket.close();
							} catch (IOException e) {
							}
						}
						LOG.error(t, "Failed to accept socket");
					}
				}
			}
		});

		// Registration leaves no interest ops. This update is queued after the registration task,
		// so accepting starts once the channel is registered.
		this.acceptKey.updateOps(SelectionKey.OP_ACCEPT, 0);
	}

	public int getListenPort()
	{
		return this.listenPort;
	}

	/*
	 * Tunnel forwarder
	 */
	private class TunnelForwarder implements DcCommsSelector.SelectorHandler, TunnelledSocket.ReadResultListener, TunnelledSocket.WriteResultListener {

		private SocketChannel socket;
		private DcCommsSelector.SelectKey selectKey;
		private TunnelledSocket tunnel;
		private String name;

		public TunnelForwarder(final SocketChannel proxySock, final TunnelledSocket tunnelledSocket)
		{
			this.socket = proxySock;
			this.tunnel = tunnelledSocket;

			try {
				this.name = "tunnel socket " + ((InetSocketAddress)this.socket.socket().getRemoteSocketAddress()).getPort();
			} catch (Throwable t) {
				name = "socket ?";
			}
			LOG.info(this.name + ": connected");

			this.selectKey = selector.register(this.socket, this);
		}

		private void close()
		{
			LOG.info(this.name + ": closed");
			this.tunnel.close();
			this.selectKey.cancelAndCloseSocket();
			tunnelForwarders.remove(this);
		}

		/**
		 * The tunnel chunk awaiting a socket write. It is non-null only while OP_WRITE is wanted.
		 */
		private ByteBuffer pendingToSocket;
		/**
		 * Half-close state for each direction. The forwarder closes when both socketEof and
		 * tunnelEof are true.
		 */
		private boolean socketEof;
		private boolean tunnelEof;

		@Override
		public void readData(final ByteBuffer data) {
			this.selectKey.run(new Runnable() {
				@Override
				public void run() {
					pendingToSocket = data;
					// The next tunnel read is requested only after this buffer drains in selected,
					// so one chunk is held at a time.
					selectKey.updateOps(SelectionKey.OP_WRITE, 0);
				}
			});
		}

		@Override
		public void readEof() {
			this.selectKey.run(new Runnable() {
				@Override
				public void run() {
					LOG.info(name + ": tunnel read EOF");
					try {
						// Half-closes the socket, so the local peer sees EOF but can still send
						// toward the tunnel.
						socket.socket().shutdownOutput();
						tunnelEof = true;
						if (socketEof) {
							close();
						}
					} catch (IOException e) {
						LOG.error(e, name + ": error shutting down socket output");
						close();
					}
				}
			});
		}

		@Override
		public void readError(final String error) {
			this.selectKey.run(new Runnable() {
				@Override
				public void run() {
					LOG.error(name + ": tunnel read error - " + error);
					close();
				}
			});
		}

		@Override
		public void selected(SelectionKey key) {
			String action = "";
			try {
				if (key.isReadable()) {
					action = "reading socket";
					// Sized to the tunnel's suggested write size, so each socket read is forwarded
					// as a single tunnel write.
					ByteBuffer buffer = ByteBuffer.allocate(this.tunnel.getSuggestedWriteSize());
					int byteCount = this.socket.read(buffer);
					if (byteCount == -1) {
						// -1 means the peer shut its output. Reading stops, the tunnel is told no
						// more data follows, and the forwarder closes if the tunnel side already
						// ended.
						this.selectKey.updateOps(0, SelectionKey.OP_READ);
						this.tunnel.shutdown();
						this.socketEof = true;
						if (this.tunnelEof) {
							close();
						}
					} else if (byteCount > 0) {
						// Reading pauses until writeComplete re-adds OP_READ. A zero-byte read
						// changes nothing.
						this.selectKey.updateOps(0, SelectionKey.OP_READ);
						buffer.flip();
						this.tunnel.write(buffer, this);
					}
				}
				// isValid is checked because close() in the read branch cancels the key
				// immediately on this thread, and isWritable on a cancelled key would throw.
				if (key.isValid() && key.isWritable() && this.pendingToSocket != null) {
					action = "writing socket";
					// The write may be partial. Leftover bytes stay pending with OP_WRITE set
					// until the socket is writable again.
					this.socket.write(this.pendingToSocket);
					if (!this.pendingToSocket.hasRemaining()) {
						this.pendingToSocket = null;
						this.selectKey.updateOps(0, SelectionKey.OP_WRITE);
						this.tunnel.read(this);
					}
				}
			} catch (Throwable t) {
				LOG.error(t, name + ": error " + action);
				close();
			}
		}

		public void start()
		{
			// Starts both directions: socket reads and the first tunnel read.
			this.selectKey.updateOps(SelectionKey.OP_READ, 0);
			this.tunnel.read(this);
		}

		@Override
		public void writeComplete() {
			this.selectKey.run(new Runnable() {
				@Override
				public void run() {
					selectKey.updateOps(SelectionKey.OP_READ, 0);
				}
			});
		}

		@Override
		public void writeFailed(final String error) {
			this.selectKey.run(new Runnable() {
				@Override
				public void run() {
					if (error != null) {
						LOG.error(name + ": error writing to tunnel - " + error);
					} else {
						LOG.error(name + ": cannot write to tunnel - tunnel closed");
					}
					close();
				}
			});
		}
	}

	public synchronized void shutdown()
	{
		if (this.acceptKey != null) {
			// The teardown runs on the selector thread while this thread waits on the monitor.
			this.acceptKey.run(new Runnable() {
				@Override
				public void run() {
					acceptKey.updateOps(0, SelectionKey.OP_ACCEPT);

					// Close any existing tunnels

					for (Iterator<TunnelForwarder> iter = new ArrayList<TunnelForwarder>(tunnelForwarders).iterator(); iter.hasNext();) {
						TunnelForwarder tunnel = iter.next();
						tunnel.close();
					}
					tunnelForwarders.clear();

					acceptKey.cancelAndCloseSocket();
					// The monitor is needed for notifyAll. The waiting shutdown call releases it
					// inside wait(), so this block can enter.
					synchronized(DcCommsTcpRelay.this) {
						acceptKey = null;
						DcCommsTcpRelay.this.notifyAll();
					}
				}
			});

			// Waits up to five seconds, rechecking every second, for the task to clear acceptKey.
			// An interrupt is logged and waiting continues.
			long until = System.currentTimeMillis() + 5000L;
			while (this.acceptKey != null && System.currentTimeMillis() < until) {
				try {
					wait(1000L);
				} catch (InterruptedException e) {
					LOG.error("Interrupted while shutting down selector");
				}
			}
			if (this.acceptKey != null) {
				LOG.error("Failed to shutdown selector cleanly");
			}

			if (this.selector != null) {
				try {
					// Stops the selector thread even if the teardown task did not finish in time.
					this.selector.shutdown();
				} catch (IOException e) {
					LOG.error(e, "Error closing selector");
				}
				this.selector = null;
			}
		}
	}

}
