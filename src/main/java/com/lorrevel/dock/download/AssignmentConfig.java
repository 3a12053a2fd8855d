package com.lorrevel.dock.download;

import android.annotation.SuppressLint;

import com.orm.SugarRecord;
import com.orm.dsl.Unique;

import java.util.List;

public class AssignmentConfig extends SugarRecord
{
	@Unique
	Long assignmentTimestamp;
	String assignmentConfig;

	public AssignmentConfig()
	{
		super();
	}

	public AssignmentConfig(long assignmentTimestamp, String assignmentConfig)
	{
		super();
		this.assignmentTimestamp = assignmentTimestamp;
		this.assignmentConfig = assignmentConfig;
	}

	/**
	 * Erases all assignment history.
	 */
	public static void eraseConfigHistory()
	{
		deleteAll(AssignmentConfig.class);
	}

	/**
	 * Returns all assignment config objects, ordered by assignment timestamp.
	 */
	@SuppressLint("DefaultLocale")
	public static List<AssignmentConfig> getAssignmentHistory()
	{
		// Sorted ascending; the column name is the assignmentTimestamp field in Sugar ORM's
		// underscore naming.
		return listAll(AssignmentConfig.class, "assignment_timestamp");
	}

	/**
	 * Extract the most recent assignment configuration before the supplied timestamp.
	 *
	 * @param timestamp the timestamp to search before
	 *
	 * @return The assignment configuration, or an empty string if an assignment config could not be found
	 * before the supplied timestamp.
	 */
	@SuppressLint("DefaultLocale")
	public static String findAssignmentConfig(long timestamp)
	{
		// Only strictly earlier rows count, newest first, limited to one, so a config stamped
		// exactly at timestamp is not found. Rows are also grouped by timestamp.
		List<AssignmentConfig> configs = find(AssignmentConfig.class, "assignment_timestamp < ?",
				new String[] { String.valueOf(timestamp) }, "assignment_timestamp", "assignment_timestamp DESC", "1");
		if (!configs.isEmpty())
			return configs.get(0).assignmentConfig;

		return "";
	}

	public long getAssignmentTimestamp()
	{
		// Unboxing throws NullPointerException if the timestamp was never set, as after the no-arg
		// constructor.
		return assignmentTimestamp;
	}

	public String getAssignmentConfig()
	{
		return assignmentConfig;
	}
}
