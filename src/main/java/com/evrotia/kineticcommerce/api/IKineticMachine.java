package com.evrotia.kineticcommerce.api;

/**
 * Shared RPM query implemented by kinetic machine block entities.
 */
public interface IKineticMachine {

    /**
     * The pedestal status shows any value at or below zero as a plain 0.
     */
    int getRpm();
}
