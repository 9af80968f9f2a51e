/*
 * Renames an STB in two steps. First it asks the STB for a token for the rename app id and
 * extracts it from the XML reply. Then it passes that token to the pairing web service together
 * with the STB's friendly name, device id and TV account id. Failures from either step reach the
 * callback as a CommandException.
 */
package com.evtara.cts.iptv.companion.sdk.stb.command;

import android.util.Log;
import android.util.Xml;

import com.evtara.cts.iptv.companion.sdk.stb.impl.PairedSTBImpl;
import com.evtara.cts.iptv.companion.sdk.stb.pairing.PairingWSClient;
import com.evtara.cts.iptv.companion.sdk.stb.pairing.PairingWsException;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RenameSTBCommand extends STBBaseCommand {

    private PairingWSClient pairingWsClient;

    public RenameSTBCommand(PairingWSClient pairingWSClient) {
        this.pairingWsClient = pairingWSClient;
    }

    @Override
    protected void executeWithSender(PairedSTBImpl pairedSTB, CommandCallback callback, STBCommandSender sender, STBCommandErrorHandler errorHandler) {
        try {
            // The appid asks for a token meant for the pairing service's rename call.
            String response = sender.sendCommandToSTB(pairedSTB, "op=mdstoken&appid=pairingws.rename", errorHandler);
            String mdstoken = parseResponse(response);
            // Runs only after a token has been parsed; a parse failure skips this call and goes to
            // the CommandException catch.
            pairingWsClient.renameStb(pairedSTB.getFriendlyName(), pairedSTB.getDeviceId(), pairedSTB.getTvAccountId(), mdstoken);
            callback.success();
        } catch (PairingWsException e) {
            Log.e("BellCompanionSDK", "Unable to rename stb", e);
            // The pairing service's exception is wrapped so that callers only ever receive
            // CommandException.
            callback.failure(new CommandException("can't rename", e));
        } catch (CommandException e) {
            Log.e("BellCompanionSDK", "Unable to parse response", e);
            callback.failure(e);
        }
    }

    /**
     * Returns the value of the first data item named "http", or null if that item has no value
     * attribute.
     */
    private String parseResponse(String response) throws CommandException {
        String mdstoken = null;
        XmlPullParser parser = Xml.newPullParser();
        try {
            if (response == null) {
                throw new CommandException("STB error response");
            }
            parser.setInput(new StringReader(response));
            parser.nextTag();
            parser.require(XmlPullParser.START_TAG, null, "response");

            parser.nextTag();
            parser.require(XmlPullParser.START_TAG, null, "data");

            boolean dataFound = false;
            while (!dataFound) {
                parser.nextTag();
                // Every tag reached must be an item start tag, so if the closing data tag comes
                // before an "http" item, require throws and a CommandException follows.
                parser.require(XmlPullParser.START_TAG, null, "item");

                String name = parser.getAttributeValue(null, "name");
                if ("http".equals(name)) {
                    mdstoken = parser.getAttributeValue(null, "value");
                    dataFound = true;
                }

                // Moves from the item's start tag to its end tag, so the next pass can reach the
                // following item.
                parser.nextTag();
            }
        } catch (XmlPullParserException e) {
            throw new CommandException("Unable to parse response: " + response, e);
        } catch (IOException e) {
            throw new CommandException("Unable to parse response: " + response, e);
        } catch (NumberFormatException e) {
            throw new CommandException("Unable to parse response: " + response, e);
        }

        return mdstoken;
    }
}
