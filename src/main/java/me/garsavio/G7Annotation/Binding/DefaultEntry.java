package me.garsavio.G7Annotation.Binding;

/**
 * Default value of {@link LoginRoute#entry()}.
 */
public class DefaultEntry {

}
