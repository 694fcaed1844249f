// Stand-in for IntelliJ IDEA's PlatformDataKeys.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.vfs.VirtualFile;

public class PlatformDataKeys {

	public static final DataKey<VirtualFile> VIRTUAL_FILE = new DataKey<>();
	public static final DataKey<VirtualFile> PROJECT_FILE_DIRECTORY = new DataKey<>();
}
