/*
 * Shows the macro model held by the macro manager as a tree in an Eclipse view, using EMF item
 * providers composed into one adapter factory. That factory feeds the tree's content and label
 * providers, the status line texts and the property sheet page. createPartControl builds the
 * widgets, then the factory, then the editing domain that needs it. It then registers the view
 * with the macro manager and the library service and posts an asynchronous load of the tree input;
 * dispose removes both registrations. Item-provider notifications save the macros, manager
 * property changes refresh the tree, and library events reload the macros and rebuild the input.
 */
package com.dravera.pascal.macros.ui.view;

import com.dravera.ie.pascal.common.IPAScalTreeViewActions;
import com.dravera.ie.pascal.common.PAScalDisplay;
import com.dravera.ie.pascal.common.handler.LimitBasicCommandStack;
import com.dravera.ie.pascal.common.listener.IPropertyChangedListner;
import com.dravera.ie.pascal.common.obsfication.INoObsficatable;
import com.dravera.ie.pascal.common.presentaion.layout.PilzGridLayoutFactory;
import com.dravera.ie.pascal.library.eventlistener.ILibraryEventListener;
import com.dravera.ie.pascal.library.eventlistener.LibraryEvent;
import com.dravera.ie.pascal.library.service.ILibraryService;
import com.dravera.ie.pascal.macros.MacroFolder;
import com.dravera.ie.pascal.macros.MacroRoot;
import com.dravera.ie.pascal.macros.MacroType;
import com.dravera.pascal.macros.LibraryServiceConsumer;
import com.dravera.pascal.macros.manager.MacroManager;
import com.dravera.pascal.macros.provider.MacroItemProviderAdapterFactory;
import com.dravera.pascal.macros.provider.MacrosEditPlugin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EventObject;
import java.util.HashMap;

import org.eclipse.emf.common.command.CommandStackListener;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.emf.edit.provider.AdapterFactoryItemDelegator;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.INotifyChangedListener;
import org.eclipse.emf.edit.provider.ItemProvider;
import org.eclipse.emf.edit.provider.ReflectiveItemProviderAdapterFactory;
import org.eclipse.emf.edit.provider.resource.ResourceItemProviderAdapterFactory;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.PropertySheetPage;

