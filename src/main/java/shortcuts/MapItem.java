package shortcuts;

/** A downloadable map of the maps strip: its PDF file's name, title and analytics name. */
public class MapItem {
	public String fileName;
	public String title;
	public String analyticName;
}
