package ca.evtara.fiberemote.core.http;

import java.nio.charset.Charset;

public class HttpRequestBody
{

    /**
     * The array is stored as given, not copied, and getRequestBody returns that same array, so
     * later changes to it show in the request.
     */
    private final byte[] requestBody;
    private final String requestContentType;
    /**
     * This class only carries the flag and never compresses the bytes itself.
     */
    private final boolean compressBody;

    /**
     * Create a new HttpRequestBody using the utf8 encoding that does not compress the body
     * @param requestBody body of the http request
     * @param requestContentType content type of the request (ex: application/json)
     */
    public HttpRequestBody(String requestBody, String requestContentType)
    {
        this(requestBody, requestContentType, false);
    }


    /**
     * Create a new HttpRequestBody using the utf8 encoding
     * @param requestBody body of the http request
     * @param requestContentType content type of the request (ex: application/json)
     * @param compressBody whether to compress the body or not.
     */
    public HttpRequestBody(String requestBody, String requestContentType, boolean compressBody)
    {
        // Strings are always encoded as UTF-8. A null requestBody throws NullPointerException
        // here.
        this(requestBody.getBytes(Charset.forName("UTF-8")), requestContentType, compressBody);
    }

    /**
     * Create a new HttpRequestBody from already encoded bytes
     * @param requestBody body of the http request
     * @param requestContentType content type of the request (ex: application/json)
     * @param compressBody whether to compress the body or not.
     */
    public HttpRequestBody(byte[] requestBody, String requestContentType, boolean compressBody)
    {
        this.requestBody = requestBody;
        this.requestContentType = requestContentType;
        this.compressBody = compressBody;
    }

    public byte[] getRequestBody()
    {
        return requestBody;
    }

    public String getRequestContentType()
    {
        return requestContentType;
    }

    public boolean isCompressBody()
    {
        return compressBody;
    }
}
