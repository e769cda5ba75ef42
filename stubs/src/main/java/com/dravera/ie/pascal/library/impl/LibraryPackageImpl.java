/*
 * Stand-in for the host's device library model implementation (EMF package and objects).
 */
package com.dravera.ie.pascal.library.impl;

import com.dravera.ie.pascal.emf.shared.ModelPackageImpl;
import com.dravera.ie.pascal.library.Device;
import com.dravera.ie.pascal.library.DeviceLibrary;
import com.dravera.ie.pascal.library.Language;
import com.dravera.ie.pascal.library.LibraryPackage;
import com.dravera.ie.pascal.library.Manufacturer;
import com.dravera.ie.pascal.library.UseCase;
import com.dravera.ie.pascal.library.UseCases;

import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EcorePackage;

public class LibraryPackageImpl extends ModelPackageImpl implements LibraryPackage {

	private final EEnum language;
	private final EClass deviceLibrary;
	private final EClass manufacturer;
	private final EClass device;
	private final EClass useCases;
	private final EClass useCase;

	private LibraryPackageImpl() {
		super("library", eNS_URI, new ModelFactoryImpl());
		EDataType string = EcorePackage.eINSTANCE.getEString();
		language = createEnum("Language", Language.class);

		useCase = createClass("UseCase", UseCase.class, UseCaseImpl::new);
		createAttribute(useCase, "id", string, null, true);
		useCases = createClass("UseCases", UseCases.class, UseCasesImpl::new);
		createReference(useCases, "useCase", useCase, true);
		device = createClass("Device", Device.class, DeviceImpl::new);
		createAttribute(device, "identifier", string, null, false);
		createReference(device, "useCases", useCases, false);
		manufacturer = createClass("Manufacturer", Manufacturer.class, ManufacturerImpl::new);
		createAttribute(manufacturer, "name", string, null, false);
		createAttribute(manufacturer, "language", language, null, false);
		deviceLibrary = createClass("DeviceLibrary", DeviceLibrary.class, DeviceLibraryImpl::new);
		createAttribute(deviceLibrary, "name", string, null, false);
		createAttribute(deviceLibrary, "version", string, null, false);
		createReference(deviceLibrary, "manufacturer", manufacturer, false);
		createReference(deviceLibrary, "devices", device, true);
	}

	public static LibraryPackage init() {
		LibraryPackageImpl thePackage = new LibraryPackageImpl();
		thePackage.register();
		return thePackage;
	}

	public EEnum getLanguage() {
		return language;
	}

	public EClass getDevice() {
		return device;
	}

	public EClass getUseCase() {
		return useCase;
	}

	static LibraryPackageImpl thePackage() {
		return (LibraryPackageImpl) eINSTANCE;
	}

	static class DeviceLibraryImpl extends ModelObject implements DeviceLibrary {
		DeviceLibraryImpl() {
			super(thePackage().deviceLibrary);
		}

		public String getName() {
			return (String) get("name");
		}

		public String getVersion() {
			return (String) get("version");
		}

		public Manufacturer getManufacturer() {
			return (Manufacturer) get("manufacturer");
		}

		@SuppressWarnings("unchecked")
		public EList<Device> getDevices() {
			return (EList<Device>) get("devices");
		}
	}

	static class ManufacturerImpl extends ModelObject implements Manufacturer {
		ManufacturerImpl() {
			super(thePackage().manufacturer);
		}

		public String getName() {
			return (String) get("name");
		}

		public Language getLanguage() {
			return (Language) get("language");
		}
	}

	static class DeviceImpl extends ModelObject implements Device {
		DeviceImpl() {
			super(thePackage().device);
		}

		public String getIdentifier() {
			return (String) get("identifier");
		}

		public UseCases getUseCases() {
			return (UseCases) get("useCases");
		}
	}

	static class UseCasesImpl extends ModelObject implements UseCases {
		UseCasesImpl() {
			super(thePackage().useCases);
		}

		@SuppressWarnings("unchecked")
		public EList<UseCase> getUseCase() {
			return (EList<UseCase>) get("useCase");
		}
	}

	static class UseCaseImpl extends ModelObject implements UseCase {
		UseCaseImpl() {
			super(thePackage().useCase);
		}

		public String getId(Language language) {
			@SuppressWarnings("unchecked")
			List<String> ids = (List<String>) get("id");
			if (ids.isEmpty())
				return "";
			return language != null && language.ordinal() < ids.size() ? ids.get(language.ordinal()) : ids.get(0);
		}
	}
}
