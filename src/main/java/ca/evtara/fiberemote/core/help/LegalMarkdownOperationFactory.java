package ca.evtara.fiberemote.core.help;

/**
 *  Factory to create an operation that fetches the remote legal markdown file.
 */
public interface LegalMarkdownOperationFactory extends MarkdownOperationFactory {
}
