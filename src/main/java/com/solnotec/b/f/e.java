package com.solnotec.b.f;

/**
 * The Kuaishou splash that SplashMappingType 2 selects; the ext flags ask nothing else of it.
 */
public class e extends g {
}
