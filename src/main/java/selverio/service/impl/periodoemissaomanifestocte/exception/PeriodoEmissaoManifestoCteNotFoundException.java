/*
 * Checked exception thrown by UtilPeriodoEmissaoManifestoCte when a company has no active manifest
 * CTe emission period.
 */
package selverio.service.impl.periodoemissaomanifestocte.exception;

public class PeriodoEmissaoManifestoCteNotFoundException extends Exception {

    public PeriodoEmissaoManifestoCteNotFoundException() {
    }

    public PeriodoEmissaoManifestoCteNotFoundException(String msg) {
        super(msg);
    }
}
