package selverio.service.impl.rh.geracaoarquivos;

import selverio.service.impl.rh.beneficiova.UtilityMetodosTXT;

/**
 * The fixed-width field helpers of the HR files (CAGED): the same padders and date formatters as
 * the benefit files use, inherited from UtilityMetodosTXT.
 */
public class UtilityFilesRH extends UtilityMetodosTXT {
}
