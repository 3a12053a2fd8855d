/*
 * Links the dev-agent comms manager to a USB message stream and serves dock files for download.
 * start launches a monitor thread that checks the stream once a second, replaces it if it is
 * missing or closed, and hands the new one to the manager through transportAvailable. stop halts
 * that thread, closes the stream and shuts down the executor. The manager's listener sends agent
 * start, stop and parameter-update callbacks back into this agent, and opens requested files at a
 * given offset. Calling start after stop rebuilds the executor and the manager, because the old
 * executor cannot be reused.
 */
package com.lorrevel.devagent;

import android.text.TextUtils;

import app.logging.Logger;

import com.lorrevel.dock.download.DockFileHandlerFactory;
import com.albenex.devAgent.DevAgentConfig;
import com.albenex.devAgent.DevAgentDevice;
import com.albenex.devAgent.DevAgentFile;
import com.albenex.devAgentComms.DevAgentCommsManager;
import com.albenex.devAgentComms.DevAgentCommsManagerFactory;
import com.albenex.devAgentComms.DevAgentCommsManagerListener;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

public class AAIDcCommsAgent extends AAIFileAgent {
	private static final String TAG = "DOCKAAIDcCommsAgent";

	/**
	 * Single-thread scheduler given to the comms manager; stop shuts it down and start recreates
	 * it.
	 */
	ScheduledExecutorService executor = Executors.newScheduledThreadPool( 1 );

	/**
	 * The monitor thread writes this and stop reads it after join, which orders the two accesses.
	 */
	AAIDevAgentCommsMessageStream stream = null;

	private DevAgentCommsManager commsManager;
	private AtomicBoolean started;
	private final Runnable m_stream_monitor = new Runnable() {
		@Override
		public void run()
		{
            LOG.info( "Message Stream Monitor - Running" );
			while( started.get() )
			{
				if( stream == null || !stream.isOpen() )
				{
                    // Each new stream schedules a reboot; the listener's startAgent callback calls
                    // Rebooter.cancel.
                    Rebooter.scheduleReboot();

                    LOG.info( "Message Stream Monitor - New Stream" );
					stream = new AAIDevAgentCommsMessageStream(LOG );
					stream.open();
					commsManager.transportAvailable( stream );
				}
				try
				{
					// One-second poll, so stop may wait roughly this long inside join.
					Thread.sleep( 1000 );
				} catch( InterruptedException e )
				{
					e.printStackTrace();
				}
			}
			LOG.info( "Message Stream Monitor - Stopping" );
		}
	};

	/**
	 * start replaces this with a fresh Thread each time, because a Java thread can run only once.
	 */
	Thread m_stream_managing_thread = new Thread( m_stream_monitor );

	public AAIDcCommsAgent()
	{
		try
		{
			setupCommsManager();
		} catch( Throwable e )
		{
		}

		// Created after setupCommsManager; the monitor loop and start/stop all read this flag.
		started = new AtomicBoolean( false );
	}

	public static FileInputStream getFileInputStream(String filename )
	{
		// TextUtils.isEmpty also covers null. A null return makes openFile throw an IOException.
		if(TextUtils.isEmpty( filename ))
		{
			return null;
		}
		return DockFileHandlerFactory.getFileHandler( filename ).getDownloadFileInputStream( filename );
	}

	@Override
	void setupAgentConfig( DevAgentConfig agentConfig )
	{
        try {
            // OPTIONAL and MANDATORY modes get an AAIDevAgentHttpClient tied to mDevAgentListener;
            // any other mode passes null.
            switch( commsManager.getExternalHttpClientMode() )
            {
                case OPTIONAL:
                case MANDATORY:
                    LOG.info( "AAI DevAgentCommsManagerListener -> setupAgentConfig() using device HTTP client" );
                    AAIDevAgentHttpClient cl = new AAIDevAgentHttpClient(true, mDevAgentListener);
					commsManager.setAgentConfig( agentConfig, cl);
                    break;
                default:
                    LOG.info( "AAI DevAgentCommsManagerListener -> setupAgentConfig() using dock HTTP client" );
                    commsManager.setAgentConfig( agentConfig, null);
                    break;
            }
        } catch (IOException ie) {
            LOG.info( "AAI DevAgentCommsManagerListener -> setupAgentConfig() io error");
        } catch (Exception ex) {
            // This also catches the key-management and algorithm exceptions that the HTTP client
            // constructor can throw; in that case no agent config is set.
            LOG.info( "AAI DevAgentCommsManagerListener -> setupAgentConfig() unhandled exception: " + ex.toString() );
        }
	}

	void setupCommsManager()
	{
		commsManager = DevAgentCommsManagerFactory.create(LOG, executor, new DevAgentCommsManagerListener(){
			@Override
			public void agentParamsUpdated()
			{
                LOG.info( "AAI DevAgentCommsManagerListener -> agentParamsUpdated()" );
				configureAgent();
			}


			@Override
			public InputStream openFile( DevAgentDevice device, DevAgentFile file, long offset ) throws IOException
			{
                LOG.info( "AAI DevAgentCommsManagerListener Reading file " + file.name + " offset: " + offset );

				FileInputStream inFile = getFileInputStream( file.name );
				if(inFile == null)
				{
					throw new IOException( "File not available" );
				}
				// Skipping lets a resumed download continue from offset; an offset of 0 reads from
				// the start.
				if( offset > 0 )
				{
					inFile.skip( offset );
				}

                // When a listener is set it is notified on every open, including resumed reads.
                if( mDevAgentListener != null )
                {
                    mDevAgentListener.onDownloadFilesStarted();
                }

				return inFile;
			}

			@Override
			public void startAgent()
			{
                Rebooter.cancel();

                LOG.info( "AAI DevAgentCommsManagerListener -> startAgent()" );

				AAIDcCommsAgent.this.startAgent();
			}


			@Override
			public void stopAgent(String stopReason )
			{
                LOG.info( "AAI DevAgentCommsManagerListener -> stopAgent(" + stopReason + ")" );

				AAIDcCommsAgent.this.stopAgent();
			}
		} );
	}

	@Override
	void setupDeviceLocation( DevAgentDevice agentDevice )
	{
		commsManager.setDeviceLocation( agentDevice, getMaxUploadBps() );
	}


	@Override
	public void start()
	{
		Logger.logMethod( TAG, this.getClass() );
		// Repeated calls are ignored while the agent is running.
		if( started.get() )
		{
			return;
		}

		// A shut-down executor means stop ran earlier. The comms manager was created with the old
		// executor, so it is rebuilt as well.
		if( executor.isShutdown() )
		{
			executor = Executors.newScheduledThreadPool( 1 );
			setupCommsManager();
		}

		started.set( true );
		m_stream_managing_thread = new Thread( m_stream_monitor );
		m_stream_managing_thread.start();
	}

	@Override
	public void stop()
	{
		Logger.logMethod( TAG, this.getClass() );
		if( !started.get() )
		{
			return;
		}

		started.set( false );

		try
		{
			// Waits for the monitor to see started as false. That takes up to one sleep interval,
			// plus any stream setup already under way.
			m_stream_managing_thread.join();
		} catch( InterruptedException e )
		{
			e.printStackTrace();
		}

		if( stream != null )
		{
			// Closing the stream ends its read loop and reports the disconnection to its listener.
			stream.close();
		}
		executor.shutdownNow();
	}
}
