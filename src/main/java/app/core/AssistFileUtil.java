/*
 * Builds the path of a fixed hidden marker file in the primary storage directory and reports
 * whether that file exists; both methods rebuild the path on every call.
 */
package app.core;

import java.io.File;

public class AssistFileUtil {

	private static final String assistFileName = ".qa_assist";

	public static File getAssistFile() {
		String primaryPath = StorageUtils.getPrimaryPath();
		String assistFileNamePath = primaryPath + File.separator + assistFileName;

		return new File(assistFileNamePath);
	}

	public static boolean hasAssistFile() {
		File assistFile = getAssistFile();

		if (assistFile.exists()) {
			return true;
		}

		return false;
	}
}
