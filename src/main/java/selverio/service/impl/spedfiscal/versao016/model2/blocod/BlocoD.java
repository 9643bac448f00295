/*
 * Gathers one block's records: lists of RegD100 and RegD500 records and of Reg460 entries, plus
 * participant, product and unit-of-measure lists. It mixes model types from versao020 (Reg150,
 * Reg460) with versao016 (Reg190, Reg200), as its imports show. Each list starts empty and its
 * getter returns the live list, so callers append to it directly, while setters replace the
 * reference.
 */
package selverio.service.impl.spedfiscal.versao016.model2.blocod;

import java.util.ArrayList;
import java.util.List;

import selverio.service.impl.spedfiscal.versao020.model2.Reg150;
import selverio.service.impl.spedfiscal.versao016.model2.Reg190;
import selverio.service.impl.spedfiscal.versao016.model2.Reg200;
import selverio.service.impl.spedfiscal.versao020.model2.Reg460;

public class BlocoD {

    private List<RegD100> registrosD100 = new ArrayList<>();
    private List<RegD500> registrosD500 = new ArrayList<>();
    private List<Reg460> obsLancFiscal = new ArrayList<>();

    /**
     * Nothing in this class links these entries to the records above or removes duplicates, so
     * keeping them in step is up to the caller.
     */
    private List<Reg150> participantes = new ArrayList<>();
    private List<Reg200> produtos = new ArrayList<>();
    private List<Reg190> unidMedidas = new ArrayList<>();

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
