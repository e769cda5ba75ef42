package com.dravera.pascal.macros.provider;

import com.dravera.ie.pascal.common.resources.CommonMessages;
import com.dravera.ie.pascal.common.util.InternationalFormat;
import com.dravera.ie.pascal.macros.MacroPackage;
import com.dravera.ie.pascal.macros.MacroType;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;
import org.eclipse.emf.edit.provider.ViewerNotification;

/**
 * This is the item provider adapter for a {@link com.dravera.ie.pascal.macros.MacroType} object.
 * <!-- begin-user-doc -->
 * <!-- end-user-doc -->
 * @generated
 */
public class MacroTypeItemProvider extends ItemProviderAdapter
	implements IEditingDomainItemProvider, IItemLabelProvider, IItemPropertySource, IStructuredItemContentProvider,
	ITreeItemContentProvider {
	/**
	 * This constructs an instance from a factory and a notifier.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public MacroTypeItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public List getPropertyDescriptors(Object object) {
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

			addNamePropertyDescriptor(object);
			addDescriptionPropertyDescriptor(object);
			addAuthorPropertyDescriptor(object);
			addCreationDatePropertyDescriptor(object);
			addModificationDatePropertyDescriptor(object);
			addStandardPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	/**
	 * This adds a property descriptor for the Name feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected void addNamePropertyDescriptor(Object object) {
		itemPropertyDescriptors
			.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
				getResourceLocator(),
				getString("_UI_MacroType_name_feature"),    //$NON-NLS-1$
				getString("_UI_PropertyDescriptor_description", "_UI_MacroType_name_feature", "_UI_MacroType_type"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				MacroPackage.Literals.MACRO_TYPE__NAME,
				true,
				false,
				false,
				ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				null,
				null));
	}

	/**
	 * This adds a property descriptor for the Description feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected void addDescriptionPropertyDescriptor(Object object) {
		itemPropertyDescriptors
			.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
				getResourceLocator(),
				getString("_UI_MacroType_description_feature"),    //$NON-NLS-1$
				getString("_UI_PropertyDescriptor_description", "_UI_MacroType_description_feature", "_UI_MacroType_type"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				MacroPackage.Literals.MACRO_TYPE__DESCRIPTION,
				true,
				true,
				false,
				ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				null,
				null));
	}

	/**
	 * This adds a property descriptor for the Author feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected void addAuthorPropertyDescriptor(Object object) {
		itemPropertyDescriptors
			.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
				getResourceLocator(),
				getString("_UI_MacroType_author_feature"),    //$NON-NLS-1$
				getString("_UI_PropertyDescriptor_description", "_UI_MacroType_author_feature", "_UI_MacroType_type"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				MacroPackage.Literals.MACRO_TYPE__AUTHOR,
				true,
				false,
				false,
				ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				null,
				null));
	}

	/**
	 * This adds a property descriptor for the Creation Date feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected void addCreationDatePropertyDescriptor(Object object) {
		itemPropertyDescriptors
			.add(new ItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
				getResourceLocator(),
				getString("_UI_MacroType_creationDate_feature"),    //$NON-NLS-1$
				getString("_UI_PropertyDescriptor_description", "_UI_MacroType_creationDate_feature", "_UI_MacroType_type"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				MacroPackage.Literals.MACRO_TYPE__CREATION_DATE,
				false,
				false,
				false,
				ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				null,
				null) {
				{
					itemDelegator = new ItemPropertyDescriptor.ItemDelegator(adapterFactory) {
						@Override
						public String getText(Object object) {
							return InternationalFormat.formatDate((Date) object);
						}
					};
				}
			});
	}

	/**
	 * This adds a property descriptor for the Modification Date feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected void addModificationDatePropertyDescriptor(Object object) {
		itemPropertyDescriptors
			.add(new ItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
				getResourceLocator(),
				getString("_UI_MacroType_modificationDate_feature"),    //$NON-NLS-1$
				getString("_UI_PropertyDescriptor_description", "_UI_MacroType_modificationDate_feature", "_UI_MacroType_type"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				MacroPackage.Literals.MACRO_TYPE__MODIFICATION_DATE,
				false,
				false,
				false,
				ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				null,
				null) {
				{
					itemDelegator = new ItemPropertyDescriptor.ItemDelegator(adapterFactory) {
						@Override
						public String getText(Object object) {
							return InternationalFormat.formatDate((Date) object);
						}
					};
				}
			});
	}

	/**
	 * This adds a property descriptor for the Structure Version feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected void addStructureVersionPropertyDescriptor(Object object) {
		itemPropertyDescriptors
			.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
				getResourceLocator(),
				getString("_UI_MacroType_structureVersion_feature"),    //$NON-NLS-1$
				getString("_UI_PropertyDescriptor_description", "_UI_MacroType_structureVersion_feature", "_UI_MacroType_type"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				MacroPackage.Literals.MACRO_TYPE__FILE_VERSION,
				true,
				false,
				false,
				ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				null,
				null));
	}

	/**
	 * This adds a property descriptor for the Complete feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected void addCompletePropertyDescriptor(Object object) {
		itemPropertyDescriptors
			.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
				getResourceLocator(),
				getString("_UI_MacroType_complete_feature"),    //$NON-NLS-1$
				getString("_UI_PropertyDescriptor_description", "_UI_MacroType_complete_feature", "_UI_MacroType_type"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				MacroPackage.Literals.MACRO_TYPE__COMPLETE,
				true,
				false,
				false,
				ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE,
				null,
				null));
	}

	/**
	 * This adds a property descriptor for the Srf feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected void addSrfPropertyDescriptor(Object object) {
		itemPropertyDescriptors
			.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
				getResourceLocator(),
				getString("_UI_MacroType_srf_feature"),    //$NON-NLS-1$
				getString("_UI_PropertyDescriptor_description", "_UI_MacroType_srf_feature", "_UI_MacroType_type"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				MacroPackage.Literals.MACRO_TYPE__SRF,
				true,
				false,
				true,
				null,
				null,
				null));
	}

	/**
	 * This adds a property descriptor for the Standard feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected void addStandardPropertyDescriptor(Object object) {
		itemPropertyDescriptors
			.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
				getResourceLocator(),
				getString("_UI_MacroType_standard_feature"),    //$NON-NLS-1$
				getString("_UI_PropertyDescriptor_description", "_UI_MacroType_standard_feature", "_UI_MacroType_type"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				MacroPackage.Literals.MACRO_TYPE__STANDARD,
				false,
				false,
				false,
				ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				null,
				null));
	}

	/**
	 * This returns the srf icon, or a warning variant of it when the macro type is not complete.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public Object getImage(Object object) {
		if (((MacroType) object).isComplete()) {
			return overlayImage(object, getResourceLocator().getImage("app/srf")); //$NON-NLS-1$
		} else {
			return overlayImage(object, getResourceLocator().getImage("app/srf_warning")); //$NON-NLS-1$
		}
	}

	/**
	 * This returns the label text for the adapted class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public String getText(Object object) {
		MacroType macroType = (MacroType) object;
		String label = macroType.getName();
		if (label == null) {
			label = CommonMessages.Generic_Unknown;
		}
		if (macroType.getStandard().equals(CommonMessages.ISO_13849_1_PL)) {
			label += " [PL]"; //$NON-NLS-1$
		} else if (macroType.getStandard().equals(CommonMessages.IEC_62061_SIL)) {
			label += " [SIL]"; //$NON-NLS-1$
		}
		return label;
	}

	/**
	 * This handles model notifications by calling {@link #updateChildren} to update any cached
	 * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void notifyChanged(Notification notification) {
		updateChildren(notification);

		switch (notification.getFeatureID(MacroType.class)) {
			// Changes to these features only update the label
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 8:
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
				return;
		}
		super.notifyChanged(notification);
	}

	/**
	 * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children
	 * that can be created under this object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected void collectNewChildDescriptors(Collection newChildDescriptors, Object object) {
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}

	/**
	 * Return the resource locator for this item provider's resources.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public ResourceLocator getResourceLocator() {
		return MacrosEditPlugin.INSTANCE;
	}

}
