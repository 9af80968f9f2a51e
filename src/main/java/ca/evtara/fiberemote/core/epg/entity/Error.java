/*
 * Represents an operation failure as a numeric code, a message and the raw response body, and
 * implements SCRATCHOperationError so it can be passed where that interface is expected. Static
 * converters wrap an Error as a plain SCRATCHOperationError and build an Error back from one.
 * getFonseErrorBody parses the stored body as JSON to pull out a string error code. Equality and
 * hashing both use all three fields.
 */
package ca.evtara.fiberemote.core.epg.entity;

import ca.evtara.fiberemote.core.StringUtils;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.google.j2objc.annotations.ObjectiveCName;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;

public class Error implements SCRATCHOperationError
{

    /**
     * Not final, unlike message and body, because setCode can change it after construction.
     */
    private int code;
    private final String message;
    private final String body;

    /**
     * @objectivec +(instancetype)initWithCode:(NSInteger)code message:(NSString*)message body:(NSString*)body;
     */
    @ObjectiveCName("initWithCode:message:body:")
    public Error(int code, String message, String body)
    {
        this.code = code;
        this.message = message;
        this.body = body;
    }

    /**
     * @objectivec +(Error*)newErrorForScratchOperationError:(id<SCRATCHOperationError>)scratchOperationError;
     */
    @ObjectiveCName("newErrorForScratchOperationError:")
    public static Error fromScratchOperationError(SCRATCHOperationError scratchOperationError)
    {
        // The source's domain is dropped and the body is set to an empty string, because
        // SCRATCHOperationError carries no body.
        return new Error(scratchOperationError.getCode(), scratchOperationError.getMessage(), "");
    }

    /**
     * @objectivec +(id<SCRATCHOperationError>)newScratchOperationErrorForError:(Error*)error;
     */
    @ObjectiveCName("newScratchOperationErrorForError:")
    public static SCRATCHOperationError toScratchOperationError(Error error)
    {
        // The anonymous wrapper reads from error on every call, so a later setCode shows through
        // it. The wrapper is not itself an Error, so it never equals the original.
        return new SCRATCHOperationError(){

            @Override
            public int getCode()
            {
                return error.getCode();
            }

            @Override
            public String getMessage()
            {
                return error.getMessage();
            }

            @Override
            public String getDomain()
            {
                return error.getDomain();
            }
        };
    }

    /**
     * @objectivec +(NSArray*)newScratchOperationErrorsForErrors:(NSArray*)errors;
     */
    @ObjectiveCName("newScratchOperationErrorsForErrors:")
    public static List<SCRATCHOperationError> toScratchOperationErrors(List<Error> errors)
    {
        // A null list throws IllegalArgumentException. Elements are not checked, so a null element
        // becomes a wrapper whose getters fail when called.
        Validate.notNull(errors);
        List<SCRATCHOperationError> errorList = new ArrayList<SCRATCHOperationError>(errors.size());
        for (Error error : errors)
        {
            errorList.add(toScratchOperationError(error));
        }
        return errorList;
    }

    public int getCode()
    {
        return code;
    }

    /**
     * @objectivec -(void)setCode:(NSInteger)code;
     */
    @ObjectiveCName("setCode:")
    public void setCode(int code)
    {
        this.code = code;
        this.code = code;
    }

    public String getMessage()
    {
        return message;
    }

    /**
     * These errors carry no domain, as the core Error they mirror.
     */
    @Override
    public String getDomain()
    {
        return null;
    }

    /**
     * @objectivec -(NSString*)fonseError;
     */
    @ObjectiveCName("fonseError")
    public String getFonseError()
    {
        return body;
    }

    /**
     * @objectivec -(Error.FonseBody*)fonseErrorBody;
     */
    @ObjectiveCName("fonseErrorBody")
    public FonseBody getFonseErrorBody()
    {
        // The body is parsed again on every call, and nothing is cached.
        SCRATCHJsonRootNode rootNode = SCRATCHConfiguration.createNewJsonParser().parse(StringUtils.defaultString(body));
        // This string code from the JSON body is separate from the int code field.
        String code = rootNode.getObject().getString("code");
        return new FonseBody(code);
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        boolean result = false;
        // Uses instanceof, so an instance of a subclass such as FonseError can equal a plain Error
        // with the same code, message and body.
        if (o instanceof Error)
        {
            Error error = (Error) o;

            result = code == error.code;
            result = result && (body != null ? body.equals(error.body) : error.body == null);
            result = result && (message != null ? message.equals(error.message) : error.message == null);
        }
        return result;
    }

    @Override
    public int hashCode()
    {
        // Uses the same three fields as equals. For example, code 1 with a null message and a null
        // body gives 31*(31*1+0)+0 = 961.
        int result = code;
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + (body != null ? body.hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        return "Error{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", body='" + body + '\'' +
                '}';
    }


    /**
     * Holds the string code read from a JSON error body by getFonseErrorBody.
     */
    public static class FonseBody
    {
        private final String code;

        /**
         * @objectivec +(instancetype)initWithErrorCode:(NSString*)code;
         */
        @ObjectiveCName("initWithErrorCode:")
        public FonseBody(String code)
        {
            this.code = code;
        }

        /**
         * @objectivec -(NSString*)errorCode;
         */
        @ObjectiveCName("errorCode")
        public String getErrorCode()
        {
            return code;
        }
    }
}
