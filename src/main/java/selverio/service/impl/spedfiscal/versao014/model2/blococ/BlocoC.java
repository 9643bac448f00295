/*
 * Holds the record lists gathered for BlocoC as one mutable bean: four lists of C-prefixed records
 * (RegC100, RegC300, RegC400, RegC500) and seven lists of other Reg-prefixed records, from
 * participantes through unidMedidas. Each list starts as an empty ArrayList, and every accessor
 * pair only reads or replaces the field reference, with no copying or validation. A caller can
 * therefore fill the block either by adding to the list a getter returns or by handing in a whole
 * list through a setter.
 */
package selverio.service.impl.spedfiscal.versao014.model2.blococ;

import java.util.ArrayList;
import java.util.List;

import selverio.service.impl.spedfiscal.versao020.model2.Reg150;
import selverio.service.impl.spedfiscal.versao014.model2.Reg190;
import selverio.service.impl.spedfiscal.versao014.model2.Reg200;
import selverio.service.impl.spedfiscal.versao014.model2.Reg400;
import selverio.service.impl.spedfiscal.versao020.model2.Reg450;
import selverio.service.impl.spedfiscal.versao020.model2.Reg460;
import selverio.service.impl.spedfiscal.versao014.model2.Reg500;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC300;

public class BlocoC {

    /**
     * Every list is created when the object is built, so a fresh BlocoC returns empty lists, not
     * null, from its getters until a setter stores null.
     */
    private List<RegC100> registrosC100 = new ArrayList<RegC100>();
    private List<RegC300> registrosC300 = new ArrayList<RegC300>();
    private List<RegC400> registrosC400 = new ArrayList<RegC400>();
    private List<RegC500> registrosC500 = new ArrayList<RegC500>();
    /**
     * These seven lists sit beside the C-prefixed lists, and this class keeps no index or
     * cross-reference between an entry in them and any C record.
     */
    private List<Reg150> participantes = new ArrayList<Reg150>();
    private List<Reg450> observacoes = new ArrayList<Reg450>();
    private List<Reg460> obsLancFiscal = new ArrayList<Reg460>();
    private List<Reg200> produtos = new ArrayList<Reg200>();
    private List<Reg400> naturezaOperacao = new ArrayList<Reg400>();
    private List<Reg500> planoContas = new ArrayList<Reg500>();
    private List<Reg190> unidMedidas = new ArrayList<Reg190>();

    /**
     * Returns the live list, not a copy, so adding to it changes what this BlocoC holds and what
     * any later call to the getter sees.
     */
    public List<RegC100> getRegistrosC100() {
        return registrosC100;
    }

    /**
     * Replaces the reference outright and keeps the passed list as it is, so later changes the
     * caller makes through its own reference show up here, and passing null makes the getter
     * return null.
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

    /**
     * Like every getter here, hands back the field list itself, so a RegC300 appended through it
     * is visible to anything already holding this BlocoC.
     */
    public List<RegC300> getRegistrosC300() {
        return registrosC300;
    }

    public void setRegistrosC300(List<RegC300> registrosC300) {
        this.registrosC300 = registrosC300;
    }
}
