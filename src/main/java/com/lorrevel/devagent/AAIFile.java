package com.lorrevel.devagent;

import com.albenex.devAgent.DevAgentFile;

/**
 * Device agent file definition for this customer service
 */
public class AAIFile extends DevAgentFile
{

	/**
	 * Constructor. Takes the DevAgentFile and copies the relevant parts into this file
	 * @param daFile the file to copy
	 */
	public AAIFile (DevAgentFile daFile) {
		// Copies name, length and flags through the parent constructor and the recording metadata
		// below; other DevAgentFile fields are not copied here.
		super (daFile.name, daFile.length, daFile.flags);
		startTime = daFile.startTime;
		recordingUuid = daFile.recordingUuid;
		recordingFileIndex = daFile.recordingFileIndex;
		operator = daFile.operator;
		duration = daFile.duration;

		return;
	}

}
