// Stand-in for IntelliJ IDEA's start: runs the plug-in's action on each file named, with the working directory as the project directory.
package com.intellij.idea;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class Main {

	public static void main( String[] args ) throws Exception {
		// Unlike the IDE, only the first action in plugin.xml is loaded and run.
		Element registered = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse( Main.class.getResourceAsStream( "/META-INF/plugin.xml" ) ).getElementsByTagName( "action" ).item( 0 );
		AnAction action = (AnAction) Class.forName( registered.getAttribute( "class" ) ).newInstance();
		Project project = new Project();
		VirtualFile projectDir = new VirtualFile( new File( "" ) );

		for ( String arg : args ) {
			Map<DataKey<?>, Object> data = new HashMap<>();
			data.put( PlatformDataKeys.VIRTUAL_FILE, new VirtualFile( new File( arg ) ) );
			data.put( PlatformDataKeys.PROJECT_FILE_DIRECTORY, projectDir );
			AnActionEvent event = new AnActionEvent( project, data );
			action.update( event );
			if ( event.getPresentation().isEnabled() ) {
				action.actionPerformed( event );
			} else {
				System.out.println( "Assets Compressor is not enabled for " + arg );
			}
		}
	}
}
