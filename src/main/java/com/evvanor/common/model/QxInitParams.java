package com.evvanor.common.model;

/**
 * Init parameters a game passes to QxSDK.init. This channel reads none of them.
 */
public class QxInitParams {
}
