package unnamed;

import java.util.function.Supplier;

/**
 * A source that allows modifying the index/position used to lookup.
 * 
 * @param <T> the value type
 *
 */
public interface IndexMapper<T> extends Supplier<T> {


	/**
	 * Maps the default index to the modified index
	 * @param originalIndex the index
	 * @return the modified index
	 */
	public int mapIndex(int originalIndex);
}
