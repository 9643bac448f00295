/*
 * Holds the records gathered for one block as plain mutable lists: two lists of top-level document
 * records (RegD100 and RegD500), and beside them lists of Reg460, Reg150, Reg200 and Reg190
 * entries. The constructor starts every list empty, so a new instance returns no null list until a
 * setter passes null in. Getters return the stored list itself, so callers fill the block by
 * adding through a getter. Setters replace the whole list rather than copying it.
 */
package selverio.service.impl.spedfiscal.versao012.model2.blocod;

import java.util.ArrayList;
import java.util.List;

import selverio.service.impl.spedfiscal.versao012.model2.Reg150;
import selverio.service.impl.spedfiscal.versao012.model2.Reg190;
import selverio.service.impl.spedfiscal.versao012.model2.Reg200;
import selverio.service.impl.spedfiscal.versao012.model2.Reg460;

public class BlocoD {

    /**
     * Each RegD100 and RegD500 here owns its own child lists, so this block holds only the top
     * level of those trees.
     */
    private List<RegD100> registrosD100;
    private List<RegD500> registrosD500;

    private List<Reg460> obsLancFiscal;
    private List<Reg150> participantes;
    private List<Reg200> produtos;
    private List<Reg190> unidMedidas;

    public BlocoD() {
        this.registrosD100 = new ArrayList();
        this.registrosD500 = new ArrayList();
        this.obsLancFiscal = new ArrayList();
        this.participantes = new ArrayList();
        this.produtos = new ArrayList();
        this.unidMedidas = new ArrayList();
    }

    public List<RegD100> getRegistrosD100() {
        return registrosD100;
    }

    public void setRegistrosD100(List<RegD100> registrosD100) {
        this.registrosD100 = registrosD100;
    }

    public List<Reg150> getParticipantes() {
        return participantes;
    }

    public void setParticipantes(List<Reg150> participantes) {
        this.participantes = participantes;
    }

    public List<RegD500> getRegistrosD500() {
        return registrosD500;
    }

    public void setRegistrosD500(List<RegD500> registrosD500) {
        this.registrosD500 = registrosD500;
    }

    public List<Reg460> getObsLancFiscal() {
        return obsLancFiscal;
    }

    public void setObsLancFiscal(List<Reg460> obsLancFiscal) {
        this.obsLancFiscal = obsLancFiscal;
    }

    public List<Reg200> getProdutos() {
        return produtos;
    }

    public void setProdutos(List<Reg200> produtos) {
        this.produtos = produtos;
    }

    public List<Reg190> getUnidMedidas() {
        return unidMedidas;
    }

    public void setUnidMedidas(List<Reg190> unidMedidas) {
        this.unidMedidas = unidMedidas;
    }

}
