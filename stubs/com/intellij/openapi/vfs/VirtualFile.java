// Stand-in for IntelliJ IDEA's VirtualFile, over a java.io.File.
package com.intellij.openapi.vfs;

import java.io.File;

public class VirtualFile {

	private final File file;

	public VirtualFile( File file ) {
		this.file = file.getAbsoluteFile();
	}

	/**
	 * Uses the platform separator, while IntelliJ's paths always use '/'.
	 */
	public String getPath() {
		return file.getPath();
	}

	public String getName() {
		return file.getName();
	}

	public String getNameWithoutExtension() {
		int dotIndex = getName().lastIndexOf( '.' );
		return dotIndex < 0 ? getName() : getName().substring( 0, dotIndex );
	}

	public String getExtension() {
		int dotIndex = getName().lastIndexOf( '.' );
		return dotIndex < 0 ? null : getName().substring( dotIndex + 1 );
	}

	public long getTimeStamp() {
		return file.lastModified();
	}

	// java.io.File reads the disk anew each time: nothing is cached to refresh
	public void refresh( boolean asynchronous, boolean recursive ) {
	}
}
