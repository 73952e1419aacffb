/** Writes diagnostics to the console. */
public final class Log
{
	public static void write (String message)
	{
		System.out.println(message);
	}
}
