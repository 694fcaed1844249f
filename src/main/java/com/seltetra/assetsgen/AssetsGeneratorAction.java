/*
 * Compresses the selected JavaScript or CSS file with the YUI Compressor into a new file in the
 * same directory and reports progress in a bottom tool window named "Assets". update enables the
 * action only for js and css files. actionPerformed finds or creates that window and asks for the
 * output name through getNewFile. Inside the window's activation callback it then runs doJs or
 * doCss, compares the file sizes and refreshes the project directory. The log pane and tool window
 * are fields shared with appendLog, so log must be set before anything is logged.
 */
package com.seltetra.assetsgen;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.InputValidator;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentFactory;
import com.yahoo.platform.yui.compressor.CssCompressor;
import com.yahoo.platform.yui.compressor.JavaScriptCompressor;

import java.awt.Color;
import java.awt.Insets;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.text.NumberFormat;
import java.util.regex.Pattern;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.mozilla.javascript.ErrorReporter;
import org.mozilla.javascript.EvaluatorException;

public class AssetsGeneratorAction extends AnAction {

	Project project;
	/**
	 * Text pane that appendLog writes to; it is taken from an existing window or created below on
	 * the first run.
	 */
	JTextPane log = null;
	ToolWindow toolWindow = null;

	@Override
	public void actionPerformed( AnActionEvent e ) {
		project = e.getProject();
		toolWindow = ToolWindowManager.getInstance( project ).getToolWindow( "Assets" );
		// Content 0 of an existing window is the scroll pane added when the window was first
		// created, so the casts recover that same text pane.
		if ( toolWindow != null )
			log = (JTextPane) ( (JScrollPane) toolWindow.getContentManager().getContent( 0 ).getComponent() ).getViewport().getView();

		// Get all the required data from data keys
		final VirtualFile sourceFile = e.getData( PlatformDataKeys.VIRTUAL_FILE );
		final VirtualFile projectDir = e.getData( PlatformDataKeys.PROJECT_FILE_DIRECTORY );

		final String file = sourceFile.getPath();
		// Keeps the trailing separator, e.g. "/p/a/app.js" named "app.js" gives "/p/a/", so the
		// chosen name can simply be appended.
		final String outputDir = file.substring( 0, file.lastIndexOf(
				sourceFile.getName() )
		);
		// Suggested default name, e.g. "app.js" with timestamp 1700 gives "app-1700.js".
		String outputFile = sourceFile.getNameWithoutExtension() + "-" + sourceFile.getTimeStamp() + "." + sourceFile.getExtension();

		outputFile = getNewFile( outputFile, sourceFile.getExtension() );
		// Null means the dialog was cancelled; nothing is written and no window is created.
		if ( outputFile == null ) return;

		// Only the first run registers the window; later runs find it by name above.
		if ( toolWindow == null ) {
			log = new JTextPane();
			log.setMargin( new Insets( 5, 5, 5, 5 ) );
			JScrollPane scrollPane = new JScrollPane( log );
			toolWindow = ToolWindowManager.getInstance( project ).registerToolWindow( "Assets", true, ToolWindowAnchor.BOTTOM );
			Content content = ContentFactory.SERVICE.getInstance().createContent( scrollPane, "Output", false );
			toolWindow.getContentManager().addContent( content );
		}

		// Effectively final copy so the anonymous Runnable can capture the reassigned name.
		final String finalOutputFile = outputFile;
		// Compression runs in the callback after the window is shown, so its output is visible as
		// it is logged.
		toolWindow.activate( new Runnable() {
			@Override
			public void run() {
				log.setText( "" );

				appendLog( "Compressing...", 0 );

				boolean generated = false;
				if ( sourceFile.getExtension().equalsIgnoreCase( "js" ) ) {
					generated = doJs( file, outputDir + finalOutputFile );
				} else if ( sourceFile.getExtension().equalsIgnoreCase( "css" ) ) {
					generated = doCss( file, outputDir + finalOutputFile );
				}

				// Sizes are read after writing; File.length gives 0 for a missing file, and
				// doubles keep the ratio fractional.
				double sourceSize = new File( file ).length();
				double generatedSize = new File( outputDir + finalOutputFile ).length();

				// Reduction is reported only when the output is smaller, e.g. 1000 bytes to 250
				// gives 100 - 25 = 75.00%.
				if ( generated && generatedSize < sourceSize ) {
					NumberFormat nFormat = NumberFormat.getNumberInstance();

					// At most three integer digits and exactly two decimals.
					nFormat.setMaximumIntegerDigits( 3 );
					nFormat.setMaximumFractionDigits( 2 );
					nFormat.setMinimumFractionDigits( 2 );

					appendLog( "\nGenerated file: " + finalOutputFile + "\t Reduced: " + nFormat.format( 100.0 - generatedSize / sourceSize * 100.0 ) + "%", 3 );
				} else if ( generated ) {
					appendLog( "\nGenerated file: " + finalOutputFile, 0 );
				}

				appendLog( "\nEnd.", 0 );
				// Synchronous, recursive refresh so the IDE sees the new file.
				projectDir.refresh( false, true );
			}
		} );

	}

	private String getNewFile( String outputFile, final String type ) {
		outputFile = Messages.showInputDialog( "New compressed file", "Assets Compressor",
				Messages.getQuestionIcon(), outputFile, new InputValidator() {
			public boolean checkInput( String inputString ) {
				// Allows only letters, digits, underscore, hyphen and dot, so no path separator
				// can move the output out of the source directory.
				if ( !Pattern.compile( "[_a-zA-Z0-9\\-\\.]+" ).matcher( inputString ).matches() ) {
					return false;
				}

				int dotIndex = inputString.lastIndexOf( '.' );

				// Rejects names without a dot and names whose only dot is first, such as ".js".
				if ( dotIndex <= 0 ) {
					return false;
				}

				// Extension must match the source type ignoring case, so "out.JS" passes for a js
				// source.
				if ( !inputString.substring( dotIndex + 1 ).equalsIgnoreCase( type ) ) {
					return false;
				}

				return true;
			}

			public boolean canClose( String inputString ) {
				return true;
			}
		} );
		return outputFile;
	}

