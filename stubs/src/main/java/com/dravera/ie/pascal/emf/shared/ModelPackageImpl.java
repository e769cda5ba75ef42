/*
 * Stand-in for the host's generated EMF package code: each host model package builds its
 * EPackage at run time with these helpers, and its objects keep their feature values as dynamic
 * EMF settings behind typed getters and setters.
 */
package com.dravera.ie.pascal.emf.shared;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.ETypedElement;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public abstract class ModelPackageImpl extends EPackageImpl {

	private final Map<EClass, Supplier<EObject>> creators = new HashMap<EClass, Supplier<EObject>>();

	protected ModelPackageImpl(String name, String nsURI, ModelFactoryImpl factory) {
		setName(name);
		setNsPrefix(name);
		setNsURI(nsURI);
		factory.creators = creators;
		setEFactoryInstance(factory);
	}

	/** Puts the package into the global registry, so that resources of any resource set find it. */
	protected void register() {
		EPackage.Registry.INSTANCE.put(getNsURI(), this);
	}

	/** A null creator makes the class abstract. */
	protected EClass createClass(String name, Class<?> instanceClass, Supplier<EObject> creator, EClass... superTypes) {
		EClass eClass = EcoreFactory.eINSTANCE.createEClass();
		eClass.setName(name);
		eClass.setInstanceClass(instanceClass);
		eClass.setAbstract(creator == null);
		for (EClass superType : superTypes)
			eClass.getESuperTypes().add(superType);
		getEClassifiers().add(eClass);
		if (creator != null)
			creators.put(eClass, creator);
		return eClass;
	}

	protected EAttribute createAttribute(EClass owner, String name, EClassifier type, String defaultValue, boolean many) {
		EAttribute attribute = EcoreFactory.eINSTANCE.createEAttribute();
		attribute.setName(name);
		attribute.setEType(type);
		attribute.setDefaultValueLiteral(defaultValue);
		attribute.setUpperBound(many ? ETypedElement.UNBOUNDED_MULTIPLICITY : 1);
		owner.getEStructuralFeatures().add(attribute);
		return attribute;
	}

	protected EReference createReference(EClass owner, String name, EClass type, boolean many) {
		EReference reference = EcoreFactory.eINSTANCE.createEReference();
		reference.setName(name);
		reference.setEType(type);
		reference.setContainment(true);
		reference.setResolveProxies(false);
		reference.setUpperBound(many ? ETypedElement.UNBOUNDED_MULTIPLICITY : 1);
		owner.getEStructuralFeatures().add(reference);
		return reference;
	}

	/** An enumeration whose literals are the constants of a Java enum, written by their names. */
	protected <E extends Enum<E> & Enumerator> EEnum createEnum(String name, Class<E> enumClass) {
		EEnum eEnum = EcoreFactory.eINSTANCE.createEEnum();
		eEnum.setName(name);
		eEnum.setInstanceClass(enumClass);
		for (E constant : enumClass.getEnumConstants()) {
			EEnumLiteral literal = EcoreFactory.eINSTANCE.createEEnumLiteral();
			literal.setName(constant.name());
			literal.setLiteral(constant.name());
			literal.setValue(constant.ordinal());
			literal.setInstance(constant);
			eEnum.getELiterals().add(literal);
		}
		getEClassifiers().add(eEnum);
		return eEnum;
	}

	/** Base of the typed objects: feature values are read and written by feature name. */
	public static class ModelObject extends DynamicEObjectImpl {
		protected ModelObject(EClass eClass) {
			super(eClass);
		}

		protected Object get(String featureName) {
			return eGet(eClass().getEStructuralFeature(featureName));
		}

		protected void set(String featureName, Object value) {
			eSet(eClass().getEStructuralFeature(featureName), value);
		}
	}

	/** Creates the typed object of each concrete class, for loading, copying and the factories. */
	public static class ModelFactoryImpl extends EFactoryImpl {
		Map<EClass, Supplier<EObject>> creators;

		@Override
		public EObject create(EClass eClass) {
			Supplier<EObject> creator = creators.get(eClass);
			return creator != null ? creator.get() : super.create(eClass);
		}

		/** An enumeration value is read as the Java enum constant of its literal. */
		@Override
		public Object createFromString(EDataType eDataType, String text) {
			if (eDataType instanceof EEnum)
				return ((EEnum) eDataType).getEEnumLiteralByLiteral(text).getInstance();
			return super.createFromString(eDataType, text);
		}
	}
}
