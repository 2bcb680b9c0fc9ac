/*
 * Makes toString return whatever describe() produces.
 */
package unnamed;

public abstract class BaseDescribable extends Describable {
    @Override
    public String toString() {
        return describe();
    }
}
