import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Opens the program's resource files. */
public final class ResourceLoader
{
	private static ResourceLoader instance;
	
	public static void init ()
	{
		if (instance == null)
			instance = new ResourceLoader();
	}
	
	public static ResourceLoader getInstance ()
	{
		return instance;
	}
	
	/** Returns the whole resource in a stream that hands it over in one read. */
	public InputStream open (String path) throws IOException
	{
		InputStream in = getClass().getResourceAsStream(path);
		if (in == null)
			throw new IOException("Missing resource " + path);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte buf[] = new byte[1024];
		for (int n; (n = in.read(buf, 0, buf.length)) > 0; )
			out.write(buf, 0, n);
		in.close();
		return new ByteArrayInputStream(out.toByteArray());
	}
}
