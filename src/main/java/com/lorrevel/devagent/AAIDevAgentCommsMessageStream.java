/*
 * Message stream over the USB accessory link. open starts a reader thread that keeps pulling byte
 * arrays from UsbTransferManager and hands each non-empty one to the listener. sendData writes to
 * the same manager, and close stops the reader and reports the disconnection. An atomic open flag
 * controls both reading and sending. mListenerLock keeps listener replacement from overlapping
 * message delivery or disconnect notices.
 */
package com.lorrevel.devagent;

import com.lorrevel.dock.usb.accessory.UsbTransferManager;
import com.albenex.devAgentComms.DevAgentCommsMessageStream;
import com.albenex.devAgentComms.DevAgentCommsMessageStreamListener;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public class AAIDevAgentCommsMessageStream implements DevAgentCommsMessageStream
{
	private static final String TAG = "DOCKMessageStream";
	AtomicBoolean mCommMessageStreamOpen = new AtomicBoolean( false );

	DevAgentCommsMessageStreamListener mListener = null;
	final Object mListenerLock = new Object();
    AAIDevAgentLogger LOG;

	Thread mReadThread = null;

	AAIDevAgentCommsMessageStream(AAIDevAgentLogger LOG)
	{
        this.LOG = LOG;
	}

	@Override
	public void close()
	{
        LOG.info( "DOCKMessageStream close() >" );
		// The flag is cleared before notifying, so the read loop exits as soon as its current read
		// returns.
		mCommMessageStreamOpen.set( false );

		synchronized( mListenerLock )
		{
			if( mListener != null )
			{
				mListener.streamDisconnected( "LocalDockListener:onAccessoryModeStopped" );
			}
		}
        LOG.info( "DOCKMessageStream close() <" );
	}

	public boolean isOpen()
	{
		return mCommMessageStreamOpen.get();
	}

	public void open()
	{
        LOG.info( "DOCKMessageStream open() >" );
		mCommMessageStreamOpen.set( true );

		mReadThread = new Thread( new Runnable()
				{
					@Override
					public void run()
					{
						while( mCommMessageStreamOpen.get() )
						{
							// Starts empty, so a failed read delivers nothing and the loop just
							// tries again.
							byte[] rxData = new byte[ 0 ];
							try
							{
								rxData = UsbTransferManager.getInstance().read();
							}
							catch( IllegalStateException ise )
							{
                                LOG.error( "DOCKMessageStream readThread exception: " + ise );
							}

							if( rxData.length > 0 )
							{
								synchronized( mListenerLock )
								{
									if( mListener != null )
									{
										mListener.receivedMessage( ByteBuffer.wrap( rxData ) );
									}
								}
							}
						}
						LOG.info( "DOCKMessageStream read thread finished" );

					}
				}

		);

		mReadThread.start();

        LOG.info( "DOCKMessageStream open() <" );
	}

	@Override
	public void sendData( ByteBuffer byteBuffer )
	{
		// Data sent while the stream is closed is dropped without notice.
		if( mCommMessageStreamOpen.get() )
		{
			try
			{
				// Sends the whole backing array and ignores position and limit, so the buffer must
				// be array-backed and hold exactly the message.
				byte[] txData  = byteBuffer.array();
				UsbTransferManager.getInstance().write( txData );
			}
			catch ( IllegalStateException ise )
			{
				LOG.error( "DOCKMessageStream sendData exception: " + ise );
			}
		}
	}

	@Override
	public void setListener( DevAgentCommsMessageStreamListener devAgentCommsMessageStreamListener )
	{
		synchronized( mListenerLock )
		{
			mListener = devAgentCommsMessageStreamListener;
		}

	}

	@Override
	public int getMaxMessageSize()
	{
		// 262,144 bytes (256 KiB).
		return 0x40000;
	}

	@Override
	public int getMaxUsbRxTransferSize()
	{
		// 16,384 bytes (16 KiB).
		return 0x4000;
	}
}
