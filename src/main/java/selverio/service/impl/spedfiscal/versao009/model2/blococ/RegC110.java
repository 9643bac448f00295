/*
 * Holds four separate lists of observation value objects: ObservacaoNotaTerceiros and
 * ObservacaoIntFiscoNFTerceiros on one side, ObservacaoNotaPropria and
 * ObservacaoIntFiscalNotaFiscalPropria on the other. The lists start empty and are independent.
 * Nothing here copies entries between them or checks that an entry sits in only one list. Callers
 * fill a list through its getter, which returns the stored list, or replace a whole list through
 * its setter.
 */
package selverio.service.impl.spedfiscal.versao009.model2.blococ;

import selverio.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import selverio.model.vo.ObservacaoIntFiscoNFTerceiros;
import selverio.model.vo.ObservacaoNotaPropria;
import selverio.model.vo.ObservacaoNotaTerceiros;

import java.util.ArrayList;
import java.util.List;

public class RegC110 {
    
    /**
     * Initialized at declaration, so every getter returns a non-null list on a fresh object; only
     * passing null to a setter changes that.
     */
    private List<ObservacaoIntFiscoNFTerceiros> obsIntFiscoNFTerceiros = new ArrayList<ObservacaoIntFiscoNFTerceiros>();
    private List<ObservacaoNotaTerceiros> obsNotaTerceiros = new ArrayList<ObservacaoNotaTerceiros>();
    private List<ObservacaoIntFiscalNotaFiscalPropria> obsIntFiscoNFPropria = new ArrayList<ObservacaoIntFiscalNotaFiscalPropria>();
    private List<ObservacaoNotaPropria> obsNotaPropria = new ArrayList<ObservacaoNotaPropria>();

    
    /**
     * @return the obsIntFiscoNFTerceiros
     */
    public List<ObservacaoIntFiscoNFTerceiros> getObsIntFiscoNFTerceiros() {
        // Hands out the field's own reference, so adding to the result changes this RegC110, and a
        // later setter call leaves earlier holders with the old list.
        return obsIntFiscoNFTerceiros;
    }

    /**
     * @param obsIntFiscoNFTerceiros the obsIntFiscoNFTerceiros to set
     */
    public void setObsIntFiscoNFTerceiros(List<ObservacaoIntFiscoNFTerceiros> obsIntFiscoNFTerceiros) {
        this.obsIntFiscoNFTerceiros = obsIntFiscoNFTerceiros;
    }

    /**
     * @return the obsNotaTerceiros
     */
    public List<ObservacaoNotaTerceiros> getObsNotaTerceiros() {
        return obsNotaTerceiros;
    }

    /**
     * @param obsNotaTerceiros the obsNotaTerceiros to set
     */
    public void setObsNotaTerceiros(List<ObservacaoNotaTerceiros> obsNotaTerceiros) {
        this.obsNotaTerceiros = obsNotaTerceiros;
    }

    /**
     * @return the obsIntFiscoNFPropria
     */
    public List<ObservacaoIntFiscalNotaFiscalPropria> getObsIntFiscoNFPropria() {
        return obsIntFiscoNFPropria;
    }

    /**
     * @param obsIntFiscoNFPropria the obsIntFiscoNFPropria to set
     */
    public void setObsIntFiscoNFPropria(List<ObservacaoIntFiscalNotaFiscalPropria> obsIntFiscoNFPropria) {
        this.obsIntFiscoNFPropria = obsIntFiscoNFPropria;
    }

    /**
     * @return the obsNotaPropria
     */
    public List<ObservacaoNotaPropria> getObsNotaPropria() {
        return obsNotaPropria;
    }

    /**
     * @param obsNotaPropria the obsNotaPropria to set
     */
    public void setObsNotaPropria(List<ObservacaoNotaPropria> obsNotaPropria) {
        this.obsNotaPropria = obsNotaPropria;
    }
    
}
