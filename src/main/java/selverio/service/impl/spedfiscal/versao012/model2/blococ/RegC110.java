/*
 * Groups observation objects from the model.vo package into four typed lists and adds no behaviour
 * of its own. Each list accepts only its own element type, so an observation must go into the list
 * whose type matches it. The constructor creates all four as empty ArrayLists, and the getters
 * return them live for appending.
 */
package selverio.service.impl.spedfiscal.versao012.model2.blococ;

import selverio.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import selverio.model.vo.ObservacaoIntFiscoNFTerceiros;
import selverio.model.vo.ObservacaoNotaPropria;
import selverio.model.vo.ObservacaoNotaTerceiros;

import java.util.ArrayList;
import java.util.List;

public class RegC110 {

    private List<ObservacaoIntFiscoNFTerceiros> obsIntFiscoNFTerceiros;
    private List<ObservacaoNotaTerceiros> obsNotaTerceiros;
    private List<ObservacaoIntFiscalNotaFiscalPropria> obsIntFiscoNFPropria;
    private List<ObservacaoNotaPropria> obsNotaPropria;

    /**
     * Starting with empty lists means a record with no observations of a kind yields an empty
     * list, not null, to code that iterates it.
     */
    public RegC110() {
        obsIntFiscoNFTerceiros = new ArrayList<ObservacaoIntFiscoNFTerceiros>();
        obsNotaTerceiros = new ArrayList<ObservacaoNotaTerceiros>();
        obsIntFiscoNFPropria = new ArrayList<ObservacaoIntFiscalNotaFiscalPropria>();
        obsNotaPropria = new ArrayList<ObservacaoNotaPropria>();
    }

    public List<ObservacaoIntFiscoNFTerceiros> getObsIntFiscoNFTerceiros() {
        return obsIntFiscoNFTerceiros;
    }

    /**
     * Setters replace the list reference instead of copying, so later changes to the caller's list
     * show up here too.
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
