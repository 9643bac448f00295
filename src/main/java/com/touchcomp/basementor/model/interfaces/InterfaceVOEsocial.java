package com.touchcomp.basementor.model.interfaces;

/**
 * Marks the entities that originate eSocial pre-events (company HR data, employees, leaves,
 * payroll closings...). The pre-event builders find the concrete entity with instanceof.
 */
public interface InterfaceVOEsocial {
}
