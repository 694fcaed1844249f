/*
 * Drives AssetsGeneratorAction the way the IDE would, through the stubbed IntelliJ classes. run
 * writes a source file into a temporary folder, feeds the name dialog its answers through
 * System.in and calls actionPerformed. Each test then checks the files left in the folder and the
 * text of the action's log; the folder also serves as the project directory.
 */
package com.seltetra.assetsgen;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTextPane;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

public class AssetsGeneratorActionTest {

	/**
	 * Fresh for each test, so counting its files shows what the action wrote beside the source.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	AssetsGeneratorAction action = new AssetsGeneratorAction();
	/**
	 * Read each time an event is built, so replacing it hands the action another project, as the
	 * first test does.
	 */
	Project project = new Project();

	AnActionEvent event( File file ) {
		Map<DataKey<?>, Object> data = new HashMap<>();
		data.put( PlatformDataKeys.VIRTUAL_FILE, new VirtualFile( file ) );
		data.put( PlatformDataKeys.PROJECT_FILE_DIRECTORY, new VirtualFile( folder.getRoot() ) );
		return new AnActionEvent( project, data );
	}

	File run( String name, String source, String answers ) throws Exception {
		File file = new File( folder.getRoot(), name );
		Files.write( file.toPath(), source.getBytes( "UTF-8" ) );
		// Must come before actionPerformed. The stub dialog reads one answer per line, takes an
		// empty line as the proposed name and treats end of input as Cancel.
		System.setIn( new ByteArrayInputStream( answers.getBytes( "UTF-8" ) ) );
		action.actionPerformed( event( file ) );
		return file;
	}

	String read( String name ) throws Exception {
		return new String( Files.readAllBytes( new File( folder.getRoot(), name ).toPath() ), "UTF-8" );
	}

	@Test
	public void compressesJavaScriptUnderTheProposedName() throws Exception {
		File file = run( "app.js", "// note\nfunction add( first, second ) {\n\treturn first + second;\n}\n", "\n" );
		// The empty answer keeps the proposed name: the base name, a dash and the file's
		// modification time, so a time of 5 gives app-5.js.
		String compressed = read( "app-" + file.lastModified() + ".js" );
		assertEquals( "function add(first,second){return first+second;}", compressed );
		assertTrue( action.log.getText().contains( "Reduced: " ) );

		JTextPane firstLog = action.log;
		Project first = project;
		// A new project must get its own log pane, and going back to the first project must bring
		// back its earlier pane.
		project = new Project();
		run( "app.js", "var a = 1;\n", "app-2.js\n" );
		assertNotSame( firstLog, action.log );
		project = first;
		run( "app.js", "var a = 1;\n", "app-3.js\n" );
		assertSame( firstLog, action.log );
	}

	@Test
	public void compressesCssUnderTheFirstValidName() throws Exception {
		// The first three answers must be refused and asked again. Two files in the folder show
		// that none of them was written.
		run( "site.css", "body {\n\tcolor: #ff0000;\n}\n", "site min.css\n.css\nsite.js\nsite-min.css\n" );
		assertEquals( "body{color:red}", read( "site-min.css" ) );
		assertEquals( 2, folder.getRoot().list().length );
	}

	@Test
	public void enablesOnlyForJsAndCss() {
		String[] names = { "app.js", "site.CSS", "notes.txt", "Makefile" };
		for ( int i = 0; i < names.length; i++ ) {
			AnActionEvent event = event( new File( names[i] ) );
			action.update( event );
			assertEquals( names[i], i < 2, event.getPresentation().isEnabled() );
		}
		AnActionEvent noFile = new AnActionEvent( project, new HashMap<DataKey<?>, Object>() );
		action.update( noFile );
		assertFalse( noFile.getPresentation().isEnabled() );
	}

	@Test
	public void logsParseErrorsWithLineAndColumn() throws Exception {
		run( "bad.js", "var = 1;\n", "\n" );
		assertTrue( action.log.getText(), action.log.getText().contains( "[ERROR] 1:" ) );
		assertFalse( action.log.getText().contains( "Generated file" ) );
	}

	@Test
	public void cancelWritesNothing() throws Exception {
		// No input at all is end of input at once, which the stub dialog treats as Cancel.
		run( "app.js", "var a = 1;\n", "" );
		assertEquals( 1, folder.getRoot().list().length );
	}
}
