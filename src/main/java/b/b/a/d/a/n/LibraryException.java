package b.b.a.d.a.n;

// Indicates that something went wrong.
public class LibraryException extends Exception {

  /**
   * Only a message is kept; no underlying cause is attached.
   */
  public LibraryException(String error) {
    super(error);
  }

}
