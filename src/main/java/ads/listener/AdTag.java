/*
 * Empty interface with no methods; GameApi only checks whether its adTag field holds one.
 */
package ads.listener;

public interface AdTag {
}
