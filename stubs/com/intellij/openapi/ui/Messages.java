// Stand-in for IntelliJ IDEA's Messages: the input dialog asks on the console.
package com.intellij.openapi.ui;

import java.io.IOException;

import javax.swing.Icon;

public class Messages {

	/**
	 * This stub gives no icon, while IntelliJ returns the question icon.
	 */
	public static Icon getQuestionIcon() {
		return null;
	}

	// An empty line takes the proposed value, a refused one is asked again, the end of input is Cancel
	public static String showInputDialog( String message, String title, Icon icon, String initialValue, InputValidator validator ) {
		String value;
		do {
			System.out.println( title + ": " + message + " [" + initialValue + "]" );
			value = readLine();
			if ( value == null ) return null;
			if ( value.isEmpty() ) value = initialValue;
		} while ( !validator.checkInput( value ) || !validator.canClose( value ) );
		return value;
	}

	private static String readLine() {
		StringBuilder line = new StringBuilder();
		try {
			for ( int c = System.in.read(); c != '\n'; c = System.in.read() ) {
				if ( c < 0 ) return line.length() > 0 ? line.toString() : null;
				if ( c != '\r' ) line.append( (char) c );
			}
		} catch ( IOException e ) {
			return null;
		}
		return line.toString();
	}
}
