/*
 * Collects four lists of observation value objects from selverio.model.vo, one per distinct
 * imported type, each starting empty. The class only stores the lists. Getters return the live
 * list for callers to fill, and setters replace it with the caller's list without copying it.
 */
package selverio.service.impl.spedfiscal.versao017.model2.blococ;

import selverio.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import selverio.model.vo.ObservacaoIntFiscoNFTerceiros;
import selverio.model.vo.ObservacaoNotaPropria;
import selverio.model.vo.ObservacaoNotaTerceiros;

import java.util.ArrayList;
import java.util.List;

public class RegC110 {

    /**
     * Each list is typed to its own class, so an element meant for one list cannot be added to
     * another without a compile error.
     */
    private List<ObservacaoIntFiscoNFTerceiros> obsIntFiscoNFTerceiros = new ArrayList<>();
    private List<ObservacaoNotaTerceiros> obsNotaTerceiros = new ArrayList<>();
    private List<ObservacaoIntFiscalNotaFiscalPropria> obsIntFiscoNFPropria = new ArrayList<>();
    private List<ObservacaoNotaPropria> obsNotaPropria = new ArrayList<>();

    public List<ObservacaoIntFiscoNFTerceiros> getObsIntFiscoNFTerceiros() {
        return obsIntFiscoNFTerceiros;
    }

    /**
     * A null argument is stored as is and later returned by the getter, so callers adding to that
     * result would fail.
     */
    public void setObsIntFiscoNFTerceiros(List<ObservacaoIntFiscoNFTerceiros> obsIntFiscoNFTerceiros) {
        this.obsIntFiscoNFTerceiros = obsIntFiscoNFTerceiros;
    }

    public List<ObservacaoNotaTerceiros> getObsNotaTerceiros() {
        return obsNotaTerceiros;
    }

    public void setObsNotaTerceiros(List<ObservacaoNotaTerceiros> obsNotaTerceiros) {
        this.obsNotaTerceiros = obsNotaTerceiros;
    }

    public List<ObservacaoIntFiscalNotaFiscalPropria> getObsIntFiscoNFPropria() {
        return obsIntFiscoNFPropria;
    }

    public void setObsIntFiscoNFPropria(List<ObservacaoIntFiscalNotaFiscalPropria> obsIntFiscoNFPropria) {
        this.obsIntFiscoNFPropria = obsIntFiscoNFPropria;
    }

    public List<ObservacaoNotaPropria> getObsNotaPropria() {
        return obsNotaPropria;
    }

    public void setObsNotaPropria(List<ObservacaoNotaPropria> obsNotaPropria) {
        this.obsNotaPropria = obsNotaPropria;
    }

}
