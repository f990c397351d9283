package mnw.mcpe_maps;

import components.ViewModelComponent;

import generated.GeneratedComponent;

import viewmodel.ViewModelFactory;

/**
 * Implemented by ViewModelCImpl, whose view-model map is empty.
 */
public abstract class App_HiltComponents$ViewModelC implements ViewModelComponent,
    ViewModelFactory.ViewModelMapEntryPoint,
    GeneratedComponent {
}
