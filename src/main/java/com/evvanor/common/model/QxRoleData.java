package com.evvanor.common.model;

/**
 * A game role reported by roleLogin, roleCreate and roleLevelUp. This channel reads none of it.
 */
public class QxRoleData {
}
