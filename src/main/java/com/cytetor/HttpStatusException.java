package com.cytetor;

import java.io.IOException;

/** 
 * Exception for establishing an error response 
 */
public final class HttpStatusException extends Exception {

	/** an HTTP status to convey. */
	HttpStatus status;

	/** 
	 * Instantiates an object with a status code.
	 * 
	 * @param sc - a status code
	 */
	protected HttpStatusException(HttpStatus sc) {
		status = sc;
	}

	/** 
	 * Instantiates an object with IOException.
	 * 
	 * @param e - an instance of IOException
	 * @param sc - a status code
	 */
	protected HttpStatusException(HttpStatus sc, IOException e) {
		// Only the status is stored, and the IOException is not kept as a cause.
		status = sc;
	}
}
