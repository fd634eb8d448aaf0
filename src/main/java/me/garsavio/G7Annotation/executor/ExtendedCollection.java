package me.garsavio.G7Annotation.executor;

import java.util.Collection;

/**
 * Extended collection interface.
 *
 */

public interface ExtendedCollection<E> extends Collection<E>{
}
