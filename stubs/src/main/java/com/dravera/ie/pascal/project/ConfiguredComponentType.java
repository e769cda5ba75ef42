/*
 * Stand-in for the host's project model: a component placed in a part, with the use case it runs in.
 */
package com.dravera.ie.pascal.project;

import com.dravera.ie.pascal.library.UseCase;

import org.eclipse.emf.ecore.EObject;

public interface ConfiguredComponentType extends EObject {
	String getName();

	ProjComponentType getProjComponent();

	UseCase getUseCase();
}
