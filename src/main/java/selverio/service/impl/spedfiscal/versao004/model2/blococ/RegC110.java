/*
 * Groups the four observation lists of a C110 register: two typed for the company's own notes and
 * two for notes from third parties. The class only stores references. A getter returns the same
 * list object that was set, so changes made through it reach every other holder of that list.
 */
package selverio.service.impl.spedfiscal.versao004.model2.blococ;

import selverio.model.vo.ObservacaoEstNota;
import selverio.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import selverio.model.vo.ObservacaoIntFiscoNFTerceiros;
import selverio.model.vo.ObservacaoNotaTerceiros;

import java.util.List;

public class RegC110 {

    /**
     * No field here is initialised, unlike the lists in RegC300 and BlocoD. Each getter returns
     * null until its setter runs, so callers must check for null before iterating.
     */
    private List<ObservacaoIntFiscalNotaFiscalPropria> obsIntFisco;
    private List<ObservacaoEstNota> obsEstNota;
    private List<ObservacaoIntFiscoNFTerceiros> obsIntFiscoNFTerceiros;
    private List<ObservacaoNotaTerceiros> obsNotaTerceiros;

    public List<ObservacaoIntFiscalNotaFiscalPropria> getObsIntFisco() {
        return obsIntFisco;
    }

    public void setObsIntFisco(List<ObservacaoIntFiscalNotaFiscalPropria> obsIntFisco) {
        this.obsIntFisco = obsIntFisco;
    }

    public List<ObservacaoEstNota> getObsEstNota() {
        return obsEstNota;
    }

    public void setObsEstNota(List<ObservacaoEstNota> obsEstNota) {
        this.obsEstNota = obsEstNota;
    }

    public List<ObservacaoIntFiscoNFTerceiros> getObsIntFiscoNFTerceiros() {
        return obsIntFiscoNFTerceiros;
    }

    public void setObsIntFiscoNFTerceiros(List<ObservacaoIntFiscoNFTerceiros> obsIntFiscoNFTerceiros) {
        this.obsIntFiscoNFTerceiros = obsIntFiscoNFTerceiros;
    }

    public List<ObservacaoNotaTerceiros> getObsNotaTerceiros() {
        return obsNotaTerceiros;
    }

    public void setObsNotaTerceiros(List<ObservacaoNotaTerceiros> obsNotaTerceiros) {
        this.obsNotaTerceiros = obsNotaTerceiros;
    }
}
