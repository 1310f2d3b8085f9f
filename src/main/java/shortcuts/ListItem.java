package shortcuts;

/** A row of the shortcuts list: the home/work card, a saved station or the add row. */
public interface ListItem {}
