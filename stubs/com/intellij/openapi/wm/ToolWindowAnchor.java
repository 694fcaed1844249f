// Stand-in for IntelliJ IDEA's ToolWindowAnchor.
package com.intellij.openapi.wm;

public enum ToolWindowAnchor {
	BOTTOM
}
