package me.garsavio.G7Annotation.executor;

/**
 * View interface of an {@code ExtendedCollection}.
 *
 */

public interface ExtendedCollectionView<E> extends ExtendedCollection<E>{
}
