/*
 * A single-method interface: provide() returns a Provided value.
 */
package unnamed;

public interface Provider
{
    Provided provide();
}
