/*
 * Names each powerup a car can hold; NONE means holding nothing.
 */
package pt.telnorix.entity;

public enum RocketPowerup {
    NONE, BOOT, DISRUPTOR, FREEZER, GRAPPLING_HOOK, HAYMAKER,
    MAGNETIZER, PLUNGER, POWER_HITTER, SPIKE, SWAPPER, TORNADO
}
