// Stand-in for IntelliJ IDEA's ContentFactory.
package com.intellij.ui.content;

import javax.swing.JComponent;

public class ContentFactory {

	public static class SERVICE {
		public static ContentFactory getInstance() {
			return new ContentFactory();
		}
	}

	/**
	 * Ignores the display name and the lockable flag.
	 */
	public Content createContent( JComponent component, String displayName, boolean isLockable ) {
		return new Content( component );
	}
}
