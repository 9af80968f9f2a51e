package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.core.SCRATCHObjectUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

/**
 * Plain operation error. User data lets a subclass attach extra values, such as a response body,
 * under keys of its own. Two errors are equal when domain, code, message and user data match.
 */
public class SCRATCHError implements SCRATCHOperationError, Serializable {

    private final String domain;
    private final int code;
    private final String message;
    private final Map<Object, Object> userData;

    public SCRATCHError(int code, String message) {
        this(null, code, message, null);
    }

    /**
     * A null user data map is kept as an empty map, so getUserData never returns null.
     */
    public SCRATCHError(String domain, int code, String message, Map<Object, Object> userData) {
        this.domain = domain;
        this.code = code;
        this.message = message;
        this.userData = userData == null ? Collections.<Object, Object>emptyMap() : userData;
    }

    @Override
    public String getDomain() {
        return domain;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public Map<Object, Object> getUserData() {
        return userData;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SCRATCHError that = (SCRATCHError) o;

        return code == that.code
                && SCRATCHObjectUtils.nullSafeObjectEquals(domain, that.domain)
                && SCRATCHObjectUtils.nullSafeObjectEquals(message, that.message)
                && userData.equals(that.userData);
    }

    @Override
    public int hashCode() {
        int result = domain != null ? domain.hashCode() : 0;
        result = 31 * result + code;
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + userData.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "domain='" + domain + '\'' +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
