// Stand-in for IntelliJ IDEA's Project.
package com.intellij.openapi.project;

public class Project {
}
