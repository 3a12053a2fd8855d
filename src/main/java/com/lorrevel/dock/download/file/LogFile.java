/*
 * Download entry for a log file with no group UUID and index 0, plus an operator configuration
 * string kept as given.
 */
package com.lorrevel.dock.download.file;

/**
 * Represents a log file to download.
 */

public class LogFile extends DownloadFile {
    private final String operatorConfig;

    public LogFile(String name, String opConfig, long fileSize){
        super(name, 0, null, fileSize);
        operatorConfig = opConfig;
    }

    public String getOperatorConfig() {
        return operatorConfig;
    }
}
