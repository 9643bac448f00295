/*
 * Groups four lists of observation value objects from selverio.model.vo, split by name into
 * Terceiros and Propria notes, each with a plain and an IntFisco variant. The class only stores
 * them: getters return the live lists for callers to add to, and setters replace a list by
 * reference.
 */
package selverio.service.impl.spedfiscal.versao018.model2.blococ;

import selverio.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import selverio.model.vo.ObservacaoIntFiscoNFTerceiros;
import selverio.model.vo.ObservacaoNotaPropria;
import selverio.model.vo.ObservacaoNotaTerceiros;

import java.util.ArrayList;
import java.util.List;

public class RegC110 {

    /**
     * All four lists start empty, so reading an unpopulated instance yields an empty list, not
     * null; the element type differs per list, so entries cannot move between lists without
     * conversion.
     */
    private List<ObservacaoIntFiscoNFTerceiros> obsIntFiscoNFTerceiros = new ArrayList<>();
    private List<ObservacaoNotaTerceiros> obsNotaTerceiros = new ArrayList<>();
    private List<ObservacaoIntFiscalNotaFiscalPropria> obsIntFiscoNFPropria = new ArrayList<>();
    private List<ObservacaoNotaPropria> obsNotaPropria = new ArrayList<>();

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
