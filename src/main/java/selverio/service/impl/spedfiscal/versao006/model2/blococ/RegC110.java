/*
 * Holds four independent lists of observation value objects from selverio.model.vo, one list per
 * element type. The class has no scalar fields and no logic, so its content is whatever callers
 * add through the getters or install through the setters.
 */
package selverio.service.impl.spedfiscal.versao006.model2.blococ;

import selverio.model.vo.ObservacaoEstNota;
import selverio.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import selverio.model.vo.ObservacaoIntFiscoNFTerceiros;
import selverio.model.vo.ObservacaoNotaTerceiros;

import java.util.ArrayList;
import java.util.List;

public class RegC110 {

    /**
     * Each list starts as an empty ArrayList, so a fresh instance yields empty lists rather than
     * null. The lists are never merged or cross-checked, and one type's entries cannot be put into
     * another's list because the element types differ.
     */
    private List<ObservacaoIntFiscalNotaFiscalPropria> obsIntFisco = new ArrayList<ObservacaoIntFiscalNotaFiscalPropria>();
    private List<ObservacaoEstNota> obsEstNota = new ArrayList<ObservacaoEstNota>();
    private List<ObservacaoIntFiscoNFTerceiros> obsIntFiscoNFTerceiros = new ArrayList<ObservacaoIntFiscoNFTerceiros>();
    private List<ObservacaoNotaTerceiros> obsNotaTerceiros = new ArrayList<ObservacaoNotaTerceiros>();

    public RegC110() {

    }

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
