package de.talvano.common.images;

import de.talvano.common.GenericFileLocator;
import de.talvano.common.Intl;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Hashtable;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NonNls;

public class ImageLoader
{
	static private final Logger LOG = Logger.getLogger(ImageLoader.class);
	private static Hashtable<CharSequence, SoftReference<BufferedImage>> images;
	
	static
	{
		// Registers the ImageIO readers found on the classpath before the first image is read.
		ImageIO.scanForPlugins();
		images = new Hashtable<CharSequence, SoftReference<BufferedImage>>();
	}
	
	/**
	 * Bild laden und im Cache vormerken, wenn noch nicht geschehen
	 * @param name Name des zu ladenden Bildes
	 * @return Bild
	 */
	public static BufferedImage getImage(@NonNls String name)
	{
		return getImage(name, true, false);
	}

	/**
	 * Tries the cache first, then a language file, then the plain name. With a German locale,
	 * "a.gif" becomes "a_de.gif". Images are cached only when cache is true.
	 */
	private static BufferedImage getImage(@NonNls String name, boolean cache, boolean loadAnyhow)
	{
		LOG.debug("Loading image:" + name);
		SoftReference<BufferedImage> ref = images.get(name);
		if (ref != null)
		{
			// The collector may clear soft references; the image is then loaded again.
			if (ref.get() != null)
			{
				return ref.get();
			}
		}

		Locale loc = Intl.getCurrentLocale();
		String newName = GenericFileLocator.getBasename(name) + "_" + loc.getLanguage().toLowerCase() + "."
				+ GenericFileLocator.getExtension(name);
		// Names are resolved relative to the package of Images.
		URL url = Images.class.getResource(newName);
		
		if (url == null)
			url = Images.class.getResource(name);
		
		if (url == null)
		{
			LOG.error("Could not find image:" + name);
			// Platzhalterbild verwenden, außer es fehlt selbst
			if (name.equals("leer.gif"))
				return null;
			return getImage("leer.gif");
		}

		try
		{
			BufferedImage image = ImageIO.read(url);
			if (image == null)
				return getImage("leer.gif");
			
			if (cache)
				images.put(name, new SoftReference<BufferedImage>(image));
			return image;
		}
		catch (IOException e)
		{
			LOG.error("While loading image", e);
			if (name.equals("leer.gif"))
				return null;
			return getImage("leer.gif");
		}
	}
}
