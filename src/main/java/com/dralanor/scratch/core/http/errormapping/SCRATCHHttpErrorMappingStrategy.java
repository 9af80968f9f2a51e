package com.dralanor.scratch.core.http.errormapping;

import com.dralanor.scratch.core.http.SCRATCHHttpError;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.util.List;

/**
 * Turns a failed HTTP exchange into the errors the operation reports.
 */
public interface SCRATCHHttpErrorMappingStrategy {

    List<SCRATCHOperationError> mapErrors(SCRATCHHttpError httpError);
}
