import javax.microedition.midlet.MIDlet;

/** Reads the MIDlet's application properties. */
public final class Helper
{
	private static MIDlet midlet;
	
	public static void init (MIDlet m)
	{
		midlet = m;
	}
	
	/** Returns the application property of that name when property is true and there is one;
	 * else the name itself. */
	public static String transform (String name, boolean property)
	{
		String value = property ? midlet.getAppProperty(name) : null;
		return value == null ? name : value;
	}
}
