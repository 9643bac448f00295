package com.touchcomp.basementor.model.impl;

/**
 * Choice of the cooperative member tax tags handed in by the caller of the NF-e XML import and
 * passed on to the note processing.
 */
public class TagImpostosCooperado {
}
