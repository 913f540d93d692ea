package com.syvero.toon.jump;

/**
 * Base of the toon:// URI builders (see UriOpenerNew).
 */
public class UriOpener {
}
