/*
 * One-method contract through which a cache learns the cost of each entry.
 */
package resource;

/**
 * A cached item; its size counts against the memory cache's budget.
 */
public interface Resource {
    int getSize();
}
