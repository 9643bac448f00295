/*
 * Gathers what is needed to write one block: four lists of C-level records and seven lists of
 * supporting records from the shared model package, such as participants, products, units of
 * measure and observations. It only stores lists, with no ordering, lookup or duplicate checks of
 * its own, so the code that fills both sides must keep any link between a C record and a
 * supporting entry. Every list starts empty in the constructor and each getter returns the live
 * list, so callers fill the block by appending to the returned lists.
 */
package selverio.service.impl.spedfiscal.versao012.model2.blococ;

import java.util.ArrayList;
import java.util.List;

import selverio.service.impl.spedfiscal.versao012.model2.Reg150;
import selverio.service.impl.spedfiscal.versao012.model2.Reg190;
import selverio.service.impl.spedfiscal.versao012.model2.Reg200;
import selverio.service.impl.spedfiscal.versao012.model2.Reg400;
import selverio.service.impl.spedfiscal.versao012.model2.Reg450;
import selverio.service.impl.spedfiscal.versao012.model2.Reg460;
import selverio.service.impl.spedfiscal.versao012.model2.Reg500;

public class BlocoC {

    /**
     * The block's own records, each list kept in the order entries were added.
     */
    private List<RegC100> registrosC100;
    private List<RegC300> registrosC300;
    private List<RegC400> registrosC400;
    private List<RegC500> registrosC500;

    /**
     * Supporting records are held the same way as the block's own lists; nothing here removes
     * repeats, so the same entry added twice appears twice.
     */
    private List<Reg150> participantes;
    private List<Reg450> observacoes;
    private List<Reg460> obsLancFiscal;
    private List<Reg200> produtos;
    private List<Reg400> naturezaOperacao;
    private List<Reg500> planoContas;
    private List<Reg190> unidMedidas;

    public BlocoC() {
        registrosC100 = new ArrayList<RegC100>();
        registrosC300 = new ArrayList<RegC300>();
        registrosC400 = new ArrayList<RegC400>();
        registrosC500 = new ArrayList<RegC500>();
        participantes = new ArrayList<Reg150>();
        observacoes = new ArrayList<Reg450>();
        obsLancFiscal = new ArrayList<Reg460>();
        produtos = new ArrayList<Reg200>();
        naturezaOperacao = new ArrayList<Reg400>();
        planoContas = new ArrayList<Reg500>();
        unidMedidas = new ArrayList<Reg190>();
    }

    public List<RegC100> getRegistrosC100() {
        return registrosC100;
    }

    /**
     * Setters swap in the given list reference; passing null leaves a field on which later appends
     * through the getter fail with a NullPointerException.
     */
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
