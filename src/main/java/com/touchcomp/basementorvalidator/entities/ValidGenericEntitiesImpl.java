package com.touchcomp.basementorvalidator.entities;

/**
 * Base of the entity validators: checks collect their errors in a container that the caller
 * reads (hasErrors, getContainer) and clears before the next validation.
 */
public abstract class ValidGenericEntitiesImpl<T> {

    private final ValidContainer container = new ValidContainer();

    /**
     * Validates the entity, adding what is wrong to the container; true when nothing was added.
     */
    public boolean isValidData(T object) {
        int antes = container.getErros().size();
        validar(object);
        return container.getErros().size() == antes;
    }

    protected abstract void validar(T object);

    public ValidContainer getContainer() {
        return container;
    }

    public boolean hasErrors() {
        return !container.isEmpty();
    }

    public void clear() {
        container.clear();
    }

    public void clearContainer() {
        container.clear();
    }

    protected void addError(String erro) {
        container.add(erro);
    }
}
