package com.solnotec.b.c;

/**
 * The GDT splash that SplashMappingType 5 selects; the ext flags ask nothing else of it.
 */
public class b extends f {
}
