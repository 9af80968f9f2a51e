package ca.evtara.fiberemote.core.help;

/**
 *  Factory to create an operation that fetches the remote help markdown file.
 */
public interface HelpMarkdownOperationFactory extends MarkdownOperationFactory {
}
