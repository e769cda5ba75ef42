/*
 * Stand-in for the host's project model implementation (EMF package, factory and objects).
 */
package com.dravera.ie.pascal.project.impl;

import com.dravera.ie.pascal.emf.shared.ModelPackageImpl;
import com.dravera.ie.pascal.library.Device;
import com.dravera.ie.pascal.library.Language;
import com.dravera.ie.pascal.library.LibraryPackage;
import com.dravera.ie.pascal.library.UseCase;
import com.dravera.ie.pascal.project.Channel;
import com.dravera.ie.pascal.project.ConfiguredComponentType;
import com.dravera.ie.pascal.project.ProjComponentType;
import com.dravera.ie.pascal.project.ProjectFactory;
import com.dravera.ie.pascal.project.ProjectPackage;
import com.dravera.ie.pascal.project.SRFType;
import com.dravera.ie.pascal.project.SRPType;
import com.dravera.ie.pascal.project.SRPTypePL;
import com.dravera.ie.pascal.project.SRPTypeSIL;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EcorePackage;

public class ProjectPackageImpl extends ModelPackageImpl implements ProjectPackage {

	private final EClass srfType;
	private final EClass srpTypePL;
	private final EClass srpTypeSIL;
	private final EClass channel;
	private final EClass configuredComponent;
	private final EClass projComponent;

	private ProjectPackageImpl() {
		super("project", eNS_URI, new ProjectFactoryImpl());
		EDataType string = EcorePackage.eINSTANCE.getEString();
		LibraryPackage library = LibraryPackage.eINSTANCE;

		projComponent = createClass("ProjComponentType", ProjComponentType.class, ProjComponentImpl::new);
		createAttribute(projComponent, "deviceLibraryName", string, null, false);
		createAttribute(projComponent, "deviceLibraryVersion", string, null, false);
		createAttribute(projComponent, "deviceManufacturerName", string, null, false);
		createAttribute(projComponent, "selectedDeviceId", string, null, false);
		createAttribute(projComponent, "language", library.getLanguage(), null, false);
		createReference(projComponent, "device", library.getDevice(), false);

		configuredComponent = createClass("ConfiguredComponentType", ConfiguredComponentType.class, ConfiguredComponentImpl::new);
		createAttribute(configuredComponent, "name", string, null, false);
		createReference(configuredComponent, "projComponent", projComponent, false);
		createReference(configuredComponent, "useCase", library.getUseCase(), false);

		channel = createClass("Channel", Channel.class, ChannelImpl::new);
		createAttribute(channel, "name", string, null, false);
		createReference(channel, "configuredComponent", configuredComponent, true);

		EClass srpType = createClass("SRPType", SRPType.class, null);
		createAttribute(srpType, "name", string, null, false);
		createReference(srpType, "configuredComponent", configuredComponent, true);
		srpTypePL = createClass("SRPTypePL", SRPTypePL.class, SRPTypePLImpl::new, srpType);
		createReference(srpTypePL, "channel", channel, true);
		srpTypeSIL = createClass("SRPTypeSIL", SRPTypeSIL.class, SRPTypeSILImpl::new, srpType);

		srfType = createClass("SRFType", SRFType.class, SRFTypeImpl::new);
		createAttribute(srfType, "name", string, null, false);
		createAttribute(srfType, "projectStandard", string, null, false);
		createReference(srfType, "SRP", srpType, true);
	}

	/**
	 * Each call builds and registers a new package and never checks for one already registered,
	 * unlike an EMF-generated init(), which hands back the registered instance on later calls.
	 */
	public static ProjectPackage init() {
		ProjectPackageImpl thePackage = new ProjectPackageImpl();
		thePackage.register();
		return thePackage;
	}

	public EClass getSRFType() {
		return srfType;
	}

	static class ProjectFactoryImpl extends ModelFactoryImpl implements ProjectFactory {
		public SRFType createSRFType(String projectStandard) {
			SRFTypeImpl srf = new SRFTypeImpl();
			srf.eSet(srf.eClass().getEStructuralFeature("projectStandard"), projectStandard);
			return srf;
		}
	}

	static class SRFTypeImpl extends ModelObject implements SRFType {
		SRFTypeImpl() {
			super(((ProjectPackageImpl) eINSTANCE).srfType);
		}

		public String getName() {
			return (String) get("name");
		}

		public String getProjectStandard() {
			return (String) get("projectStandard");
		}

		@SuppressWarnings("unchecked")
		public EList<SRPType> getSRP() {
			return (EList<SRPType>) get("SRP");
		}
	}

	abstract static class SRPTypeImpl extends ModelObject implements SRPType {
		SRPTypeImpl(EClass eClass) {
			super(eClass);
		}

		@SuppressWarnings("unchecked")
		public EList<ConfiguredComponentType> getConfiguredComponent() {
			return (EList<ConfiguredComponentType>) get("configuredComponent");
		}
	}

	static class SRPTypePLImpl extends SRPTypeImpl implements SRPTypePL {
		SRPTypePLImpl() {
			super(((ProjectPackageImpl) eINSTANCE).srpTypePL);
		}

		public String getProjectStandard() {
			return "PL";
		}

		@SuppressWarnings("unchecked")
		public EList<Channel> getChannel() {
			return (EList<Channel>) get("channel");
		}
	}

	static class SRPTypeSILImpl extends SRPTypeImpl implements SRPTypeSIL {
		SRPTypeSILImpl() {
			super(((ProjectPackageImpl) eINSTANCE).srpTypeSIL);
		}

		public String getProjectStandard() {
			return "SIL";
		}
	}

	static class ChannelImpl extends ModelObject implements Channel {
		ChannelImpl() {
			super(((ProjectPackageImpl) eINSTANCE).channel);
		}

		@SuppressWarnings("unchecked")
		public EList<ConfiguredComponentType> getConfiguredComponent() {
			return (EList<ConfiguredComponentType>) get("configuredComponent");
		}
	}

	static class ConfiguredComponentImpl extends ModelObject implements ConfiguredComponentType {
		ConfiguredComponentImpl() {
			super(((ProjectPackageImpl) eINSTANCE).configuredComponent);
		}

		public String getName() {
			return (String) get("name");
		}

		public ProjComponentType getProjComponent() {
			return (ProjComponentType) get("projComponent");
		}

		public UseCase getUseCase() {
			return (UseCase) get("useCase");
		}
	}

	static class ProjComponentImpl extends ModelObject implements ProjComponentType {
		ProjComponentImpl() {
			super(((ProjectPackageImpl) eINSTANCE).projComponent);
		}

		public String getDeviceLibraryName() {
			return (String) get("deviceLibraryName");
		}

		public void setDeviceLibraryName(String value) {
			set("deviceLibraryName", value);
		}

		public String getDeviceLibraryVersion() {
			return (String) get("deviceLibraryVersion");
		}

		public String getDeviceManufacturerName() {
			return (String) get("deviceManufacturerName");
		}

		public String getSelectedDeviceId() {
			return (String) get("selectedDeviceId");
		}

		public Language getLanguage() {
			return (Language) get("language");
		}

		public Device getDevice() {
			return (Device) get("device");
		}
	}
}
