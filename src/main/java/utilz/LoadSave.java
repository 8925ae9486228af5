package utilz;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class LoadSave {

	/**
	 * Reads the named image from the root of the classpath; returns null when reading fails.
	 */
	public static BufferedImage GetSpriteAtlas(String fileName) {
		try(InputStream is = LoadSave.class.getResourceAsStream("/" + fileName)) {
			return ImageIO.read(is);
		}catch(IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
