/*
 * Lists a meteor entity's phases. The renderer rotates the body only in FLIGHT.
 */
package com.qualevel.common.fabric.safari.meteor.entity;

public enum SafariMeteorPhase {
    FLIGHT,
    IMPACT
}