	private boolean doCss( String inputFilename, String outputFilename ) {
		Reader in = null;
		Writer out = null;

		try {
			in = new InputStreamReader( new FileInputStream( inputFilename ), "UTF-8" );
			// The compressor reads the whole input in its constructor, so the reader is closed at
			// once and nulled so finally does not close it again.
			CssCompressor compressor = new CssCompressor( in );
			in.close();
			in = null;

			out = new OutputStreamWriter( new FileOutputStream( outputFilename ), "UTF-8" );
			compressor.compress( out, -1 );
			return true;

		} catch ( IOException e ) {
			// Logged in red; the method then falls through to return false.
			appendLog( "\n[ERROR]" + e.getMessage(), 1 );
		} finally {
			if ( in != null ) {
				try { in.close(); } catch ( IOException e ) { appendLog( "\n[ERROR]" + e.getMessage(), 1 ); }
			}
			if ( out != null ) {
				try { out.close(); } catch ( IOException e ) { appendLog( "\n[ERROR]" + e.getMessage(), 1 ); }
			}
		}
		return false;
	}

	private boolean doJs( String inputFilename, String outputFilename ) {

		Reader in = null;
		Writer out = null;

		try {

			in = new InputStreamReader( new FileInputStream( inputFilename ), "UTF-8" );
			// Routes Rhino messages into the log as "line:offset:message", or the bare message
			// when the line is negative.
			JavaScriptCompressor compressor = new JavaScriptCompressor( in, new ErrorReporter() {
				public void warning( String message, String sourceName,
									 int line, String lineSource, int lineOffset ) {
					if ( line < 0 ) {
						appendLog( "\n[WARNING] " + message, 2 );
					} else {
						appendLog( "\n[WARNING] " + line + ':' + lineOffset + ':' + message, 2 );
					}
				}

				public void error( String message, String sourceName,
								   int line, String lineSource, int lineOffset ) {
					if ( line < 0 ) {
						appendLog( "\n[ERROR] " + message, 1 );
					} else {
						appendLog( "\n[ERROR] " + line + ':' + lineOffset + ':' + message, 1 );
					}
				}

				public EvaluatorException runtimeError( String message, String sourceName,
														int line, String lineSource, int lineOffset ) {
					error( message, sourceName, line, lineSource, lineOffset );
					// Logs first, then hands back the exception for Rhino to throw; it is caught
					// below as EvaluatorException.
					return new EvaluatorException( message );
				}
			} );
			in.close();
			in = null;

			out = new OutputStreamWriter( new FileOutputStream( outputFilename ), "UTF-8" );
			// Arguments are line break -1, munge false, verbose true, preserve all semicolons
			// true, disable optimizations false.
			compressor.compress( out, -1, false, true, true, false );
			return true;

		} catch ( EvaluatorException e ) {
			// Parse failures end here, so the method returns false and no size is reported.
			appendLog( e.getMessage(), 1 );
		} catch ( IOException e ) {
			appendLog( e.getMessage(), 1 );
		} finally {
			if ( in != null ) {
				try { in.close(); } catch ( IOException e ) { appendLog( e.getMessage(), 1 ); }
			}
			if ( out != null ) {
				try { out.close(); } catch ( IOException e ) { appendLog( e.getMessage(), 1 ); }
			}
		}
		return false;
	}

	/**
	 * Level 0 is gray, 1 red, 2 blue, 3 dark gray; any other level gets only the monospaced font.
	 * Each call adds a newline, so text starting with "\n" leaves a blank line.
	 */
	private void appendLog( String text, int level ) {
		StyledDocument doc = log.getStyledDocument();
		SimpleAttributeSet attributes = new SimpleAttributeSet();

		attributes.addAttribute( StyleConstants.CharacterConstants.Family, "DialogInput" );
		switch ( level ) {
			case 0://OK
				attributes.addAttribute( StyleConstants.CharacterConstants.Foreground, Color.GRAY );
				break;
			case 1: //ERROR
				attributes.addAttribute( StyleConstants.CharacterConstants.Foreground, Color.RED );
				break;
			case 2: //Warning
				attributes.addAttribute( StyleConstants.CharacterConstants.Foreground, Color.BLUE );
				break;
			case 3: //Final
				attributes.addAttribute( StyleConstants.CharacterConstants.Foreground, Color.DARK_GRAY );
				break;
		}
		try {
			// Always appends at the end; a BadLocationException is dropped silently.
			doc.insertString( doc.getLength(), "\n" + text, attributes );
		} catch ( BadLocationException e1 ) {
		}
	}

	@Override
	public void update( AnActionEvent e ) {
		try {

			// Get all the required data from data keys
			VirtualFile sourceFile = e.getData( PlatformDataKeys.VIRTUAL_FILE );
			String type = sourceFile == null ? null : sourceFile.getExtension();

			// && binds tighter, so this reads type == null || (not js and not css).
			if ( type == null || !(type.equalsIgnoreCase( "js" )) && !type.equalsIgnoreCase( "css" ) ) {
				e.getPresentation().setEnabled( false );
			} else {
				e.getPresentation().setEnabled( true );
			}

		} catch ( Exception ex ) {
			// ignore
		}
	}
}
