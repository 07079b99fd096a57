/*
 * Holds location settings as shared static fields with defaults and overwrites them from an XML
 * stream. parseConfigurationXML builds a pull parser on the stream and passes it to parseXml.
 * parseXml walks every event and, for each recognised start tag, parses the tag's text as an int
 * into the matching field. Fields change as each tag is read, so a failure partway through leaves
 * earlier values updated.
 */
package com.zenrador.smartlocationlibrary;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ConfigureParameter {

    /**
     * Copied once when the class initialises; later changes to LocationLibrary.locationAccuracy
     * are not picked up.
     */
    public static int requiredAccuracy = LocationLibrary.locationAccuracy;

    public static int locationCriteriaAccuracyValue = 1;
    public static int locationRequestPriorityValue = 102;
    /**
     * Milliseconds.
     */
    public static int updateInterval = 4000			;


    public static boolean parseConfigurationXML(InputStream inputStream ) {
        XmlPullParserFactory factory = null;
        XmlPullParser parser = null;
        boolean flag = false;
        try {
            factory = XmlPullParserFactory.newInstance();
            parser = factory.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(inputStream, null);

            flag= parseXml(parser);

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }catch (NumberFormatException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }

        // False when the parser cannot be created, the XML is malformed, a value is not an
        // integer, or reading fails; true only when parseXml reached the end of the document.
        return flag;
    }

    private static boolean parseXml(XmlPullParser parser) throws XmlPullParserException, NumberFormatException, IOException {

        String tagName;
        int event = parser.getEventType();
        boolean flag  = true;


        Log.e(">>>", "event type" + event);

        while ( event != XmlPullParser.END_DOCUMENT)
        {
            switch (event)
            {
                case XmlPullParser.START_TAG:


                    tagName = parser.getName();

                    Log.e(">>>", "tag name " + tagName);

                    // Unrecognised tag names are skipped. For example,
                    // <location_update_interval>5</location_update_interval> sets updateInterval
                    // to 5000.
                    if ( tagName.equals( "required_accuracy" ))
                    {
                        // nextText reads the element's text and leaves the parser on its end tag;
                        // non-numeric text throws NumberFormatException up to
                        // parseConfigurationXML.
                        requiredAccuracy = Integer.parseInt(parser.nextText());
                    } else if ( tagName.equals( "location_criteria" ))
                    {
                        locationCriteriaAccuracyValue = Integer.parseInt(parser.nextText());
                    }else if ( tagName.equals( "location_request_priority" ))
                    {
                        locationRequestPriorityValue = Integer.parseInt(parser.nextText());
                    }else if ( tagName.equals( "location_update_interval" ))
                    {
                        // value is given in seconds, stored in milliseconds
                        updateInterval = Integer.parseInt(parser.nextText())*1000;
                    }

                    break;
            }
            try {
                event = parser.next();
            } catch (IOException e) {
                e.printStackTrace();
                // An IOException while advancing ends parsing with false, but fields already read
                // keep their new values.
                return false;
            }
        }

        if ( event != XmlPullParser.END_DOCUMENT )
        {
            flag = false;
        }


        return flag;

    }
}
