/** A page of the dictionary: the word list or a word's entry. */
public interface Painter
{
	/** Keeps the page's word as the current word. */
	void storeWord ();
}
