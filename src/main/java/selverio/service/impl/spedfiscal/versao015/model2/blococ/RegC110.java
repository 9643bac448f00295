/*
 * Bundles four observation lists for one record, each typed with a different value-object class
 * from the model package. Two element types carry Terceiros in their names and two carry Propria.
 * The class keeps no rules of its own: each list starts empty, getters hand back the live list,
 * and setters replace it by reference.
 */
package selverio.service.impl.spedfiscal.versao015.model2.blococ;

import selverio.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import selverio.model.vo.ObservacaoIntFiscoNFTerceiros;
import selverio.model.vo.ObservacaoNotaPropria;
import selverio.model.vo.ObservacaoNotaTerceiros;

import java.util.ArrayList;
import java.util.List;

public class RegC110 {

    /**
     * Starting each list as an empty ArrayList lets callers append through the getter without a
     * null check, as long as no setter has stored null.
     */
    private List<ObservacaoIntFiscoNFTerceiros> obsIntFiscoNFTerceiros = new ArrayList<ObservacaoIntFiscoNFTerceiros>();
    private List<ObservacaoNotaTerceiros> obsNotaTerceiros = new ArrayList<ObservacaoNotaTerceiros>();
    /**
     * The field name obsIntFiscoNFPropria differs from its element type name
     * ObservacaoIntFiscalNotaFiscalPropria. The getter and setter follow the field name.
     */
    private List<ObservacaoIntFiscalNotaFiscalPropria> obsIntFiscoNFPropria = new ArrayList<ObservacaoIntFiscalNotaFiscalPropria>();
    private List<ObservacaoNotaPropria> obsNotaPropria = new ArrayList<ObservacaoNotaPropria>();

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
