/*
 * Describes an error by code, key and string arguments, with value-based equality and hashing over
 * all three fields.
 */
package com.albenex.devAgent.impl.dto;

import java.util.Arrays;

public class ErrorDto {
	/**
	 * Stores the varargs array reference as passed, without copying; calling with no arguments
	 * yields an empty array.
	 */
	public ErrorDto(Code errorCode, String errorKey, String... errorArgs) {
		this.errorCode = errorCode;
		this.errorKey = errorKey;
		this.errorArgs = errorArgs;
	}

	protected ErrorDto() {
	}

	public Code errorCode;
	public String errorKey;
	public String[] errorArgs;

	public enum Code {
		MUTUAL_AUTH_FAILED
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Arrays.hashCode hashes the argument contents, so equal argument lists give equal hashes;
		// a null array contributes 0.
		result = prime * result + Arrays.hashCode(this.errorArgs);
		result = prime * result + (this.errorCode == null ? 0 : this.errorCode.hashCode());
		result = prime * result + (this.errorKey == null ? 0 : this.errorKey.hashCode());
		return result;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match, so an instance of a subclass never equals an ErrorDto.
		if (this.getClass() != obj.getClass())
			return false;
		ErrorDto other = (ErrorDto) obj;
		if (!Arrays.equals(this.errorArgs, other.errorArgs))
			return false;
		if (this.errorCode != other.errorCode)
			return false;
		if (this.errorKey == null) {
			if (other.errorKey != null)
				return false;
		}
		else if (!this.errorKey.equals(other.errorKey))
			return false;
		return true;
	}
}
