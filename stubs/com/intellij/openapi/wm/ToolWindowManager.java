// Stand-in for IntelliJ IDEA's ToolWindowManager.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

public class ToolWindowManager {

	public static ToolWindowManager getInstance( Project project ) {
		return new ToolWindowManager();
	}

	public ToolWindow registerToolWindow( String id, boolean canCloseContent, ToolWindowAnchor anchor ) {
		return new ToolWindow();
	}
}
