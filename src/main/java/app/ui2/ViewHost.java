/*
 * Final subclass of HostBase that declares nothing of its own.
 */
package app.ui2;

public final class ViewHost extends HostBase {
	
}
