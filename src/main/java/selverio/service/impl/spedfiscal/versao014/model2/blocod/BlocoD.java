/*
 * Gathers the lists that make up one block: RegD100 and RegD500 records, plus Reg460, Reg150,
 * Reg200 and Reg190 records held as obsLancFiscal, participantes, produtos and unidMedidas. The
 * constructor starts all six lists empty. Each getter returns the stored list itself, so a builder
 * fills it in place, and each setter swaps in a new list reference, which may be null.
 */
package selverio.service.impl.spedfiscal.versao014.model2.blocod;

import java.util.ArrayList;
import java.util.List;

import selverio.service.impl.spedfiscal.versao020.model2.Reg150;
import selverio.service.impl.spedfiscal.versao014.model2.Reg190;
import selverio.service.impl.spedfiscal.versao014.model2.Reg200;
import selverio.service.impl.spedfiscal.versao020.model2.Reg460;

public class BlocoD {

    private List<RegD100> registrosD100;
    private List<RegD500> registrosD500;
    /**
     * Reg150 and Reg460 are imported from the versao020 package while Reg190 and Reg200 come from
     * versao014, so this block mixes types from both packages.
     */
    private List<Reg460> obsLancFiscal;
    private List<Reg150> participantes;
    private List<Reg200> produtos;
    private List<Reg190> unidMedidas;

    /**
     * Empty lists here let readers iterate every list without a null check, unless a setter was
     * given null.
     */
    public BlocoD() {
        this.registrosD100 = new ArrayList<RegD100>();
        this.registrosD500 = new ArrayList<RegD500>();
        this.obsLancFiscal = new ArrayList<Reg460>();
        this.participantes = new ArrayList<Reg150>();
        this.produtos = new ArrayList<Reg200>();
        this.unidMedidas = new ArrayList<Reg190>();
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
