// Stand-in for the platform's grouping key: the key an object is grouped under.
package nc.vo.trade.summarize;

public interface IHashKey {
	String getKey(Object o);
}
