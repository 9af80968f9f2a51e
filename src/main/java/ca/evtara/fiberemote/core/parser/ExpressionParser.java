package ca.evtara.fiberemote.core.parser;

import ca.evtara.fiberemote.core.parser.exception.ParseException;
import ca.evtara.fiberemote.core.parser.exception.UnsupportedCharacterException;
import ca.evtara.fiberemote.core.parser.exception.UnsupportedOperatorException;

import com.dralanor.scratch.core.Validate;

import java.util.ArrayList;

/**
 * ExpressionParser parses a <code>String</code> and returns a <code>boolean</code> result.
 * 
 * <h3>Preconditions</h3>
 * Expressions must be valid, which requires passing the following checks:
 * <ul>
 * <li>Only some special characters are supported. The whole list can be seen in {@link #SUPPORTED_SPECIAL_CHARACTERS}.</li>
 * <li>Only some operators are supported, which are <code>&&</code> (AND), <code>||</code> (OR), <code>==</code> (EQUAL) and <code>!=</code> (NOT EQUAL).</li>
 * <li>Parentheses must be correctly closed.</li>
 * </ul>
 */
public final class ExpressionParser
{
    /**
     * List of the allowed special characters, which are <code>_</code> (underscore) and the <code>-</code> (minus sign).
     */
    public static String SUPPORTED_SPECIAL_CHARACTERS = "_-";

    /**
     * List of the allowed whitespaces characters, which are <code>&quot; &quot;</code> (space), <code>\n</code> (linefeed), <code>\r</code> (carriage return) and <code>\t</code> (tab).
     */
    public static String SUPPORTED_WHITESPACES = " \n\t\r";

    /**
     * Used to resolve literal values in the expression into actual values for the expression to be evaluated.
     */
    private final ExpressionMappingsProvider mappingsProvider;

    /**
     * Instantiate the <code>ExpressionParser</code> with an {@link ExpressionMappingsProvider}. It must not be null (asserted).
     * 
     * @param mappingsProvider
     *            The <code>ExpressionMappingsProvider</code> to be used when parsing an expression.
     */
    public ExpressionParser(ExpressionMappingsProvider mappingsProvider)
    {
        Validate.notNull(mappingsProvider);

        this.mappingsProvider = mappingsProvider;
    }

    /**
     * Read the next non-quoted <code>Literal</code> in the <code>String</code> from a specified index.
     * 
     * @param input
     *            The input <code>String</code> to parse.
     * @param index
     *            The index where the reading of a literal should start.
     * @return The next non-quoted <code>Literal</code>.
     */
    private static String readLiteral(String input, int index)
    {        
        // Returns an empty string if the first character is not a literal character; parse checks
        // that character first.
        int j;

        // Read all supported characters until the first one that is not supported is found
        for (j = index; j < input.length(); j++)
            if (!isSupportedLiteralCharacter(input.charAt(j)))
                break;

        return input.substring(index, j);
    }

    /**
     * Read the next quoted <code>Literal</code> in the <code>String</code> from a specified index.
     * 
     * @param input
     *            The input <code>String</code> to parse.
     * @param index
     *            The index where the reading of a literal should start.
     * @return The next quoted <code>Literal</code>.
     */
    private static String readQuotedLiteral(String input, int index)
    {
        int j;
        
        // Read all characters until the next quote is found
        for (j = index + 1; j < input.length(); j++)
            if (input.charAt(j) == '\'')
                break;

        if (j >= input.length())
            return null;

        // For "''" this is empty, which parse rejects as "No matching quote."
        return input.substring(index + 1, j);
    }

    /**
     * Return a value indicating whether the specified character is at the specified index in the input <code>String</code>.
     * 
     * @param character
     *            The character to be found.
     * @param index
     *            The index to find the character at.
     * @param input
     *            The input <code>String</code> analyzed.
     * @return True if the character is at the specified index in the <code>String</code>.
     */
    private static boolean isCharacterAtIndex(char character, int index, String input)
    {
        // The bounds check makes a trailing "&" or "|" take the error branch instead of reading
        // past the end.
        return index < input.length() && input.charAt(index) == character;
    }

    /**
     * Return a value indicating whether the specified character is a supported literal character.
     * 
     * @param character
     *            The character to test.
     * @return True if it is a supported literal character.
     * @see #isLetter(char)
     * @see #isNumber(char)
     * @see #isSupportedSpecialCharacter(char)
     */
    private static boolean isSupportedLiteralCharacter(char character)
    {
        return isLetter(character) || isNumber(character) || isSupportedSpecialCharacter(character);
    }

    /**
     * Return a value indicating whether the specified character is a letter.
     * 
     * @param charater
     *            The character to test.
     * @return True if the character is a letter.
     */
    private static boolean isLetter(char charater)
    {
        // ASCII letters only; accented letters end up as UnsupportedCharacterException.
        return (charater >= 'a' && charater <= 'z') || (charater >= 'A' && charater <= 'Z');
    }

    /**
     * Return a value indicating whether the specified character is a number.
     * 
     * @param character
     *            The character to test.
     * @return True if the character is a number.
     */
    private static boolean isNumber(char character)
    {
        return (character >= '0' && character <= '9');
    }

