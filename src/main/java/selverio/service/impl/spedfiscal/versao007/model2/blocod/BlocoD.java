/*
 * Groups four lists for one block: RegD100 and RegD500 records plus Reg460 and Reg150 entries.
 * Each list starts empty, and each getter returns the held list, so callers fill it in place. A
 * setter swaps in another list, and passing null makes the matching getter return null.
 */
package selverio.service.impl.spedfiscal.versao007.model2.blocod;

import java.util.ArrayList;
import java.util.List;

import selverio.service.impl.spedfiscal.versao007.model2.Reg150;
import selverio.service.impl.spedfiscal.versao007.model2.Reg460;

public class BlocoD {

    private List<RegD100> registrosD100 = new ArrayList<RegD100>();
    private List<RegD500> registrosD500 = new ArrayList<RegD500>();
    /**
     * These two lists use types from the parent model2 package rather than this block's own record
     * classes.
     */
    private List<Reg460> obsLancFiscal = new ArrayList<Reg460>();
    private List<Reg150> participantes = new ArrayList<Reg150>();

    public List<RegD100> getRegistrosD100() {
        return registrosD100;
    }

    public void setRegistrosD100(List<RegD100> registrosD100) {
        this.registrosD100 = registrosD100;
    }

    public List<Reg150> getParticipantes() {
        return participantes;
    }

    public void setParticipantes(List<Reg150> participantes) {
        this.participantes = participantes;
    }

    public List<RegD500> getRegistrosD500() {
        return registrosD500;
    }

    public void setRegistrosD500(List<RegD500> registrosD500) {
        this.registrosD500 = registrosD500;
    }

    public List<Reg460> getObsLancFiscal() {
        return obsLancFiscal;
    }

    public void setObsLancFiscal(List<Reg460> obsLancFiscal) {
        this.obsLancFiscal = obsLancFiscal;
    }

}
