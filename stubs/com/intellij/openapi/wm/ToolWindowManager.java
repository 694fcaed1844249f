// Stand-in for IntelliJ IDEA's ToolWindowManager: one for each project, holding the tool windows registered in it.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class ToolWindowManager {

	private static final Map<Project, ToolWindowManager> managers = new WeakHashMap<>();
	private final Map<String, ToolWindow> toolWindows = new HashMap<>();

	public static ToolWindowManager getInstance( Project project ) {
		return managers.computeIfAbsent( project, key -> new ToolWindowManager() );
	}

	public ToolWindow registerToolWindow( String id, boolean canCloseContent, ToolWindowAnchor anchor ) {
		// A repeated id silently replaces the window here, while IntelliJ throws instead.
		toolWindows.put( id, new ToolWindow() );
		return toolWindows.get( id );
	}

	public ToolWindow getToolWindow( String id ) {
		return toolWindows.get( id );
	}
}
