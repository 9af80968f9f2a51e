/*
 * Decides whether a node is visible by evaluating the expression in its visibilityExpression
 * qualifier against mappings from an ExpressionMappingsProvider.
 */
package ca.evtara.fiberemote.core.vod.impl;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.logging.Logger;
import ca.evtara.fiberemote.core.logging.LoggerFactory;
import ca.evtara.fiberemote.core.parser.ExpressionMappingsProvider;
import ca.evtara.fiberemote.core.parser.ExpressionParser;
import ca.evtara.fiberemote.core.parser.exception.ParseException;

public class QualifiedNodeVisibilityFilter implements Filter<QualifiedNode> {

    private final ExpressionMappingsProvider expressionMappingsProvider;

    public QualifiedNodeVisibilityFilter(ExpressionMappingsProvider expressionMappingsProvider) {
        this.expressionMappingsProvider = expressionMappingsProvider;
    }

    @Override
    public boolean passesFilter(QualifiedNode panel) {
        // Nodes start visible, and only an expression that parses successfully can hide them.
        boolean isVisible = true;

        // getQualifiers() is dereferenced here, so it must return a map.
        String visibilityExpression = panel.getQualifiers().get("visibilityExpression");
        // With no provider, or with a missing or blank expression, the node passes.
        if (expressionMappingsProvider != null && StringUtils.isNotBlank(visibilityExpression)) {
            try {
                // A new parser is built for each node checked.
                final ExpressionParser expressionParser = new ExpressionParser(expressionMappingsProvider);
                isVisible = expressionParser.parse(visibilityExpression);
            } catch (ParseException parseException) {
                final Logger logger = LoggerFactory.withName(this).build();
                logger.d("Error parsing expression: " + visibilityExpression);
                logger.e(parseException, parseException.getMessage());
            }
        }

        return isVisible;
    }
}