    /**
     * Return a value indicating whether the specified character is a supported special character.
     * 
     * @param character
     *            The character to test.
     * @return True if the character is a supported special character.
     */
    private static boolean isSupportedSpecialCharacter(char character)
    {
        return SUPPORTED_SPECIAL_CHARACTERS.indexOf(character) >= 0;
    }

    /**
     * Return a value indicating whether the specified character is a supported whitespace character.
     * 
     * @param character
     *            The character to test.
     * @return True if the character is a supported whitespace character.
     */
    private static boolean isSupportedWhitespace(char character)
    {
        return SUPPORTED_WHITESPACES.indexOf(character) >= 0;
    }

    /**
     * Parses the input <code>String</code> and returns the boolean result once evaluated.
     * 
     * @param input
     *            The input to be parsed.
     * @return True if the expression is true.
     * @throws ParseException
     *             On any parsing error, most likely a syntax error in the input.
     */
    public boolean parse(String input) throws ParseException
    {
        // The bottom entry is the root expression and is never popped. Each '(' pushes and each
        // ')' pops, so peek always receives the current tokens.
        Stack<BooleanExpression> stack = new Stack<BooleanExpression>();

        // Create the root expression
        stack.push(new BooleanExpression(0));

        for (int i = 0; i < input.length(); i++)
        {
            char character = input.charAt(i);

            switch (character)
            {
                case '&':

                    if (isCharacterAtIndex('&', i + 1, input))
                    {
                        stack.peek().addToken(new Operator(OperatorType.AND, i));
                        // Skips the second character of the two-character operator.
                        i += 1;
                    }
                    else
                    {
                        throw new UnsupportedOperatorException("" + character, i);
                    }

                    break;
                case '|':

                    if (isCharacterAtIndex('|', i + 1, input))
                    {
                        stack.peek().addToken(new Operator(OperatorType.OR, i));
                        i += 1;
                    }
                    else
                    {
                        throw new UnsupportedOperatorException("" + character, i);
                    }

                    break;
                case '=':

                    // A single '=' is also EQUAL, so "a = b" parses like "a == b"; a second '=' is
                    // consumed.
                    stack.peek().addToken(new Operator(OperatorType.EQUAL, i));

                    if (isCharacterAtIndex('=', i + 1, input))
                        i += 1;

                    break;
                case '!':

                    if (isCharacterAtIndex('=', i + 1, input))
                    {
                        stack.peek().addToken(new Operator(OperatorType.NOT_EQUAL, i));
                        i += 1;
                    }
                    else
                    {
                        throw new UnsupportedOperatorException("" + character, i);
                    }
                    break;
                case '(':

                    // Added to the parent as an operand before being pushed, so tokens inside the
                    // parentheses fill the nested expression.
                    BooleanExpression newToken = new BooleanExpression(i);
                    stack.peek().addToken(newToken);
                    stack.push(newToken);

                    break;
                case ')':

                    // size() > 1 keeps the root from ever being popped.
                    if (stack.size() > 1)
                        stack.pop();
                    else
                        throw new ParseException("No matching opening parenthesis.", i);

                    break;
                case '\'':

                    // Quoted text is never mapped and keeps its case and spaces: "'tv'" evaluates
                    // to the string "tv".
                    String literal = readQuotedLiteral(input, i);

                    if (literal != null && literal.length() >= 1)
                    {
                        stack.peek().addToken(new Literal(i, literal, mappingsProvider, false));
                        // The opening quote is at i, so length + 1 lands on the closing quote and
                        // the loop increment steps past it. "'ab'" at 0: i becomes 3, then 4.
                        i += (literal.length() + 1);
                    }
                    else
                    {
                        throw new ParseException("No matching quote.", i);
                    }

                    break;
                default:

                    // This continue applies to the for loop, not the switch.
                    if (isSupportedWhitespace(character))
                        continue;

                    if (!isSupportedLiteralCharacter(character))
                        throw new UnsupportedCharacterException(character, i);
                    
                    // Reuses the variable declared in the quote case; switch cases share one
                    // scope.
                    literal = readLiteral(input, i);

                    stack.peek().addToken(new Literal(i, literal, mappingsProvider, true));
                    // Minus one because the loop adds one. "abc" at i = 5 sets i to 7, so the next
                    // character read is at 8.
                    i += (literal.length() - 1);

                    break;
            }
        }

        BooleanExpression booleanExpression = stack.peek();

        // "((a" leaves three entries, giving "Missing 2 closing parentheses" at the index of the
        // innermost open parenthesis.
        if (stack.size() > 1)
            throw new ParseException("Missing " + (stack.size() - 1) + " closing parentheses.", booleanExpression.getIndex());

        // Evaluate and return the result of the boolean expression
        Object expressionResult = booleanExpression.evaluate();

        // Validate that the expression results in a boolean value
        if (expressionResult instanceof Boolean)
            return (Boolean) expressionResult;
        else
            throw new ParseException("Not a boolean expression.", booleanExpression.getIndex());
    }

    /**
     * Backed by ArrayList, so peek and pop on an empty stack throw IndexOutOfBoundsException.
     * parse never empties it.
     */
    static class Stack<T> extends ArrayList<T>
    {
        public void push(T o)
        {
            add(o);
        }

        public T peek()
        {
            return get(size() - 1);
        }

        public void pop()
        {
            remove(size() - 1);
        }
    }
}
