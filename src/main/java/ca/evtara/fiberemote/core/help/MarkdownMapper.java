/*
 * Maps an HTTP response to its raw body text, with no parsing, as the fetch operation's result.
 */
package ca.evtara.fiberemote.core.help;

import com.dralanor.scratch.core.http.SCRATCHHttpResponse;
import com.dralanor.scratch.core.http.SCRATCHHttpResponseMapper;

public class MarkdownMapper implements SCRATCHHttpResponseMapper<String> {
	
	@Override
	public String mapObject(SCRATCHHttpResponse httpResponse) {
		return httpResponse.getBody();
	}

}
