/*
 * Reads an XML document through SAX and copies the text of fourteen known elements into static
 * fields of PlaylistActivity, each at its closing tag. startElement clears the text buffer,
 * characters appends to it while the flag is set, and endElement clears the flag before matching
 * the name. Tags not listed are ignored, and a repeated tag leaves its last value.
 */
package com.fennotix.iptvplayer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MyXMLHandler extends DefaultHandler{
	
	Boolean currentElement = false;
	String  currentValue   = null;
	String  attr           = null;

	public MyXMLHandler() { }

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Any opening tag resets the buffer, so text a parent holds before a child is lost. Text
		// after the child is dropped too, because endElement clears the flag.
		currentElement = true;  
		currentValue = "";
	}
    
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		currentElement = false;
		
		if(localName.equalsIgnoreCase("mesaj_metin"))
			PlaylistActivity.mesaj = currentValue;
		
		if(localName.equalsIgnoreCase("mesaj_id"))
			PlaylistActivity.mesaj_id = currentValue;
		
		if(localName.equalsIgnoreCase("mesaj_baslik"))
			PlaylistActivity.mesaj_baslik = currentValue;
		
		if(localName.equalsIgnoreCase("mesaj_link"))
			PlaylistActivity.mesaj_link = currentValue;
		
		if(localName.equalsIgnoreCase("version_kodu"))
			 PlaylistActivity.version_kodu = Integer.parseInt(currentValue);			
		
		if(localName.equalsIgnoreCase("version_linki"))
			 PlaylistActivity.version_linki = currentValue;
		
		if(localName.equalsIgnoreCase("version_baslik"))
		    PlaylistActivity.version_baslik =  currentValue;
		
		if(localName.equalsIgnoreCase("version_metin"))
			PlaylistActivity.version_metin = currentValue;
		
		if(localName.equalsIgnoreCase("version_guncelleme_mecbur"))
			PlaylistActivity.version_guncelleme_mecbur = currentValue;
		
		if(localName.equalsIgnoreCase("playlist_download_sor"))
			PlaylistActivity.playlist_download_sor = currentValue;
		
		if(localName.equalsIgnoreCase("interstitial_startup"))
			PlaylistActivity.interstitial_startup = currentValue;
		
		if(localName.equalsIgnoreCase("interstitial_before_video"))
			PlaylistActivity.interstitial_before_video = currentValue;
		
		if(localName.equalsIgnoreCase("version_positive_button"))
			PlaylistActivity.version_positive_button = currentValue;
		
		if(localName.equalsIgnoreCase("version_negative_button"))
			PlaylistActivity.version_negative_button = currentValue;
		
		
	}
	
	public void characters(char[] ch, int start, int length) throws SAXException {
		// SAX may deliver one text run in several chunks, so each is added to the value
		if (currentElement) {
			currentValue += new String(ch, start, length);
		}		
	}
	
}
