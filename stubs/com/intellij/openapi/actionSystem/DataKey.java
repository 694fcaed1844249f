// Stand-in for IntelliJ IDEA's DataKey.
package com.intellij.openapi.actionSystem;

public final class DataKey<T> {
}
