/*
 * Holds the data of one block as eleven independent lists: four of C-series registers (RegC100,
 * RegC300, RegC400, RegC500) and seven of supporting records (participantes, observacoes,
 * obsLancFiscal, produtos, naturezaOperacao, planoContas, unidMedidas). There is no logic. Every
 * list starts empty, each getter hands back the live list so a builder fills it with add(), and
 * each setter swaps in the caller's list. Nothing links an entry in one list to an entry in
 * another, so keeping them consistent is up to whoever fills them.
 */
package selverio.service.impl.spedfiscal.versao018.model2.blococ;

import java.util.ArrayList;
import java.util.List;

import selverio.service.impl.spedfiscal.versao020.model2.Reg150;
import selverio.service.impl.spedfiscal.versao018.model2.Reg190;
import selverio.service.impl.spedfiscal.versao018.model2.Reg200;
import selverio.service.impl.spedfiscal.versao018.model2.Reg400;
import selverio.service.impl.spedfiscal.versao020.model2.Reg450;
import selverio.service.impl.spedfiscal.versao020.model2.Reg460;
import selverio.service.impl.spedfiscal.versao018.model2.Reg500;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC300;

/**
 * Although this class sits in the versao018 package, Reg150, Reg450, Reg460, RegC100 and RegC300
 * are imported from versao020, while Reg190, Reg200, Reg400 and Reg500 come from versao018 and
 * RegC400 and RegC500 resolve to this same package; a change to any of those classes changes what
 * these lists hold.
 */
public class BlocoC {

    /**
     * Starting every list as an empty ArrayList means a fresh instance never returns null from a
     * getter; only a setter called with null can make one null.
     */
    private List<RegC100> registrosC100 = new ArrayList<>();
    private List<RegC300> registrosC300 = new ArrayList<>();
    private List<RegC400> registrosC400 = new ArrayList<>();
    private List<RegC500> registrosC500 = new ArrayList<>();

    private List<Reg150> participantes = new ArrayList<>();
    private List<Reg450> observacoes = new ArrayList<>();
    private List<Reg460> obsLancFiscal = new ArrayList<>();
    private List<Reg200> produtos = new ArrayList<>();
    private List<Reg400> naturezaOperacao = new ArrayList<>();
    private List<Reg500> planoContas = new ArrayList<>();
    private List<Reg190> unidMedidas = new ArrayList<>();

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
