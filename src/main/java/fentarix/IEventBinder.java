package fentarix;

/* Interface to handle the binding of objects implementing {@link IEventHandler} to objects implementing {@link IEventBinder}.
 *
 */
public interface IEventBinder {

	/**
	 * Binds a handler object to a event raising object.
	 * @param eh the handler object
	 */
	public void bind(IEventHandler eh);
}
