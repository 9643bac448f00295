package com.touchcomp.touchvomodel.temp;

/**
 * Entry of the BI test suite for a version whose generation failed.
 */
public class DTOSuiteVersaoQueryTest {

}
