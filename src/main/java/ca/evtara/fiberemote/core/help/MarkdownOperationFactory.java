/*
 * Creates an operation whose result is the fetched markdown text.
 */
package ca.evtara.fiberemote.core.help;

import com.dralanor.scratch.core.operation.SCRATCHOperation;

public interface MarkdownOperationFactory {
    SCRATCHOperation<String> createFetchMarkdownOperation();
}
