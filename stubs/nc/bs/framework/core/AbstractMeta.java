// Stand-in for the middleware's component description: here only the component's implementation class.
package nc.bs.framework.core;

public class AbstractMeta {
	private final Class<?> implementation;

	public AbstractMeta(Class<?> implementation) {
		this.implementation = implementation;
	}

	public Class<?> getImplementation() {
		return implementation;
	}
}
