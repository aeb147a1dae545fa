package app.ui2;

/**
 * Empty interface; it declares no methods.
 */
public interface EventSink { //empty interface
	
}
