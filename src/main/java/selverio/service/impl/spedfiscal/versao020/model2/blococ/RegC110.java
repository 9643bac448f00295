/*
 * Groups four lists of observation value objects from selverio.model.vo under one record: two
 * typed for Terceiros and two for Propria. Each list starts empty, and its getter returns the live
 * list, so items can be appended in place. A setter replaces the list reference without copying
 * it.
 */
package selverio.service.impl.spedfiscal.versao020.model2.blococ;

import selverio.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import selverio.model.vo.ObservacaoIntFiscoNFTerceiros;
import selverio.model.vo.ObservacaoNotaPropria;
import selverio.model.vo.ObservacaoNotaTerceiros;

import java.util.ArrayList;
import java.util.List;

public class RegC110 {
    
    /**
     * The four lists are independent. Nothing here keeps them in step or checks that an entry
     * appears in only one of them, and any of them may be left empty.
     */
    private List<ObservacaoIntFiscoNFTerceiros> obsIntFiscoNFTerceiros = new ArrayList<ObservacaoIntFiscoNFTerceiros>();
    private List<ObservacaoNotaTerceiros> obsNotaTerceiros = new ArrayList<ObservacaoNotaTerceiros>();
    private List<ObservacaoIntFiscalNotaFiscalPropria> obsIntFiscoNFPropria =  new ArrayList<ObservacaoIntFiscalNotaFiscalPropria>();
    private List<ObservacaoNotaPropria> obsNotaPropria = new ArrayList<ObservacaoNotaPropria>();
    
    public List<ObservacaoIntFiscoNFTerceiros> getObsIntFiscoNFTerceiros() {
        return obsIntFiscoNFTerceiros;
    }

    public void setObsIntFiscoNFTerceiros( List<ObservacaoIntFiscoNFTerceiros> obsIntFiscoNFTerceiros ) {
        this.obsIntFiscoNFTerceiros = obsIntFiscoNFTerceiros;
    }

    public List<ObservacaoNotaTerceiros> getObsNotaTerceiros() {
        return obsNotaTerceiros;
    }

    public void setObsNotaTerceiros( List<ObservacaoNotaTerceiros> obsNotaTerceiros ) {
        this.obsNotaTerceiros = obsNotaTerceiros;
    }

    public List<ObservacaoIntFiscalNotaFiscalPropria> getObsIntFiscoNFPropria() {
        return obsIntFiscoNFPropria;
    }

    public void setObsIntFiscoNFPropria( List<ObservacaoIntFiscalNotaFiscalPropria> obsIntFiscoNFPropria ) {
        this.obsIntFiscoNFPropria = obsIntFiscoNFPropria;
    }

    public List<ObservacaoNotaPropria> getObsNotaPropria() {
        return obsNotaPropria;
    }

    public void setObsNotaPropria( List<ObservacaoNotaPropria> obsNotaPropria ) {
        this.obsNotaPropria = obsNotaPropria;
    }

}
