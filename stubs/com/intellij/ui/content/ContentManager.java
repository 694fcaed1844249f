// Stand-in for IntelliJ IDEA's ContentManager.
package com.intellij.ui.content;

import java.util.ArrayList;
import java.util.List;

public class ContentManager {

	private final List<Content> contents = new ArrayList<>();

	public void addContent( Content content ) {
		contents.add( content );
	}

	public Content getContent( int index ) {
		return contents.get( index );
	}

	public List<Content> getContents() {
		return contents;
	}
}
