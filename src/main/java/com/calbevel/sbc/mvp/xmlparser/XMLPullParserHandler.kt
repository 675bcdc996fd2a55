/*
 * Reads an XML stream with a namespace-aware pull parser and returns the text of the first text
 * event it meets, or "false" when that text is not inside an open Active element. Start and end
 * tags named Active, in any letter case, switch the activeIsOpen flag. That flag lives on the
 * instance and is not reset between calls. A parse failure, or a document with no text event,
 * gives an empty string.
 */
package com.calbevel.sbc.mvp.xmlparser

import java.io.InputStream

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

class XMLPullParserHandler {

    /**
     * Public and kept across calls, so a second parse on the same instance starts with whatever
     * the last one left.
     */
    var activeIsOpen = false
    private var text: String? = ""
    private var tagname: String? = ""
    val TAG = XMLPullParserHandler::class.java.name

    fun parseXMLReponse(stream: InputStream): String {
        try {
            val factory = XmlPullParserFactory.newInstance()
            factory.setNamespaceAware(true)
            val parser = factory.newPullParser()

            if (parser != null) {
                parser.setInput(stream, null)

                var eventType = parser.eventType
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    // On text events the name is null, so tagname keeps the last tag seen.
                    if (parser.name != null) {
                        tagname = parser.name
                    }

                    when (eventType) {
                        XmlPullParser.START_TAG -> {

                            text = ""
                            handleStartTag()
                        }

                        XmlPullParser.TEXT -> {
                            // Whitespace between tags is also a text event, so it ends the loop
                            // too.
                            text = parser.text

                            // The first text node decides the result
                            return handleText(text)
                        }

                        XmlPullParser.END_TAG -> {
                            handleEndTag()
                        }
                    }
                    eventType = parser.next()

                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Reached after an exception or when END_DOCUMENT comes before any text.
        return ""
    }

    fun handleStartTag() {
        if (tagname.equals("Active", ignoreCase = true)) {
            activeIsOpen = true
        }
    }

    private fun handleText(text: String?): String {
        if (activeIsOpen && text != null) {
            return text
        }
        return "false"
    }

    private fun handleEndTag() {
        if (tagname.equals("Active", ignoreCase = true)) {
            activeIsOpen = false
        }
    }

}
