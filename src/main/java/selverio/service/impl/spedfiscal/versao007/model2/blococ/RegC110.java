/*
 * Holds four independent lists of observation objects from selverio.model.vo: two named for
 * third-party notes and two for own notes. Each list starts empty and its getter returns it
 * directly, so observations are added through the getters. The setters replace a list with the
 * caller's instance, unchanged.
 */
package selverio.service.impl.spedfiscal.versao007.model2.blococ;

import selverio.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import selverio.model.vo.ObservacaoIntFiscoNFTerceiros;
import selverio.model.vo.ObservacaoNotaPropria;
import selverio.model.vo.ObservacaoNotaTerceiros;

import java.util.ArrayList;
import java.util.List;

public class RegC110 {

    /**
     * Nothing links entries across the four lists, and nothing here sorts or filters observations
     * by kind, so putting each observation in the right list is up to the caller.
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

    /**
     * As with the other setters, a null argument is stored as it is, so a later
     * getObsNotaPropria().add throws NullPointerException.
     */
    public void setObsNotaPropria(List<ObservacaoNotaPropria> obsNotaPropria) {
        this.obsNotaPropria = obsNotaPropria;
    }

}
