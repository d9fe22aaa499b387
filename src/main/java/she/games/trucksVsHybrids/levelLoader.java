/*
 * Parses the level SVG with SAX, looking only at start tags. Each element that has a class
 * attribute becomes one LevelController call at the attribute coordinates as written, with no
 * transform applied. Unknown classes and elements without a class are skipped. Read, parser setup
 * and number failures all come out as SAXException.
 */
package she.games.trucksVsHybrids;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a level's SVG asset: each element whose class names an obstacle kind is added through
 * LevelController at its x, y, width and height (a bird at its x and y).
 */
public class levelLoader {

	public void loadLevelFromAsset(GameLogicController gameLogicController,
			String path) throws SAXException {
		final LevelController levelController = gameLogicController.levelController;
		try {
			// Opened through the activity's getAssets, which GameTest overrides to hide the level
			// files from this caller.
			InputStream in = gameLogicController.getAssets().open(path);
			try {
				SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler() {
					@Override
					public void startElement(String uri, String localName,
							String qName, Attributes attributes) throws SAXException {
						String kind = attributes.getValue("class");
						if (kind == null) {
							return;
						}
						// A bird needs only x and y; every other element with a class must also
						// carry width and height, or parsing stops.
						float x = number(attributes, "x"), y = number(attributes, "y");
						if (kind.equals("bird")) {
							levelController.addBird(x, y);
							return;
						}
						float w = number(attributes, "width"), h = number(attributes, "height");
						if (kind.equals("crate")) {
							levelController.addCrate(x, y, w, h);
						} else if (kind.equals("wood")) {
							levelController.addWood(x, y, w, h);
						} else if (kind.equals("blockade")) {
							levelController.addBlockade(x, y, w, h);
						} else if (kind.equals("pillar")) {
							levelController.addPillar(x, y, w, h);
						} else if (kind.equals("block")) {
							levelController.addBlock(x, y, w, h);
						} else if (kind.equals("barrel")) {
							levelController.addBarrel(x, y, w, h);
						}
					}
				});
			} finally {
				// The stream is closed even when parsing throws.
				in.close();
			}
		} catch (IOException e) {
			throw new SAXException(e);
		} catch (ParserConfigurationException e) {
			throw new SAXException(e);
		}
	}

	private static float number(Attributes attributes, String name) throws SAXException {
		try {
			// A missing attribute gives null, which parseFloat rejects with NullPointerException,
			// and a value such as "10px" gives NumberFormatException. Both become a SAXException
			// naming the attribute.
			return Float.parseFloat(attributes.getValue(name));
		} catch (RuntimeException e) {
			throw new SAXException("bad " + name + ": " + attributes.getValue(name));
		}
	}
}
