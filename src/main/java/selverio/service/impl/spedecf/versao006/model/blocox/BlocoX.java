/*
 * Gathers the record lists of one block: X280, X291, X292, X300, X320 and X340 entries. The X291
 * and X292 types come from the versao010 and versao012 packages, and the rest from this package.
 * Each list starts as an empty ArrayList and each getter returns the live list, so builders append
 * to it in place.
 */
package selverio.service.impl.spedecf.versao006.model.blocox;

import java.util.ArrayList;
import java.util.List;
import selverio.service.impl.spedecf.versao010.model.blocox.RegX291;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX292;

public class BlocoX {

    /**
     * Non-null from construction, so an untouched block iterates as zero records rather than
     * failing.
     */
    private List<RegX280> registrosX280 = new ArrayList<>();
    private List<RegX291> registrosX291 = new ArrayList<>();
    private List<RegX292> registrosX292 = new ArrayList<>();
    private List<RegX300> registrosX300 = new ArrayList<>();
    private List<RegX320> registrosX320 = new ArrayList<>();
    private List<RegX340> registrosX340 = new ArrayList<>();

    public List<RegX291> getRegistrosX291() {
        return registrosX291;
    }

    /**
     * Replaces the list reference outright. Passing null drops the empty default, and later calls
     * to the getter return null.
     */
    public void setRegistrosX291(List<RegX291> registrosX291) {
        this.registrosX291 = registrosX291;
    }

    public List<RegX280> getRegistrosX280() {
        return registrosX280;
    }

    public void setRegistrosX280(List<RegX280> registrosX280) {
        this.registrosX280 = registrosX280;
    }

    public List<RegX292> getRegistrosX292() {
        return registrosX292;
    }

    public void setRegistrosX292(List<RegX292> registrosX292) {
        this.registrosX292 = registrosX292;
    }

    public List<RegX300> getRegistrosX300() {
        return registrosX300;
    }

    public void setRegistrosX300(List<RegX300> registrosX300) {
        this.registrosX300 = registrosX300;
    }

    public List<RegX320> getRegistrosX320() {
        return registrosX320;
    }

    public void setRegistrosX320(List<RegX320> registrosX320) {
        this.registrosX320 = registrosX320;
    }

    public List<RegX340> getRegistrosX340() {
        return registrosX340;
    }

    public void setRegistrosX340(List<RegX340> registrosX340) {
        this.registrosX340 = registrosX340;
    }
}
