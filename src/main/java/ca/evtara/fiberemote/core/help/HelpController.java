/*
 * Help-specific markdown controller type that adds no members to MarkdownController.
 */
package ca.evtara.fiberemote.core.help;

public interface HelpController extends MarkdownController {
}
