// Stand-in for IntelliJ IDEA's ToolWindow: activate() prints the text that its content shows.
package com.intellij.openapi.wm;

import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.text.JTextComponent;

public class ToolWindow {

	private final ContentManager contentManager = new ContentManager();

	public ContentManager getContentManager() {
		return contentManager;
	}

	/**
	 * Runs the runnable at once, where IntelliJ runs it after activating the window.
	 */
	public void activate( Runnable runnable ) {
		runnable.run();
		for ( Content content : contentManager.getContents() ) {
			Component view = content.getComponent();
			if ( view instanceof JScrollPane ) view = ( (JScrollPane) view ).getViewport().getView();
			if ( view instanceof JTextComponent ) System.out.println( ( (JTextComponent) view ).getText() );
		}
	}
}
