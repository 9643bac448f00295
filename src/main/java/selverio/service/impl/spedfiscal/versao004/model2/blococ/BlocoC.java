/*
 * Groups the lists a C block needs: the document registers C100, C300, C400 and C500, and the
 * register tables, such as participants, products, units and observations. Every list field starts
 * null, and each getter returns the stored list itself. Callers must set a list before adding to
 * it, and changes made through a returned list change the block directly. Nothing checks that the
 * tables cover the ids the documents use.
 */
package selverio.service.impl.spedfiscal.versao004.model2.blococ;

import java.util.List;

import selverio.service.impl.spedfiscal.versao004.model2.Reg150;
import selverio.service.impl.spedfiscal.versao004.model2.Reg190;
import selverio.service.impl.spedfiscal.versao004.model2.Reg200;
import selverio.service.impl.spedfiscal.versao004.model2.Reg400;
import selverio.service.impl.spedfiscal.versao004.model2.Reg450;
import selverio.service.impl.spedfiscal.versao004.model2.Reg460;
import selverio.service.impl.spedfiscal.versao004.model2.Reg500;

/**
 * Class with information about blococ's registers.
 *
 */
public class BlocoC {

    //C100
    private List<RegC100> registrosC100;
    private List<RegC300> registrosC300;
    private List<RegC400> registrosC400;
    private List<RegC500> registrosC500;
    //Cadastros
    private List<Reg150> participantes;
    /**
     * Reg450 and Reg460 have the same two fields but are distinct types, so the compiler keeps
     * document observations and fiscal entry observations in separate lists.
     */
    private List<Reg450> observacoes;
    private List<Reg460> obsLancFiscal;
    private List<Reg200> produtos;
    private List<Reg400> naturezaOperacao;
    private List<Reg500> planoContas;
    /**
     * Holds Reg190 entries, while Reg200 names its unit as a String, so the two are linked only by
     * comparing text.
     */
    private List<Reg190> unidMedidas;

    /**
     * Returns null when no list has been set, because registrosC100 has no initial value. Iterate
     * only after a null check.
     */
    public List<RegC100> getRegistrosC100() {
        return registrosC100;
    }

    public void setRegistrosC100(List<RegC100> registrosC100) {
        this.registrosC100 = registrosC100;
    }

    public List<Reg150> getParticipantes() {
        return participantes;
    }

    public void setParticipantes(List<Reg150> participantes) {
        this.participantes = participantes;
    }

    public List<RegC500> getRegistrosC500() {
        return registrosC500;
    }

    public void setRegistrosC500(List<RegC500> registrosC500) {
        this.registrosC500 = registrosC500;
    }

    public List<RegC400> getRegistrosC400() {
        return registrosC400;
    }

    public void setRegistrosC400(List<RegC400> registrosC400) {
        this.registrosC400 = registrosC400;
    }

    public List<Reg450> getObservacoes() {
        return observacoes;
    }

    public void setObservacoes(List<Reg450> observacoes) {
        this.observacoes = observacoes;
    }

    public List<Reg200> getProdutos() {
        return produtos;
    }

    public void setProdutos(List<Reg200> produtos) {
        this.produtos = produtos;
    }

    public List<Reg400> getNaturezaOperacao() {
        return naturezaOperacao;
    }

    public void setNaturezaOperacao(List<Reg400> naturezaOperacao) {
        this.naturezaOperacao = naturezaOperacao;
    }

    public List<Reg500> getPlanoContas() {
        return planoContas;
    }

    public void setPlanoContas(List<Reg500> planoContas) {
        this.planoContas = planoContas;
    }

    public List<Reg190> getUnidMedidas() {
        return unidMedidas;
    }

    public void setUnidMedidas(List<Reg190> unidMedidas) {
        this.unidMedidas = unidMedidas;
    }

    public List<Reg460> getObsLancFiscal() {
        return obsLancFiscal;
    }

    public void setObsLancFiscal(List<Reg460> obsLancFiscal) {
        this.obsLancFiscal = obsLancFiscal;
    }

    public List<RegC300> getRegistrosC300() {
        return registrosC300;
    }

    public void setRegistrosC300(List<RegC300> registrosC300) {
        this.registrosC300 = registrosC300;
    }
}
