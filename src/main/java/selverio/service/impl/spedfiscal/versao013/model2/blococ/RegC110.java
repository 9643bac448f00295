/*
 * Groups four lists of observation value objects from the selverio.model.vo package. Two lists use
 * classes whose names end in Terceiros and two use classes whose names end in Propria, and each
 * list has a plain getter and setter. All four start empty. Getters return the held list, so
 * callers attach observations by adding to it.
 */
package selverio.service.impl.spedfiscal.versao013.model2.blococ;

import selverio.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import selverio.model.vo.ObservacaoIntFiscoNFTerceiros;
import selverio.model.vo.ObservacaoNotaPropria;
import selverio.model.vo.ObservacaoNotaTerceiros;

import java.util.ArrayList;
import java.util.List;

public class RegC110 {

    /**
     * Each list is created as an empty ArrayList at construction, so iterating over a new instance
     * does nothing instead of throwing.
     */
    private List<ObservacaoIntFiscoNFTerceiros> obsIntFiscoNFTerceiros = new ArrayList();
    private List<ObservacaoNotaTerceiros> obsNotaTerceiros = new ArrayList();
    private List<ObservacaoIntFiscalNotaFiscalPropria> obsIntFiscoNFPropria = new ArrayList();
    private List<ObservacaoNotaPropria> obsNotaPropria = new ArrayList();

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

    /**
     * The getter and setter for this list use type ObservacaoIntFiscalNotaFiscalPropria, while the
     * field name says obsIntFiscoNFPropria.
     */
    public List<ObservacaoIntFiscalNotaFiscalPropria> getObsIntFiscoNFPropria() {
        return obsIntFiscoNFPropria;
    }

    public void setObsIntFiscoNFPropria(List<ObservacaoIntFiscalNotaFiscalPropria> obsIntFiscoNFPropria) {
        this.obsIntFiscoNFPropria = obsIntFiscoNFPropria;
    }

    public List<ObservacaoNotaPropria> getObsNotaPropria() {
        return obsNotaPropria;
    }

    /**
     * Stores the given reference as is, so a null argument makes the matching getter return null
     * afterwards.
     */
    public void setObsNotaPropria(List<ObservacaoNotaPropria> obsNotaPropria) {
        this.obsNotaPropria = obsNotaPropria;
    }

}