public class MacroView extends ViewPart implements
        IPAScalTreeViewActions, IPropertyChangedListner, INoObsficatable, ILibraryEventListener, IEditingDomainProvider,
        ISelectionProvider, MouseMoveListener {
    public static final String ID = "com.dravera.pascal.macros.ui.view.MacroView";
    /**
     * Created in createPartControl and null before it, which is why expandAll, collapseAll and
     * addSelectionChangedListener test it first.
     */
    TreeViewer _treeViewer = null;

    /**
     * The row mouseMove has currently painted with the highlight colors, or null when no row is
     * highlighted; its own earlier colors sit in _previousBgColor and _previousFgColor.
     */
    private TreeItem _previousItem = null;

    /**
     * Indicates if the mouse cursor must be set to hand.
     */
    private boolean _isMouseCursorDisplayed = false;

    /**
     * Holds the hand cursor
     */
    private Cursor _handCursor;

    /**
     * Created in createPartControl and disposed in dispose.
     */
    private FormToolkit _formToolkit;

    /**
     * Colors of the tree item under the mouse.
     */
    private final Color _highlightBgColor = Display.getCurrent().getSystemColor(
            SWT.COLOR_WIDGET_BACKGROUND);
    /**
     * Display.getCurrent() is read while the instance is constructed, so the view has to be
     * created on the UI thread. System colors belong to the display, which is why dispose does not
     * release these two.
     */
    private final Color _highlightFgColor = Display.getCurrent().getSystemColor(
            SWT.COLOR_BLACK);

    /**
     * Colors the highlighted row had before it was painted, written back when the mouse leaves
     * that row; either may be null if the row used the tree's defaults.
     */
    private Color _previousBgColor = null;
    private Color _previousFgColor = null;

    /**
     * Overwritten by every constructor call, so it holds the most recently created view; dispose
     * leaves it set.
     */
    private static MacroView INSTANCE;
    /**
     * Built lazily by getPropertySheetPage and null until the workbench first asks this view for a
     * property sheet page.
     */
    PropertySheetPage _propertySheetPage = null;

    /**
     * This keeps track of the editing domain that is used to track all changes
     * to the model.
     */
    protected AdapterFactoryEditingDomain editingDomain;

    /**
     * This is the one adapter factory used for providing views of the model.
     */
    protected ComposedAdapterFactory adapterFactory;

    /**
     * Kept so setFocus and the command stack listener can reach the widget tree and its display.
     */
    Composite _parent;

    public MacroView() {
        INSTANCE = this;
    }

    public static MacroView getInstance() {
        return INSTANCE;
    }

    public ComposedAdapterFactory iniFactories() {
        // save the macros on every change
        MacroItemProviderAdapterFactory macroProvider = new MacroItemProviderAdapterFactory();
        macroProvider.addListener(new INotifyChangedListener() {
            public void notifyChanged(Notification notification) {
                MacroManager.getSingleton().saveMacros();
            }
        });

        // ComposedAdapterFactory asks its factories in list order and uses the first that supports
        // the requested type. Resource objects are therefore handled first, then the macro model,
        // and the reflective factory only serves objects the first two do not.
        final java.util.List<AdapterFactory> factories = new ArrayList<AdapterFactory>();
        factories.add(new ResourceItemProviderAdapterFactory());
        factories.add(macroProvider);
        factories.add(new ReflectiveItemProviderAdapterFactory());
        return new ComposedAdapterFactory(factories);
    }

    public TreeViewer getTreeViewer() {
        return _treeViewer;
    }

    public void createPartControl(Composite parent) {

        _formToolkit = new FormToolkit(parent.getShell().getDisplay());
        _formToolkit.setBorderStyle(SWT.NONE);
        _parent = parent;

        // create basis composite...
        final Composite basisComposite = new Composite(parent, SWT.NONE);
        basisComposite.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
        GridDataFactory.fillDefaults().grab(true, true).applyTo(basisComposite);
        basisComposite.setLayout(PilzGridLayoutFactory.getGridLayoutZero());

        // create library tree...
        final Composite treeComp = new Composite(basisComposite, SWT.NONE);
        treeComp.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
        GridDataFactory.fillDefaults().grab(true, true).applyTo(treeComp);
        GridLayoutFactory.swtDefaults().margins(0, 2).applyTo(treeComp);

        // SWT.MULTI allows several rows to be selected at once, which is what gives
        // setStatusLineManager its multi-object case.
        _treeViewer = new TreeViewer(treeComp, SWT.MULTI | SWT.BORDER);
        _treeViewer.setSorter(new ViewerSorter());

        // folders are listed before macros
        _treeViewer.setComparator(new ViewerComparator() {

            @Override
            public int compare(Viewer viewer, Object firstElement, Object secondElement) {
                // Example: a folder compared with a macro returns -1, so the folder sorts first in
                // either argument order. Two folders or two macros fall through to the default
                // comparison of their label texts.
                if (firstElement instanceof MacroFolder && secondElement instanceof MacroType) {
                    return -1;
                } else if (secondElement instanceof MacroFolder && firstElement instanceof MacroType) {
                    return 1;
                }
                return super.compare(viewer, firstElement, secondElement);
            }
        });

        // The order matters: createEditingDomain reads the adapterFactory field, so the factory
        // has to exist before the domain and before the providers below.
        adapterFactory = iniFactories();
        editingDomain = createEditingDomain();

        _treeViewer.setContentProvider(new AdapterFactoryContentProvider(adapterFactory));
        _treeViewer.setLabelProvider(new AdapterFactoryLabelProvider(adapterFactory));

        // LocalSelectionTransfer carries the current selection object within this running
        // workbench; the drag and drop listeners share copy and move as their allowed operations.
        int operations = DND.DROP_COPY | DND.DROP_MOVE;
        Transfer[] transfers = new Transfer[]{LocalSelectionTransfer.getTransfer()};
        _treeViewer.addDragSupport(operations, transfers, new MacroDragSourceListener());
        _treeViewer.addDropSupport(operations, transfers, new MacroDropTargetListener(_treeViewer));
        _treeViewer.addDoubleClickListener(new IDoubleClickListener() {
            public void doubleClick(DoubleClickEvent event) {
                // A TreeViewer reports a TreeSelection, which is a StructuredSelection, so the
                // cast holds for selections coming from this viewer.
                MacroManager.launchPropertiesDialog(getSite().getShell(), (StructuredSelection) event.getSelection());
            }
        });
        // With the tree as the site's selection provider, other parts such as the property sheet
        // follow its selection.
        getSite().setSelectionProvider(_treeViewer);

        // expand/collapse all as well on SHIFT
        _treeViewer.getTree().addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                // Only the shifted keys act; a plain '+' or '-' is left to the tree's own key
                // handling.
                if (e.character == '+' && ((e.stateMask & SWT.SHIFT) != 0)) {
                    _treeViewer.expandAll();
                } else if (e.character == '-' && ((e.stateMask & SWT.SHIFT) != 0)) {
                    _treeViewer.collapseAll();
                }
            }
        });

        _treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                setStatusLineManager(event.getSelection());
            }
        });

        // Add mouse move listener to highlight the item under the mouse with a hand cursor.
        this._handCursor = new Cursor(Display.getCurrent(),
                MacrosEditPlugin.getImageDescriptor("icons/cursor/hand.gif").getImageData(), 0, 0);
        _treeViewer.getTree().addMouseMoveListener(this);

        _treeViewer.setAutoExpandLevel(2);
        _treeViewer.expandAll();
        _treeViewer.refresh();

        _treeViewer.getTree().setLayoutData(new GridData(GridData.FILL_BOTH | GridData.GRAB_VERTICAL));
        basisComposite.layout(true);

        // Other contributions can attach to the "additions" group. Because setRemoveAllWhenShown
        // is on, the menu is emptied and rebuilt each time it opens. Registering it with this view
        // as selection provider means those contributions see the tree's selection through
        // getSelection.
        final MenuManager treeMenuManager = new MenuManager("#PopUp");
        treeMenuManager.add(new Separator("additions"));
        treeMenuManager.setRemoveAllWhenShown(true);
        Menu menu = treeMenuManager.createContextMenu(_treeViewer.getControl());
        _treeViewer.getControl().setMenu(menu);
        getSite().registerContextMenu(treeMenuManager, this);

        // Paired with the removal in dispose. After this the view reacts to manager changes
        // through propertyChanged and to library events through handleLibraryEvent.
        MacroManager.getSingleton().addPropertyChangedListener(this);
        subscribeToLibraryEvents();

        // The tree gets its content only when the posted runnable runs, after this method has
        // returned.
        updateTreeInput();
    }

    /**
     * A closed view takes no more macro manager changes or library events, and gives back its
     * cursor, toolkit and item providers.
     */
    @Override
    public void dispose() {
        // Unregistering comes before the factory is disposed, so no later manager callback or
        // library event refreshes providers that are already gone.
        MacroManager.getSingleton().removePropertyChangedListener(this);
        final ILibraryService libraryService = LibraryServiceConsumer.getLibraryService();
        // The library service may be absent, in which case subscribeToLibraryEvents registered
        // nothing and there is nothing to remove.
        if (libraryService != null) {
            libraryService.unsubscribeFromLibraryEvents(this);
        }
        _handCursor.dispose();
        _formToolkit.dispose();
        adapterFactory.dispose();
        super.dispose();
    }

    private void subscribeToLibraryEvents() {
        final ILibraryService libraryService = LibraryServiceConsumer.getLibraryService();
        if (libraryService != null) {
            libraryService.subscribeToLibraryEvents(this);
        }
    }

    /**
     * This sets up the editing domain for the model editor.
     */
    private AdapterFactoryEditingDomain createEditingDomain() {
        LimitBasicCommandStack commandStack = new LimitBasicCommandStack();

        // Mark dirty and refresh the property sheet on every command stack change.
        //
        commandStack.addCommandStackListener(new CommandStackListener() {
            public void commandStackChanged(final EventObject event) {
                // The stack may change off the UI thread, so the dirty notice and the page refresh
                // are posted to the display thread rather than run here.
                _parent.getDisplay().asyncExec(new Runnable() {
                    public void run() {
                        firePropertyChange(IEditorPart.PROP_DIRTY);
                        // The page is created lazily and may already be disposed when the posted
                        // runnable finally runs; a disposed page has no control left.
                        if (_propertySheetPage != null && _propertySheetPage.getControl() != null
                                && !_propertySheetPage.getControl().isDisposed()) {
                            _propertySheetPage.refresh();
                        }

                    }
                });
            }
        });

        // The domain shares the view's adapter factory, so commands built through it act on the
        // same item providers the tree shows.
        return new AdapterFactoryEditingDomain(adapterFactory, commandStack,
                new HashMap<Resource,Boolean>());
    }

    public void setFocus() {
        // Focus goes to the composite given to createPartControl; before that call there is none
        // and nothing happens.
        if (_parent != null) {
            _parent.setFocus();
        }
    }

    public EditingDomain getEditingDomain() {
        return editingDomain;
    }

    /**
     * Example: entering row A saves A's colors, paints it and shows the hand cursor. Moving on to
     * row B restores A, then saves and paints B. Moving onto empty space restores B, clears the
     * remembered row and resets the cursor. The tooltip is cleared on every move.
     */
    public void mouseMove(MouseEvent mouseEvent) {
        TreeItem item = _treeViewer.getTree().getItem(new Point(mouseEvent.x, mouseEvent.y));
        _treeViewer.getTree().setToolTipText("");

        if (item != null) {
            // check if we have a new selection
            if (!item.equals(_previousItem)) {
                // Back to old values.
                if (_previousItem != null && !_previousItem.isDisposed()) {
                    _previousItem.setBackground(this._previousBgColor);
                    _previousItem.setForeground(this._previousFgColor);
                }

                // store old values
                this._previousBgColor = item.getBackground();
                this._previousFgColor = item.getForeground();
                this._previousItem = item;

                item.setBackground(this._highlightBgColor);
                item.setForeground(this._highlightFgColor);

                // The flag keeps the cursor from being set again on every row change while it is
                // already the hand.
                if (!this._isMouseCursorDisplayed) {
                    this._isMouseCursorDisplayed = true;
                    _treeViewer.getTree().setCursor(this._handCursor);
                }
            }
        } else {
            // Back to old values.
            if (_previousItem != null && !_previousItem.isDisposed()) {
                _previousItem.setBackground(this._previousBgColor);
                _previousItem.setForeground(this._previousFgColor);
                this._previousItem = null;
            }

            if (this._isMouseCursorDisplayed) {
                this._isMouseCursorDisplayed = false;
                _treeViewer.getTree().setCursor(null);
            }
        }
    }

    public void addSelectionChangedListener(ISelectionChangedListener listener) {
        // Before createPartControl the listener is not registered anywhere.
        if (_treeViewer != null) {
            _treeViewer.addSelectionChangedListener(listener);
        }
    }

    /**
     * Selection calls are passed straight to the tree viewer, which is also the site's selection
     * provider.
     */
    public ISelection getSelection() {
        return _treeViewer.getSelection();
    }

    public void removeSelectionChangedListener(ISelectionChangedListener listener) {
        _treeViewer.removeSelectionChangedListener(listener);
    }

    public void setSelection(ISelection selection) {
        _treeViewer.setSelection(selection);
    }

    /**
     * This accesses a cached version of the property sheet.
     */
    public Object getAdapter(Class key) {
        // The property sheet view asks for this adapter. It always gets the same cached page, so
        // the command stack listener and propertyChanged refresh the page it is showing.
        if (key.equals(IPropertySheetPage.class)) {
            return this.getPropertySheetPage();
        } else {
            return super.getAdapter(key);
        }
    }

    public AdapterFactory getAdapterFactory() {
        return adapterFactory;
    }

    public IPropertySheetPage getPropertySheetPage() {
        if (_propertySheetPage == null) {
            _propertySheetPage = new PropertySheetPage() {
                public void makeContributions(IMenuManager menuManager, IToolBarManager toolBarManager,
                        IStatusLineManager statusLineManager) {
                    super.makeContributions(menuManager, toolBarManager, statusLineManager);

                    // remove the default tool bar and menu contributions
                    toolBarManager.removeAll();
                    menuManager.removeAll();
                }
            };
            // The property source comes from the same adapter factory, so the rows shown are the
            // property descriptors of the macro item providers.
            _propertySheetPage.setPropertySourceProvider(new AdapterFactoryContentProvider(adapterFactory));
        }
        return _propertySheetPage;
    }

    /**
     * Called by the macro manager after it changes the model; the tree rereads children and labels
     * from the providers, and the page rereads the current selection's properties.
     */
    public void propertyChanged() {
        if (this._treeViewer != null && !(this._treeViewer.getTree().isDisposed())) {
            this._treeViewer.refresh();
        }
        if (this._propertySheetPage != null) {
            this._propertySheetPage.refresh();
        }
    }

    public IActionBars getActionBars() {
        IActionBars actionBars = null;
        // Before the part is initialized there is no view site, and the result is null.
        if (getViewSite() != null) {
            actionBars = getViewSite().getActionBars();
        }
        return actionBars;
    }

    /**
     * Example: no selection shows the "_UI_NoObjectSelected" text. One selected macro shows its
     * provider label in the single-object message. Three selected rows pass "3" to the
     * multi-object message. A selection that is not structured clears the line.
     */
    public void setStatusLineManager(ISelection selection) {
        IStatusLineManager statusLineManager = getActionBars().getStatusLineManager();
        if (statusLineManager != null) {
            if (selection instanceof IStructuredSelection) {
                Collection<?> collection = ((IStructuredSelection) selection).toList();
                switch (collection.size()) {
                    case 0: {
                        statusLineManager.setMessage(getMessage("_UI_NoObjectSelected"));
                        break;
                    }
                    case 1: {
                        String text = new AdapterFactoryItemDelegator(adapterFactory).getText(collection.iterator()
                                .next());
                        statusLineManager.setMessage(getFormattedMessage("_UI_SingleObjectSelected", text));
                        break;
                    }
                    default: {
                        statusLineManager.setMessage(getFormattedMessage("_UI_MultiObjectSelected",
                                Integer.toString(collection.size())));
                        break;
                    }
                }
            } else {
                statusLineManager.setMessage("");
            }
        }
    }

    private static String getMessage(String key) {
        // Keys are looked up in the edit plugin's resource strings; getFormattedMessage
        // substitutes its single value into the found pattern.
        return MacrosEditPlugin.INSTANCE.getString(key);
    }

    private static String getFormattedMessage(String key, Object value) {
        return MacrosEditPlugin.INSTANCE.getString(key, new Object[]{value});
    }

    /**
     * Update the tree input. Do after operations like Import and Upgrade.
     */
    final void updateTreeInput() {
        PAScalDisplay.getDisplay().asyncExec(new Runnable() {
            public void run() {
                java.util.List<MacroRoot> rootList = new ArrayList<MacroRoot>();

                MacroRoot macroLists = MacroManager.getSingleton().getMacroLists();
                if (macroLists != null) {
                    rootList.add(macroLists);
                }

                if (_treeViewer != null && !_treeViewer.getTree().isDisposed()) {
                    _treeViewer.setInput(new ItemProvider(getAdapterFactory(), rootList));
                    _treeViewer.setAutoExpandLevel(2); // hint: this istn the level starting with 0.
                    _treeViewer.refresh();
                }
                MacroManager.getSingleton().updateWarnings();
            }
        });
    }

    public void expandAll() {
        if (_treeViewer != null) {
            _treeViewer.expandAll();
        }
    }

    public void collapseAll() {
        if (_treeViewer != null) {
            _treeViewer.collapseAll();
        }
    }

    public void expand() {
    }

    public void expand(int levels) {
    }

    public void collapse() {
    }

    public void collapse(int levels) {
    }

    public void refresh() {
        // loadMacros runs on the display thread, and updateTreeInput then posts a further
        // runnable, so the new input is always built after the load has finished.
        PAScalDisplay.getDisplay().asyncExec(new Runnable() {

            public void run() {
                MacroManager.getSingleton().loadMacros();
                updateTreeInput();
            }
        });
    }

    public void handleLibraryEvent(LibraryEvent event) {
        // A null event and any event type not listed below are ignored; the four listed types
        // reload the macros and rebuild the tree.
        if (event != null) {
            switch (event.getType()) {
                case LIBRARY_LOADED:
                case Import:
                case Upgrade:
                case UPDATE:
                    refresh();
                    break;

            }
        }

    }

}
